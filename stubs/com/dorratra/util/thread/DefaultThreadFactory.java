// Stand-in for the maker's utility library (DefaultThreadFactory): written from its callers here.
package com.dorratra.util.thread;

import java.util.concurrent.ThreadFactory;

/**
 * Makes threads that are daemons or not, as asked.
 */
public class DefaultThreadFactory implements ThreadFactory
{
	private final boolean fDaemon;

	public DefaultThreadFactory(boolean daemon)
	{
		fDaemon = daemon;
	}

	public Thread newThread(Runnable r)
	{
		Thread t = new Thread(r);
		t.setDaemon(fDaemon);
		return t;
	}
}
