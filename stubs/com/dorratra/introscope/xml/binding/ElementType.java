// Stand-in for the hosting server's XML binding of templates (a plain bean): written from its callers here.
package com.dorratra.introscope.xml.binding;

/**
 * Base of the XML elements a translator makes.
 */
public abstract class ElementType
{
}
