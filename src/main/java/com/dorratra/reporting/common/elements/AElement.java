/*
 * Base for report template elements that keeps each element's settings as attribute records in two
 * insertion-ordered maps, one for data selection and one for display. A value is resolved through
 * getEffectiveAttribute: an unset attribute inherits from the parent defaults element, and the
 * four date-range attributes come wholly from that element while useTemplateDefaultDateRange is
 * true. Setters compare the new value with the effective one, write only to this element's own
 * record, and call fireElementChanged so that the single registered SmartReportsTemplate hears of
 * the change. Numbers and dates are formatted according to a selection attribute that a subclass
 * names. Cloning rebuilds the attribute maps and text maps, and externalization writes the
 * description, the title and only the attribute values that are set.
 */
package com.dorratra.reporting.common.elements;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.AttributeValidationException;
import com.dorratra.reporting.common.Messages;
import com.dorratra.reporting.common.ReportDefaultsElement;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.reporting.common.attrs.AttributeRec;
import com.dorratra.reporting.common.attrs.BooleanAttribute;
import com.dorratra.reporting.common.attrs.IntegerAttribute;
import com.dorratra.reporting.common.attrs.LongAttribute;
import com.dorratra.reporting.common.attrs.SelectionAttribute;
import com.dorratra.reporting.common.attrs.TimeAttribute;
import com.dorratra.reporting.common.attrs.ValueMapAttribute;
import com.dorratra.util.datetime.DateFormatException;
import com.dorratra.util.datetime.DateRangeParser;
import com.dorratra.util.format.BigValueFormat;
import com.dorratra.util.format.ByteSizeFormat;
import com.dorratra.util.format.ElapsedTimeFormat;
import com.dorratra.util.format.NaturalElapsedTimeFormat;
import com.dorratra.wilyassert.Assertion;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.net.URL;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JasperPrint;

/**
 * Base class for all elements in a template.
 * 
 */
public abstract class AElement implements Cloneable, Externalizable {

    // supported types
    public static final String kTypeDefaults = "defaults";
    public static final String kTypeGraph = "metricgraph";
    public static final String kTypeTable = "metrictable";
    public static final String kTypeErrorMessage = "errormessages";
    
    // supported types (user visible, English)
    public static final String kLabelGraph = "Metric Graph";
    public static final String kLabelTable = "Metric Table";
    
    // supported number format choices (indexes into the SelectionAttribute)
    public static final int kFormatGeneral = 0;
    public static final int kFormatBigNumber = 1;
    public static final int kFormatMemory = 2;
    public static final int kFormatPercent = 3;
    public static final int kFormatPercentX100 = 4;
    public static final int kFormatTwoDigits = 5;
    /**
     * The three elapsed-time choices are private, so code outside this class reaches them only
     * through kFormatSelections and kFormatSelectionValues.
     */
    private static final int kFormatElapsedTimeShort = 6;
    private static final int kFormatElapsedTimeMicro = 7;
	private static final int kFormatElapsedTimeVerbose = 8;
    
    // array must have the same indices as the kFormat* values.
    protected static String[] kFormatSelections = new String[9];
    /**
     * Filled in the static block with the strings "0" to "8", one per kFormat* index, in the same
     * order as the labels in kFormatSelections, so that a label and its value share a position.
     */
    protected static String[] kFormatSelectionValues; 
    
    static {
        kFormatSelections[kFormatGeneral] = Messages.getString("AElement.General"); //$NON-NLS-1$
        kFormatSelections[kFormatBigNumber] = Messages.getString("AElement.MBString"); //$NON-NLS-1$
        kFormatSelections[kFormatMemory] = Messages.getString("AElement.MemoryValueFormat"); //$NON-NLS-1$
        kFormatSelections[kFormatPercent] = Messages.getString("AElement.Percent"); //$NON-NLS-1$
        kFormatSelections[kFormatPercentX100] = Messages.getString("AElement.Percent100"); //$NON-NLS-1$
        kFormatSelections[kFormatTwoDigits] = Messages.getString("AElement.TwoDecimalValues"); //$NON-NLS-1$
        kFormatSelections[kFormatElapsedTimeShort] = Messages.getString("AElement.MilliSecondFormat"); //$NON-NLS-1$
        kFormatSelections[kFormatElapsedTimeMicro] = Messages.getString("AElement.MicroSecondFormat"); //$NON-NLS-1$
        kFormatSelections[kFormatElapsedTimeVerbose] = Messages.getString("AElement.MilliSecondFormatasdhms"); //$NON-NLS-1$
        // Built from the kFormat* constants rather than written out, so that each value string
        // stays equal to the index of its label.
        kFormatSelectionValues = new String[] { 
        		        Integer.toString(kFormatGeneral),
                        Integer.toString(kFormatBigNumber),
                        Integer.toString(kFormatMemory),
                        Integer.toString(kFormatPercent),
                        Integer.toString(kFormatPercentX100),
                        Integer.toString(kFormatTwoDigits),
                        Integer.toString(kFormatElapsedTimeShort),
                        Integer.toString(kFormatElapsedTimeMicro),
                        Integer.toString(kFormatElapsedTimeVerbose)
                        };
    }

