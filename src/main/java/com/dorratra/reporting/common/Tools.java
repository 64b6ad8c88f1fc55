/*
 * Builds and caches one shared connection to the reporting service. getService creates it on first
 * use with the default host and port and a feedback channel that does not buffer, while init
 * connects with a caller-given channel, host and port. init sets up a client with a fixed
 * transport configuration, connects, and looks the service up on the client's main post office,
 * turning each connection failure into a ReportingException. When the connection drops, the nested
 * callback logs an error and clears the cached service.
 */
package com.dorratra.reporting.common;

import com.dorratra.isengard.api.IIsengardClient;
import com.dorratra.isengard.api.IsengardClient;
import com.dorratra.isengard.api.ServerInstanceLocator;
import com.dorratra.isengard.api.TransportConfiguration;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.messageprimitives.service.MessageServiceFactory;
import com.dorratra.isengard.messageprimitives.service.ServiceException;
import com.dorratra.isengard.postoffice.PostOffice;
import com.dorratra.util.exception.UnexpectedExceptionError;
import com.dorratra.util.feedback.ApplicationFeedback;
import com.dorratra.util.feedback.IModuleFeedbackChannel;
import com.dorratra.util.thread.DefaultThreadFactory;

import java.io.IOException;
import java.net.ConnectException;

public final class Tools
{
	public static final String kDefaultHost = "localhost"; //$NON-NLS-1$
	public static final int kDefaultPort = 5001;
	private static final int kOutgoingQueueLength = 1279;

	/**
	 * Null means not connected yet or connection lost; either way getService calls init.
	 */
	private static IReportService reportService = null;
	private static IModuleFeedbackChannel clientFeedbackChannel;

	public static IReportService getService() throws ReportingException {
		if (reportService == null)
		{
			ApplicationFeedback fb = new ApplicationFeedback("Reporting"); //$NON-NLS-1$
			fb.setShouldBuffer(false);
			
			// init assigns reportService only on success; on failure it throws and the field stays
			// null, so a later call tries again.
			init(fb, kDefaultHost, kDefaultPort);
		}
		return reportService;
	}
	
	public static void init(IModuleFeedbackChannel feedback, String host, int port)  
							throws ReportingException
	{
		clientFeedbackChannel = feedback;
		
		TransportConfiguration transportConfiguration =
				new TransportConfiguration(kOutgoingQueueLength,
											100,
											false,
											false);				
		ServerInstanceLocator serverInstanceLocator = new ServerInstanceLocator(host, port, getFeedback());
		DefaultThreadFactory defaultThreadFactory = new DefaultThreadFactory(false);

		IsengardClient client = new IsengardClient(getFeedback(), "Reporting",  //$NON-NLS-1$
			"no-credentials", transportConfiguration, serverInstanceLocator, new ReportServiceClient(), //$NON-NLS-1$
			Tools.class.getClassLoader(), defaultThreadFactory);

		try
		{
			client.setCacheRegistry(false);
			client.connect();
			PostOffice mainPO = client.getMainPO();
			// A connected client without a main post office counts as a failure, since the service
			// lookup needs one.
			if( mainPO == null )
				throw new ReportingException("Could not get the main PO for reports."); //$NON-NLS-1$
			reportService =
				(IReportService)MessageServiceFactory.getService(mainPO, IReportService.class);
			return;
		}
		catch( ConnectException e )
		{
			// ConnectException must be caught before IOException, which it extends; this is the
			// only case that drops the cause.
			throw new ReportingException("Unable to connect to the server for getting the Report Service."); //$NON-NLS-1$
		}
		catch( IOException e )
		{
			throw new ReportingException("Unable to connect to the server for getting the Report Service.", e); //$NON-NLS-1$
		}
		catch( UnexpectedExceptionError e )
		{
			throw new ReportingException("Unable to access the Reporting Service", e); //$NON-NLS-1$
		}
		catch( ConnectionException e )
		{
			throw new ReportingException("Error connecting to the Report service.", e); //$NON-NLS-1$
		} 
		catch( ServiceException e )
		{			
			throw new ReportingException("Error connecting to the Report service.", e); //$NON-NLS-1$
		}
	}

	private static class ReportServiceClient implements IIsengardClient
	{
		public void connectedToIsengardServer(){}
		public void lostConnectionToIsengardServer()
		{
			getFeedback().error("Lost connection to Reporting Service.");  //$NON-NLS-1$
			// Clearing the cache makes the next getService call reconnect with the default host
			// and port, not the ones last passed to init.
			reportService = null;
		}
	}

	private static IModuleFeedbackChannel getFeedback()
	{
		return clientFeedbackChannel;
	}
}
