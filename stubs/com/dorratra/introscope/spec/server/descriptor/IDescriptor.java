// Stand-in for the hosting server's descriptor framework: written from its callers here.
package com.dorratra.introscope.spec.server.descriptor;

import com.dorratra.introscope.util.LocalizedStringMap;

/**
 * Describes a server construct.
 */
public interface IDescriptor
{
	LocalizedStringMap getNames();
}
