/*
 * Fills the Weekly template once by calling a ReportServer's fillSmartReport directly, without the
 * report service, and shares that print among the tests. Each exporter from getSupportedExporters
 * saves the print to a file or to a stream. The tests then check the file name each exporter
 * writes, the PDF header, that the jrprint output reloads, and which names an exporter's file
 * filter accepts.
 */
package com.dorratra.reporting.common;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.introscope.server.ReportServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.util.JRLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A filled report saved in each of the ten formats. */
class SaveContributorTest
{
	private static JasperPrint print;

	@BeforeAll
	static void fill() throws Exception
	{
		ReportServer server = new ReportServer(0);
		// The server is never started here; it is called with a null session, and only the
		// returned print is kept.
		print = server.fillSmartReport(null, ReportServiceTest.weekly());
		server.stop();
	}

	@Test
	void tenSaversEachWriteAFileWithTheirExtension(@TempDir Path dir) throws Exception
	{
		// These are the expected extensions in list order. Two pairs share .xml and .xls, so an
		// exporter is known by its position, not by its extension.
		String[] extensions = { ".pdf", ".html", ".xml", ".xml", ".xls", ".xls", ".rtf", ".csv", ".txt", ".jrprint" };
		// The flag is false here. The other tests pass true and use positions 0, 2 and 9 of that
		// list.
		List<SaveContributor> savers = SaveContributor.getSupportedExporters(false);
		assertEquals(extensions.length, savers.size());
		for (int i = 0; i < savers.size(); i++)
		{
			// Each exporter gets a name with no extension and adds its own, so report0 becomes
			// report0.pdf.
			savers.get(i).save(print, new File(dir.toFile(), "report" + i));
			assertTrue(dir.resolve("report" + i + extensions[i]).toFile().length() > 0, savers.get(i).getDescription());
		}
		// The HTML exporter, given a name that already ends in .HTM in upper case, writes to that
		// exact file, because the check reads named.HTM itself.
		File kept = new File(dir.toFile(), "named.HTM");
		savers.get(1).save(print, kept);
		assertTrue(kept.length() > 0);
		JasperPrint reloaded = (JasperPrint) JRLoader.loadObject(dir.resolve("report9.jrprint").toFile());
		assertEquals(print.getPages().size(), reloaded.getPages().size());
	}

	@Test
	void savesToAStreamAndThenToAFile(@TempDir Path dir) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		List<SaveContributor> savers = SaveContributor.getSupportedExporters(true);
		// A stream receives the raw PDF, whose first four bytes read as %PDF in ISO-8859-1.
		savers.get(0).save(print, out);
		assertEquals("%PDF", new String(out.toByteArray(), 0, 4, "ISO-8859-1"));
		int written = out.size();
		savers.get(0).save(print, new File(dir.toFile(), "after.pdf"));
		assertTrue(dir.resolve("after.pdf").toFile().length() > 0);
		// Saving to a file afterwards writes nothing more to the earlier stream, whose size stays
		// as it was.
		assertEquals(written, out.size());

		ByteArrayOutputStream printOut = new ByteArrayOutputStream();
		savers.get(9).save(print, printOut);
		// The jrprint exporter's stream output is a print that JRLoader reads back with the same
		// page count.
		JasperPrint reloaded = (JasperPrint) JRLoader.loadObject(new ByteArrayInputStream(printOut.toByteArray()));
		assertEquals(print.getPages().size(), reloaded.getPages().size());
	}

	@Test
	void acceptsItsExtensionsInAnyCaseAndDirectories(@TempDir Path dir)
	{
		SaveContributor xml = SaveContributor.getSupportedExporters(true).get(2);
		// accept matches the extension in any case, takes .jrxml as this exporter's own, and
		// refuses other extensions.
		assertTrue(xml.accept("Report.JRXML"));
		assertFalse(xml.accept("report.pdf"));
		// The existing temporary directory is accepted, while a plain file named with another
		// extension is not.
		assertTrue(xml.accept(dir.toFile()));
		assertFalse(xml.accept(new File("report.txt")));
	}
}
