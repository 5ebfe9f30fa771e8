/*
 * Web screen that reloads its page on every resume and keeps a static list of other activities
 * registered with it, so finishAll can close them together. register and unregister ignore
 * Act_picc_web instances.
 */
package com.ixrorix.drivingassistant.picc;

import android.app.Activity;
import android.os.Bundle;

import com.ixrorix.drivingassistant.Act_Web;

import java.util.Iterator;
import java.util.LinkedList;

public class Act_picc_web extends Act_Web {
	public static LinkedList activeActivities = new LinkedList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		reloadPage();
	}

	static public void register(Activity activity) {
		if (activity.getClass() == Act_picc_web.class) return ;
		activeActivities.add(activity);
	}
	static public void unregister(Activity activity) {
		if (activity.getClass() == Act_picc_web.class) return ;
		activeActivities.remove(activity);
	}
	/**
	 * Finishes each listed activity but leaves it in the list; entries leave only through
	 * unregister.
	 */
	static public void finishAll() {
		Iterator it = activeActivities.iterator();
		while (it.hasNext()) {
			Activity activity = (Activity) it.next();
			activity.finish();
		}
	}
}
