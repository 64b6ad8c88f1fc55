/*
 * Base class for report elements that show metric data. initialize() registers the shared display
 * attributes (item and group patterns, the aggregation flag and function, listing agents) and the
 * data-selection attributes (period and agent override). The metric grouping ID and the
 * default-title flag are written after the superclass state by writeExternal and read back in the
 * same order by readExternal. The period attribute parses and shows its values through the nested
 * PeriodDelegate, which turns text such as a count plus a unit word into whole seconds.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.introscope.spec.server.id.ESEMetricGroupingID;
import com.dorratra.introscope.spec.server.id.ESEPersistentCollectionID;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;
import com.dorratra.reporting.common.attrs.BooleanAttribute;
import com.dorratra.reporting.common.attrs.IntegerAttribute;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.reporting.common.attrs.MetricPatternAttribute;
import com.dorratra.reporting.common.attrs.ValueMapAttribute;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An abstract base class for all elements that use metric data.
 *
 */
public abstract class MetricDataElement extends AElement {

	/**
	 * Special periodIndex value for auto period selection.
	 */
	public static final int kAutoPeriod = 0;

	/**
	 * Special periodIndex value for data aggregation for all time.
	 */
	public static final int kAggregateAll = -1;

    // **************************************************************
    // members
    // **************************************************************

    /**
     * The element metric group
     */
    private ESEMetricGroupingID fMetricGroupingID = null;

    /**
     * Transient, so writeExternal never stores it and equals never compares it; after
     * deserialization it stays null until setPersistentCollectionID is called.
     */
    private transient ESEPersistentCollectionID fPersistentCollectionID;

    // **************************************************************
    // constants
    // **************************************************************
    /**
     * Used to indicate the calculation type is average
     */
    public static final int kCalcByAverage = 0;
    /**
     * Used to indicate the calculation type is sum
     */
    public static final int kCalcBySum = 1;
    // **************************************************************
    // methods
    // **************************************************************
    protected MetricDataElement() {
    }

    /**
     * Transient; readExternal fills it from the title, otherwise getDefaultElementName falls back
     * to the localized "None" text on first use.
     */
    private transient String fDefaultElementName = null;
    /**
     * Serialized right after the grouping ID; setUseDefaultTitle fires a change event only when
     * the value actually flips.
     */
    protected boolean fUseDefaultTitle = true;

