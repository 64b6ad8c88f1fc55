// Stand-in for the maker's assertion library (Assertion): written from its callers here.
package com.dorratra.wilyassert;

/**
 * Reports a failed assertion with the caller's stack on standard error; the caller goes on.
 */
public final class Assertion
{
	private Assertion()
	{
	}

	public static void wilyAssert(String message)
	{
		new AssertionError(message).printStackTrace();
	}
}