    /**
     * Insertion order matters here: getSelectionAttribute counts positions in this map, and the
     * list getters return records in this order. The constructor fills it through initialize,
     * starting with the five date-range records.
     */
    protected Map<String,AttributeRec> fDataSelectionAttributes = new LinkedHashMap<String,AttributeRec>();
    
    
    /**
     * Looked up only after fDataSelectionAttributes, so an id present in both maps resolves to the
     * data record.
     */
    protected Map<String,AttributeRec> fDisplayAttributes = new LinkedHashMap<String,AttributeRec>();
    /**
     * element's optional title
     */
    private LocalizedStringMap title = null;    
    
    /**
     * element's optional description
     */
    private LocalizedStringMap description = null;
    
    /**
     * parent
     */
    private ReportDefaultsElement parentElement = null; 
    /**
     * transient member used for displaying preview report
     */
    transient public JasperPrint preview;
    
    /**
     * Holds at most one listener; setUpdateListener replaces it and clearUpdateListener removes
     * it. When it is null, change events are dropped.
     */
    protected SmartReportsTemplate fUpdateListener;

    /**
     * Serialization version ID
     */
    private static final long serialVersionUID = 2L;
    
    /**
     * Default constructor.
     */
    protected AElement() {
        super();
        // initialize is called from the constructor, so a subclass override runs before that
        // subclass's own field initializers have run.
        this.initialize();
    }
    
    public final void setDefaultsElement(ReportDefaultsElement elem) {
        this.parentElement = elem;
    }
    
    protected void initialize() {
        // addAttributeRec keeps an existing record with the same id, so a subclass that adds one
        // of these ids first keeps its own version.
        addAttributeRec(fDataSelectionAttributes, new TimeAttribute("startTime", Messages.getString("Element.StartTime"),
                Messages.getString("Element.StartTime.tooltip")));
        
        addAttributeRec(fDataSelectionAttributes, new TimeAttribute("endTime", Messages.getString("Element.EndTime"),
                Messages.getString("Element.EndTime.tooltip")));

        addAttributeRec(fDataSelectionAttributes, new IntegerAttribute("duration", Messages.getString("Element.Duration"),
                Messages.getString("Element.Duration.tooltip")));
        
        // Defaults to true, so a new element takes its date range from the defaults element until
        // this flag is cleared.
        addAttributeRec(fDataSelectionAttributes, new BooleanAttribute("useTemplateDefaultDateRange",Messages.getString("Element.UseDefaultTemplateRange"),true,
                Messages.getString("Element.UseDefaultTemplateRange.tooltip")));
        
        // time units in milliseconds: minute, hour, day, week
        addAttributeRec(fDataSelectionAttributes, 
                        new ValueMapAttribute("unit", Messages.getString("Element.TimeUnit"),new String[] { Messages.getString("AElement.Minutes"), 
                                Messages.getString("AElement.Hours"), Messages.getString("AElement.Days"), Messages.getString("AElement.Weeks") }, new Long[] { new Long(
                                60000L), new Long(3600000L),
                                new Long(86400000L), new Long(604800000L) }, new LongAttribute(),Messages.getString("Element.TimeUnit.tooltip")));
    }

    public abstract String getType();

    public final Date getStartDate() {
        try {            
            // getDateRange throws DateFormatException when the stored start, end and duration do
            // not form a valid range; the start then falls back to exactly one day before now
            // (24*60*60*1000 = 86,400,000 ms).
            return getDateRange().getStart();
        } catch (DateFormatException dfe) {
            return new Date(new Date().getTime() - 24 * 60 * 60 * 1000);
        }
    }

