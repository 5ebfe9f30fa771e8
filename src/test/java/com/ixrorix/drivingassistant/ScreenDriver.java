package com.ixrorix.drivingassistant;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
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
 * (tap, type, pick, back, swipe, wait). It never calls the app's own methods.
 */
public class ScreenDriver {

	final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	final List<Service> services = new ArrayList<>();
	final List<String> log = java.util.Collections.synchronizedList(new ArrayList<String>());
	/** System.exit calls of the app: the host keeps the JVM running and records them. */
	public static final List<Integer> exits = java.util.Collections.synchronizedList(new ArrayList<Integer>());

	static {
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				boolean byApp = false;
				for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
					byApp |= e.getClassName().startsWith("com.ixrorix.drivingassistant.") && !e.getClassName().contains("ScreenDriver");
				}
				if (!byApp) {
					return;
				}
				exits.add(status);
				throw new SecurityException("app called System.exit(" + status + ")");
			}
		});
	}
	int toastsSeen;
	int shot;

	public ScreenDriver() {
		// frames come with the clock, as on a phone: an endless animation does not keep the looper busy
		org.robolectric.shadows.ShadowChoreographer.setPaused(true);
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
		stack.add(c.setup());
		settle();
		return this;
	}

	/** Lets real and looper time pass in small steps, following what the app starts. */
	public void waitMs(long ms) {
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
		for (int guard = 0; guard < 20; guard++) {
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
				Intent same = shadowOf(top).peekNextStartedActivity();
				if (same != null && same.filterEquals(next)) {
					shadowOf(top).getNextStartedActivity();
				}
			}
			if (next == null) {
				next = shadowOf(app()).getNextStartedActivity();
			}
			if (next != null && next.getComponent() != null) {
				try {
					Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
					ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, next);
					if (!top.isFinishing()) {
						stack.get(stack.size() - 1).pause();
					}
					stack.add(c.setup());
					if (request >= 0) {
						requestCodes.put(c.get(), request);
					}
					if (!stack.get(stack.size() - 2).get().isFinishing()) {
						stack.get(stack.size() - 2).stop();
					}
					log.add("started " + cls.getSimpleName());
				} catch (ClassNotFoundException e) {
					log.add("no such activity " + next.getComponent().getClassName());
				}
				changed = true;
			} else if (next != null) {
				log.add("intent " + next.getAction() + " " + next.getData());
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (c.get().isFinishing()) {
					stack.remove(i);
					boolean wasTop = i == stack.size();
					Activity finished = c.get();
					if (wasTop && !stack.isEmpty()) {
						ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
						deliverResult(finished, below.get());
						below.restart().resume();
					}
					c.pause().stop().destroy();
					log.add("finished " + finished.getClass().getSimpleName());
					changed = true;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			if (!changed) {
				return;
			}
		}
	}

	void deliverResult(Activity finished, Activity below) {
		Integer request = requestCodes.remove(finished);
		if (request == null) {
			return;
		}
		org.robolectric.shadows.ShadowActivity sf = shadowOf(finished);
		log.add("result " + sf.getResultCode() + " to " + below.getClass().getSimpleName());
		try {
			java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
			m.setAccessible(true);
			m.invoke(below, request, sf.getResultCode(), sf.getResultIntent());
		} catch (ReflectiveOperationException e) {
			log.add("result not delivered: " + e);
		}
	}

	final java.util.Map<Activity, Integer> requestCodes = new java.util.IdentityHashMap<>();

	void startService(Intent intent) {
		ComponentName cn = intent.getComponent();
		String name = cn != null ? cn.getClassName() : null;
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
			while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
				c = ((android.content.ContextWrapper) c).getBaseContext();
			}
			if (shown.get(i).isShowing() && (!(c instanceof Activity) || c == current())) {
				return shown.get(i);
			}
		}
		return null;
	}

	public PopupWindow popup() {
		PopupWindow p = shadowOf(app()).getLatestPopupWindow();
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
		log.clear();
		if (a != null) {
			sb.append("   texts: ").append(texts(a.getWindow().getDecorView())).append('\n');
		}
		if (dialog() != null) {
			sb.append("   dialog: ").append(texts(dialog().getWindow().getDecorView())).append('\n');
		}
		if (popup() != null && popup().getContentView() != null) {
			sb.append("   popup: ").append(texts(popup().getContentView())).append('\n');
		}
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
			int w = Math.max(decor.getWidth(), 1), h = Math.max(decor.getHeight(), 1);
			Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bmp);
			canvas.drawColor(Color.WHITE);
			decor.draw(canvas);
			View[] over = roots();
			for (View r : over) {
				if (r != decor && r.getWidth() > 0) {
					canvas.drawColor(0x66000000);
					canvas.save();
					canvas.translate((w - r.getWidth()) / 2f, (h - r.getHeight()) / 2f);
					r.draw(canvas);
					canvas.restore();
				}
			}
			File dir = new File("target/screens");
			dir.mkdirs();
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

	/** Runs one step: tap:X, type:ID=TEXT, pick:TEXT, back, swipe:left|right, slide:ID=left|right, wait:MS. */
	public void step(String step) {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		if ("tap".equals(verb)) {
			View v = find(arg);
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int pos = list.getPositionForView(v);
				list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
			} else {
				v.performClick();
			}
		} else if ("type".equals(verb)) {
			int eq = arg.indexOf('=');
			((TextView) find(arg.substring(0, eq))).setText(arg.substring(eq + 1));
		} else if ("pick".equals(verb)) {
			pick(arg);
		} else if ("back".equals(verb)) {
			back();
		} else if ("swipe".equals(verb)) {
			ViewPager pager = first(ViewPager.class, current().getWindow().getDecorView());
			pager.setCurrentItem(pager.getCurrentItem() + ("left".equals(arg) ? 1 : -1));
		} else if ("slide".equals(verb)) {
			int eq = arg.indexOf('=');
			slide(find(arg.substring(0, eq)), "left".equals(arg.substring(eq + 1)));
		} else if ("wait".equals(verb)) {
			waitMs(Long.parseLong(arg));
			return;
		} else {
			throw new IllegalArgumentException("unknown step " + step);
		}
		waitMs(300);
	}

	void back() {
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

	void slide(View v, boolean left) {
		long t = SystemClock.uptimeMillis();
		float y = v.getHeight() / 2f, x = v.getWidth() / 2f;
		float dx = (left ? -1 : 1) * Math.max(300, ((View) v.getParent()).getWidth() / 2f);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 240, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	void pick(String text) {
		for (View root : roots()) {
			List<AdapterView<?>> lists = new ArrayList<>();
			all(AdapterView.class, root, lists);
			for (AdapterView<?> list : lists) {
				for (int pos = 0; pos < list.getCount(); pos++) {
					View item = list.getAdapter().getView(pos, null, list);
					if (texts(item).contains(text)) {
						list.setSelection(pos);
						list.performItemClick(item, pos, list.getItemIdAtPosition(pos));
						return;
					}
				}
			}
		}
		throw new IllegalStateException("no list item " + text);
	}

	/** A view by its id name or its visible text, in the dialog, the popup, then the Activity. */
	public View find(String key) {
		int id = app().getResources().getIdentifier(key, "id", app().getPackageName());
		for (View root : roots()) {
			if (id != 0) {
				View v = root.findViewById(id);
				if (v != null && v.isShown()) {
					return v;
				}
				if (v != null && root == roots()[roots().length - 1]) {
					return v;
				}
			}
			View v = byText(root, key);
			if (v != null) {
				return v;
			}
		}
		throw new IllegalStateException("no view " + key + " on " + current());
	}

	View byText(View v, String text) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
			View c = v;
			while (!c.isClickable() && c.getParent() instanceof View && !(c.getParent() instanceof AdapterView)) {
				c = (View) c.getParent();
			}
			return c.isClickable() || c.getParent() instanceof AdapterView ? c : v;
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

	static <T> T first(Class<T> cls, View v) {
		List<T> out = new ArrayList<>();
		all(cls, v, out);
		return out.isEmpty() ? null : out.get(0);
	}

	@SuppressWarnings("unchecked")
	static <T> void all(Class<? super T> cls, View v, List<T> out) {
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
