// Stand-in for the hosting server's construct state service: only named by IReportStateService here.
package com.dorratra.introscope.spec.server.beans;

/**
 * Keeps the state of the constructs of one kind: ids I, descriptors D, constructs C.
 */
public interface IConstructStateService<I, D, C>
{
}
