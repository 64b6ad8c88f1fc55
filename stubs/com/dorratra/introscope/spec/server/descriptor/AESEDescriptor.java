// Stand-in for the hosting server's descriptor framework: written from its callers here.
package com.dorratra.introscope.spec.server.descriptor;

import com.dorratra.introscope.spec.metric.BadlyFormedNameException;
import com.dorratra.introscope.util.LocalizedStringMap;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A descriptor with localized names; its state travels as Externalizable.
 */
public abstract class AESEDescriptor implements IDescriptor, Externalizable
{
	private LocalizedStringMap fNames;

	protected AESEDescriptor()
	{
	}

	protected AESEDescriptor(LocalizedStringMap names) throws BadlyFormedNameException
	{
		checkName(names);
		fNames = names;
	}

	/**
	 * A name must have a default string that is not blank.
	 */
	static void checkName(LocalizedStringMap names) throws BadlyFormedNameException
	{
		if (names == null || names.getString() == null || names.getString().trim().length() == 0)
			throw new BadlyFormedNameException("A name must not be blank: " + names);
	}

	public LocalizedStringMap getNames()
	{
		return fNames;
	}

	public void setNames(LocalizedStringMap names)
	{
		fNames = names;
	}

	public String getName()
	{
		return fNames.getString();
	}

	protected void validateOrThrow(boolean valid, String message) throws ESEDescriptorException
	{
		if (!valid)
			throw new ESEDescriptorException(message);
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeObject(fNames);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		fNames = (LocalizedStringMap) in.readObject();
	}
}
