// Stand-in for the hosting server's descriptor framework: written from its callers here.
package com.dorratra.introscope.spec.server.descriptor;

import com.dorratra.introscope.spec.metric.BadlyFormedNameException;
import com.dorratra.introscope.spec.server.id.ESEModuleID;
import com.dorratra.introscope.spec.server.type.ItemType;
import com.dorratra.introscope.util.LocalizedStringMap;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * A descriptor that a module bundles, and that may start out active. Each copy made here holds
 * its own names.
 */
public abstract class AESEBundledDescriptor extends AESEDescriptor
{
	private ESEModuleID fModuleID;
	private boolean fInitiallyActive;
	private ItemType fType;

	protected AESEBundledDescriptor()
	{
	}

	protected AESEBundledDescriptor(LocalizedStringMap names, boolean initiallyActive, ESEModuleID moduleID, ItemType type)
		throws BadlyFormedNameException
	{
		super(names);
		fInitiallyActive = initiallyActive;
		fModuleID = moduleID;
		fType = type;
	}

	/**
	 * Named and owned as the bootstrap says; a construct a module bundles starts out active.
	 */
	protected AESEBundledDescriptor(ESEBootstrapDescriptor bootstrapDescriptor)
	{
		setNames(bootstrapDescriptor.getNames().clone());
		fModuleID = bootstrapDescriptor.getModuleID();
		fInitiallyActive = true;
	}

	protected AESEBundledDescriptor(AESEBundledDescriptor toClone)
	{
		this(toClone.getModuleID(), toClone);
	}

	protected AESEBundledDescriptor(LocalizedStringMap newName, AESEBundledDescriptor toClone) throws BadlyFormedNameException
	{
		super(newName);
		copyFrom(toClone.getModuleID(), toClone);
	}

	protected AESEBundledDescriptor(ESEModuleID newOwningModuleID, AESEBundledDescriptor toClone)
	{
		setNames(toClone.getNames().clone());
		copyFrom(newOwningModuleID, toClone);
	}

	private void copyFrom(ESEModuleID moduleID, AESEBundledDescriptor toClone)
	{
		fModuleID = moduleID;
		fInitiallyActive = toClone.fInitiallyActive;
		fType = toClone.fType;
	}

	public ESEModuleID getModuleID()
	{
		return fModuleID;
	}

	public boolean isInitiallyActive()
	{
		return fInitiallyActive;
	}

	public ItemType getType()
	{
		return fType;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(fModuleID);
		out.writeBoolean(fInitiallyActive);
		out.writeObject(fType);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		fModuleID = (ESEModuleID) in.readObject();
		fInitiallyActive = in.readBoolean();
		fType = (ItemType) in.readObject();
	}
}
