/*
 * Before each test, starts a ReportServer on a free port, registers a template named Weekly with a
 * graph and a table, and points Tools at that port so Tools.getService returns a client for it.
 * The server is stopped after each test. The tests fill the report by template object and by name
 * and read the printed pages' text. They also check which exception comes back for an unknown
 * name, for a server that is gone, and for a dropped connection.
 */
package com.dorratra.reporting.common;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.introscope.server.ReportServer;
import com.dorratra.introscope.spec.server.beans.session.SessionToken;
import com.dorratra.introscope.spec.server.id.ESEModuleID;
import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.reporting.common.elements.GraphElement;
import com.dorratra.reporting.common.elements.TableElement;
import com.dorratra.reporting.descriptor.ESESmartReportTemplateDescriptor;
import com.dorratra.util.feedback.ApplicationFeedback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperPrint;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A report filled through the report service by the server stand-in on this machine. */
class ReportServiceTest
{
	private ReportServer server;
	private SmartReportsTemplate template;

	/**
	 * Shared with SaveContributorTest: appends a graph titled Response times and then a table
	 * titled Servlets, so each fill in these tests gives three pages.
	 */
	static SmartReportsTemplate weekly()
	{
		SmartReportsTemplate t = new SmartReportsTemplate("Weekly");
		t.insertElement(new GraphElement(), "Response times", -1);
		t.insertElement(new TableElement(), "Servlets", -1);
		return t;
	}

	/**
	 * Gathers the text of each JRPrintText on the page in element order and skips every other kind
	 * of print element.
	 */
	static List<String> texts(JRPrintPage page)
	{
		List<String> texts = new ArrayList<String>();
		for (Object e : page.getElements())
			if (e instanceof JRPrintText)
				texts.add(((JRPrintText) e).getText());
		return texts;
	}

	@BeforeEach
	void startServer() throws Exception
	{
		// Port 0 lets the server take a free port, which getPort reads back for Tools.init.
		server = new ReportServer(0);
		server.start();
		template = weekly();
		server.addTemplate(new ESESmartReportTemplateDescriptor(new LocalizedStringMap("Weekly"), true, new ESEModuleID(1), template));
		// Tools.init comes after server.start because init fails with a ReportingException when
		// nothing is listening, as noServerIsAReportingException shows.
		Tools.init(new ApplicationFeedback("test"), "localhost", server.getPort());
	}

	@AfterEach
	void stopServer() throws Exception
	{
		server.stop();
	}

	@Test
	void fillsByTemplateAndByName() throws Exception
	{
		JasperPrint print = Tools.getService().fillSmartReport(new SessionToken(), template);
		// The first page holds the template name at index 0 and the graph title with a colon at
		// index 2. The table title heads the third page.
		assertEquals(3, print.getPages().size());
		List<String> first = texts((JRPrintPage) print.getPages().get(0));
		assertEquals("Weekly", first.get(0));
		assertTrue(first.get(2).startsWith("Response times: "), first.toString());
		assertEquals("Servlets", texts((JRPrintPage) print.getPages().get(2)).get(0));

		Date start = new Date(0);
		Date end = new Date(3600000L);
		// Filling by name with de_DE, UTC and the range 0 to 3600000 ms prints the range on the
		// first page in German short form: 01.01.70, 00:00 - 01.01.70, 01:00.
		print = Tools.getService().fillSmartReport(new SessionToken(), "Weekly", "de_DE", start, end, "UTC");
		assertEquals(3, print.getPages().size());
		assertEquals("01.01.70, 00:00 - 01.01.70, 01:00", texts((JRPrintPage) print.getPages().get(0)).get(1));
		// The range passed to the by-name fill is not left in the registered template, whose own
		// startTime stays unset.
		assertFalse(template.getReportElement().getAttributeRecForThisElement("startTime").isSet());
	}

	@Test
	void unknownNameIsAReportingException()
	{
		assertThrows(ReportingException.class,
			() -> Tools.getService().fillSmartReport(new SessionToken(), "Nothing", null, null, null, null));
	}

	@Test
	void noServerIsAReportingException() throws Exception
	{
		// The port is read before stop, so init is aimed at a port where nothing listens any more.
		int port = server.getPort();
		server.stop();
		assertThrows(ReportingException.class, () -> Tools.init(new ApplicationFeedback("test"), "localhost", port));
	}

	@Test
	void droppedConnectionThrowsAndTheNextServiceConnectsAgain() throws Exception
	{
		IReportService service = Tools.getService();
		// A service whose server has gone fails on its next call with ConnectionException, not
		// with ReportingException.
		server.stop();
		assertThrows(ConnectionException.class, () -> service.fillSmartReport(new SessionToken(), template));

		// After a new server starts on Tools.kDefaultPort, getService is expected to return a
		// different service object, and that object fills the template to three pages.
		server = new ReportServer(Tools.kDefaultPort);
		server.start();
		IReportService again = Tools.getService();
		assertNotSame(service, again);
		assertEquals(3, again.fillSmartReport(new SessionToken(), template).getPages().size());
	}
}