    public final Date getEndDate() {
        try {         
            return getDateRange().getEnd();
        } catch (DateFormatException dfe) {
            // When the range is invalid, the end falls back to the current time, which together
            // with getStartDate gives the last 24 hours.
            return new Date();
        }
    }

    /**
     * @throws DateFormatException if the date range is invalid.
     */
    public final void validateDateRange() throws DateFormatException {
        // The result is discarded; the call exists only so that its DateFormatException can reach
        // the caller.
        getDateRange();
    }

    public final boolean setStartDate(Date d) {
        return setDate(d, "startTime");
    }

    public final boolean setEndDate(Date d) {
        return setDate(d, "endTime");                
    }

    private boolean setDate(Date d, String key) {        
        AttributeRec r = getAttributeRecForThisElement(key);
        // The comparison is against the effective value, which may come from the defaults element,
        // while the write below goes to this element's own record as epoch milliseconds. The
        // listener fires only when the two differ.
        boolean updated = !eq(d,getEffectiveAttribute(key).getValue());
        if( updated ) {
            r.setValue(new Long(d.getTime()));
            fireElementChanged();
        }
        return updated;
    }

    /**
     * 
     * @return the host report defaults element
     */
    public ReportDefaultsElement getDefaults() {
    	// Walks up through parentElement, so a chain of elements resolves to whatever the top
    	// defaults element returns.
    	if(this.parentElement == null)
    		return null;
    	return this.parentElement.getDefaults();    	
    }

    /**
     * Gets the appropriate attribute
     * @param key
     * @return an AttributeRec that may have different settings than the actual AttributeRec.
     */
    public final AttributeRec getEffectiveAttribute(String key) {
    	AttributeRec r = getAttributeRecForThisElement(key);
        if(r==null) {
            throw new IllegalArgumentException(Messages.getString("AElement.AttributeNotFound") + key); //$NON-NLS-1$
        }
        
        // Time attributes are inherited as a group: when the flag is set, all four come from the
        // parent together, and the parent's result is returned as is rather than as a copy.
        if(isTimeAttribute(key)) {
        	boolean useDefaults = isUsingDefaultDateRangeValues(); 
        	        	
        	if(useDefaults && this.parentElement != null) {
		  		return this.parentElement.getEffectiveAttribute(key);        				        			
        	}else{      		
        		return r;
        	}        	       	
        }else{
         	// unset values are inherited from the defaults element
        	if((!r.isSet() && this.parentElement != null) && this.parentElement.hasAttribute(key)) {
        		AttributeRec inheritedAttr = this.parentElement.getEffectiveAttribute(key); 
        		if(inheritedAttr.isSet() || r.getEffectiveValue() == null) 
        			r = inheritedAttr;        		
        	}
        	// Returns a copy, so changing the result never alters the stored record; writes must
        	// go through getAttributeRecForThisElement or the setters.
        	return r.copy();
        }               
    }
    
    /**
     * Checks whether this element uses the default date range values.
     * @return true if the template's default date range is used.
     */
    protected boolean isUsingDefaultDateRangeValues() {
    	// The cast relies on initialize having created this id as a BooleanAttribute. The flag is
    	// read from this element's own record and never inherited.
    	return ((BooleanAttribute)getAttributeRecForThisElement("useTemplateDefaultDateRange")).getBooleanValue();    	
    }
    
    /**
     * These four ids form the date range that is inherited as a group. useTemplateDefaultDateRange
     * is left out because it is the switch that controls that inheritance.
     */
    protected final boolean isTimeAttribute(String attrId) {
    	if(attrId != null && 
    			   (attrId.equals("startTime") || 
    				attrId.equals("endTime") ||
    				attrId.equals("duration") ||
    				attrId.equals("unit"))
    			)
    		return true;
    	return false;	
    }
    
    
    /**
     * Returns the live stored record, or null when neither map has the id, and never consults the
     * parent. Callers that need the value actually in effect use getEffectiveAttribute instead.
     */
    public AttributeRec getAttributeRecForThisElement(String key) {
        AttributeRec r = fDataSelectionAttributes.get(key);
        if(r==null) {
            r = fDisplayAttributes.get(key);
        }
        return r;
    }
    
