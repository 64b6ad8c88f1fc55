// Stand-in for the hosting server's session token: sign-in is not rebuilt, the token is passed along unchecked.
package com.dorratra.introscope.spec.server.beans.session;

import java.io.Serializable;

/**
 * The token a client passes with each service call.
 */
public class SessionToken implements Serializable
{
	private static final long serialVersionUID = 1L;
}
