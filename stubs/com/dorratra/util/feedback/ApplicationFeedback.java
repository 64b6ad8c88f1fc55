// Stand-in for the maker's utility library (ApplicationFeedback): written from its callers here.
package com.dorratra.util.feedback;

import java.io.PrintStream;

/**
 * Writes an application's feedback to standard error, each line headed by the application's
 * name; unless buffered, each message is flushed as soon as it is written.
 */
public class ApplicationFeedback implements IModuleFeedbackChannel
{
	private final String fName;
	private boolean fShouldBuffer = true;

	public ApplicationFeedback(String name)
	{
		fName = name;
	}

	public void setShouldBuffer(boolean shouldBuffer)
	{
		fShouldBuffer = shouldBuffer;
	}

	public void error(String message)
	{
		PrintStream err = System.err;
		err.println("[" + fName + "] ERROR " + message);
		if (!fShouldBuffer)
			err.flush();
	}

	public void verbose(Throwable t)
	{
		PrintStream err = System.err;
		err.print("[" + fName + "] ");
		t.printStackTrace(err);
		if (!fShouldBuffer)
			err.flush();
	}
}