    /**
     * The first record stored under an id wins, and the one passed in is ignored. Only a copy is
     * ever stored, so the caller's record stays separate from the map.
     */
    protected final AttributeRec addAttributeRec(Map<String, AttributeRec> m, AttributeRec r) {
    	if(m.containsKey(r.getId())) {
    		return m.get(r.getId());
    	}else{
		    AttributeRec copy = r.copy();
		    m.put(copy.getId(),copy);
		    return copy;
    	}	    
    }

    protected final AttributeRec addAttributeRec(Map<String, AttributeRec> attributeMap, AttributeRec newAttribute, int pos) {
        // if already there, remove it
        AttributeRec copy;
        // An existing record is moved, keeping its stored instance, rather than being replaced by
        // a copy of newAttribute.
        if (!attributeMap.containsKey(newAttribute.getId())) {
            copy = newAttribute.copy();            
        }else{
            copy = attributeMap.remove(newAttribute.getId());
        }

        // pos is 1-based, so pos 1 inserts before the first entry. A pos past the end appends, and
        // so does -1. If pos is 0 or less other than -1, nothing is inserted.
        if (pos!= -1) {            
            // insert at pos
            LinkedHashMap<String,AttributeRec> newMap = new LinkedHashMap<String,AttributeRec>();
            // Worked example: for [a,b,c] and pos 2, entry a decrements pos to 1, then entry b
            // decrements it to 0, so the new record goes in before b, giving [a,new,b,c]. If pos
            // is still above zero after the loop, the record is appended.
            for (Map.Entry<String,AttributeRec> entry: attributeMap.entrySet()) {
                if (--pos == 0) {
                    newMap.put(copy.getId(),copy);
                }
                newMap.put(entry.getKey(),entry.getValue());
            }
            if (pos > 0)
                newMap.put(copy.getId(),copy);
            // Clears and refills the same map object instead of assigning newMap, so the field and
            // any caller holding a reference still see the reordered contents.
            attributeMap.clear();
            attributeMap.putAll(newMap);
            return copy;
        } else {
            // With -1 a moved record is put back at the end, because it was removed above.
            attributeMap.put(copy.getId(),copy);
            return copy;
        }
    }

    public final int getInt(String attribute) {
        AttributeRec rec = this.getEffectiveAttribute(attribute);
        // An absent value reads as 0. A non-Number value would fail the cast below with
        // ClassCastException.
        if(rec.getEffectiveValue() == null) {
            return 0;
        } else {
            return ((Number)rec.getEffectiveValue()).intValue();
        }
    }
    
    public final int getIndex(String attribute) {
        // The cast requires the attribute to be a SelectionAttribute; the returned index follows
        // the kFormat* numbering when the attribute uses kFormatSelections.
        SelectionAttribute rec = (SelectionAttribute) this.getEffectiveAttribute(attribute);
        return rec.getSelectedIndex();        
    }
    
    public final double getDouble(String attribute){
        AttributeRec rec = this.getEffectiveAttribute(attribute);
        if(rec.getEffectiveValue() == null){
            return 0d;
        }else{
            return ((Number)rec.getEffectiveValue()).doubleValue();
        }                
    }

    /**
     * Gets a String attribute value.
     * 
     * @param attribute
     *            The ID of the attribute.
     * @return Returns the value as a String.
     */
    public final String getString(String attribute) {
        // Formats with the client locale and gives the same result as getDisplayString.
        return this.getEffectiveAttribute(attribute).getDisplayValue(retrieveClientLocale());
    }
    
    public final String getDisplayString(String attributeName) {
        return this.getEffectiveAttribute(attributeName).getDisplayValue(retrieveClientLocale());
    }

    /**
     * Checks whether this element itself has an attribute with the given key.
     * @param key
     * @return true if the attribute exists on this element.
     */
    public final boolean hasAttribute(String key) {
    	AttributeRec rec = getAttributeRecForThisElement(key);
    	if(rec!=null)
    		return true;
    	else 
    		return false;
    }
    
    
    public final boolean getBoolean(String key) {
        AttributeRec rec = this.getEffectiveAttribute(key);
        // A record that is not a BooleanAttribute reads as false rather than failing.
        if ( (rec instanceof BooleanAttribute) && ((BooleanAttribute) rec).getBooleanValue()) {
            return true;
        } else {
            return false;
        }
    }   

    public final AttributeRec getSelectionAttribute(int n) {
        Iterator i = this.getDataAttributes().iterator();
        // n is zero-based over data attributes in map order, with the date-range records first
        // unless a subclass reorders them. An n at or past the size ends with
        // NoSuchElementException from the iterator.
        while(n-->0) {// iterator to the attribute
            i.next();
            }
        return (AttributeRec) i.next();
    }

