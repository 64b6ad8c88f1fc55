// Stand-in for the maker's assertion library (UnimplementedException): written from its callers here.
package com.dorratra.wilyassert;

/**
 * Thrown by an operation that is not supported.
 */
public class UnimplementedException extends RuntimeException
{
	private static final long serialVersionUID = 1L;
}
