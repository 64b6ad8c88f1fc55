// Stand-in for the maker's utility library (IModuleFeedbackChannel): written from its callers here.
package com.dorratra.util.feedback;

/**
 * Where a module reports what goes wrong.
 */
public interface IModuleFeedbackChannel
{
	void error(String message);

	void verbose(Throwable t);
}
