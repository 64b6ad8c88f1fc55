/*
 * Checked exception that keeps only the message of a PatternSyntaxException, or a given text.
 */
package com.dorratra.reporting.common;

import java.util.regex.PatternSyntaxException;

public class InvalidRegularExpression extends Exception
{

	private static final long	serialVersionUID	= 1L;

	public InvalidRegularExpression(PatternSyntaxException e)
	{
		super(e.getMessage());
	}

	public InvalidRegularExpression(String s)
	{
		super(s);
	}
}
