// Stand-in for the maker's message transport: a plain TCP connection carrying Java-serialized calls, written from its callers here.
package com.dorratra.isengard.postoffice;

import com.dorratra.isengard.api.IIsengardClient;
import com.dorratra.isengard.messageprimitives.ConnectionException;
import com.dorratra.util.exception.UnexpectedExceptionError;
import com.dorratra.util.feedback.IModuleFeedbackChannel;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.Socket;

/**
 * A connection's request and answer channel. A request is {service, method, parameter types,
 * arguments}; an answer is {Boolean.TRUE, result} or {Boolean.FALSE, the exception thrown}.
 */
public class PostOffice
{
	private final Socket fSocket;
	private final ObjectOutputStream fOut;
	private final ObjectInputStream fIn;
	private final IIsengardClient fClient;
	private final IModuleFeedbackChannel fFeedback;
	private boolean fLost = false;

	public PostOffice(Socket socket, IIsengardClient client, IModuleFeedbackChannel feedback, ClassLoader classLoader) throws IOException
	{
		fSocket = socket;
		fClient = client;
		fFeedback = feedback;
		fOut = new ObjectOutputStream(socket.getOutputStream());
		fOut.flush();
		fIn = openInput(socket.getInputStream(), classLoader);
	}

	/**
	 * Reads objects with the classes of the given loader, where it has them.
	 */
	public static ObjectInputStream openInput(InputStream in, final ClassLoader classLoader) throws IOException
	{
		return new ObjectInputStream(in)
		{
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
			{
				try
				{
					return Class.forName(desc.getName(), false, classLoader);
				}
				catch (ClassNotFoundException e)
				{
					return super.resolveClass(desc);
				}
			}
		};
	}

	/**
	 * Sends one call and waits for its answer. A broken connection is told to the client once
	 * and throws ConnectionException.
	 */
	public synchronized Object call(String service, String method, Class[] parameterTypes, Object[] args) throws Throwable
	{
		Object[] answer;
		try
		{
			if (fLost)
				throw new IOException("The connection was lost before.");
			fOut.reset();
			fOut.writeObject(new Object[] { service, method, parameterTypes, args });
			fOut.flush();
			answer = (Object[]) fIn.readObject();
		}
		catch (IOException e)
		{
			if (!fLost)
			{
				fLost = true;
				fSocket.close();
				fFeedback.verbose(e);
				fClient.lostConnectionToIsengardServer();
			}
			throw new ConnectionException("Lost the connection to " + fSocket.getRemoteSocketAddress() + ".", e);
		}
		catch (ClassNotFoundException e)
		{
			throw new UnexpectedExceptionError("The server answered with a class this client does not have.", e);
		}
		if (Boolean.TRUE.equals(answer[0]))
			return answer[1];
		throw (Throwable) answer[1];
	}
}
