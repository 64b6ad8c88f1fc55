// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.api;

import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.isengard.postoffice.PostOffice;
import com.dorratra.util.feedback.IModuleFeedbackChannel;
import com.dorratra.util.thread.DefaultThreadFactory;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A client's connection to the server. Sign-in is not rebuilt: the name and credentials are not
 * sent. Calls are answered on the caller's thread, so no threads are started.
 */
public class IsengardClient
{
	private static final int kConnectTimeoutMillis = 10000;

	private final IModuleFeedbackChannel fFeedback;
	private final ServerInstanceLocator fLocator;
	private final IIsengardClient fClient;
	private final ClassLoader fClassLoader;
	private PostOffice fMainPO;

	public IsengardClient(IModuleFeedbackChannel feedback, String name, String credentials,
		TransportConfiguration configuration, ServerInstanceLocator locator, IIsengardClient client,
		ClassLoader classLoader, DefaultThreadFactory threadFactory)
	{
		fFeedback = feedback;
		fLocator = locator;
		fClient = client;
		fClassLoader = classLoader;
	}

	/**
	 * The real transport caches the server's service registry; this one has no registry.
	 */
	public void setCacheRegistry(boolean cache)
	{
	}

	public void connect() throws IOException, ConnectionException
	{
		Socket socket = new Socket();
		try
		{
			socket.connect(new InetSocketAddress(fLocator.getHost(), fLocator.getPort()), kConnectTimeoutMillis);
			fMainPO = new PostOffice(socket, fClient, fFeedback, fClassLoader);
		}
		catch (IOException e)
		{
			socket.close();
			throw e;
		}
		fClient.connectedToIsengardServer();
	}

	public PostOffice getMainPO()
	{
		return fMainPO;
	}
}
