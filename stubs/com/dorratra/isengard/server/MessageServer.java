// Stand-in for the server side of the maker's message transport, part of the hosting server's
// stand-in: answers the calls that PostOffice sends.
package com.dorratra.isengard.server;

import com.dorratra.isengard.messageprimitives.service.ServiceException;
import com.dorratra.isengard.postoffice.PostOffice;
import com.dorratra.util.thread.DefaultThreadFactory;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens on a loopback port and answers each connection's calls, on a thread of its own, with
 * the registered services.
 */
public class MessageServer
{
	private final ServerSocket fServerSocket;
	private final Map<String, Object> fServices = new HashMap<String, Object>();
	private final List<Socket> fConnections = new ArrayList<Socket>();
	private final DefaultThreadFactory fThreads = new DefaultThreadFactory(true);
	private Thread fAcceptor;

	public MessageServer(int port) throws IOException
	{
		fServerSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort()
	{
		return fServerSocket.getLocalPort();
	}

	public void register(Class serviceInterface, Object service)
	{
		fServices.put(serviceInterface.getName(), service);
	}

	public void start()
	{
		fAcceptor = fThreads.newThread(new Runnable()
		{
			public void run()
			{
				try
				{
					while (true)
						answer(fServerSocket.accept());
				}
				catch (IOException e)
				{
					// closed by stop()
				}
			}
		});
		fAcceptor.start();
	}

	/**
	 * Closes the port and every connection, so clients see their connection drop. The port is
	 * free only once the thread waiting on it has seen it close.
	 */
	public void stop() throws IOException, InterruptedException
	{
		fServerSocket.close();
		if (fAcceptor != null)
			fAcceptor.join();
		synchronized (this)
		{
			for (Socket s : fConnections)
				s.close();
		}
	}

	private synchronized void answer(final Socket socket)
	{
		fConnections.add(socket);
		fThreads.newThread(new Runnable()
		{
			public void run()
			{
				try (Socket s = socket)
				{
					ObjectOutputStream out = new ObjectOutputStream(s.getOutputStream());
					out.flush();
					ObjectInputStream in = PostOffice.openInput(s.getInputStream(), MessageServer.class.getClassLoader());
					while (true)
					{
						Object[] request = (Object[]) in.readObject();
						Object[] reply;
						try
						{
							reply = new Object[] { Boolean.TRUE, invoke(request) };
						}
						catch (Throwable t)
						{
							reply = new Object[] { Boolean.FALSE, t };
						}
						out.reset();
						out.writeObject(reply);
						out.flush();
					}
				}
				catch (IOException | ClassNotFoundException e)
				{
					// the client went away
				}
			}
		}).start();
	}

	private Object invoke(Object[] request) throws Throwable
	{
		String service = (String) request[0];
		Object implementation = fServices.get(service);
		if (implementation == null)
			throw new ServiceException("No service " + service);
		try
		{
			return Class.forName(service).getMethod((String) request[1], (Class[]) request[2])
				.invoke(implementation, (Object[]) request[3]);
		}
		catch (InvocationTargetException e)
		{
			throw e.getCause();
		}
	}
}
