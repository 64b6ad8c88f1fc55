/*
 * Offers JasperReports save formats: getSupportedExporters builds one contributor per format, each
 * with a description, accepted extensions, an exporter class and preset exporter parameters. Each
 * save creates a new exporter by reflection, adds the print and the target to the contributor's
 * own parameter map, and runs the export. Saving to a file appends the first extension when the
 * name matches none, and asks before overwriting unless forced. accept filters by extension for a
 * file chooser.
 */
package com.dorratra.reporting.common;

import java.io.File;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRAbstractExporter;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.export.JExcelApiExporter;
import net.sf.jasperreports.engine.export.JExcelApiExporterParameter;
import net.sf.jasperreports.engine.export.JRCsvExporter;
import net.sf.jasperreports.engine.export.JRHtmlExporter;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.export.JRPdfExporterParameter;
import net.sf.jasperreports.engine.export.JRRtfExporter;
import net.sf.jasperreports.engine.export.JRTextExporter;
import net.sf.jasperreports.engine.export.JRTextExporterParameter;
import net.sf.jasperreports.engine.export.JRXlsExporterParameter;
import net.sf.jasperreports.engine.export.JRXmlExporter;
import net.sf.jasperreports.engine.export.JRXmlExporterParameter;
import net.sf.jasperreports.engine.util.JRSaver;
import net.sf.jasperreports.view.JRSaveContributor;

public class SaveContributor extends JRSaveContributor
{
	/**
	 * Writes the filled print object itself to the output stream or file instead of rendering it.
	 */
	public static class JasperPrintExporter extends JRAbstractExporter
	{
		/**
		 * A stream takes precedence over a file; each save method removes the other target from
		 * the map, so only one of them is set.
		 */
		public void exportReport () throws JRException
		{
			JasperPrint jrprint = (JasperPrint) getParameter (JRExporterParameter.JASPER_PRINT);
			File output = (File) getParameter (JRExporterParameter.OUTPUT_FILE);
			OutputStream stream = (OutputStream) getParameter (JRExporterParameter.OUTPUT_STREAM);
			if (stream != null)
				JRSaver.saveObject (jrprint, stream);
			else
				JRSaver.saveObject (jrprint, output);
		}
	}
	
	/**
	 * Read only when getSupportedExporters builds the PDF contributor, so a change affects only
	 * lists built afterwards.
	 */
	private static boolean fPDFForceLineBreak = false;
	
	/**
	 * Sets whether PDF exports use the forced line break policy.
	 */
	public static void setPDFForceLineBreak (boolean forceLineBreak)
	{
		fPDFForceLineBreak = forceLineBreak;
	}
	
