// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.api;

import com.dorratra.util.feedback.IModuleFeedbackChannel;

/**
 * Where the server listens.
 */
public class ServerInstanceLocator
{
	private final String fHost;
	private final int fPort;

	public ServerInstanceLocator(String host, int port, IModuleFeedbackChannel feedback)
	{
		fHost = host;
		fPort = port;
	}

	public String getHost()
	{
		return fHost;
	}

	public int getPort()
	{
		return fPort;
	}
}
