// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

public class MetricGroupingIDType extends BaseIDType
{
}
