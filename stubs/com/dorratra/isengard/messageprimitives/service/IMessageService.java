// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.messageprimitives.service;

/**
 * A service the server offers; its calls travel over a post office.
 */
public interface IMessageService
{
}
