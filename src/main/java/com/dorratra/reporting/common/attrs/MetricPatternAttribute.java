package com.dorratra.reporting.common.attrs;

import com.dorratra.reporting.common.Messages;

/**
 * <code>MetricPatternAttribute</code> defines a popup menu choice that allows
 * a set of standard metric name prefixes to be used to prefix metric names.
 * Typically these legends have key-value style substitution.
 * The $ token is used to delineate a symbol to be replaced.
 * Anticipated symbols (with typical values):
 * <u>
 * <li> $path = Isengard|dispatcher1|Agents|acme|Servlet
 * <li> $metric = Average Response Time
 * <li> $agent = dispatcher1
 * <li> $host  = acme
 * </u>
 */
public class MetricPatternAttribute extends ValueMapAttribute
{

	public boolean isTranslatable() {
		return true;
	}
    /**
     * Returns the selected pattern itself if one of the standard patterns is
     * selected, otherwise the display value of the current value.
     */
    public String getDisplayValue()
    {
        // A value that matches a standard pattern is shown as the raw pattern string, not its
        // localized label.
        int i = getSelectedIndex();
        String dv = "";
        if (i>=0)
        {
            dv = (String)getChoices()[i];
        }
        else
        {
            // A custom pattern entered because the attribute is lenient falls through to the
            // delegate.
            dv = super.getDisplayValue();
        }
        return dv;
    }

    /**
     * Clones the attribute.
     */
    protected Object clone()
    	throws CloneNotSupportedException
    {
        return super.clone();
    }
    
    private static String[] kPatternSelections = new String[]
    {
        "$agent|$path:$metric",
        "$agent",
        "$agent - $metric",
        "$agentname",
        "$host",
        "$path",
        "$path:$metric",
        "$metric",
        "$path[-1]"
    };
    
    /**
     * Must stay parallel to kPatternSelections: the same length and order, because both are
     * indexed by the same position.
     */
    private static String[] kPatternLabels = new String[]
    {
        Messages.getString("MettricPatternAttribute.FullyQualifiedMetricName"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.AgentLocation"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.AgentLocationMetricName"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.AgentName"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.Host"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.MetricCategory"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.MetricCategoryMetricName"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.MetricName"), //$NON-NLS-1$
        Messages.getString("MettricPatternAttribute.ServletName") //$NON-NLS-1$
    };
    /**
     * Creates a MetricPatternAttribute.
     *
     * @param name    name of the attribute.
     */
    public MetricPatternAttribute(String name, String label, String tooltip, int selection)
    {
        // selection must be a valid index into kPatternSelections; -1 is not accepted here, unlike
        // in SelectionAttribute.
        super(name, label, kPatternSelections[selection], // default value
            kPatternLabels, // this is for localization - kPatternSelections is non-translated version
            kPatternSelections,
            new LabelAttribute(), // lenient is enabled so this delegate gets used for default values
            tooltip); //tooltip
        // Lenient mode lets a free-form pattern be stored and makes serialization write the
        // pattern text rather than the index.
        setLenient(true);
    }
}
