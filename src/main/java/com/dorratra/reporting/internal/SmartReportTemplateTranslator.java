/*
 * Converts a report template descriptor into its XML binding object. The defaults section receives
 * titles, type, descriptions, an optional logo image ID and attributes. Next comes one
 * ReportElementType per template element, in iterator order, with a metric grouping ID for metric
 * data elements that have one. The translator registers under "SmartReportTemplate" and names
 * ESESmartReportTemplateDescriptor as its descriptor class. Every referenced ID is resolved with
 * lookupDescriptor and written through populateBaseID against the domain looked up once for the
 * template's own ID.
 */
package com.dorratra.reporting.internal;

import com.dorratra.introscope.domain.IDomain;
import com.dorratra.introscope.spec.metric.TypeException;
import com.dorratra.introscope.spec.server.ConstructNotFoundException;
import com.dorratra.introscope.spec.server.descriptor.IDescriptor;
import com.dorratra.introscope.spec.server.id.AESEConstructID;
import com.dorratra.introscope.spec.server.id.ESEImageID;
import com.dorratra.introscope.spec.server.id.ESEMetricGroupingID;
import com.dorratra.introscope.spec.server.xml.ESEBindingAssistant;
import com.dorratra.introscope.xml.binding.AttributesType;
import com.dorratra.introscope.xml.binding.ElementType;
import com.dorratra.introscope.xml.binding.ImageIDType;
import com.dorratra.introscope.xml.binding.MetricGroupingIDType;
import com.dorratra.introscope.xml.binding.ObjectFactory;
import com.dorratra.introscope.xml.binding.ReportElementType;
import com.dorratra.introscope.xml.binding.SmartReportTemplateType;
import com.dorratra.introscope.xml.translation.AXMLTranslator;
import com.dorratra.introscope.xml.translation.XMLTranslator;
import com.dorratra.reporting.common.ReportDefaultsElement;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.reporting.common.attrs.AttributeRec;
import com.dorratra.reporting.common.elements.AElement;
import com.dorratra.reporting.common.elements.MetricDataElement;
import com.dorratra.reporting.descriptor.ESESmartReportTemplateDescriptor;

import java.util.Iterator;
import java.util.List;

public class SmartReportTemplateTranslator extends AXMLTranslator{
	/**
	 * One factory per translator instance creates every binding object that doCreateElementType
	 * and addAttributes produce.
	 */
	private ObjectFactory fObjectFactory = new ObjectFactory();
	
	public SmartReportTemplateTranslator(XMLTranslator translator) {
	    super(translator, "SmartReportTemplate");
	}
	
	public Class IXMLTranslator_getDescriptorClass() {
	    return ESESmartReportTemplateDescriptor.class;
	}
	
