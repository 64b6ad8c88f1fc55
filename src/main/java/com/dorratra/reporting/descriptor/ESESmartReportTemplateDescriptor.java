/*
 * Represents a report template as a bundled descriptor that carries one SmartReportsTemplate. It
 * can be built from explicit values, from a bootstrap descriptor, or from another descriptor. The
 * constructors that take explicit values or a bootstrap descriptor reject a null template through
 * validateOrThrow. The copy and rename constructors instead store the copy() or clone() result of
 * a template. A nested factory exposes these constructors to callers through getDescriptorFactory.
 * Externalization writes the superclass state and then the template, and readExternal reads them
 * back in that same order into an instance made with the no-arg constructor.
 */
package com.dorratra.reporting.descriptor;

import com.dorratra.introscope.spec.metric.BadlyFormedNameException;
import com.dorratra.introscope.spec.server.descriptor.AESEBundledDescriptor;
import com.dorratra.introscope.spec.server.descriptor.AESEDescriptor;
import com.dorratra.introscope.spec.server.descriptor.ESEBootstrapDescriptor;
import com.dorratra.introscope.spec.server.descriptor.ESEDescriptorException;
import com.dorratra.introscope.spec.server.descriptor.ILocalizedBundledDescriptorFactory;
import com.dorratra.introscope.spec.server.id.ESEModuleID;
import com.dorratra.introscope.spec.server.type.ItemType;
import com.dorratra.introscope.spec.server.type.ReportTemplateItemType;
import com.dorratra.introscope.util.LocalizedStringMap;
import com.dorratra.reporting.common.SmartReportsTemplate;
import com.dorratra.wilyassert.UnimplementedException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Bundled descriptor whose item type is always ReportTemplateItemType.kReportTemplateType and
 * whose payload is the SmartReportsTemplate held in fSmartReportsTemplate.
 */
public class ESESmartReportTemplateDescriptor extends AESEBundledDescriptor   {
    private static final long serialVersionUID = 8999640494284921262L;

    /** Factory that generates report template descriptors from bootstrap or existing descriptors */
    private static class ReportDescriptorFactory implements ILocalizedBundledDescriptorFactory<ESESmartReportTemplateDescriptor> {

        /**
         * Builds a descriptor from a bootstrap and an existing descriptor, through the constructor
         * that copies the existing template and then validates it.
         */
        public ESESmartReportTemplateDescriptor cloneDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, ESESmartReportTemplateDescriptor descriptorToClone) throws ESEDescriptorException {
            return new ESESmartReportTemplateDescriptor(bootstrapDescriptor, descriptorToClone);
        }
        
        public ESESmartReportTemplateDescriptor cloneDescriptor(ESESmartReportTemplateDescriptor originalDescriptor) {
            return new ESESmartReportTemplateDescriptor(originalDescriptor);
        }

    	/**
    	 * Renames by delegating to the LocalizedStringMap constructor, which passes the new name
    	 * to the superclass and clones the original template.
    	 */
    	public ESESmartReportTemplateDescriptor getRenamedDescriptor(LocalizedStringMap newName, ESESmartReportTemplateDescriptor originalDescriptor) throws BadlyFormedNameException {
    		return new ESESmartReportTemplateDescriptor(newName, originalDescriptor);
    	}


        /**
         * Builds a descriptor from the bootstrap alone, so the template is a new
         * SmartReportsTemplate made from the bootstrap's names.
         */
        public ESESmartReportTemplateDescriptor createDescriptor(ESEBootstrapDescriptor bootstrapDescriptor) throws ESEDescriptorException,
                BadlyFormedNameException {
            return new ESESmartReportTemplateDescriptor(bootstrapDescriptor);
        }

