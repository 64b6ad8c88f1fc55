// Stand-in for the hosting server's descriptor framework: written from its callers here.
package com.dorratra.introscope.spec.server.descriptor;

import com.dorratra.introscope.spec.metric.BadlyFormedNameException;
import com.dorratra.introscope.spec.server.id.ESEModuleID;
import com.dorratra.introscope.util.LocalizedStringMap;

/**
 * What a module's bundle says of a construct before its descriptor is made: its names and the
 * module that owns it.
 */
public class ESEBootstrapDescriptor
{
	private final LocalizedStringMap fNames;
	private final ESEModuleID fModuleID;

	public ESEBootstrapDescriptor(LocalizedStringMap names, ESEModuleID moduleID) throws BadlyFormedNameException
	{
		AESEDescriptor.checkName(names);
		fNames = names;
		fModuleID = moduleID;
	}

	public String getName()
	{
		return fNames.getString();
	}

	public LocalizedStringMap getNames()
	{
		return fNames;
	}

	public ESEModuleID getModuleID()
	{
		return fModuleID;
	}
}