	/**
	 * The descriptor is cast without a check, so anything other than an
	 * ESESmartReportTemplateDescriptor fails with ClassCastException before any XML is built.
	 */
	public ElementType doCreateElementType(AESEConstructID id,
			IDescriptor reportTemplateDescriptor) throws TypeException,
			ConstructNotFoundException {
	
		SmartReportTemplateType  rtType = fObjectFactory.createSmartReportTemplateType();
		// The template's domain is looked up once and reused for both the logo ID and every metric
		// grouping ID.
		IDomain reportTemplateDomain = lookupDomain(id);
		ESESmartReportTemplateDescriptor descriptor = (ESESmartReportTemplateDescriptor)reportTemplateDescriptor;
		SmartReportsTemplate smartReportsTemplate = descriptor.getSmartReportsTemplate();
		
		
		// Marshall the report defaults
		ReportDefaultsElement reportElement = smartReportsTemplate.getReportElement();
		SmartReportTemplateType.Defaults defaultsType =
			fObjectFactory.createSmartReportTemplateTypeDefaults();
		// The defaults section is attached even when the template has no report element.
		rtType.setDefaults(defaultsType);
		
		// Substituting a fresh ReportDefaultsElement keeps the title, type, description and logo
		// calls below from dereferencing null.
		reportElement = reportElement == null ? new ReportDefaultsElement() : reportElement;
		
		//set report title
		ESEBindingAssistant.setLocalizedText(defaultsType.getTitle(),
	            reportElement.getTitles(),
	            true);
		
		//set report type
		defaultsType.setType(reportElement.getType());
		
		//set report description
		ESEBindingAssistant.setLocalizedText(defaultsType.getDescription(), reportElement.getDescriptions(), true);
		
		//set logoImageID if it exists
		if (reportElement.getLogoImageID() != null){
			// Only templates whose defaults hold a logo image ID get a logoID element.
			ESEImageID  imageID = reportElement.getLogoImageID();
			ImageIDType logoImageID = fObjectFactory.createImageIDType();
			populateBaseID(logoImageID, imageID, lookupDescriptor(imageID), reportTemplateDomain);
			defaultsType.setLogoID(logoImageID);
		}
		
		// Marshall the attributes
	    if (reportElement != null) {
	        // Defaults is passed where a ReportElementType is expected, so the report defaults get
	        // the same attribute and use-title handling as each element.
	        addAttributes(defaultsType, reportElement);
	    }
		
		//build a ReportElementType for each template element
	    Iterator iter = smartReportsTemplate.getElementsIterator();
	    while (iter.hasNext()) {
	        AElement element = (AElement)iter.next();
	        
	        ReportElementType reportElementType = fObjectFactory.createReportElementType();
	        // Each element is appended before it is filled in, so the XML element order follows
	        // the template's iterator order.
	        rtType.getReportElement().add(reportElementType);
	        //set element title
	        ESEBindingAssistant.setLocalizedText(reportElementType.getTitle(),
		            element.getTitles(),
		            true);
	        
	        //set element type
	        reportElementType.setType(element.getType());
	        
	        //set element description
	        ESEBindingAssistant.setLocalizedText(reportElementType.getDescription(), element.getDescriptions(), true);
	        
	        addAttributes(reportElementType, element);
	       
	        // If it extends from MetricDataElement, it may have a MetricGrouping twin --> marshall the metric id
	        if (element instanceof MetricDataElement) {
	        	// Only MetricDataElements with a non-null grouping ID get a metricGroupingID; all
	        	// other elements omit it.
	        	ESEMetricGroupingID mgID = ((MetricDataElement)element).getMetricGroupingID();
	        	if (mgID != null){
	        		MetricGroupingIDType metricGroupingID = fObjectFactory.createMetricGroupingIDType();
	        		IDescriptor mgDescriptor = lookupDescriptor(mgID);
	        		populateBaseID(metricGroupingID, mgID, mgDescriptor, reportTemplateDomain);
	        		reportElementType.setMetricGroupingID(metricGroupingID);
	        	}
	        }  
	 
	    }
		
		return rtType;
	}
	
	  /**
	   * Writes only the attributes whose isSet() is true; for example, three attributes with one
	   * set produce a single Attr. Each attribute's own isTranslatable() controls its localized
	   * text.
	   */
	  private void addAttributes(ReportElementType xmlReportElement, AElement templateElement) { 	     
	         AttributesType attributes = fObjectFactory.createAttributesType();
	       List l = attributes.getAttr();
	         Iterator i = templateElement.getAttributes().iterator();
	         while (i.hasNext()) {
	             AttributeRec attrRec = (AttributeRec) i.next();
	             if (attrRec.isSet()) {
	                 AttributesType.Attr xmlAttr = fObjectFactory.createAttributesTypeAttr();
	                 xmlAttr.setName(attrRec.getName());
	                 ESEBindingAssistant.setLocalizedText(xmlAttr.getAttrVal(), attrRec.getSerializedValueMap(), attrRec.isTranslatable());
	                 String locInfo = attrRec.getLocalizationInfo();
	                 // Localization info is written only when the attribute supplies some.
	                 if (locInfo != null){
	                     ESEBindingAssistant.setLocalizationInfo(xmlAttr.getAttrVal(), locInfo);
	                 }
	                 l.add(xmlAttr);
	             }
	         }
	         // An empty attributes container is never attached, so an element with no set
	         // attributes has no attributes element at all.
	         if (l.size() > 0) {
	        	 xmlReportElement.setAttributes(attributes);
	         }
	         
	         
	         // The use-default-title flag exists only on MetricDataElement, so other elements
	         // leave useMGNameAsTitle unset.
	         if (templateElement instanceof MetricDataElement) {           
	        	 xmlReportElement.setUseMGNameAsTitle(((MetricDataElement)templateElement).isUseDefaultTitle());
	         }
	         
	     }
}
