// Stand-in for the hosting server's domain: written from its callers here; the host hands domains in.
package com.dorratra.introscope.domain;

/**
 * A domain of the server, which constructs live in.
 */
public interface IDomain
{
	String getName();
}
