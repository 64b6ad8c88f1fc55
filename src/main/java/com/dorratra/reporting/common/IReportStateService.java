package com.dorratra.reporting.common;

import com.dorratra.introscope.spec.server.beans.IConstructStateService;
import com.dorratra.introscope.spec.server.beans.IDomainAwareConstruct;
import com.dorratra.introscope.spec.server.id.ESEReportTemplateID;
import com.dorratra.reporting.descriptor.ESESmartReportTemplateDescriptor;

/**
 * IReportStateService interface
 * 
 * Marker interface for the ESEReportTemplate construct
 * 
 *
 */
public interface IReportStateService extends
		IConstructStateService<ESEReportTemplateID, ESESmartReportTemplateDescriptor, IDomainAwareConstruct<ESEReportTemplateID, ESESmartReportTemplateDescriptor>> {
}
