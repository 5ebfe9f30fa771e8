package com.ixrorix.drivingassistant;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The browser engine's part for a WebView on screen (Robolectric's WebView fetches nothing and runs no script):
 * fetches the address the app loaded, tells the app's WebViewClient and WebChromeClient that the page started and
 * finished and its title, keeps the page's visible texts, and runs a tapped button's onclick (app('cmd', data) calls
 * the app's JS interface js(cmd, data)) or loads a tapped link. Only the HTML that stubs/server's pages use.
 */
class Browser {

	/**
	 * Group 1 is "/" for a closing tag, group 2 the name, group 3 the attribute text. A
	 * self-closing tag such as <br/> counts as opening.
	 */
	static final Pattern TAG = Pattern.compile("<(/?)([a-zA-Z0-9]+)([^>]*)>");
	/**
	 * Only double-quoted values match. Single-quoted or bare values are not seen.
	 */
	static final Pattern ATTR = Pattern.compile("([a-zA-Z-]+)\\s*=\\s*\"([^\"]*)\"");
	/**
	 * The whole script must be one app('cmd', data) call with an optional ";". cmd cannot contain
	 * a single quote.
	 */
	static final Pattern APP_CALL = Pattern.compile("app\\('([^']*)'\\s*,\\s*(.*)\\)\\s*;?\\s*");

	/** A page as the WebView shows it: its address, title, texts (each with the onclick or href over it) and onload. */
	static class Page {
		/**
		 * last, entry and reloads hold what follow saw the previous time, so it can tell a new
		 * loadUrl, a history move and a reload apart.
		 */
		String url;
		String last;
		String entry;
		int reloads;
		String title = "";
		String onload;
		final List<String[]> items = new ArrayList<>();
	}

	/**
	 * Weak keys let a page go with its WebView once the view is dropped.
	 */
	final Map<WebView, Page> pages = new WeakHashMap<>();

	/** Loads what each shown WebView of the screen was last told to load (or went back to, or reload), as the engine would. */
	void follow(View root) {
		List<WebView> views = new ArrayList<>();
		ScreenDriver.all(WebView.class, root, views);
		for (WebView web : views) {
			Page page = pages.get(web);
			if (page == null) {
				page = new Page();
				pages.put(web, page);
			}
			String last = shadowOf(web).getLastLoadedUrl();
			String entry = web.getUrl();
			// A new loadUrl takes precedence over a history move, and a history move over a
			// reload. javascript: addresses are recorded but never fetched.
			boolean loaded = last != null && !last.equals(page.last);
			boolean moved = entry != null && !entry.equals(page.entry);
			boolean reloaded = shadowOf(web).getReloadInvocations() != page.reloads;
			page.last = last;
			page.entry = entry;
			page.reloads = shadowOf(web).getReloadInvocations();
			// a javascript: address runs on the page shown (no script engine here)
			if (loaded && !last.startsWith("javascript:")) {
				// Only a fresh load is pushed into history. A move back or forward is already
				// there.
				load(web, page, last, true);
			} else if (!loaded && moved && !entry.startsWith("javascript:")) {
				load(web, page, entry, false);
			} else if (!loaded && reloaded && page.url != null) {
				load(web, page, page.url, false);
			}
		}
	}

	void load(WebView web, Page page, String url, boolean intoHistory) {
		WebViewClient client = shadowOf(web).getWebViewClient();
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		if (client != null) {
			// Callbacks come in the engine's order: started, fetch, history, progress and title,
			// onload, finished.
			client.onPageStarted(web, url, null);
		}
		String html;
		try {
			html = fetch(web, url);
		} catch (IOException e) {
			// a failed load stays in the history, as its error page does
			page.url = url;
			page.items.clear();
			if (intoHistory) {
				shadowOf(web).pushEntryToHistory(url);
				page.entry = url;
			}
			if (client != null) {
				// Page state and history are set first, so the client sees the failed address as
				// the current one.
				client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", url);
			}
			return;
		}
		parse(page, url, html);
		if (intoHistory) {
			shadowOf(web).pushEntryToHistory(url);
			page.entry = url;
		}
		if (chrome != null) {
			chrome.onProgressChanged(web, 100);
			// An empty or missing title falls back to the URL.
			chrome.onReceivedTitle(web, page.title.isEmpty() ? url : page.title);
		}
		if (page.onload != null) {
			run(web, page.onload);
		}
		if (client != null) {
			client.onPageFinished(web, url);
		}
	}

	static String fetch(WebView web, String url) throws IOException {
		if (url.startsWith("file:///android_asset/")) {
			try (InputStream in = web.getContext().getAssets().open(url.substring("file:///android_asset/".length()))) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		// A 4xx or 5xx body is still shown as the page, and a missing error stream gives an empty
		// page. A refused connection throws IOException and becomes load's error path.
		try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
			return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	static void parse(Page page, String url, String html) {
		page.url = url;
		page.items.clear();
		page.onload = null;
		Matcher title = Pattern.compile("(?is)<title>(.*?)</title>").matcher(html);
		page.title = title.find() ? unescape(title.group(1)).trim() : "";
		// Comments, doctype, head, scripts and styles are removed before tags are walked, so their
		// text never becomes a visible item. The title was already read from the full HTML.
		String body = html.replaceAll("(?is)<!--.*?-->|<![^>]*>|<head>.*?</head>|<script[^>]*>.*?</script>|<style[^>]*>.*?</style>", "");
		List<String[]> open = new ArrayList<>();
		Matcher m = TAG.matcher(body);
		int at = 0;
		while (m.find()) {
			text(page, body.substring(at, m.start()), open);
			at = m.end();
			String name = m.group(2).toLowerCase();
			// Only tags carrying onclick or href are ever on open. A closing tag removes the
			// nearest open entry of its name; an unmatched one changes nothing.
			if (!m.group(1).isEmpty()) {
				for (int i = open.size() - 1; i >= 0; i--) {
					if (open.get(i)[0].equals(name)) {
						open.remove(i);
						break;
					}
				}
				continue;
			}
			Matcher a = ATTR.matcher(m.group(3));
			while (a.find()) {
				String value = unescape(a.group(2));
				if (a.group(1).equalsIgnoreCase("onload") && name.equals("body")) {
					page.onload = value;
				} else if (a.group(1).equalsIgnoreCase("onclick")) {
					// A tag with several matching attributes adds one entry each, and the last
					// added governs its text.
					open.add(new String[] {name, "onclick", value});
				} else if (a.group(1).equalsIgnoreCase("href") && name.equals("a")) {
					open.add(new String[] {name, "href", URI.create(url).resolve(value).toString()});
				}
			}
		}
		text(page, body.substring(at), open);
	}

	static void text(Page page, String raw, List<String[]> open) {
		String t = unescape(raw).replaceAll("\\s+", " ").trim();
		if (!t.isEmpty()) {
			// Text under no onclick or href gets an empty action, which tap passes over.
			String[] action = open.isEmpty() ? new String[] {"", "", ""} : open.get(open.size() - 1);
			page.items.add(new String[] {t, action[1], action[2]});
		}
	}

	static String unescape(String t) {
		// &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
		return t.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#34;", "\"")
				.replace("&#39;", "'").replace("&nbsp;", " ").replace("&amp;", "&");
	}

	/** The visible texts of the pages on the screen. */
	List<String> texts(View root) {
		List<WebView> views = new ArrayList<>();
		ScreenDriver.all(WebView.class, root, views);
		List<String> out = new ArrayList<>();
		for (WebView web : views) {
			Page page = pages.get(web);
			for (int i = 0; page != null && i < page.items.size(); i++) {
				out.add(page.items.get(i)[0]);
			}
		}
		return out;
	}

	/** A tap on the page's text: runs its button's onclick or loads its link as a click would; false if no such text. */
	boolean tap(View root, String text) {
		List<WebView> views = new ArrayList<>();
		ScreenDriver.all(WebView.class, root, views);
		for (WebView web : views) {
			Page page = pages.get(web);
			for (int i = 0; page != null && i < page.items.size(); i++) {
				String[] item = page.items.get(i);
				// The first text that both matches and has an action wins, searching the WebViews
				// in view order.
				if (!item[0].equals(text) || item[1].isEmpty()) {
					continue;
				}
				if (item[1].equals("onclick")) {
					run(web, item[2]);
				} else {
					WebViewClient client = shadowOf(web).getWebViewClient();
					// The link goes to shouldOverrideUrlLoading first. A plain loadUrl is then
					// fetched by the next follow.
					if (client == null || !client.shouldOverrideUrlLoading(web, item[2])) {
						web.loadUrl(item[2]);
					}
				}
				return true;
			}
		}
		return false;
	}

	/** Runs app('cmd', data) as the page's script does: window.android.js(cmd, JSON.stringify(data)). */
	static void run(WebView web, String script) {
		Matcher m = APP_CALL.matcher(script.trim());
		Object android = shadowOf(web).getJavascriptInterface("android");
		// Anything but a single app(...) call, or a page without the "android" interface, is
		// ignored without error.
		if (!m.matches() || android == null) {
			return;
		}
		String data = "";
		try {
			Object value = new JSONTokener(m.group(2)).nextValue();
			// A null argument passes "". A string passes its JSON quoted form: 'x' becomes
			// "\"x\"". Other values pass their JSON text: {k:1} becomes {"k":1}.
			data = value == JSONObject.NULL ? "" : value instanceof String ? JSONObject.quote((String) value) : value.toString();
			android.getClass().getMethod("js", String.class, String.class).invoke(android, m.group(1), data);
		} catch (ReflectiveOperationException | org.json.JSONException e) {
			// A bad argument or a missing js(String, String) method fails the test with the script
			// named.
			throw new IllegalStateException("page script " + script + ": " + e, e);
		}
	}
}
