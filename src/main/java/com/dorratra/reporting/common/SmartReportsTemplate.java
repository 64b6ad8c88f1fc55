/*
 * Keeps a report template as an ordered element list whose first entry is the report defaults
 * element. addElement, setElements, readExternal and clone link the later entries to that element
 * and register the template as each element's update listener. addElement, removeElement,
 * setElements and moveElements report changes through fireTemplateChanged, which sets the dirty
 * flag and sends an ActionEvent to each registered listener. clearDirtyFlag resets that flag.
 * Insert and move positions start at 1, so the defaults entry keeps index 0. Placeholder elements
 * can be swapped for real ones built by providers of the same type.
 */
package com.dorratra.reporting.common;

import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.elements.AElement;
import com.dorratra.reporting.common.elements.PlaceholderElement;
import com.dorratra.util.feedback.IModuleFeedbackChannel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public final class SmartReportsTemplate extends ATemplate
{
	private static final long	serialVersionUID	= 1L;
	private LinkedList fElementList = new LinkedList();
	/**
	 * ActionListeners told of every change by fireTemplateChanged; addUpdateListener keeps
	 * duplicates out, and neither clone nor writeExternal carries the listeners over.
	 */
	private Collection fUpdateListeners = new ArrayList();
	/**
	 * Set by each fireTemplateChanged call and cleared only by clearDirtyFlag; readExternal and
	 * substitutePlaceholders leave it as it is.
	 */
	private transient boolean fDirtyBit;

	public SmartReportsTemplate() {}
	
	public SmartReportsTemplate(LocalizedStringMap name){
		this(name, new ReportDefaultsElement());
	}
	
	public SmartReportsTemplate(String name){
		this(name, new ReportDefaultsElement());
	}
	
	public SmartReportsTemplate(LocalizedStringMap name, ReportDefaultsElement defaults){
		super(name);
		addElement(defaults, -1);
	}

	public SmartReportsTemplate(String name, ReportDefaultsElement defaults){
		super(name);
		addElement(defaults, -1);
	}

	public void insertElement(AElement element, String title, int pos)
	{
		element.setTitle(title);
		addElement(element, pos);
	}
	
	/**
	 * A pos below 1 or past the end appends, so index 0 stays reserved for the defaults element.
	 * If the list is empty and element is not a defaults element, a fresh defaults element is added
	 * first and element is linked to it.
	 */
	public void addElement(AElement element, int pos)
	{
		// Every element but the first of the list receives the defaults link.
		if( fElementList.size() > 0 )
			element.setDefaultsElement(getReportElement());
		else if( !( element instanceof ReportDefaultsElement ) )
		{
			addElement(new ReportDefaultsElement(), -1);
			element.setDefaultsElement(getReportElement());
		}
		// Example: with the list [defaults, A, B], pos 0 or pos 5 become 3 and append, while pos 2
		// inserts before B. On an empty list the defaults element lands at index 0 because pos
		// becomes size 0.
		if( pos < 1 || pos > fElementList.size() )
			pos = fElementList.size();
		fElementList.add(pos, element);
		element.setUpdateListener(this);
		// With an empty list and a non-defaults element this is the second event, since the
		// recursive call for the fresh defaults element fired one already.
		fireTemplateChanged(element);
	}
	
	/**
	 * Returns the live list, defaults element included; changes made through it bypass addElement,
	 * so they set no defaults link and fire no event.
	 */
	public List getElements()
	{
		return fElementList;
	}
	
	/**
	 * Advancing once skips the defaults element, so callers see only body elements; the iterator
	 * still runs over the template's own list.
	 */
	public Iterator getElementsIterator() {
		if( fElementList.size() >= 1 ){
			Iterator iterator = fElementList.iterator();
			iterator.next();
			return iterator;
		}
		return fElementList.iterator();
	}
	
	public void setElements(List elements)
	{
		Iterator i = elements.iterator();
		// An empty list is rejected because its first entry becomes the defaults element that
		// every other entry is linked to.
		if( !i.hasNext() )
			throw new IllegalArgumentException(Messages.getString("SmartReportsTemplate.DefaultElementErrorMessage")); //$NON-NLS-1$
		fElementList = new LinkedList(elements);
		i.next();
		getReportElement().setUpdateListener(this);
		AElement e;
		while(i.hasNext()){
			e = (AElement) i.next();
			e.setDefaultsElement(getReportElement());
			e.setUpdateListener(this);
		}
		fireTemplateChanged(null);
	}
	
	/**
	 * Find any elements in the template which are PlaceholderElement instances
	 * and substitute real elements using an element provider
	 * with matching type. If no such element provider can be found in the
	 * provided list of providers, a descriptive error is logged.
	 */
	public final void substitutePlaceholders(List providers,
			IModuleFeedbackChannel logger) {
		ListIterator i = fElementList.listIterator();
		while(i.hasNext()){
			Object e = i.next();
			if (e instanceof PlaceholderElement) {
				PlaceholderElement element = (PlaceholderElement)e;
				
				ICustomReportElementProvider realProvider = null;
				Iterator j = providers.iterator();
				// No break: when several providers share the placeholder's type, the last one in
				// the list wins.
				while (j.hasNext()) {
					ICustomReportElementProvider provider = 
						(ICustomReportElementProvider)j.next();
					if (provider.getType().equals(element.getType()))
						realProvider = provider;
				}
				
				if (realProvider != null) {
					AElement replacement = 
						element.getReplacement(realProvider, logger);
					i.set(replacement);
				}
				else if (logger != null) {
					logger.error(Messages.getString("SmartReportsTemplate.ElementTypeErrorMessage")
							+ element.getType()
							+ Messages.getString("SmartReportsTemplate.Period")
							+ Messages.getString("SmartReportsTemplate.ExtensionTypeMessage")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				}
			}	
		}
	}
	
	public AElement getElement(int ndx)
	{
		return fElementList.size() > 0 ? (AElement) fElementList.get(ndx) : null;
	}

	public AElement removeElement(int ndx)
	{
		if( fElementList.size() > 0 )
		{
			AElement goner = (AElement) fElementList.remove(ndx);
			goner.clearUpdateListener();
			fireTemplateChanged(goner);
			return goner;
		}
		return null;
	}
	
	public ReportDefaultsElement getReportElement(){
		if( fElementList.size() == 0 ) return null;
		return (ReportDefaultsElement) fElementList.getFirst();
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		fElementList = new LinkedList((List)in.readObject());
		Iterator i = fElementList.iterator();
		if( !i.hasNext() ){
			// An empty element list is accepted as is.
			return;
		}
		ReportDefaultsElement reportElement = (ReportDefaultsElement) i.next();
		// Redoes the wiring of setElements but fires no change event, so reading a template does
		// not set the dirty flag.
		reportElement.setUpdateListener(this);
		AElement e;
		while(i.hasNext()){
			e = (AElement) i.next();
			e.setDefaultsElement(reportElement);
			e.setUpdateListener(this);
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		out.writeObject(new ArrayList(fElementList));
	}

	public boolean equals(Object o)
	{
		if( !super.equals(o) )
			return false;
		SmartReportsTemplate other = (SmartReportsTemplate ) o;
		return eq(fElementList, other.fElementList);
	}

	public int hashCode()
	{
		// XOR ignores element order and cancels equal pairs: two elements that both hash to 5 add
		// nothing, so [X, X] hashes like an empty list.
		int h = fNames.hashCode();
		Iterator i = getElements().iterator();
		while (i.hasNext())
		{
			h ^= i.next().hashCode();
		}

		return h;
	}

	public Object clone()
	{
		SmartReportsTemplate copy = (SmartReportsTemplate ) super.clone();
		copy.fElementList = new LinkedList();
		copy.fUpdateListeners = new ArrayList();
		Iterator i = fElementList.iterator();
		while( i.hasNext() )
		{
			// Each element is copied and appended through addElement, so the copied first entry
			// becomes the copy's defaults element and later copies link to it rather than to the
			// original's. Each call also sets the copy's dirty flag.
			copy.addElement(((AElement) i.next()).copy(), -1);
		}
		return copy;
	}

	public SmartReportsTemplate copy()
	{
		return (SmartReportsTemplate ) clone();
	}

	public boolean isDirty()
	{
		return fDirtyBit;
	}

	public void clearDirtyFlag()
	{
		fDirtyBit = false;
	}

	public void addUpdateListener(ActionListener l)
	{
		if( !fUpdateListeners.contains(l) )
			fUpdateListeners.add(l);
	}

	public void removeUpdateListener(ActionListener l)
	{
		fUpdateListeners.remove(l);
	}

	public void fireTemplateChanged(AElement element)
	{
		fDirtyBit = true;
		Object target = element == null ? this : element;
		// Dispatch walks a snapshot, so a listener may add or remove listeners during its
		// callback.
		Iterator i = new ArrayList(fUpdateListeners).iterator();
		while( i.hasNext() )
			((ActionListener) i.next()).actionPerformed(new ActionEvent(target, ActionEvent.ACTION_PERFORMED, "update")); //$NON-NLS-1$
	}
	
	
	public boolean moveElements(int []selections, int direction) {
		// Moving up (negative direction) walks positions upward from 1, and moving down walks
		// downward from the end. Each selected element therefore moves into a slot already passed,
		// and the group keeps its order.
		int start = (direction < 0) ? 1 : fElementList.size();
		int increment = - direction;
		int newPos;
		boolean moveThisOne;
		for (int oldPos = start; oldPos >= 1 && oldPos <= fElementList.size(); oldPos += increment) {
			moveThisOne = false;
			for (int j = 0; !moveThisOne && j < selections.length; j++) {
				if (selections[j] == oldPos) moveThisOne = true;
			}
			if (moveThisOne) {
				newPos = oldPos + direction;
				// note: element 0 holds the report defaults and is never displaced
				newPos = Math.max(1, newPos);
				newPos = Math.min(fElementList.size()-1, newPos);
				// Example: [D, A, B, C] with selections {2, 3} and direction -1 moves B to 1, then
				// C to 2, giving [D, B, C, A]. Selections {1, 2} return false at position 1 before
				// anything moves.
				if (newPos == oldPos) return false; // no moving group up or down past limit to maintain relative order of group
				Object element = fElementList.remove(oldPos);
				fElementList.add(newPos, element);
				fireTemplateChanged((AElement)element);
			}
		}
		return true;
	}
	
	public String debugString()
	{
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);

		pw.println("Template [" + getName() + "] {"); //$NON-NLS-1$ //$NON-NLS-2$
		Iterator eachElement = getElements().iterator();
		while (eachElement.hasNext())
		{
			AElement element = (AElement ) eachElement.next();
			pw.println("  " + element.getTitle() + " [" + element.getType() + "] ( "); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			element.debugString(pw);
			pw.println("  )"); //$NON-NLS-1$
		}
		pw.println("}"); //$NON-NLS-1$

		return sw.toString();
	}
}
