// Stand-in for the hosting server's descriptor framework: written from its callers here.
package com.dorratra.introscope.spec.server.descriptor;

import com.dorratra.introscope.spec.metric.BadlyFormedNameException;
import com.dorratra.introscope.util.LocalizedStringMap;

/**
 * Makes the descriptors D of one kind of construct: from a module's bootstrap, as copies, or
 * renamed.
 */
public interface ILocalizedBundledDescriptorFactory<D>
{
	D createDescriptor(ESEBootstrapDescriptor bootstrapDescriptor) throws ESEDescriptorException, BadlyFormedNameException;

	D createWrappingDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, Object constructToWrap)
		throws ESEDescriptorException, BadlyFormedNameException;

	D createWrappingDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, D descriptorToClone, Object constructToWrap,
		boolean setInitiallyActiveFromClone) throws ESEDescriptorException, BadlyFormedNameException;

	D cloneDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, D descriptorToClone) throws ESEDescriptorException;

	D cloneDescriptor(D originalDescriptor);

	D getRenamedDescriptor(LocalizedStringMap newName, D originalDescriptor) throws BadlyFormedNameException;

	D getRenamedDescriptor(String newName, D originalDescriptor) throws BadlyFormedNameException;
}
