package com.dorratra.reporting.common;

import com.dorratra.introscope.spec.server.beans.session.SessionToken;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.service.IMessageService;

import java.util.Date;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * IReportService Interface
 * 
 * Service interface enabling clients to fill a report by invoking a server side method to do the
 * actual work.
 * 
 */
public interface IReportService extends IMessageService {
	
	/**
	 * Fill a Smart Report based on a template name
	 * 
	 * @param sessionToken Session token for user authentication
	 * @param template Name of the Smart Report
	 * @param locale Locale
	 * @param startTime Start time
	 * @param endTime End time
	 * @param timeZone Time zone
	 * @return the filled report
	 * @throws ConnectionException Some connection error where there is a problem really busted with the connection
	 * @throws ReportingException Report configuration or other logical error
	 */
	JasperPrint fillSmartReport(SessionToken sessionToken, String template, String locale, Date startTime, Date endTime, String timeZone) throws ConnectionException, ReportingException;
	
	/**
	 * Fill a Smart Report based on a template object
	 * 
	 * @param token Session token for user authentication
	 * @param template Smart Report template object
	 * @return the filled report
	 * @throws ConnectionException Some connection error where there is a problem really busted with the connection
	 * @throws ReportingException Report configuration or other logical error
	 */
	JasperPrint fillSmartReport(SessionToken token, SmartReportsTemplate template) throws ConnectionException, ReportingException;
}
