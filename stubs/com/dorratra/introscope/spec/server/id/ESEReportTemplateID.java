// Stand-in for the hosting server's construct ids: written from their callers here.
package com.dorratra.introscope.spec.server.id;

public class ESEReportTemplateID extends AESEConstructID
{
	private static final long serialVersionUID = 1L;

	public ESEReportTemplateID(long value)
	{
		super(value);
	}
}
