/* Stand-in for the Testin crash agent SDK (not the real SDK, obfuscated names as the app calls them): configuration builder whose settings are ignored. */
package com.testin.agent.b_2;

import android.content.Context;

public class a_2 {

	public a_2(Context context) {
	}

	/** App key. */
	public a_2 a(String appKey) {
		return this;
	}

	/** Channel. */
	public a_2 b(String channel) {
		return this;
	}

	public a_2 a(boolean on) {
		return this;
	}

	public a_2 b(boolean on) {
		return this;
	}

	public a_2 c(boolean on) {
		return this;
	}

	public a_2 d(boolean on) {
		return this;
	}

	public a_2 e(boolean on) {
		return this;
	}

	public a_2 f(boolean on) {
		return this;
	}

	public a_2 g(boolean on) {
		return this;
	}

	/** Builds the configuration (the builder itself stands for it). */
	public a_2 a() {
		return this;
	}
}
