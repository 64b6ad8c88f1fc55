// Stand-in for the hosting server's agent name specifier: written from its callers here.
package com.dorratra.introscope.spec.server;

/**
 * Names the agent processes to report on, by their specifier URL.
 */
public class AgentNameSpecifierIgnoringDomain
{
	private final String fProcessSpecifierURL;

	public AgentNameSpecifierIgnoringDomain(String processSpecifierURL)
	{
		fProcessSpecifierURL = processSpecifierURL;
	}

	public String getProcessSpecifierURL()
	{
		return fProcessSpecifierURL;
	}
}
