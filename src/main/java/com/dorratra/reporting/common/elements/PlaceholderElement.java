package com.dorratra.reporting.common.elements;

import com.dorratra.reporting.common.ICustomReportElementProvider;
import com.dorratra.reporting.common.Messages;
import com.dorratra.reporting.common.attrs.AttributeRec;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.util.feedback.IModuleFeedbackChannel;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.util.Iterator;

/**
 * This class is used as a placeholder for an element that can't be loaded,
 * but whose attribute values are kept so they can later be copied into a
 * replacement element.
 */
public class PlaceholderElement extends MetricDataElement {

	private static final long serialVersionUID = 1L;
	/**
	 * Written with writeUTF, so it must be non-null before serialization; the no-arg constructor
	 * leaves it null until readExternal.
	 */
	private String fType;

	public PlaceholderElement() {
	}

	public PlaceholderElement(String type) {
		fType = type;
	}

	@Override
	public String getType() {
		return fType;
	}

	/**
	 * Builds an element from the provider and copies the title, description, defaults, listener
	 * and the values set on any attributes the new element also defines; attributes it lacks are
	 * dropped.
	 */
	public AElement getReplacement(ICustomReportElementProvider provider, IModuleFeedbackChannel logger) {
		AElement replacement = provider.createElement();

		replacement.setTitle(getTitle());
		replacement.setDescription(getDescription());
		replacement.setDefaultsElement(getDefaults());
		replacement.setUpdateListener(fUpdateListener);

		// The metric grouping is copied only when the replacement is itself a metric element.
		if (replacement instanceof MetricDataElement) {
			MetricDataElement mdReplacement = (MetricDataElement) replacement;
			mdReplacement.setMetricGroupingID(getMetricGroupingID());
		}

		// set the attributes in the replacement that match attributes set in this placeholder;
		// unset ones keep inheriting from the defaults
		Iterator i = getAttributes().iterator();

		while (i.hasNext()) {
			AttributeRec rec = (AttributeRec) i.next();

			if (rec.isSet() && replacement.hasAttribute(rec.getId())) {
				// A failure on one attribute is logged and skipped so the rest still copy; with a
				// null logger it is silently ignored.
				try {
					replacement.setAttributeSerializedValue(rec.getId(), rec.getSerializedValueMap());
				} catch (Exception e) {
					if (logger != null) {
						logger.error(Messages.getString("PlaceholderElement.AttributeSaveError") + rec.getId() + Messages.getString("PlaceholderElement.ValueMessage") + rec.getValue() + Messages.getString("PlaceholderElement.Element") + e.getMessage()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
						logger.verbose(e);
					}
				}
			}
		}

		return replacement;
	}

	@Override
	public URL getJasperReport() {
		return getClass().getClassLoader().getResource("jasper/ErrorPage.jasper");
	}

	@Override
	public URL getIconLocation() {
		return getClass().getClassLoader().getResource("com/dorratra/images/unknown_16.png");
	}

	/**
	 * Unknown keys get a label attribute created on demand, so values read for an element type
	 * that is not loaded are kept rather than lost.
	 */
	@Override
	public AttributeRec getAttributeRecForThisElement(String key) {
		AttributeRec r = super.getAttributeRecForThisElement(key);

		if (r == null) {
			r =
				addAttributeRec(
					fDisplayAttributes,
					new LabelAttribute(key, Messages.getString("PlaceholderElement.PlaceHolderKey") + key, false));
		}

		return r;
	}

	/**
	 * fType comes after all MetricDataElement fields in the stream, matching writeExternal.
	 */
	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		super.readExternal(in);
		fType = in.readUTF();
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		super.writeExternal(out);
		out.writeUTF(fType);
	}
}
