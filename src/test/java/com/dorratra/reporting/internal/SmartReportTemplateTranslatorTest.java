/*
 * Checks that SmartReportTemplateTranslator turns a template descriptor into its XML binding. The
 * report defaults become a Defaults entry, and each inserted element becomes a ReportElementType
 * in insertion order. The host XMLTranslator gets a domain name and name lookups for image 7 and
 * metric grouping 3. The binding then carries each referenced id together with its looked-up name,
 * and an id the host cannot look up makes translation throw ConstructNotFoundException.
 */
package com.dorratra.reporting.internal;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.introscope.spec.server.ConstructNotFoundException;
import com.dorratra.introscope.spec.server.id.ESEImageID;
import com.dorratra.introscope.spec.server.id.ESEMetricGroupingID;
import com.dorratra.introscope.spec.server.id.ESEModuleID;
import com.dorratra.introscope.spec.server.id.ESEReportTemplateID;
import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.introscope.xml.binding.AttributesType;
import com.dorratra.introscope.xml.binding.ReportElementType;
import com.dorratra.introscope.xml.binding.SmartReportTemplateType;
import com.dorratra.introscope.xml.translation.XMLTranslator;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.reporting.common.elements.GraphElement;
import com.dorratra.reporting.common.elements.TableElement;
import com.dorratra.reporting.descriptor.ESESmartReportTemplateDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** A template descriptor turned into its XML binding. */
class SmartReportTemplateTranslatorTest
{
	private XMLTranslator host;
	private SmartReportsTemplate template;
	private GraphElement graph;

	@BeforeEach
	void makeTemplate() throws Exception
	{
		// The lambda supplies the domain name that the logo reference is expected to carry.
		host = new XMLTranslator(() -> "SuperDomain");
		// Only ids registered here have names to look up; the last test relies on grouping 99
		// being absent.
		host.addDescriptor(new ESEImageID(7), () -> new LocalizedStringMap("Logo"));
		host.addDescriptor(new ESEMetricGroupingID(3), () -> new LocalizedStringMap("Servlets"));
		template = new SmartReportsTemplate("Weekly");
		// The defaults get a logo and two attributes, footerText and itemRegex, which the binding
		// must list in that order.
		template.getReportElement().setLogoImageID(new ESEImageID(7));
		template.getReportElement().setAttributeDisplayValue("footerText", "Confidential");
		template.getReportElement().setAttributeDisplayValue("itemRegex", "$host");
		graph = new GraphElement();
		template.insertElement(graph, "Response times", -1);
		// Grouping 3 is registered with the host, so the binding can name it Servlets.
		graph.setMetricGroupingID(new ESEMetricGroupingID(3));
		graph.setAttributeDisplayValue("legend", "false");
		// Nothing is set on the table, so its binding is expected to have no attributes and no
		// grouping.
		template.insertElement(new TableElement(), "Servlets", -1);
	}

	private SmartReportTemplateType translate() throws Exception
	{
		ESESmartReportTemplateDescriptor d = new ESESmartReportTemplateDescriptor(new LocalizedStringMap("Weekly"), true,
			new ESEModuleID(1), template);
		// Wraps the template in a descriptor and translates it under template id 1; the cast
		// relies on the translator returning the template binding.
		return (SmartReportTemplateType) new SmartReportTemplateTranslator(host).doCreateElementType(new ESEReportTemplateID(1), d);
	}

	/**
	 * Collects attribute names in binding order so they can be compared with an expected list.
	 */
	private static List<String> names(AttributesType attributes)
	{
		List<String> names = new ArrayList<String>();
		for (AttributesType.Attr a : attributes.getAttr())
			names.add(a.getName());
		return names;
	}

	@Test
	void defaultsAndEachElementInOrder() throws Exception
	{
		SmartReportTemplateType xml = translate();

		SmartReportTemplateType.Defaults defaults = xml.getDefaults();
		assertEquals("defaults", defaults.getType());
		// The defaults title is the text Report Defaults, although the fixture never sets it.
		assertEquals("Report Defaults", defaults.getTitle().getStrings().get(""));
		assertEquals(7, defaults.getLogoID().getId());
		assertEquals("Logo", defaults.getLogoID().getName());
		assertEquals("SuperDomain", defaults.getLogoID().getDomain());
		// Only the attributes set in the fixture appear, and in the order they were set.
		assertEquals(Arrays.asList("footerText", "itemRegex"), names(defaults.getAttributes()));
		AttributesType.Attr footer = defaults.getAttributes().getAttr().get(0);
		assertEquals("Confidential", footer.getAttrVal().getStrings().get(""));
		// The footer value is translatable and has no localization info, while the itemRegex value
		// set to $host does get localization info.
		assertTrue(footer.getAttrVal().isTranslatable());
		assertNull(footer.getAttrVal().getLocalizationInfo());
		assertNotNull(defaults.getAttributes().getAttr().get(1).getAttrVal().getLocalizationInfo());

		assertEquals(2, xml.getReportElement().size());
		ReportElementType g = xml.getReportElement().get(0);
		assertEquals("metricgraph", g.getType());
		assertEquals("Response times", g.getTitle().getStrings().get(""));
		// Only the legend attribute set on the graph appears, with the value false.
		assertEquals(Arrays.asList("legend"), names(g.getAttributes()));
		assertEquals("false", g.getAttributes().getAttr().get(0).getAttrVal().getStrings().get(""));
		assertEquals(3, g.getMetricGroupingID().getId());
		assertEquals("Servlets", g.getMetricGroupingID().getName());
		assertEquals(Boolean.TRUE, g.isUseMGNameAsTitle());

		ReportElementType t = xml.getReportElement().get(1);
		assertEquals("metrictable", t.getType());
		// An element with nothing set yields null for its attributes and grouping, not empty
		// entries.
		assertNull(t.getAttributes());
		assertNull(t.getMetricGroupingID());
	}

	@Test
	void anIdTheHostCantLookUpIsNotFound() throws Exception
	{
		// Grouping 99 has no lookup on the host, so translating must fail.
		graph.setMetricGroupingID(new ESEMetricGroupingID(99));
		assertThrows(ConstructNotFoundException.class, this::translate);
	}
}
