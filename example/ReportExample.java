// The README's example: starts the report server stand-in on this machine, builds a template with
// a graph and a table, fills it through the report service by template and by name, and saves the
// prints as PDF and as text.
import com.dorratra.introscope.server.ReportServer;
import com.dorratra.introscope.spec.server.beans.session.SessionToken;
import com.dorratra.introscope.spec.server.id.ESEModuleID;
import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.IReportService;
import com.dorratra.reporting.common.SaveContributor;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.reporting.common.Tools;
import com.dorratra.reporting.common.elements.GraphElement;
import com.dorratra.reporting.common.elements.TableElement;
import com.dorratra.reporting.descriptor.ESESmartReportTemplateDescriptor;

import java.io.File;
import java.util.List;

import net.sf.jasperreports.engine.JasperPrint;

public class ReportExample
{
	public static void main(String[] args) throws Exception
	{
		// Output goes to the directory named by the first argument, or to "example-output"; mkdirs
		// leaves an existing directory as it is.
		File dir = new File(args.length > 0 ? args[0] : "example-output");
		dir.mkdirs();
		// Tools.getService below is called without Tools.init, so the server listens on
		// Tools.kDefaultPort.
		ReportServer server = new ReportServer(Tools.kDefaultPort);
		server.start();

		SmartReportsTemplate template = new SmartReportsTemplate("Daily overview");
		template.getReportElement().setAttributeDisplayValue("footerText", "Made by the reporting example");
		template.insertElement(new GraphElement(), "Response times", -1);
		template.insertElement(new TableElement(), "Slowest servlets", -1);
		// The descriptor's name must match the name passed to the fill by name below.
		server.addTemplate(new ESESmartReportTemplateDescriptor(new LocalizedStringMap("Daily overview"), true,
			new ESEModuleID(1), template));

		IReportService service = Tools.getService();
		JasperPrint byTemplate = service.fillSmartReport(new SessionToken(), template);
		// Start and end are null here; a name with no template would throw ReportingException.
		JasperPrint byName = service.fillSmartReport(new SessionToken(), "Daily overview", "en_US", null, null, "UTC");

		// The saves below pick exporters by position, so they depend on this list's fixed order.
		List<SaveContributor> savers = SaveContributor.getSupportedExporters(true);
		// One base name serves both saves because each saver appends its own extension.
		savers.get(0).save(byTemplate, new File(dir, "daily-overview"));	// PDF, ".pdf" added
		savers.get(8).save(byName, new File(dir, "daily-overview"));	// text, ".txt" added
		for (String name : new String[] { "daily-overview.pdf", "daily-overview.txt" })
		{
			File f = new File(dir, name);
			System.out.println(f.getPath() + " (" + f.length() + " bytes)");
		}
		server.stop();
	}
}
