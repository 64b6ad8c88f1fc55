// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.api;

/**
 * Told when the connection to the server is made and when it is lost.
 */
public interface IIsengardClient
{
	void connectedToIsengardServer();

	void lostConnectionToIsengardServer();
}
