// Stand-in for the hosting server's XML export: written from its callers here.
package com.dorratra.introscope.xml.translation;

import com.dorratra.introscope.domain.IDomain;
import com.dorratra.introscope.spec.server.descriptor.IDescriptor;
import com.dorratra.introscope.spec.server.id.AESEConstructID;

import java.util.HashMap;
import java.util.Map;

/**
 * One export of the server: the domain it exports and the descriptors it can look up.
 */
public class XMLTranslator
{
	private final IDomain fDomain;
	private final Map<AESEConstructID, IDescriptor> fDescriptors = new HashMap<AESEConstructID, IDescriptor>();

	public XMLTranslator(IDomain domain)
	{
		fDomain = domain;
	}

	public void addDescriptor(AESEConstructID id, IDescriptor descriptor)
	{
		fDescriptors.put(id, descriptor);
	}

	IDomain getDomain()
	{
		return fDomain;
	}

	IDescriptor getDescriptor(AESEConstructID id)
	{
		return fDescriptors.get(id);
	}
}