	public static List < SaveContributor > getSupportedExporters (
		boolean forceOverwrite)
	{
		ArrayList < SaveContributor > savers = new ArrayList < SaveContributor > ();
		SaveContributor exporter = new SaveContributor ("Adobe PDF", ".pdf", forceOverwrite, JRPdfExporter.class); //$NON-NLS-1$ //$NON-NLS-2$
		exporter.addParam (JRPdfExporterParameter.FORCE_LINEBREAK_POLICY, fPDFForceLineBreak);
		savers
		.add (exporter);
		// ".html,.htm" splits into two extensions, and ".html" is appended to a name that matches
		// neither.
		savers.add (new SaveContributor ("HTML", ".html,.htm", forceOverwrite, JRHtmlExporter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		exporter = new SaveContributor ("XML (no images)", ".xml,.jrxml", forceOverwrite, JRXmlExporter.class); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		exporter.addParam (JRXmlExporterParameter.IS_EMBEDDING_IMAGES, Boolean.FALSE);
		savers.add (exporter);
		// Both XML entries accept ".xml"; only the first also accepts ".jrxml".
		exporter = new SaveContributor ("XML (embedded images)", ".xml", forceOverwrite, JRXmlExporter.class); //$NON-NLS-1$ //$NON-NLS-2$
		exporter.addParam (JRXmlExporterParameter.IS_EMBEDDING_IMAGES, Boolean.TRUE);
		savers.add (exporter);
		// The two Excel entries use the same exporter and differ only in one-page-per-sheet, true
		// here and false below.
		exporter = new SaveContributor ("Multi-sheet Excel (*.xls)", ".xls", forceOverwrite, JExcelApiExporter.class); //$NON-NLS-1$ //$NON-NLS-2$
		exporter.addParam (JExcelApiExporterParameter.IS_ONE_PAGE_PER_SHEET, true);
		savers.add (exporter);
		exporter = new SaveContributor ("Single-sheet Excel (*.xls)", ".xls", forceOverwrite, JExcelApiExporter.class); //$NON-NLS-1$ //$NON-NLS-2$
		exporter.addParam (JRXlsExporterParameter.IS_ONE_PAGE_PER_SHEET, false);
		savers.add (exporter);
		savers
		.add (new SaveContributor ("Word (*.rtf)", ".rtf", forceOverwrite, JRRtfExporter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		savers
		.add (new SaveContributor ("Comma Separated (*.csv)", ".csv", forceOverwrite, JRCsvExporter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		exporter = new SaveContributor ("Text (*.txt)", ".txt", forceOverwrite, JRTextExporter.class); //$NON-NLS-1$ //$NON-NLS-2$
		// Sets the text page to 120 by 66 for the text exporter.
		exporter.addParam (JRTextExporterParameter.PAGE_WIDTH, new Integer (120));
		exporter.addParam (JRTextExporterParameter.PAGE_HEIGHT, new Integer (66));
		savers.add (exporter);
		// Writes the filled print object rather than rendering it.
		savers.add (new SaveContributor ("Jasper Report (*.jrprint)", ".jrprint", forceOverwrite, JasperPrintExporter.class)); //$NON-NLS-1$ //$NON-NLS-2$
		return savers;
	}
	private final String fDesc;
	private final String[] fExtensions;
	private final boolean fForceOverwrite;
	private final Class fExporterClass;
	/**
	 * Shared across calls: preset options stay, and each save adds the print and its target to the
	 * same map.
	 */
	private final Map < JRExporterParameter, Object > fParams = new HashMap < JRExporterParameter, Object > ();

	SaveContributor (String description, String extensions,
		boolean force, Class exporterClass)
	{
		fDesc = description;
		// Lowercased and split on commas without trimming, so ".html,.htm" gives [".html",
		// ".htm"]; save and accept compare lowercased names.
		fExtensions = extensions.toLowerCase ().split (","); //$NON-NLS-1$
		fForceOverwrite = force;
		fExporterClass = exporterClass;
	}

	private void addParam (JRExporterParameter param, Object value)
	{
		fParams.put (param, value);
	}

	public void save (JasperPrint jasperPrint, File file) throws JRException
	{
		String filename = file.getName ().toLowerCase ();
		boolean keep = false;
		for (int i = 0; i < fExtensions.length; i++)
		{
			if (filename.endsWith (fExtensions[i]))
			{
				keep = true;
			}
		}
		if (!keep)
		{
			// For example, "report" becomes "report.pdf" on its absolute path, while "Report.PDF"
			// is kept because the check is lowercased.
			file = new File (file.getAbsolutePath () + fExtensions[0]);
		}
		// The dialog appears only when overwriting is not forced and the file exists; Cancel skips
		// the export without any error.
		if (fForceOverwrite
			|| !file.exists ()
			|| JOptionPane.showConfirmDialog (
				null,
				MessageFormat
					.format (
						Messages
							.getString ("SaveContributor.OverWriteMessage"), file.getName ()), //$NON-NLS-1$
				Messages.getString ("SaveContributor.Save"), //$NON-NLS-1$
				JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION)
		{
			JRAbstractExporter exporter = null;
			try
			{
				// A new exporter for each save; an instantiation failure is wrapped in a
				// RuntimeException.
				exporter = (JRAbstractExporter) fExporterClass.newInstance ();
			}
			catch (Exception e)
			{
				throw new RuntimeException (e);
			}
			// These params persist in the shared map, so the stream of an earlier save is dropped:
			// exporters prefer a stream to a file.
			addParam (JRExporterParameter.JASPER_PRINT, jasperPrint);
			addParam (JRExporterParameter.OUTPUT_FILE, file);
			fParams.remove (JRExporterParameter.OUTPUT_STREAM);
			exporter.setParameters (fParams);
			exporter.exportReport ();
		}
	}

	/**
	 * Does no extension or overwrite handling; removing OUTPUT_FILE makes the exporter write to
	 * the stream.
	 */
	public void save (JasperPrint jasperPrint, OutputStream stream) throws JRException
	{
		JRAbstractExporter exporter = null;
		try
		{
			exporter = (JRAbstractExporter) fExporterClass.newInstance ();
		}
		catch (Exception e)
		{
			throw new RuntimeException (e);
		}
		addParam (JRExporterParameter.JASPER_PRINT, jasperPrint);
		addParam (JRExporterParameter.OUTPUT_STREAM, stream);
		fParams.remove (JRExporterParameter.OUTPUT_FILE);
		exporter.setParameters (fParams);
		exporter.exportReport ();
	}

	public boolean accept (File f)
	{
		// Directories are accepted regardless of name, so a file chooser can still navigate into
		// them.
		if (!accept (f.getName ()) && !f.isDirectory ())
		{
			return false;
		}
		return true;
	}

	public boolean accept (String path)
	{
		for (int i = 0; i < fExtensions.length; i++)
		{
			// Lowercases the path, so "A.PDF" matches ".pdf".
			if (path.toLowerCase ().endsWith (fExtensions[i]))
			{
				return true;
			}
		}
		return false;
	}

	public String getDescription ()
	{
		return fDesc;
	}
}
