/*
 * Tests SmartReportsTemplate and its elements. The checks cover element order with the
 * ReportDefaultsElement kept at index 0, each element's link to those defaults, update events and
 * the dirty flag, copying, and saving and loading by Java serialization. They also show that a
 * PlaceholderElement keeps an unknown type through a save and is swapped for a real element by a
 * matching ReportElementProvider. Finally, they show how a custom element's attributes are
 * inserted at a position and joined into the defaults by registration. roundTrip is public and
 * static so other test classes reuse it.
 */
package com.dorratra.reporting.common;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.introscope.spec.server.id.ESEImageID;
import com.dorratra.introscope.spec.server.id.ESEMetricGroupingID;
import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.attrs.AttributeRec;
import com.dorratra.reporting.common.attrs.LabelAttribute;
import com.dorratra.reporting.common.attrs.TimeZoneAttribute;
import com.dorratra.reporting.common.elements.AElement;
import com.dorratra.reporting.common.elements.GraphElement;
import com.dorratra.reporting.common.elements.PlaceholderElement;
import com.dorratra.reporting.common.elements.TableElement;
import com.dorratra.util.feedback.IModuleFeedbackChannel;

import java.awt.event.ActionEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Templates: composing, saving and loading, and custom elements. */
public class SmartReportsTemplateTest
{
	/**
	 * Writes the object into memory with Java serialization and reads a new instance back. The
	 * cast to T is unchecked, so a wrong type would only fail at the caller.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T roundTrip(T o) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The object stream is closed before reading so that all of its buffered bytes are in the
		// array.
		try (ObjectOutputStream out = new ObjectOutputStream(bytes))
		{
			out.writeObject(o);
		}
		return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
	}

	@Test
	void composeKeepsDefaultsFirstOrderAndEvents()
	{
		SmartReportsTemplate t = new SmartReportsTemplate("Weekly");
		List<ActionEvent> events = new ArrayList<ActionEvent>();
		t.addUpdateListener(events::add);
		GraphElement graph = new GraphElement();
		TableElement table = new TableElement();
		// Adding the graph at 0 still leaves the defaults first, and inserting the table at 1 puts
		// it before the graph, giving defaults, table, graph.
		t.addElement(graph, 0);
		t.insertElement(table, "Servlets", 1);

		assertEquals(Arrays.asList(t.getReportElement(), table, graph), t.getElements());
		assertSame(t.getReportElement(), graph.getDefaults());
		assertSame(t.getReportElement(), table.getDefaults());
		// The iterator skips the defaults element, so its first item is the table.
		Iterator i = t.getElementsIterator();
		assertSame(table, i.next());
		// Each add fires one event whose source is the added element, in the order the elements
		// were added.
		assertEquals(Arrays.asList(graph, table), Arrays.asList(events.get(0).getSource(), events.get(1).getSource()));

		// A change to an element's description also reaches the template's listeners, making the
		// third event.
		table.setDescription("Slowest first");
		assertEquals(3, events.size());
		// Moving index 2, the graph, up by one succeeds and places it at index 1. Moving index 1
		// up by one is refused because index 0 stays the defaults.
		assertTrue(t.moveElements(new int[] { 2 }, -1));
		assertSame(graph, t.getElement(1));
		assertFalse(t.moveElements(new int[] { 1 }, -1));
		assertTrue(t.isDirty());
		// debugString lists each element's title followed by its type in brackets, here the
		// table's.
		assertTrue(t.debugString().contains("Servlets [metrictable]"));
		// removeElement returns the element it took out, which leaves the defaults and the graph.
		assertSame(table, t.removeElement(2));
		assertEquals(2, t.getElements().size());
	}

	@Test
	void copyIsEqualAndIndependent() throws Exception
	{
		SmartReportsTemplate t = new SmartReportsTemplate("Weekly");
		TableElement table = new TableElement();
		t.insertElement(table, "Servlets", -1);
		table.setDescription("All servlets");
		table.setAttributeNativeValue("summaryLabel", "Sum");
		List<ActionEvent> events = new ArrayList<ActionEvent>();
		t.addUpdateListener(events::add);

		// The copy equals the original and fires no event on the original's listeners.
		SmartReportsTemplate copy = t.copy();
		assertEquals(t, copy);
		assertTrue(events.isEmpty());
		// Index 1 of the copy is the copied table, and it is linked to the copy's own defaults.
		AElement copied = copy.getElement(1);
		assertSame(copy.getReportElement(), copied.getDefaults());
		// Changes to the copy's title, description, defaults value and attribute record leave
		// every value of the original as it was, and no event reaches the original's listeners.
		copied.setTitle("Changed");
		copied.setDescription("Changed");
		copy.getReportElement().setAttributeNativeValue("footerText", "Changed");
		((LabelAttribute) copied.getAttributeRecForThisElement("summaryLabel")).setDisplayValue("Changed");
		assertEquals("Servlets", table.getTitle());
		assertEquals("All servlets", table.getDescription());
		assertEquals("Sum", table.getString("summaryLabel"));
		assertEquals("", t.getReportElement().getString("footerText"));
		assertTrue(events.isEmpty());
		// Once the copy is changed the two are no longer equal, so equals compares element
		// content.
		assertNotEquals(t, copy);
	}

	@Test
	void elementsAddedToAnEmptyListOrAsAListAreLinked() throws Exception
	{
		// A template built with no name still has a defaults element, and a graph added at -1 is
		// linked to it.
		SmartReportsTemplate empty = new SmartReportsTemplate();
		GraphElement graph = new GraphElement();
		empty.addElement(graph, -1);
		assertSame(empty.getReportElement(), graph.getDefaults());

		SmartReportsTemplate t = new SmartReportsTemplate("Weekly");
		TableElement table = new TableElement();
		// setElements takes the defaults element as the first list entry. The table after it is
		// linked, so its change marks the template dirty after clearDirtyFlag.
		t.setElements(Arrays.asList(new ReportDefaultsElement(), table));
		t.clearDirtyFlag();
		table.setDescription("Slowest first");
		assertTrue(t.isDirty());
		// After loading, a change to an element still marks the loaded template dirty, so the link
		// from element to template holds after loading.
		SmartReportsTemplate loaded = roundTrip(t);
		loaded.getElement(1).setDescription("Changed");
		assertTrue(loaded.isDirty());
	}

	@Test
	void emptyElementListIsRefused()
	{
		assertThrows(IllegalArgumentException.class, () -> new SmartReportsTemplate("T").setElements(new ArrayList()));
	}

	@Test
	void savedTemplateLoadsWithItsValues() throws Exception
	{
		// A LocalizedStringMap name can hold one string per language, and the German one is
		// checked after loading.
		SmartReportsTemplate t = new SmartReportsTemplate(new LocalizedStringMap("Weekly"));
		t.getNames().addString("de", "Wöchentlich");
		ReportDefaultsElement defaults = t.getReportElement();
		// Logo and footer are set on the defaults, while the grouping and display values are set
		// on the graph, so values at both levels go through the save.
		defaults.setLogoImageID(new ESEImageID(7));
		defaults.setAttributeDisplayValue("footerText", "Confidential");
		GraphElement graph = new GraphElement();
		t.insertElement(graph, "Response times", -1);
		graph.setDescription("Front end");
		graph.setMetricGroupingID(new ESEMetricGroupingID(3));
		graph.setAttributeDisplayValue("legend", "false");
		// The period given as 5 minutes is held as 300 seconds, which getInt reads back.
		graph.setAttributeDisplayValue("period", "5 minutes");
		// Choosing Server time zone by its display text stores kServerTZ, and the loaded template
		// is expected to hold that same object.
		defaults.setAttributeDisplayValue("timeZone", "Server time zone");

		SmartReportsTemplate loaded = roundTrip(t);
		assertEquals(t, loaded);
		assertEquals("Wöchentlich", loaded.getNames().getString("de"));
		GraphElement g = (GraphElement) loaded.getElement(1);
		assertSame(loaded.getReportElement(), g.getDefaults());
		assertEquals("Response times", g.getTitle());
		assertEquals("Front end", g.getDescription());
		assertEquals(new ESEMetricGroupingID(3), g.getMetricGroupingID());
		assertFalse(g.getBoolean("legend"));
		assertEquals(300, g.getInt("period"));
		assertEquals(new ESEImageID(7), loaded.getReportElement().getLogoImageID());
		assertEquals("Confidential", loaded.getReportElement().getString("footerText"));
		assertSame(TimeZoneAttribute.kServerTZ, loaded.getReportElement().getEffectiveAttribute("timeZone").getValue());
		// showAgents was set neither on the graph nor on the defaults, so its effective value
		// stays unset after loading.
		assertFalse(g.getEffectiveAttribute("showAgents").isSet());
	}

	@Test
	void placeholderKeepsUnknownTypeAndValuesThroughSaveAndLoad() throws Exception
	{
		SmartReportsTemplate t = new SmartReportsTemplate("T");
		// The placeholder carries an element type given only as a string, and keeps its title and
		// values with it.
		PlaceholderElement unknown = new PlaceholderElement("heatmap");
		t.insertElement(unknown, "Heat", -1);
		// The value is set in serialized form, as a LocalizedStringMap, and reads back as a string
		// after loading.
		unknown.setAttributeSerializedValue("palette", new LocalizedStringMap("warm"));

		PlaceholderElement loaded = (PlaceholderElement) roundTrip(t).getElement(1);
		assertEquals("heatmap", loaded.getType());
		assertEquals("Heat", loaded.getTitle());
		assertEquals("warm", loaded.getString("palette"));
	}

	@Test
	void placeholdersAreReplacedByProvidedElementsAndUnknownTypesLogged() throws Exception
	{
		SmartReportsTemplate t = new SmartReportsTemplate("T");
		// showAgents is set only on the defaults, so the replacing graph can be seen to read it
		// from the template's defaults.
		t.getReportElement().setAttributeDisplayValue("showAgents", "false");
		PlaceholderElement graphHolder = new PlaceholderElement("metricgraph");
		t.insertElement(graphHolder, "Kept title", -1);
		graphHolder.setMetricGroupingID(new ESEMetricGroupingID(5));
		// Values are given to the placeholder in serialized form, and the replacing graph later
		// reads legend as false.
		graphHolder.setAttributeSerializedValue("legend", new LocalizedStringMap("false"));
		graphHolder.setAttributeSerializedValue("maxRows", new LocalizedStringMap("12"));
		t.insertElement(new PlaceholderElement("heatmap"), "Unknown", -1);
		List<String> errors = new ArrayList<String>();
		// Collects error messages in a list and drops verbose output.
		IModuleFeedbackChannel logger = new IModuleFeedbackChannel()
		{
			public void error(String message)
			{
				errors.add(message);
			}

			public void verbose(Throwable e)
			{
			}
		};

		ReportElementProvider provider = new ReportElementProvider(GraphElement.class, "A graph");
		// Only a GraphElement provider is given, so the metricgraph placeholder becomes a
		// GraphElement that keeps its title, grouping and legend. The heatmap placeholder stays,
		// and one error naming it is logged.
		t.substitutePlaceholders(Arrays.asList(provider), logger);

		GraphElement graph = (GraphElement) t.getElement(1);
		assertEquals("Kept title", graph.getTitle());
		assertSame(t.getReportElement(), graph.getDefaults());
		assertEquals(new ESEMetricGroupingID(5), graph.getMetricGroupingID());
		assertFalse(graph.getBoolean("legend"));
		assertFalse(graph.getBoolean("showAgents"));
		assertTrue(t.getElement(2) instanceof PlaceholderElement);
		assertEquals(1, errors.size());
		assertTrue(errors.get(0).contains("heatmap"));
	}

	@Test
	void providerReadsTypeLabelAndIcon() throws Exception
	{
		ReportElementProvider provider = new ReportElementProvider(GraphElement.class, "A graph");
		// The provider takes its type, label and icon from the element class it was given.
		assertEquals("metricgraph", provider.getType());
		assertEquals("Metric Data Graph", provider.getLabel());
		// The icon resource is opened and one byte is read, so the URL must lead to an existing,
		// non-empty resource.
		try (java.io.InputStream in = provider.getIconResource().openStream())
		{
			assertTrue(in.read() >= 0);
		}
		assertTrue(provider.createElement() instanceof GraphElement);
		// Making a provider for AElement itself fails at construction with a RuntimeException.
		assertThrows(RuntimeException.class, () -> new ReportElementProvider(AElement.class, "abstract"));
	}

	/** A plug-in's element: its own attribute, and the table's row limit under another name. */
	public static class HeatmapElement extends AElement
	{
		/**
		 * Adds two display attributes after the inherited ones: its own palette, and maxRows,
		 * whose name matches the table's row limit, so registration later joins both labels under
		 * one name.
		 */
		protected void initialize()
		{
			super.initialize();
			addAttributeRec(fDisplayAttributes, new LabelAttribute("palette", "Palette", "", false));
			addAttributeRec(fDisplayAttributes, new com.dorratra.reporting.common.attrs.IntegerAttribute("maxRows", "Most cells"));
		}