        public ESESmartReportTemplateDescriptor createWrappingDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, Object constructToWrap) throws ESEDescriptorException,
                BadlyFormedNameException {
            throw new UnimplementedException();
        }

        public ESESmartReportTemplateDescriptor createWrappingDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, ESESmartReportTemplateDescriptor descriptorToClone,
                Object constructToWrap, boolean setInitiallyActiveFromClone) throws ESEDescriptorException, BadlyFormedNameException {
            throw new UnimplementedException();
        }

		public ESESmartReportTemplateDescriptor getRenamedDescriptor(String newName, ESESmartReportTemplateDescriptor originalDescriptor) throws BadlyFormedNameException {
			return null;
		}
    }

    /**
     * The factory class has no fields, so this single static instance serves every caller.
     */
    private static final ILocalizedBundledDescriptorFactory sDescriptorFactory = new ReportDescriptorFactory();

    public static ILocalizedBundledDescriptorFactory getDescriptorFactory() {
        return sDescriptorFactory;
    }

    /**
     * Set by every constructor except the no-arg one, which leaves it null until readExternal
     * runs.
     */
    private SmartReportsTemplate fSmartReportsTemplate;
    /**
     * The superclass receives the fixed report-template item type, and a null report fails
     * validateOrThrow with an ESEDescriptorException.
     */
    public ESESmartReportTemplateDescriptor(LocalizedStringMap name, boolean initiallyActive,
                     ESEModuleID moduleID, SmartReportsTemplate report)
    throws BadlyFormedNameException, ESEDescriptorException {
        super(name, initiallyActive, moduleID, ReportTemplateItemType.kReportTemplateType);
        validateAndInitialize(report);
    }
    
    public ESESmartReportTemplateDescriptor(ESEBootstrapDescriptor bootstrapDescriptor) throws ESEDescriptorException {
        super(bootstrapDescriptor);
        validateAndInitialize(new SmartReportsTemplate(bootstrapDescriptor.getNames()));
    }

    public ESESmartReportTemplateDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, SmartReportsTemplate report)
    throws ESEDescriptorException {
        super(bootstrapDescriptor);
        // The descriptor's names start from a clone of the template's names rather than from the
        // bootstrap's names.
        setNames(report.getNames().clone());
        
        // When the bootstrap name differs, every localized string is overwritten with it, so the
        // bootstrap name wins; for example, a bootstrap named "Weekly" with a template named
        // "Daily" ends with "Weekly" in every locale.
        if (!bootstrapDescriptor.getName().equals(report.getName())) {
            getNames().setAllStrings(bootstrapDescriptor.getName());
        }
        validateAndInitialize(report);
    }

    public ESESmartReportTemplateDescriptor(ESEBootstrapDescriptor bootstrapDescriptor, ESESmartReportTemplateDescriptor toClone)
    throws ESEDescriptorException {
        // Passes the copy() of the source's template, so the name reconciliation and null
        // validation of the constructor above also apply to the cloned template.
        this(bootstrapDescriptor, toClone.getSmartReportsTemplate().copy());
    }

    /**
     * Copy constructor; unlike the bootstrap paths it runs no validation and assigns the copy()
     * result directly.
     */
    public ESESmartReportTemplateDescriptor(ESESmartReportTemplateDescriptor toClone) {
        super(toClone);
        initialize(toClone.getSmartReportsTemplate().copy());
    }

    /**
     * Keeps the source's superclass state but takes its template from the supplied argument's
     * clone() instead of from the source.
     */
    public ESESmartReportTemplateDescriptor(ESESmartReportTemplateDescriptor toClone, SmartReportsTemplate template) {
        super(toClone);
        initialize((SmartReportsTemplate)template.clone());
    }

    public ESESmartReportTemplateDescriptor(LocalizedStringMap newName, ESESmartReportTemplateDescriptor toClone)
    throws BadlyFormedNameException {
        super(newName, toClone);
        initialize((SmartReportsTemplate)toClone.getSmartReportsTemplate().clone());
    }


    /**
     * Same template clone as the renaming constructor, but the superclass records a different
     * owning module.
     */
    public ESESmartReportTemplateDescriptor(ESEModuleID newOwningModuleID, ESESmartReportTemplateDescriptor toClone) {
        super(newOwningModuleID, toClone);
        initialize((SmartReportsTemplate)toClone.getSmartReportsTemplate().clone());
    }

    /**
     * Required for Externalizable; the template stays null here.
     */
    public ESESmartReportTemplateDescriptor() {
        // no-arg constructor; state is filled in by readExternal
    }

    public boolean isTranslatable() {
        return true;
    }
    
    /**
     * Both methods return resource-bundle keys, not display text.
     */
    public String getTypeNameSingularLocalizationKey() {
        return "Report_Template_Noun";
    }

    public String getTypeNamePluralLocalizationKey() {
        return "Report_Template_Plural_Noun";
    }
    
    public SmartReportsTemplate getSmartReportsTemplate() {
        return fSmartReportsTemplate;
    }
    
    /**
     * The three generateSafeClone overloads map to the copy, rename and new-owner constructors
     * respectively.
     */
    public AESEDescriptor generateSafeClone() {
        return new ESESmartReportTemplateDescriptor(this);
    }

    public AESEDescriptor generateSafeClone(LocalizedStringMap newName) throws
            BadlyFormedNameException {
        return new ESESmartReportTemplateDescriptor(newName, this);
    }


    public AESEBundledDescriptor generateSafeClone(ESEModuleID newOwningModuleID) {
        return new ESESmartReportTemplateDescriptor(newOwningModuleID, this);
    }

    /**
     * Validation must run before assignment, so a rejected null never reaches the field.
     */
    private void validateAndInitialize(SmartReportsTemplate report)
    throws ESEDescriptorException {
        validateOrThrow(report != null, "Report must not be null");
        initialize(report);
    }

    private void initialize(SmartReportsTemplate report) {
        fSmartReportsTemplate = report;
    }
    
    /**
     * The write order (superclass state, then template) must stay in step with readExternal, or
     * the stream will be read into the wrong fields.
     */
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        out.writeObject(fSmartReportsTemplate);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        fSmartReportsTemplate = (SmartReportsTemplate) in.readObject();
    }

	/**
	 * Returns the same constant the explicit-value constructor passes to the superclass.
	 */
	public ItemType getType() {
		return ReportTemplateItemType.kReportTemplateType;
	}
}