    @Override
    protected void initialize() {
        // Base class attributes are registered before the metric attributes added below.
        super.initialize();
        addAttributeRec(fDisplayAttributes, new MetricPatternAttribute("itemRegex", Messages.getString("MetricDataElement.ItemLabel"), Messages.getString("MetricDataElement.ItemLabel.tooltip"), 0)); //$NON-NLS-1$ //$NON-NLS-2$
        addAttributeRec(fDisplayAttributes, new BooleanAttribute("aggregateMetrics", Messages.getString("MetricDataElement.AggregateDataByGroup"), false, Messages.getString("MetricDataElement.AggregateDataByGroup.tooltip"))); //$NON-NLS-1$ //$NON-NLS-2$
        addAttributeRec(fDisplayAttributes, new MetricPatternAttribute("groupRegex", Messages.getString("MetricDataElement.GroupDefinition"), Messages.getString("MetricDataElement.GroupDefinition.tooltip"), 1)); //$NON-NLS-1$ //$NON-NLS-2$
        // The stored values are the strings "0" and "1" (kCalcByAverage, kCalcBySum), defaulting
        // to "0"; labels and values pair by position, so index 0 is average and index 1 is sum,
        // which is what getCalcType returns.
        addAttributeRec(fDisplayAttributes, new ValueMapAttribute("aggregateFunction", Messages.getString("MetricDataElement.AggregateLabel"), new Integer(kCalcByAverage).toString(), new String[]{Messages.getString("MetricDataElement.Average"), Messages.getString("MetricDataElement.Sum")}, new String[]{new Integer(kCalcByAverage).toString(), new Integer(kCalcBySum).toString()}, new LabelAttribute(), Messages.getString("MetricDataElement.AggregateLabel.tooltip"))); //$NON-NLS-1$ //$NON-NLS-2$
        // Labels and values pair by position and the values are seconds: Auto gives 0
        // (kAutoPeriod), aggregate all gives -1 (kAggregateAll), 15 seconds gives 15, 1 minute
        // gives 60, 1 hour gives 3600, 1 day gives 86400 and 1 week gives 7*86400 = 604800.
        ValueMapAttribute periodAttr = new ValueMapAttribute("period", Messages.getString("MetricDataElement.Period"),
				new String[]{Messages.getString("MetricDataElement.Auto"), Messages.getString("MetricDataElement.AggregateAllData"), "15 " + Messages.getString("MetricDataElement.Secs"), "1 " + Messages.getString("MetricDataElement.Minute"), "5 " + Messages.getString("MetricDataElement.Minutes"), "10 " + Messages.getString("MetricDataElement.Minutes"), "15 " + Messages.getString("MetricDataElement.Minutes"), "1 " + Messages.getString("MetricDataElement.Hour"), "1 " + Messages.getString("MetricDataElement.Day"), "1 " + Messages.getString("MetricDataElement.Week")}, //$NON-NLS-10$
                new Integer[]{new Integer(kAutoPeriod), new Integer(kAggregateAll), new Integer(15), new Integer(1 * 60), new Integer(5 * 60), new Integer(10 * 60), new Integer(15 * 60), new Integer(1 * 60 * 60), new Integer(1 * 60 * 60 * 24), new Integer(7 * 60 * 60 * 24)},
				new PeriodDelegate(), Messages.getString("MetricDataElement.Period.tooltip")); //$NON-NLS-1$
        periodAttr.setLenient(true);
		// The period goes in fDataSelectionAttributes, unlike the display attributes added around
		// it.
		addAttributeRec(fDataSelectionAttributes, periodAttr);
        addAttributeRec(fDataSelectionAttributes, new LabelAttribute("agentExpression", Messages.getString("MetricDataElement.AgentOverrideExpression"), Messages.getString("MetricDataElement.AgentOverrideExpression.tooltip"), false)); //$NON-NLS-1$ //$NON-NLS-2$
        addAttributeRec(fDisplayAttributes, new BooleanAttribute("showAgents", Messages.getString("MetricDataElement.ListAgents"), true, Messages.getString("MetricDataElement.ListAgents.tooltip"))); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    /**
     * Get the metric group context for the element.
     *
     * @return an ESEMetricGroupingID that encapsulates the element context.
     */
    public ESEMetricGroupingID getMetricGroupingID() {
        return fMetricGroupingID;
    }

    @Override
    public final int getCalcType() {
        // Returns the selected index of aggregateFunction, so the result matches kCalcByAverage
        // (0) or kCalcBySum (1) only while the label order in initialize() stays the same.
        return getIndex("aggregateFunction");
    }

    /**
     * Set the metric group context for the element.
     *
     * @param metricGrouping an ESEMetricGroupingID that encapsulates the element context.
     */
    public void setMetricGroupingID(ESEMetricGroupingID metricGrouping) {
        // A change event fires only when the new ID differs from the current one according to eq.
        if (!eq(fMetricGroupingID, metricGrouping)) {
            fMetricGroupingID = metricGrouping;
            fireElementChanged();
        }
    }


    /**
     * Unlike the other setters, this one fires no change event.
     */
    public void setPersistentCollectionID(ESEPersistentCollectionID pcID) {
        fPersistentCollectionID = pcID;
    }

    public ESEPersistentCollectionID getPersistentCollectionID() {
        return fPersistentCollectionID;
    }
    
    public final boolean isUseDefaultTitle() {
        return fUseDefaultTitle;
    }

    public final void setUseDefaultTitle(boolean useDefaultTitle) {
        if (fUseDefaultTitle != useDefaultTitle) {
            fUseDefaultTitle = useDefaultTitle;
            fireElementChanged();
        }
    }    

    /**
     * Compare this element to another for equality.  Compares this reporting
     * element's metric grouping ID as well as the base class 
     * ({@link AElement#equals(java.lang.Object)}) attributes.
     * @param o the object to compare to
     * @return true if other objects are equal, false otherwise.
     */
    @Override
    public boolean equals(Object o) {
        // Besides the superclass check, only the metric grouping ID is compared; the persistent
        // collection ID and the default-title flag are ignored.
        if (super.equals(o) && o instanceof MetricDataElement) {
            MetricDataElement other = (MetricDataElement) o;
            return eq(fMetricGroupingID, other.fMetricGroupingID);
        }
        return false;
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The read order must match writeExternal exactly: superclass state, then the grouping ID
        // object, then the boolean.
        fMetricGroupingID = (ESEMetricGroupingID) in.readObject();
        fUseDefaultTitle = in.readBoolean();
        // When the element uses its default title and that title is non-empty, the restored title
        // becomes the default element name.
        if(fUseDefaultTitle && getTitle() != null && !getTitle().isEmpty()) {
        	fDefaultElementName = getTitle();
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(fMetricGroupingID);
        out.writeBoolean(fUseDefaultTitle);
    }

	/**
	 * Integer attribute used as the period delegate, holding a period in seconds where 0 means
	 * auto and -1 means aggregate all.
	 */
	private static class PeriodDelegate extends IntegerAttribute {

		/**
		 * Each pattern takes a number, optionally followed by whitespace, the localized unit word
		 * and any trailing text, matched case-insensitively; because the unit is optional, a bare
		 * number also matches.
		 */
		static Pattern minutesValueRegex = Pattern.compile("(\\d+)(\\s*" + Messages.getString("MetricDataElement.Minute") + ".*)?", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		static Pattern hoursValueRegex = Pattern.compile("(\\d+)(\\s*" + Messages.getString("MetricDataElement.Hour") + ".*)?", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		static Pattern daysValueRegex = Pattern.compile("(\\d+)(\\s*" + Messages.getString("MetricDataElement.Day") + ".*)?", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
		/**
		 * Only the seconds pattern also accepts -1, so kAggregateAll can be entered directly.
		 */
		static Pattern secondsValueRegex = Pattern.compile("(-1|\\d+)(\\s*" + Messages.getString("MetricDataElement.Secs") + ".*)?", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

		@Override
		public String getDisplayValue() {
			Object val = getEffectiveValue();
			// Appends the localized seconds suffix to the effective value; when there is no value
			// only the suffix is shown.
			return (val == null ? "" : val) + Messages.getString("MetricDataElement.Seconds");
		}

		@Override
		public String getEditableValue() {
			Number n = (Number) getValue();
			if(n == null) {
				return "";
			}
			// Shows the raw stored value as a plain integer, or an empty string when it is unset.
			return String.valueOf(n.intValue());
		}

		@Override
		protected Number parse(String v) throws AttributeValidationException {
			//Integer.MAX_VALUE is sent when aggregating all
			if(v.equals(String.valueOf(Integer.MAX_VALUE))) {
				// Integer.MAX_VALUE is treated as the aggregate-all marker and becomes "-1" before
				// matching.
				v = String.valueOf(kAggregateAll);
			}

			// The units are tried in the order seconds, minutes, hours, days, with
			// Integer.MIN_VALUE meaning no match. A bare "90" matches the seconds pattern and
			// gives 90; "5 minutes" fails the seconds pattern and then gives 5 * 60 = 300.
			int t = parseTime(secondsValueRegex, 1, v);
			if(t == Integer.MIN_VALUE) {
				t = parseTime(minutesValueRegex, 60, v);
			}
			if(t == Integer.MIN_VALUE) {
				t = parseTime(hoursValueRegex, 60 * 60, v);
			}
			if(t == Integer.MIN_VALUE) {
				t = parseTime(daysValueRegex, 60 * 60 * 24, v);
			}

			// Text that fits none of the four patterns is rejected.
			if(t == Integer.MIN_VALUE) {
				throw new AttributeValidationException("Invalid seconds value: " + v);
			}
			return new Integer(t);
		}

		private int parseTime(Pattern p, int multiplier, String v) throws AttributeValidationException {
			Matcher matcher = p.matcher(v);
			if(matcher.matches()) {
				String timePart = matcher.group(1);
				// The digits are parsed by IntegerAttribute's parse and then multiplied in int
				// arithmetic, so "2 days" gives 2 * 86400 = 172800.
				Number time = super.parse(timePart);
				return (time.intValue() * multiplier);
			}
			return Integer.MIN_VALUE;
		}

		@Override
		protected Number validateRange(Number n) throws AttributeValidationException {
			// Allows -1 (aggregate all), 0 (auto) and any positive count, and lets null through;
			// anything below -1 is rejected.
			if(n != null && n.intValue()<kAggregateAll) {
				throw new AttributeValidationException(Messages.getString("MetricDataElement.NegativeValue"));
			}
			return n;
		}
		
	}

    @Override
    public void debugString(PrintWriter pw) {
        super.debugString(pw);
        // Shows only whether a grouping ID is set, not its contents.
        pw.println("    MetricGroup = " + ((getMetricGroupingID() == null) ? "null" : "<not null>")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
    
    public String getDefaultElementName() {
    	// Filled lazily with the localized "None" text, so after setDefaultElementName(null) the
    	// next call returns that text again.
    	if (fDefaultElementName == null)
    		fDefaultElementName = Messages.getString("MetricDataElement.None");
    	return fDefaultElementName;
    }
    
    public void setDefaultElementName(String defaultName) {
    	fDefaultElementName = defaultName;
    }
    
}
