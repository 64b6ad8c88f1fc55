// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.api;

/**
 * Sizes of the real transport's message queues and its options. The plain socket of this
 * stand-in sends each call at once and has no queues to size.
 */
public class TransportConfiguration
{
	public TransportConfiguration(int outgoingQueueLength, int incomingQueueLength, boolean compress, boolean encrypt)
	{
	}
}
