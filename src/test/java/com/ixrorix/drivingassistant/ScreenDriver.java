package com.ixrorix.drivingassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The host's part of running the app under Robolectric, as a phone and a person would: starts the launcher
 * Activity, follows every Activity and Service the app starts, delivers results, and takes a person's steps
 * (tap, hold, type, read, pick, back, swipe, slide, wait, answer, sms, marker, push). It never calls the app's own
 * methods. It also does the parts of the device and its other apps: the browser engine of a WebView (Browser),
 * the camera, gallery and crop apps that answer a request (OtherApps), the SMS the server sends and the push
 * service's tapped notification.
 */
public class ScreenDriver {

	/**
	 * Bottom to top: the last controller is the screen on top, the first the task's base.
	 */
	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Service> services = new ArrayList<>();
	/**
	 * Synchronized because the crash handler adds to it from the app's own threads.
	 */
	final List<String> log = java.util.Collections.synchronizedList(new ArrayList<String>());
	/** System.exit calls of the app: the host keeps the JVM running and records them. */
	public static final List<Integer> exits = java.util.Collections.synchronizedList(new ArrayList<Integer>());

	static {
		// Installed once per JVM. Every permission passes; only System.exit is looked at.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				boolean byApp = false;
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					// The check runs in ScreenDriver's anonymous class, which is in the app's
					// package; without excluding ScreenDriver every exit, the test runner's too,
					// would count as the app's.
					byApp |= e.getClassName().startsWith("com.ixrorix.drivingassistant.") && !e.getClassName().contains("ScreenDriver");
				}
				if (!byApp) {
					return;
				}
				exits.add(status);
				// The exception ends the exit call in the app's thread, and the JVM keeps running.
				throw new SecurityException("app called System.exit(" + status + ")");
			}
		});
	}
	int toastsSeen;
	int shot;
	final Browser browser = new Browser();
	final OtherApps otherApps = new OtherApps(this);

	public ScreenDriver() {
		// frames come with the clock, as on a phone: an endless animation does not keep the looper busy
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
		// The list is static, so each new driver starts it empty.
		exits.clear();
	}

	public Application app() {
		return RuntimeEnvironment.getApplication();
	}

	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Starts the launcher Activity. */
	public ScreenDriver launch(Class<? extends Activity> launcher, Intent intent) {
		ActivityController<? extends Activity> c = Robolectric.buildActivity(launcher, intent);
		// Crashes go on to the handler set before, except the SecurityException of a blocked exit.
		final Thread.UncaughtExceptionHandler appHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				log.add("crash in " + t.getName() + ": " + e);
				e.printStackTrace();
				if (appHandler != null && !(e instanceof SecurityException)) {
					appHandler.uncaughtException(t, e);
				}
			}
		});
		// setup takes the screen through create, start and resume before settling.
		stack.add(c.setup());
		settle();
		return this;
	}

	/** Lets real and looper time pass in small steps, following what the app starts. */
	public void waitMs(long ms) {
		// Real time lets the app's worker threads run; the main looper is moved 50 ms per 50 ms
		// slept, so both clocks keep pace.
		long end = System.currentTimeMillis() + ms;
		do {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			follow();
		} while (System.currentTimeMillis() < end || appBusy() && System.currentTimeMillis() < end + 20000);
	}

	/** Some thread of the app is working (a request or database work under way), not sleeping or waiting. */
	static boolean appBusy() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// Only RUNNABLE threads count; a thread reading a socket is RUNNABLE, a sleeping or
			// waiting one is not.
			if (e.getKey() != Thread.currentThread() && e.getKey().getState() == Thread.State.RUNNABLE) {
				for (StackTraceElement frame : e.getValue()) {
					if (frame.getClassName().startsWith("com.ixrorix.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	void settle() {
		shadowOf(Looper.getMainLooper()).idle();
		follow();
	}

	@SuppressWarnings("unchecked")
	void follow() {
		// At most 20 rounds, so screens that keep starting each other cannot hold the test
		// forever.
		for (int guard = 0; guard < 20; guard++) {
			runningTasks();
			boolean changed = false;
			Intent service;
			while ((service = shadowOf(app()).getNextStartedService()) != null) {
				startService(service);
			}
			Activity top = current();
			if (top == null) {
				return;
			}
			int request = -1;
			org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(top).getNextStartedActivityForResult();
			Intent next = forResult != null ? forResult.intent : shadowOf(top).getNextStartedActivity();
			if (forResult != null) {
				request = forResult.requestCode;
				// The same start may also sit in the plain list; it is taken out there so the
				// screen is not started twice.
				Intent same = shadowOf(top).peekNextStartedActivity();
				if (same != null && same.filterEquals(next)) {
					shadowOf(top).getNextStartedActivity();
				}
			}
			if (next == null) {
				// Starts made from the Application context are recorded on the application, not on
				// the top screen.
				next = shadowOf(app()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
					// A finishing top is paused in the finish loop below instead.
					if (!top.isFinishing()) {
						stack.get(stack.size() - 1).pause();
					}
					stack.add(c.setup());
					if (request >= 0) {
						// The request code is kept per new screen so its result goes back when it
						// finishes.
						requestCodes.put(c.get(), request);
					}
					// The old top is stopped only after the new screen is set up.
					if (!stack.get(stack.size() - 2).get().isFinishing()) {
						stack.get(stack.size() - 2).stop();
					}
					log.add("started " + cls.getSimpleName());
				} catch (ClassNotFoundException e) {
					log.add("no such activity " + next.getComponent().getClassName());
				}
				changed = true;
			} else if (forResult != null && otherApps.ask(top, forResult)) {
				log.add("asks the " + otherApps.name() + " app (" + next.getAction() + ")");
			} else if (next != null) {
				log.add("intent " + next.getAction() + " " + next.getData());
			}
			// From the top down, so removing by index skips no entry.
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					stack.remove(i);
					// After the removal, an index equal to the new size means the removed screen
					// was on top.
					boolean wasTop = i == stack.size();
					Activity finished = c.get();
					if (wasTop && !stack.isEmpty()) {
						ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
						// The result reaches the screen below before it restarts and resumes, so
						// onActivityResult comes before onResume.
						deliverResult(finished, below.get());
						below.restart().resume();
					}
					c.pause().stop().destroy();
					log.add("finished " + finished.getClass().getSimpleName());
					changed = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The page of the top WebView is followed only once no screen changed in this round.
			if (!changed) {
				browser.follow(current().getWindow().getDecorView());
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
	}

	/** The device's list of running tasks: the app's task with its top screen while the app has a screen, else none. */
	void runningTasks() {
		List<ActivityManager.RunningTaskInfo> tasks = new ArrayList<>();
		if (current() != null) {
			ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
			task.baseActivity = stack.get(0).get().getComponentName();
			task.topActivity = current().getComponentName();
			tasks.add(task);
		}
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(tasks);
	}

	void deliverResult(Activity finished, Activity below) {
		Integer request = requestCodes.remove(finished);
		// A screen started without a request code gives no result.
		if (request == null) {
			return;
		}
		org.robolectric.shadows.ShadowActivity sf = shadowOf(finished);
		result(below, request, sf.getResultCode(), sf.getResultIntent());
	}

	/** The platform hands a result to the screen that asked. */
	void result(Activity to, int request, int resultCode, Intent data) {
		log.add("result " + resultCode + " to " + to.getClass().getSimpleName());
		try {
			// onActivityResult is protected, so it is called by reflection; an exception it throws
			// is logged, not rethrown, and the test carries on.
			java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(to, request, resultCode, data);
		} catch (ReflectiveOperationException e) {
			log.add("result not delivered: " + (e.getCause() != null ? e.getCause() : e));
		}
	}

	/**
	 * Keyed by identity: each screen instance has its own entry.
	 */
	final java.util.Map<Activity, Integer> requestCodes = new java.util.IdentityHashMap<>();

	void startService(Intent intent) {
		ComponentName cn = intent.getComponent();
		String name = cn != null ? cn.getClassName() : null;
		// An implicit intent is resolved through the package manager; one that resolves to nothing
		// is dropped.
		if (name == null && intent.getAction() != null) {
			android.content.pm.ResolveInfo ri = app().getPackageManager().resolveService(intent, 0);
			name = ri == null ? null : ri.serviceInfo.name;
		}
		if (name == null) {
			return;
		}
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(name);
			// One instance per service class: a second start goes to the running one's
			// onStartCommand.
			for (Service s : services) {
				if (s.getClass() == cls) {
					s.onStartCommand(intent, 0, 0);
					return;
				}
			}
			Service s = Robolectric.buildService(cls, intent).create().startCommand(0, 0).get();
			services.add(s);
			log.add("service " + cls.getSimpleName());
		} catch (ClassNotFoundException e) {
			log.add("no such service " + name);
		}
	}

	// ---- what a person sees ----

	public Dialog dialog() {
		// the top one: the last shown that still shows over the current screen
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			android.content.Context c = shown.get(i).getContext();
			// Unwrapping the context wrappers finds the Activity that owns the dialog.
			while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			// A dialog of a screen below the current one does not count; one without an Activity
			// counts over any screen.
			if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == current())) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The request of the other app (camera, gallery, crop) open now, or null. */
	public Intent otherAppRequest() {
		return otherApps.request == null ? null : otherApps.request.intent;
	}

	public PopupWindow popup() {
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
		// Only the latest popup is looked at; an older one still showing is not.
		return p != null && p.isShowing() ? p : null;
	}

	View[] roots() {
		List<View> r = new ArrayList<>();
		if (dialog() != null) {
			r.add(dialog().getWindow().getDecorView());
		}
		if (popup() != null && popup().getContentView() != null) {
			r.add(popup().getContentView().getRootView());
		}
		if (current() != null) {
			r.add(current().getWindow().getDecorView());
		}
		return r.toArray(new View[0]);
	}

	public List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	void collect(View v, List<String> out) {
		// A hidden or gone view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				out.add(t.toString());
			} else if (v instanceof EditText && ((EditText) v).getHint() != null) {
				out.add("[" + ((EditText) v).getHint() + "]");
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	public List<String> newToasts() {
		List<String> out = new ArrayList<>();
		List<Toast> shown = shadowOf(app()).getShownToasts();
		// toastsSeen marks what earlier calls returned, so each toast is reported once.
		for (int i = toastsSeen; i < shown.size(); i++) {
			Toast t = shown.get(i);
			String text = ShadowToast.getTextOfLatestToast();
			View v = t.getView();
			if (v != null) {
				List<String> tt = texts(v);
				text = tt.isEmpty() ? text : String.join(" ", tt);
			} else if (i != shown.size() - 1) {
				text = "(toast)";
			}
			out.add(text);
		}
		toastsSeen = shown.size();
		return out;
	}

	/** Prints the screen and writes its PNG under target/screens/. */
	public String describe(String step) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		StringBuilder sb = new StringBuilder();
		Activity a = current();
		sb.append("== ").append(step).append(" -> ").append(a == null ? "(no activity)" : a.getClass().getName()).append('\n');
		for (String l : log) {
			sb.append("   ").append(l).append('\n');
		}
		// Cleared so each description lists only what happened since the last one.
		log.clear();
		if (a != null) {
			sb.append("   texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
			List<String> page = browser.texts(a.getWindow().getDecorView());
			if (!page.isEmpty()) {
				sb.append("   page: ").append(page).append('\n');
			}
			com.baidu.mapapi.map.MapView map = first(com.baidu.mapapi.map.MapView.class, a.getWindow().getDecorView());
			if (map != null) {
				List<String> markers = new ArrayList<>();
				for (com.baidu.mapapi.map.Marker m : map.getMap().getMarkers()) {
					markers.add(m.getPosition().latitude + "," + m.getPosition().longitude);
				}
				sb.append("   map markers: ").append(markers).append('\n');
				if (map.getMap().getInfoWindow() != null) {
					sb.append("   map info window: ").append(texts(map.getMap().getInfoWindow().getView())).append('\n');
				}
			}
		}
		if (otherApps.request != null) {
			sb.append("   other app: the ").append(otherApps.name()).append(" app is open (answer, or back)\n");
		}
		if (dialog() != null) {
			sb.append("   dialog: ").append(texts(dialog().getWindow().getDecorView())).append('\n');
		}
		if (popup() != null && popup().getContentView() != null) {
			sb.append("   popup: ").append(texts(popup().getContentView())).append('\n');
		}
		// These toasts now count as seen; a later newToasts() does not return them.
		for (String t : newToasts()) {
			sb.append("   toast: ").append(t).append('\n');
		}
		if (a != null) {
			sb.append("   png: ").append(png(step)).append('\n');
		}
		return sb.toString();
	}

	String png(String step) {
		try {
			View decor = current().getWindow().getDecorView();
			// At least 1 x 1, since a bitmap cannot be created with a zero size.
			int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawColor(Color.WHITE);
			decor.draw(canvas);
			View[] over = roots();
			for (View r : over) {
				if (r != decor && r.getWidth() > 0) {
					// Each dialog or popup is drawn centered over a dimmed screen.
					canvas.drawColor(0x66000000);
					canvas.save();
					canvas.translate((w - r.getWidth()) / 2f, (h - r.getHeight()) / 2f);
					r.draw(canvas);
					canvas.restore();
				}
			}
			File dir = new File("target/screens");
			dir.mkdirs();
			// The counter orders the files: a third shot on Act_City is 03-Act_City.png.
			File f = new File(dir, String.format("%02d-%s.png", ++shot, current().getClass().getSimpleName()));
			try (FileOutputStream out = new FileOutputStream(f)) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			return f.getPath();
		} catch (Exception e) {
			return "(no png: " + e + ")";
		}
	}

	// ---- a person's steps ----

	/**
	 * Runs one step: tap:X, hold:X, type:ID=TEXT, pick:TEXT, back, swipe:left|right, slide:ID=left|right|up|down,
	 * wait:MS, answer (the open other app answers), sms:ID=PHONE, read:ID=FIELD_ID, marker:N, push:URL.
	 * X (an id or a text) may end in @N: the N-th such view from the top, a list's rows from its first row.
	 */
	public void step(String step) {
		// The verb ends at the first colon, so an argument may itself hold colons, as a push URL
		// does.
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		if ("tap".equals(verb)) {
			View v = findOrNull(arg);
			// A tap that matches no view goes to the page shown in a WebView.
			if (v == null && !browser.tap(current().getWindow().getDecorView(), arg)) {
				throw new IllegalStateException("no view " + arg + " on " + current());
			}
			if (v != null) {
				click(v);
			}
		} else if ("hold".equals(verb)) {
			View v = find(arg);
			// A row without its own long-click listener hands the hold to its list.
			if (!v.hasOnLongClickListeners() && v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.getOnItemLongClickListener().onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
			} else {
				v.performLongClick();
			}
		} else if ("answer".equals(verb)) {
			otherApps.answer();
		} else if ("sms".equals(verb)) {
			int eq = arg.indexOf('=');
			if (AppHost.base == null) {
				throw new IllegalStateException("the server runs elsewhere: its console shows the SMS");
			}
			// The SMS is read from the server running in this JVM, by the phone number after '='.
			String text = appserver.Server.lastText(arg.substring(eq + 1));
			if (text == null) {
				throw new IllegalStateException("no SMS to " + arg.substring(eq + 1));
			}
			((TextView) find(arg.substring(0, eq))).setText(text);
		} else if ("marker".equals(verb)) {
			com.baidu.mapapi.map.BaiduMap map = first(com.baidu.mapapi.map.MapView.class, current().getWindow().getDecorView()).getMap();
			// Markers are counted from 1.
			map.clickMarker(map.getMarkers().get(Integer.parseInt(arg) - 1));
		} else if ("push".equals(verb)) {
			// an address without a scheme is one of the server's pages
			String url = arg.contains("://") ? arg : System.getProperty("drivingassistant.baseUrl") + arg;
			try {
				com.baidu.android.pushservice.PushManager.clickNotification(app(), "推送", url,
						new org.json.JSONObject().put("tourl", url).toString());
			} catch (org.json.JSONException e) {
				throw new IllegalArgumentException(e);
			}
		} else if ("read".equals(verb)) {
			// a person reads the number a view shows (a code on the screen) and types it into a field
			int eq = arg.indexOf('=');
			// Only digits are kept: "Code: 4821" becomes 4821.
			String shown = String.valueOf(((TextView) find(arg.substring(0, eq))).getText()).replaceAll("[^0-9]", "");
			((TextView) find(arg.substring(eq + 1))).setText(shown);
		} else if ("type".equals(verb)) {
			int eq = arg.indexOf('=');
			((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
		} else if ("pick".equals(verb)) {
			pick(arg);
		} else if ("back".equals(verb)) {
			back();
		} else if ("swipe".equals(verb)) {
			ViewPager pager = first(ViewPager.class, current().getWindow().getDecorView());
			// Swiping left shows the next page.
			pager.setCurrentItem(pager.getCurrentItem() + ("left".equals(arg) ? 1 : -1));
		} else if ("slide".equals(verb)) {
			int eq = arg.indexOf('=');
			slide(find(arg.substring(0, eq)), arg.substring(eq + 1));
		} else if ("wait".equals(verb)) {
			waitMs(Long.parseLong(arg));
			// A wait returns without the extra 300 ms every other step ends with.
			return;
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		// Gives the app's reaction and any screen it starts time to be followed.
		waitMs(300);
	}

	/** A finger's tap: the view or the nearest clickable one holding it; a row with its own click listener takes it, else the list hears of its item. */
	void click(View v) {
		// Climbs to the nearest clickable holder but stops at a list's row, which the list
		// handles.
		while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int pos = list.getPositionForView(v);
			list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
		} else {
			v.performClick();
		}
	}

	void back() {
		// Back goes to an open other app first, then a dialog, a popup, and only then the screen.
		if (otherApps.request != null) {
			otherApps.cancel();
			return;
		}
		Dialog d = dialog();
		if (d != null) {
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		if (popup() != null) {
			popup().dismiss();
			return;
		}
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		current().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	/** Drags a finger across the view: left or right by half its parent's width, up or down by a third of its height. */
	void slide(View v, String way) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, x = v.getWidth() / 2f;
		boolean across = "left".equals(way) || "right".equals(way);
		float d = ("left".equals(way) || "up".equals(way) ? -1 : 1)
				* (across ? Math.max(300, ((View) v.getParent()).getWidth() / 2f) : v.getHeight() / 3f);
		float dx = across ? d : 0, dy = across ? 0 : d;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}

	void pick(String text) {
		for (View root : roots()) {
			List<AdapterView<?>> lists = new ArrayList<>();
			all(AdapterView.class, root, lists);
			for (AdapterView<?> list : lists) {
				for (int pos = 0; pos < list.getCount(); pos++) {
					// Each row is built afresh with no view to reuse, and the click goes to that
					// built row.
					View item = list.getAdapter().getView(pos, null, list);
					if (texts(item).contains(text)) {
						list.setSelection(pos);
						if (item.hasOnClickListeners()) {
							item.performClick();
						} else {
							list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
						}
						return;
					}
				}
			}
		}
		throw new IllegalStateException("no list item " + text);
	}

	/** A shown view by its id name or its visible text, in the dialog, the popup, then the Activity. */
	public View find(String key) {
		View v = findOrNull(key);
		if (v == null) {
			throw new IllegalStateException("no view " + key + " on " + current());
		}
		return v;
	}

	View findOrNull(String key) {
		// "name@N" goes to nth; the last '@' splits, so the name may hold one too.
		if (key.matches(".+@[0-9]+")) {
			return nth(key.substring(0, key.lastIndexOf('@')), Integer.parseInt(key.substring(key.lastIndexOf('@') + 1)));
		}
		// 0 when no id has this name; then only the text is looked for.
		int id = app().getResources().getIdentifier(key, "id", app().getPackageName());
		for (View root : roots()) {
			View v = id == 0 ? null : byId(root, id, null);
			if (v != null) {
				return v;
			}
			v = byText(root, key);
			if (v != null) {
				return v;
			}
		}
		// not on the screen: a person scrolls the screen's lists to it
		for (View root : roots()) {
			List<android.widget.ListView> lists = new ArrayList<>();
			all(android.widget.ListView.class, root, lists);
			for (android.widget.ListView list : lists) {
				for (int pos = 0; pos < list.getCount(); pos++) {
					scrollTo(list, pos);
					// With a known id only the id is looked for; the view must lie in the visible
					// area.
					View v = id == 0 ? byText(list, key) : byId(list, id, null);
					if (v != null && v.getGlobalVisibleRect(new android.graphics.Rect())) {
						return v;
					}
				}
			}
		}
		return null;
	}

	/** A person scrolls the list until the row at pos shows. */
	static void scrollTo(android.widget.ListView list, int pos) {
		list.setSelection(pos);
		// Measure and layout at once, so the list's children are the rows around pos without
		// waiting for a frame.
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}

	/** The n-th shown view with the id or text, counted from the top (a list's rows from its first row), or null. */
	View nth(String key, int n) {
		int id = app().getResources().getIdentifier(key, "id", app().getPackageName());
		for (View root : roots()) {
			List<View> found = new ArrayList<>();
			matches(root, key, id, n, found);
			// The n views must lie under one root; counts do not add up across roots.
			if (found.size() >= n) {
				return found.get(n - 1);
			}
		}
		return null;
	}

	/** Adds the shown views with the id (or the text) under v in order, until n are found; a list is scrolled row by row. */
	void matches(View v, String key, int id, int n, List<View> found) {
		if (v.getVisibility() != View.VISIBLE || found.size() >= n) {
			return;
		}
		if (v instanceof android.widget.ListView) {
			android.widget.ListView list = (android.widget.ListView) v;
			for (int pos = 0; pos < list.getCount() && found.size() < n; pos++) {
				scrollTo(list, pos);
				// Children hold only the visible rows, so the row at pos is child pos minus the
				// first visible position.
				View row = list.getChildAt(pos - list.getFirstVisiblePosition());
				if (row != null) {
					matches(row, key, id, n, found);
				}
			}
			return;
		}
		View match = id != 0 ? (v.getId() == id ? v : null) : textMatch(v, key);
		if (match != null) {
			found.add(match);
		}
		// For a text, a match is not searched inside, so one row is not counted twice; nested
		// views with the same id all count.
		if (v instanceof ViewGroup && (id != 0 || match == null)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				matches(g.getChildAt(i), key, id, n, found);
			}
		}
	}

	/** The first shown view with the id that lies on the screen (a pager's page beside it does not), else the first shown one. */
	static View byId(View v, int id, View shown) {
		if (v.getVisibility() != View.VISIBLE) {
			return shown;
		}
		if (v.getId() == id && v.isShown()) {
			if (v.getGlobalVisibleRect(new android.graphics.Rect())) {
				return v;
			}
			// An off-screen match, such as a pager's neighbouring page, is kept only as a
			// fallback.
			shown = shown == null ? v : shown;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = byId(g.getChildAt(i), id, null);
				if (f != null && f.getGlobalVisibleRect(new android.graphics.Rect())) {
					return f;
				}
				shown = shown == null ? f : shown;
			}
		}
		return shown;
	}

	View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		View match = textMatch(v, text);
		if (match != null) {
			return match;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = byText(g.getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/** A text view showing the text (an empty field shows its hint): the clickable view holding it, or null. */
	static View textMatch(View v, String text) {
		TextView t = v instanceof TextView ? (TextView) v : null;
		// The text must match exactly; the hint is compared only when the view is empty.
		if (t != null && (text.equals(String.valueOf(t.getText())) || t.length() == 0 && text.equals(String.valueOf(t.getHint())))) {
			View c = v;
			while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
				c = (View) c.getParent();
			}
			// The clickable holder, or the row directly under a list; else the text view itself.
			return c.isClickable() || c.getParent() instanceof AdapterView ? c : v;
		}
		return null;
	}

	static <T> T first(Class<T> cls, View v) {
		List<T> out = new ArrayList<>();
		all(cls, v, out);
		return out.isEmpty() ? null : out.get(0);
	}

	@SuppressWarnings("unchecked")
	static <T> void all(Class<? super T> cls, View v, List<T> out) {
		// Only views that are shown, with every parent visible, are collected.
		if (cls.isInstance(v) && v.isShown()) {
			out.add((T) v);
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				all(cls, g.getChildAt(i), out);
			}
		}
	}
}
