// Stand-in for the hosting server's domain-aware construct: only named by IReportStateService here.
package com.dorratra.introscope.spec.server.beans;

/**
 * A construct with id I and descriptor D that lives in a domain.
 */
public interface IDomainAwareConstruct<I, D>
{
}
