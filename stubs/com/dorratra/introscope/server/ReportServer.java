// Stand-in for the report server that hosts this library (not rebuilt): a plain server that lets
// the client's report service calls run. It fills a template's layouts with JasperReports from
// the template's own values; it gathers no metric data.
package com.dorratra.introscope.server;

import com.dorratra.introscope.spec.server.beans.session.SessionToken;
import com.dorratra.isengard.server.MessageServer;
import com.dorratra.reporting.common.IReportService;
import com.dorratra.reporting.common.ReportDefaultsElement;
import com.dorratra.reporting.common.ReportingException;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.reporting.common.Tools;
import com.dorratra.reporting.common.elements.AElement;
import com.dorratra.reporting.descriptor.ESESmartReportTemplateDescriptor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JREmptyDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperReport;
import net.sf.jasperreports.engine.data.JRMapCollectionDataSource;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * Answers IReportService on a loopback port. The sign-in token is passed along, not checked.
 * Start it with "java ... com.dorratra.introscope.server.ReportServer [port]", or from code.
 */
public class ReportServer implements IReportService
{
	private final MessageServer fMessageServer;
	private final List<ESESmartReportTemplateDescriptor> fTemplates = new CopyOnWriteArrayList<ESESmartReportTemplateDescriptor>();

	public ReportServer(int port) throws IOException
	{
		fMessageServer = new MessageServer(port);
		fMessageServer.register(IReportService.class, this);
	}

	public static void main(String[] args) throws Exception
	{
		ReportServer server = new ReportServer(args.length > 0 ? Integer.parseInt(args[0]) : Tools.kDefaultPort);
		server.start();
		System.out.println("Report server listening on port " + server.getPort());
		Thread.currentThread().join();
	}

	public void start()
	{
		fMessageServer.start();
	}

	public void stop() throws IOException, InterruptedException
	{
		fMessageServer.stop();
	}

	public int getPort()
	{
		return fMessageServer.getPort();
	}

	/**
	 * Adds a template to the store that fills by name look in.
	 */
	public void addTemplate(ESESmartReportTemplateDescriptor descriptor)
	{
		fTemplates.add(descriptor);
	}

	public JasperPrint fillSmartReport(SessionToken token, SmartReportsTemplate template) throws ReportingException
	{
		return fill(template, TimeZone.getDefault());
	}

	public JasperPrint fillSmartReport(SessionToken sessionToken, String template, String locale, Date startTime, Date endTime,
		String timeZone) throws ReportingException
	{
		for (ESESmartReportTemplateDescriptor descriptor : fTemplates)
		{
			if (descriptor.getName().equals(template))
			{
				SmartReportsTemplate copy = descriptor.getSmartReportsTemplate().copy();
				ReportDefaultsElement defaults = copy.getReportElement();
				if (locale != null)
				{
					Locale l = Locale.forLanguageTag(locale.replace('_', '-'));
					defaults.setClientLocale(l);
					defaults.setDefaultLocale(l);
				}
				if (startTime != null)
					defaults.setStartDate(startTime);
				if (endTime != null)
					defaults.setEndDate(endTime);
				return fill(copy, timeZone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timeZone));
			}
		}
		throw new ReportingException("No report template is named " + template + ".");
	}

	/**
	 * The defaults element's layout with a line for each element, then each element's own pages.
	 * The client's time zone does not travel with the template, so it is set here.
	 */
	private JasperPrint fill(SmartReportsTemplate template, TimeZone timeZone) throws ReportingException
	{
		ReportDefaultsElement defaults = template.getReportElement();
		defaults.setClientTimeZone(timeZone);
		List<AElement> elements = new ArrayList<AElement>();
		List<Map<String, Object>> lines = new ArrayList<Map<String, Object>>();
		for (Iterator i = template.getElementsIterator(); i.hasNext();)
		{
			elements.add((AElement) i.next());
			lines.add(parameters(elements.get(elements.size() - 1)));
		}
		try
		{
			Map<String, Object> parameters = parameters(defaults);
			parameters.put("ReportName", template.getName(defaults.getClientLocale()));
			parameters.put("FooterText", defaults.getString("footerText"));
			JasperPrint print = fill(defaults, parameters, new JRMapCollectionDataSource(lines));
			// each element's page shows the same values as its line on the first page
			for (int i = 0; i < elements.size(); i++)
			{
				for (Object page : fill(elements.get(i), lines.get(i), new JREmptyDataSource()).getPages())
					print.addPage((JRPrintPage) page);
			}
			return print;
		}
		catch (JRException e)
		{
			throw new ReportingException("Could not fill the report " + template.getName() + ".", e);
		}
	}

	private static JasperPrint fill(AElement element, Map<String, Object> parameters, JRDataSource data)
		throws JRException
	{
		JasperReport layout = (JasperReport) JRLoader.loadObject(element.getJasperReport());
		return JasperFillManager.fillReport(layout, parameters, data);
	}

	/**
	 * An element's title and type, and its date range as the element formats dates.
	 */
	private static Map<String, Object> parameters(AElement element)
	{
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("Title", element.getTitle());
		parameters.put("Type", element.getType());
		parameters.put("StartDate", element.format(element.getStartDate()));
		parameters.put("EndDate", element.format(element.getEndDate()));
		return parameters;
	}
}