    // 0 = average, 1 = sum
    public int getCalcType() {
        // Subclasses override this; 0 means average and 1 means sum, and any other value makes
        // both isCalculateAverage and isCalculateSum return false.
        return 0;
    }
    
    public final boolean isCalculateAverage() {
        if (getCalcType() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isCalculateSum() {
        if (getCalcType() == 1) {
            return true;
        } else {
            return false;
        }
    }

    public final String format(Object o) {
        // null gives an empty string, Number and Date go to the element's formatters, and anything
        // else goes through String.valueOf.
        if(o == null) return "";
        if(o instanceof Number) {
            return this.getNumberFormatter().format(o);
        } else if (o instanceof Date) {
            return this.getDateFormatter().format((Date) o);
        }else{
            return String.valueOf(o);
        }
    }

    public DateFormat getDateFormatter() {
        // The date pattern uses getLocale, while the number formats use the client locale. The
        // time zone comes from getDefaults, so this needs a defaults element.
        DateFormat f = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, this.getLocale());
        f.setTimeZone(getDefaults().getTimeZone());
        return f;
    }

    public NumberFormat getNumberFormatter() {
        String formatAttribute = getNumberFormatAttributeID();
        int formatChoice = kFormatGeneral;
        if(formatAttribute != null) {
            // Subclasses name the selection attribute by overriding getNumberFormatAttributeID;
            // with no attribute named, the general format is used.
            formatChoice = ((SelectionAttribute)this.getEffectiveAttribute(formatAttribute)).getSelectedIndex();
        }
        
        boolean showMillis = false;
                
        // The millisecond flag is read only when this element defines showMillisecondPart, and
        // stays false otherwise.
        if(hasAttribute("showMillisecondPart"))
        {
        	showMillis = this.getBoolean("showMillisecondPart");
        }
        
        switch(formatChoice) {
            case kFormatGeneral: 
                return NumberFormat.getNumberInstance(getDefaults().getClientLocale());
            // An index of -1 is handled like the big-number choice.
            case -1:
            case kFormatBigNumber:
                return new BigValueFormat(getDefaults().getClientLocale());
            case kFormatMemory:
                return new ByteSizeFormat(getDefaults().getClientLocale());
            case kFormatPercent:
                return NumberFormat.getPercentInstance(getDefaults().getClientLocale());
            case kFormatPercentX100: {
                DecimalFormat pf = (DecimalFormat) NumberFormat.getPercentInstance(getDefaults().getClientLocale());
                // A multiplier of 1 shows the value as already scaled, so 45 prints as "45%"
                // rather than "4,500%".
                pf.setMultiplier(1);
                return pf;
            }
            case kFormatTwoDigits: {
                DecimalFormat f = (DecimalFormat) NumberFormat.getNumberInstance(getDefaults().getClientLocale());
                // Fixes output at exactly two decimals; in an English locale 3.14159 becomes
                // "3.14" and 2 becomes "2.00".
                f.setMinimumFractionDigits(2);
                f.setMaximumFractionDigits(2);
                return f;
            }                           
            case kFormatElapsedTimeShort:
                return new ElapsedTimeFormat(getDefaults().getClientLocale(),false).setShowMillisPart(showMillis);
            case kFormatElapsedTimeMicro:
                return new ElapsedTimeFormat(getDefaults().getClientLocale(),true).setShowMillisPart(showMillis);
            case kFormatElapsedTimeVerbose:
                return new NaturalElapsedTimeFormat(getDefaults().getClientLocale(),false).setShowMillisPart(showMillis);
            default:
                // Any index outside -1..8 reports an assertion and returns null, and format would
                // then fail on the null formatter.
                Assertion.wilyAssert(Messages.getString("AElement.FormatSelections") + formatChoice); //$NON-NLS-1$
                return null;
        }
    }

    protected String getNumberFormatAttributeID() {
        return null;
    }
    
    protected Locale getLocale() {    	
    	ReportDefaultsElement defaults = getDefaults();
    	if(defaults == null)
    		return Locale.getDefault();
    	else
			return defaults.getLocale();        
    }

    public final List<AttributeRec> getDataAttributesWithoutDates() {
        // Works on a copy of the map, so the stored attributes are untouched; the remaining
        // records keep their insertion order.
        Map<String,AttributeRec> m = new LinkedHashMap<String,AttributeRec>(fDataSelectionAttributes);
        m.remove("startTime");
        m.remove("endTime");
        m.remove("unit");
        m.remove("duration");
        m.remove("useTemplateDefaultDateRange");
        return new ArrayList<AttributeRec>(m.values());
    }

    public final List<AttributeRec> getDataAttributes() {
        return new ArrayList<AttributeRec>(fDataSelectionAttributes.values());
    }
        
    public final List<AttributeRec> getDisplayAttributes() {
        return new ArrayList<AttributeRec>(fDisplayAttributes.values());
    }
      
    public List<AttributeRec> getAttributes() {
        // Data attributes come first and display attributes after, and this is the order used by
        // writeExternal and debugString.
        ArrayList<AttributeRec> v = new ArrayList<AttributeRec>(this.getDataAttributes());
        v.addAll(this.getDisplayAttributes());
        return v;
    }

    /**
     * Returns the title of this element in the client locale.
     * @return the title, or an empty String if there is none.
     */
    public final String getTitle() {
    	Locale locale = retrieveClientLocale(); 
    	if(title == null) return "";    	
    	// Gives an empty string when there is no title map or no entry for the client locale.
    	return (title.getString(locale) == null ? "" : title.getString(locale));
    }
        
    public LocalizedStringMap getTitles() {
        return title;
    }
    
    protected Locale retrieveClientLocale() {
    	Locale locale = null;
    	// Falls back to the JVM default locale when there is no defaults element, as getLocale
    	// does.
    	ReportDefaultsElement defaults = getDefaults();    	
    	if(defaults == null)
    		locale = Locale.getDefault();
    	else
    		locale = defaults.getClientLocale();    	
		return locale;
    }
       
    /**
     * Returns the description of this element in the client locale.
     * @return the description, or an empty String if there is none.
     */
    public final String getDescription() {
    	Locale locale = retrieveClientLocale();
    	if(description == null) return "";
    	return (description.getString(locale) == null ? "" : description.getString(locale));
    }
    
    public LocalizedStringMap getDescriptions() {
        return description;
    }
    
    public final String getAnchorName() {
        // Built as the type plus "_" plus hashCode, for example "metrictable_12345", so it is not
        // stable between runs.
        return getType() + "_" + hashCode();
    }
    
    public final boolean setAttributeNativeValue(String attr, Object val) {
        AttributeRec r = getAttributeRecForThisElement(attr);
        if ( r == null) {
            throw new IllegalArgumentException(Messages.getString("AElement.Attribute") + attr + Messages.getString("AElement.NotFound")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // Compares against the effective value, possibly inherited, so setting a value equal to
        // the inherited one leaves this element's record unset and fires no event.
        Object oldVal = getEffectiveAttribute(attr).getValue();
        boolean updated = !eq(val,oldVal);
        if ( updated ) {            
            r.setValue(val);
            fireElementChanged();
        }
        return updated;
    }
    
    public boolean setAttributeDisplayValue(String key, String value) throws AttributeValidationException {        
        AttributeRec r = getAttributeRecForThisElement(key);
        if ( r == null) {
            throw new IllegalArgumentException(Messages.getString("AElement.Attribute") + key + Messages.getString("AElement.NotFound")); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // The comparison is between display strings, so two native values with the same text count
        // as unchanged.
        String currentDisplayValue = getEffectiveAttribute(key).getDisplayValue();
        boolean updated = !eq(value,currentDisplayValue);
        if(updated){
            // If setDisplayValue throws, the change event is never fired.
            r.setDisplayValue(value);
            fireElementChanged();
        }
        return updated;
    }
    
    public void setAttributeSerializedValue(String key, LocalizedStringMap value) {
        AttributeRec r = getAttributeRecForThisElement(key);
        if ( r == null) {
            throw new IllegalArgumentException(Messages.getString("AElement.Attribute") + key + Messages.getString("AElement.NotFound")); //$NON-NLS-1$ //$NON-NLS-2$
        }
       // Unlike the other setters, this one makes no comparison and fires no change event.
       r.setSerializedValue(value);        
    }

    /**
     * Sets the Title of this element.
     * 
     * @param title
     *            The element's new title.
     */
    public final void setTitle(String title) {
    	if(this.title == null)
    		this.title = new LocalizedStringMap();    	
    	// Compares against the map's getString() value; the new text is added only on a
    	// difference, and only then does the listener fire.
    	if(!eq(title,this.title.getString())) {
    		this.title.addString(title);
    		fireElementChanged();
    	}
    }
    
    public void setTitles(LocalizedStringMap titles){
        // Replaces the map as is and fires no change event; clone uses this to install its copies.
        this.title = titles;        
    }
    
    public void setTitles(String titles){
        this.title = new LocalizedStringMap(titles);        
    }
        
    /**
     * Sets the description of this element.
     * @param description
     */
    public final void setDescription(String description){
    	if(this.description == null)
    		this.description = new LocalizedStringMap();    	
    	// Mirrors setTitle: the map is created lazily and the listener fires only when the text
    	// differs.
    	if(!eq(this.description.getString(),description)){
    		this.description.addString(description);    
    		fireElementChanged();
    	}       
    }
    
    public void setDescriptions(LocalizedStringMap descriptions) {
        this.description = descriptions;        
    }
    
    public void setDescriptions(String descriptions) {
        this.description = new LocalizedStringMap(descriptions);        
    }

    /**
     * Clones this element.
     * 
     * @return The cloned element.
     */
    public final AElement copy() {
        // The cast is safe because clone returns the result of super.clone(), which has this
        // element's runtime class.
        return (AElement) this.clone();
    }

    @Override
    protected Object clone() {
        AElement copy;
        try {
            // The shallow clone shares parentElement, preview and fUpdateListener with the
            // original. The title, the description and the attribute maps are rebuilt below.
            copy = (AElement) super.clone();
        } catch (CloneNotSupportedException e) { // won't happen
            throw new UnsupportedOperationException(Messages.getString("AElement.ExceptionMessage")); //$NON-NLS-1$
        }
        
        // deep copy the title attribute
        if (copy.getTitles() != null) {
            LocalizedStringMap newTitles = new LocalizedStringMap();
            // The title is rebuilt entry by entry so that the copy and the original never share a
            // title map.
            newTitles.copyAll(copy.getTitles().getLocalizedStrings());
            copy.setTitles(newTitles);
        }
        if (copy.getDescriptions() != null) {
            copy.setDescriptions(copy.getDescriptions().clone());
        }
        
        // The record maps are rebuilt from the original's values. addAttributeRec copies each
        // record and keeps order, so later edits to the copy's attributes leave the original
        // unchanged.
        copy.fDataSelectionAttributes = new LinkedHashMap<String,AttributeRec> ();
        Iterator i = this.getDataAttributes().iterator();
        while (i.hasNext()) {
            this.addAttributeRec(copy.fDataSelectionAttributes,(AttributeRec) i.next());
        }
        
        copy.fDisplayAttributes = new LinkedHashMap<String,AttributeRec> ();
        Iterator displayIterator = this.getDisplayAttributes().iterator();
        while (displayIterator.hasNext()) {
            this.addAttributeRec(copy.fDisplayAttributes,(AttributeRec) displayIterator.next());
        }
       
        return copy;
    }

    @Override
    @SuppressWarnings("unchecked")
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Reads in the same order that writeExternal writes: description, then title, then the map
        // of attribute values.
        this.description = (LocalizedStringMap)in.readObject();
        this.title = (LocalizedStringMap)in.readObject();
        // iterate through attributes setting their values
        Map attrs = (Map)in.readObject();
        for (Iterator i=attrs.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            // The records already exist from initialize, so only their values are restored. Ids
            // that this element does not define are skipped.
            AttributeRec attr = getAttributeRecForThisElement((String)entry.getKey());
            if (attr!=null) {
                attr.setValue(entry.getValue());
            }
        }        
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeObject(this.description);
        out.writeObject(this.title);
        Map<String,Object> attrs = new HashMap<String,Object>();
        for (Iterator i = getAttributes().iterator(); i.hasNext(); ) {
            AttributeRec rec = (AttributeRec) i.next();
            // Only set records are written, so attributes that were inherited stay unset after
            // reading and keep inheriting from the defaults element.
            if (rec.isSet()) {
                attrs.put(rec.getId(), rec.getValue());
            }
        }
        out.writeObject(attrs);
    }

    @Override
    public final String toString() {
    	return "Element[" + getTitle() + "]";  //$NON-NLS-1$//$NON-NLS-2$
    }   

    public abstract URL getJasperReport();

    @Override
    public boolean equals(Object o) {
        // Requires the exact same runtime class. Title and description are compared only through
        // getString(), and the maps are compared through Map.equals, which depends on
        // AttributeRec.equals.
        if (o!=null && o.getClass().equals(this.getClass())) {
            AElement other = (AElement) o;
            if(!eq(this.title == null ? "" : this.title.getString(),other.title == null ? "" : other.title.getString()) ||
               !eq(this.description == null ? "" : this.description.getString(),other.description == null ? "" : other.description.getString()) ||
               !eq(this.fDisplayAttributes,other.fDisplayAttributes) ||
               !eq(this.fDataSelectionAttributes,other.fDataSelectionAttributes) ) {
                return false;
            }
        } else {
            return false;
        }
        return true;
        
    }
    
    protected final boolean eq(Object first, Object second) {
        // Gives null-safe equality: two nulls are equal, one null is not, and otherwise the first
        // object's equals method decides.
        if ( (first == second) ) {
            return true;
        }
        if ( (first == null) || (second == null)) {
            return false;
        }
        if ( !first.equals(second) ) {
            return false;
        } else {
            return true;
        }
    }
    
    /**
     * Takes the current time values and returns a date range or throws an exception.
     * @return The date range matching the start and end.
     * @throws DateFormatException if the start/end doesn't give a valid range.
     */
    private final DateRangeParser getDateRange() throws DateFormatException {    	
    	// When the flag is set and a defaults element exists, the range is read from the defaults
    	// element's own stored records, not through getEffectiveAttribute.
    	boolean useDefaults = isUsingDefaultDateRangeValues(); 
    	
    	AElement sourceElement = this;
    	if(useDefaults) {
    		if(this.getDefaults() != null)
    			sourceElement = this.getDefaults();    		
    	}	    	    	
        
    	// The casts expect Long start and end times and an Integer duration, matching the
    	// TimeAttribute and IntegerAttribute records created in initialize.
    	Long startTime = (Long) sourceElement.getAttributeRecForThisElement("startTime").getEffectiveValue();        
        Long endTime = (Long) sourceElement.getAttributeRecForThisElement("endTime").getEffectiveValue();        
        Integer duration = (Integer)sourceElement.getAttributeRecForThisElement("duration").getEffectiveValue();       
        Number unit = (Number)sourceElement.getAttributeRecForThisElement("unit").getEffectiveValue();       
                
        // The unit is a length in milliseconds from the unit map, such as 3,600,000 for an hour;
        // when no unit is chosen, one second (1000 ms) is used.
        return new DateRangeParser(startTime, endTime, duration, (unit == null ? 1000 : unit.longValue()));
    }
    
    
    public final void fireElementChanged()
    {
    	// Every setter on this class routes its change notification through here.
    	if( fUpdateListener != null )
    		fUpdateListener.fireTemplateChanged(this);
    }
    
    public final void setUpdateListener( SmartReportsTemplate t)
    {
        fUpdateListener = t; 
    }
    
    public final void clearUpdateListener()
    {
        fUpdateListener = null;        
    }
    
    public String getLocalizedMessage(String messageKey, Locale locale){
        return Messages.getString(locale, messageKey);
    }
    
    public abstract URL getIconLocation();
    
    /**
     * Method used by GUI to reset an attribute to its default value. Time attributes take the
     * value of the defaults element; all others are cleared.
     */
    public final void resetToDefaultValue(String id) {
    	if(isTimeAttribute(id) && this.getDefaults() != null)  {
    		// Time attributes copy the defaults element's current value into this element's
    		// record, so they stay set. Other attributes become unset and so inherit again. The id
    		// must exist on this element.
    		getAttributeRecForThisElement(id).setValue(getDefaults().getAttributeRecForThisElement(id).getEffectiveValue());
    	}else {
    		getAttributeRecForThisElement(id).setValue(null);
    	}
    	    	    	
    	fireElementChanged();    	    	
    }
    
    public void debugString(PrintWriter pw) {
        // print attributes that are set
        Iterator i = this.getAttributes().iterator();
        // Prints only the set attributes, data first, each on a line of the form "    id=<display
        // value>".
        while (i.hasNext()) {
            AttributeRec rec = (AttributeRec) i.next();
            if (rec.isSet()) {
                pw.println("    " + rec.getId() + "=<" + rec.getDisplayValue() + ">"); 
            }        
        }
    }
}