		/**
		 * Exposes the positioned addAttributeRec to the test and returns the record that is
		 * stored, which for a new name is not the object passed in.
		 */
		AttributeRec insert(AttributeRec rec, int pos)
		{
			return addAttributeRec(fDisplayAttributes, rec, pos);
		}

		public String getType()
		{
			return "heatmap";
		}

		/**
		 * Has no report design and no icon, because these tests use only its attributes.
		 */
		public URL getJasperReport()
		{
			return null;
		}

		public URL getIconLocation()
		{
			return null;
		}
	}

	@Test
	void attributesInsertedAtAPositionAreCopiedAndKept() throws Exception
	{
		HeatmapElement heatmap = new HeatmapElement();
		// palette gets a value before it is inserted again, to show what a second insertion under
		// the same name keeps.
		heatmap.getAttributeRecForThisElement("palette").setDisplayValue("warm");
		LabelAttribute prototype = new LabelAttribute("border", "Border", "", false);
		// Inserting at 1 puts border first in getDisplayAttributes, and the stored record is a
		// copy rather than the prototype.
		AttributeRec border = heatmap.insert(prototype, 1);
		// Inserting palette again at the end returns the record found under that name, which still
		// shows warm and now comes last in the order.
		AttributeRec palette = heatmap.insert(new LabelAttribute("palette", "Palette", "", false), heatmap.getDisplayAttributes().size());
		assertNotSame(prototype, border);
		assertSame(border, heatmap.getAttributeRecForThisElement("border"));
		assertSame(palette, heatmap.getAttributeRecForThisElement("palette"));
		assertEquals("warm", palette.getDisplayValue());
		List<AttributeRec> order = heatmap.getDisplayAttributes();
		assertSame(border, order.get(0));
		assertSame(palette, order.get(order.size() - 1));
	}

	@Test
	void registeredElementAttributesJoinNewDefaults()
	{
		// Registration changes defaults built afterwards, so the finally block undoes it to keep
		// later tests unaffected.
		ReportDefaultsElement.registerElementClass(new HeatmapElement());
		try
		{
			ReportDefaultsElement defaults = new ReportDefaultsElement();
			assertTrue(defaults.hasAttribute("palette"));
			// maxRows exists on both the defaults and the heatmap, so the registered defaults join
			// both labels: Row limit, Most cells.
			assertEquals("Row limit, Most cells", defaults.getAttributeRecForThisElement("maxRows").getDisplayName());
		}
		finally
		{
			// Deregistration succeeds with a new instance, so it does not depend on passing the
			// registered object.
			ReportDefaultsElement.deregisterElementClass(new HeatmapElement());
		}
		ReportDefaultsElement defaults = new SmartReportsTemplate("after").getReportElement();
		assertFalse(defaults.hasAttribute("palette"));
		assertEquals("Row limit", defaults.getAttributeRecForThisElement("maxRows").getDisplayName());
		// Built-in defaults such as startTime remain after deregistration.
		assertTrue(defaults.hasAttribute("startTime"));
	}
}
