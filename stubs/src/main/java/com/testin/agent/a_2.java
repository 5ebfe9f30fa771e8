/* Stand-in for the Testin crash agent SDK (not the real SDK, obfuscated names as the app calls them): init is a no-op. */
package com.testin.agent;

public class a_2 {

	/** Starts the agent with the given configuration; the stand-in does nothing. */
	public static void a(com.testin.agent.b_2.a_2 config) {
	}
}
