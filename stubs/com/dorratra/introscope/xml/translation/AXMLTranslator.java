// Stand-in for the hosting server's XML export: written from its callers here.
package com.dorratra.introscope.xml.translation;

import com.dorratra.introscope.domain.IDomain;
import com.dorratra.introscope.spec.server.ConstructNotFoundException;
import com.dorratra.introscope.spec.server.descriptor.IDescriptor;
import com.dorratra.introscope.spec.server.id.AESEConstructID;
import com.dorratra.introscope.xml.binding.BaseIDType;

/**
 * Base of the translators that turn one kind of construct into its XML element.
 */
public abstract class AXMLTranslator
{
	private final XMLTranslator fTranslator;
	private final String fElementName;

	protected AXMLTranslator(XMLTranslator translator, String elementName)
	{
		fTranslator = translator;
		fElementName = elementName;
	}

	protected IDomain lookupDomain(AESEConstructID id)
	{
		return fTranslator.getDomain();
	}

	protected IDescriptor lookupDescriptor(AESEConstructID id) throws ConstructNotFoundException
	{
		IDescriptor descriptor = fTranslator.getDescriptor(id);
		if (descriptor == null)
			throw new ConstructNotFoundException("No construct " + id + " in " + fElementName + " export.");
		return descriptor;
	}

	/**
	 * Fills the reference from the id, the name of its descriptor and the domain.
	 */
	protected void populateBaseID(BaseIDType idType, AESEConstructID id, IDescriptor descriptor, IDomain domain)
	{
		idType.setId(id.getValue());
		idType.setName(descriptor.getNames().getString());
		idType.setDomain(domain == null ? null : domain.getName());
	}
}
