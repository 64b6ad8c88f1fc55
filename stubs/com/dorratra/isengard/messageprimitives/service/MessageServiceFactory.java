// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.messageprimitives.service;

import com.dorratra.isengard.postoffice.PostOffice;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Gives the client a service whose calls go to the server.
 */
public final class MessageServiceFactory
{
	private MessageServiceFactory()
	{
	}

	/**
	 * A proxy of the service interface: each call goes over the post office and comes back with
	 * the server's result, or throws the server's exception.
	 */
	public static Object getService(final PostOffice postOffice, final Class serviceInterface) throws ServiceException
	{
		if (postOffice == null || !serviceInterface.isInterface() || !IMessageService.class.isAssignableFrom(serviceInterface))
			throw new ServiceException("Not a message service: " + serviceInterface.getName());
		InvocationHandler handler = new InvocationHandler()
		{
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
			{
				if (method.getDeclaringClass() == Object.class)
					return method.invoke(this, args);
				return postOffice.call(serviceInterface.getName(), method.getName(), method.getParameterTypes(), args);
			}
		};
		return Proxy.newProxyInstance(serviceInterface.getClassLoader(), new Class[] { serviceInterface }, handler);
	}
}
