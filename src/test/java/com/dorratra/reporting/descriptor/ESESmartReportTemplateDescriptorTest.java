/*
 * Checks how ESESmartReportTemplateDescriptor and its factory build, clone, rename, move and
 * reload descriptors. Before each test, a descriptor named Weekly is rebuilt with a German name,
 * module 1 and a template holding one table titled Servlets. assertOwnCopy checks that a copy's
 * template equals the original's, then changes the copy's element title and checks that the
 * original's title is unchanged. A copy that merely shares the template object therefore fails.
 */
package com.dorratra.reporting.descriptor;

import static org.junit.jupiter.api.Assertions.*;

import com.dorratra.introscope.spec.server.descriptor.ESEBootstrapDescriptor;
import com.dorratra.introscope.spec.server.descriptor.ESEDescriptorException;
import com.dorratra.introscope.spec.server.descriptor.ILocalizedBundledDescriptorFactory;
import com.dorratra.introscope.spec.server.id.ESEModuleID;
import com.dorratra.introscope.spec.server.type.ReportTemplateItemType;
import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.reporting.common.SmartReportsTemplateTest;
import com.dorratra.reporting.common.elements.TableElement;

import java.util.Locale;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Each descriptor holds its own copy of its template under the right names and module. */
class ESESmartReportTemplateDescriptorTest
{
	private final ILocalizedBundledDescriptorFactory<ESESmartReportTemplateDescriptor> factory =
		ESESmartReportTemplateDescriptor.getDescriptorFactory();
	private ESESmartReportTemplateDescriptor weekly;

	@BeforeEach
	void makeDescriptor() throws Exception
	{
		LocalizedStringMap names = new LocalizedStringMap("Weekly");
		names.addString("de", "Wöchentlich");
		// The template gets its own clone of the names map, separate from the map the descriptor
		// holds.
		SmartReportsTemplate template = new SmartReportsTemplate(names.clone());
		// assertOwnCopy reads this table back as element 1.
		template.insertElement(new TableElement(), "Servlets", -1);
		weekly = new ESESmartReportTemplateDescriptor(names, true, new ESEModuleID(1), template);
	}

	private static void assertOwnCopy(ESESmartReportTemplateDescriptor original, ESESmartReportTemplateDescriptor clone)
	{
		assertEquals(original.getSmartReportsTemplate(), clone.getSmartReportsTemplate());
		// Editing the copy's title must leave the original's Servlets title, which shows the
		// template was copied and not shared.
		clone.getSmartReportsTemplate().getElement(1).setTitle("Changed");
		assertEquals("Servlets", original.getSmartReportsTemplate().getElement(1).getTitle());
	}

	@Test
	void createdFromABootstrapWithANewTemplateOfItsName() throws Exception
	{
		// A bootstrap carries only names and a module; the descriptor must build a new template
		// under the bootstrap's name and take the report template item type.
		ESESmartReportTemplateDescriptor d = factory.createDescriptor(
			new ESEBootstrapDescriptor(new LocalizedStringMap("Monthly"), new ESEModuleID(2)));
		assertEquals("Monthly", d.getName());
		assertEquals("Monthly", d.getSmartReportsTemplate().getName());
		assertEquals(new ESEModuleID(2), d.getModuleID());
		assertSame(ReportTemplateItemType.kReportTemplateType, d.getType());
	}

	@Test
	void cloneFromABootstrapTakesItsNameInEveryLocale() throws Exception
	{
		// When cloning from a bootstrap, the copy takes the bootstrap's one name, so German also
		// gives Copy. The original keeps Wöchentlich in both its names and its template.
		ESESmartReportTemplateDescriptor d = factory.cloneDescriptor(
			new ESEBootstrapDescriptor(new LocalizedStringMap("Copy"), new ESEModuleID(2)), weekly);
		assertEquals("Copy", d.getName());
		assertEquals("Copy", d.getNames().getString(Locale.GERMAN));
		assertEquals(new ESEModuleID(2), d.getModuleID());
		assertEquals("Wöchentlich", weekly.getSmartReportsTemplate().getName(Locale.GERMAN));
		assertEquals("Wöchentlich", weekly.getNames().getString(Locale.GERMAN));
		assertOwnCopy(weekly, d);

		// When the bootstrap's name matches the original's default name, the copy keeps the
		// original's German name.
		d = factory.cloneDescriptor(new ESEBootstrapDescriptor(new LocalizedStringMap("Weekly"), new ESEModuleID(2)), weekly);
		assertEquals("Wöchentlich", d.getNames().getString(Locale.GERMAN));
	}

	@Test
	void safeClonesRenamesAndMovesHoldTheirOwnCopies() throws Exception
	{
		// Both generateSafeClone and the factory's one-argument cloneDescriptor must copy the
		// template.
		assertOwnCopy(weekly, (ESESmartReportTemplateDescriptor) weekly.generateSafeClone());
		assertOwnCopy(weekly, factory.cloneDescriptor(weekly));

		// Renaming changes only the name: the module stays 1 and the template is an equal but
		// separate copy.
		ESESmartReportTemplateDescriptor renamed = factory.getRenamedDescriptor(new LocalizedStringMap("Renamed"), weekly);
		assertEquals("Renamed", renamed.getName());
		assertEquals(new ESEModuleID(1), renamed.getModuleID());
		assertOwnCopy(weekly, renamed);

		// Cloning into module 9 moves the copy but keeps the name, the initially-active flag and
		// an equal, separate template.
		ESESmartReportTemplateDescriptor moved = (ESESmartReportTemplateDescriptor) weekly.generateSafeClone(new ESEModuleID(9));
		assertEquals(new ESEModuleID(9), moved.getModuleID());
		assertEquals("Weekly", moved.getName());
		assertTrue(moved.isInitiallyActive());
		assertOwnCopy(weekly, moved);
	}

	@Test
	void survivesSaveAndLoadWithItsTemplate() throws Exception
	{
		// After the round trip, the loaded descriptor must still have its German name, module 1
		// and an equal template.
		ESESmartReportTemplateDescriptor loaded = SmartReportsTemplateTest.roundTrip(weekly);
		assertEquals("Wöchentlich", loaded.getNames().getString("de"));
		assertEquals(new ESEModuleID(1), loaded.getModuleID());
		assertEquals(weekly.getSmartReportsTemplate(), loaded.getSmartReportsTemplate());
	}

	@Test
	void nullTemplateIsRefused()
	{
		// The constructor refuses a null template with ESEDescriptorException.
		assertThrows(ESEDescriptorException.class,
			() -> new ESESmartReportTemplateDescriptor(new LocalizedStringMap("T"), true, new ESEModuleID(1), null));
	}
}
