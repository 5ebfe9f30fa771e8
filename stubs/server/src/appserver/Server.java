// Stand-in replacement for the app's backend server (not the real server): HTTP front, static files and start/stop.
package appserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves the app under http://127.0.0.1:PORT/v2_1/ (API, uploads, files of the data folder, generated pages)
 * and images under http://127.0.0.1:PORT/Upload/. Text files of the data folder may hold ${base}
 * (= http://HOST/v2_1/) and ${host} (= http://HOST/), filled in from the request's Host header.
 */
public final class Server {
	private static HttpServer http;
	private static ExecutorService pool;
	private static Api api;
	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static final Map<String, String> passwords = new ConcurrentHashMap<>();
	private static final Map<String, String> texts = new ConcurrentHashMap<>();

	private Server() {
	}

	/** java appserver.Server [port [dataDir]] */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 9092;
		String dir = args.length > 1 ? args[1] : System.getProperty("appserver.data", "stubs/server/data");
		int p = start(port, new File(dir));
		System.out.println("[server] listening on http://127.0.0.1:" + p + "/v2_1/ (data " + new File(dir).getAbsolutePath() + ")");
	}

	/** Starts with the data folder of system property appserver.data, default stubs/server/data; port 0 = any free port. */
	public static int start(int port) throws IOException {
		return start(port, new File(System.getProperty("appserver.data", "stubs/server/data")));
	}

	public static synchronized int start(int port, File dataDir) throws IOException {
		stop();
		codes.clear();
		passwords.clear();
		texts.clear();
		api = new Api(dataDir);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "appserver");
			t.setDaemon(true);
			return t;
		});
		http.setExecutor(pool);
		http.createContext("/", Server::handle);
		http.start();
		return http.getAddress().getPort();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			pool.shutdownNow();
			http = null;
		}
	}

	/** The last verify code sent to a phone (auth_bind_get_vcode), or null. */
	public static String lastCode(String phone) {
		return codes.get(phone);
	}

	/** The last new password sent to a phone (auth_find_pwd), in plain text, or null. */
	public static String lastPassword(String phone) {
		return passwords.get(phone);
	}

	/** The last SMS text sent to a phone (its verify code, or its new password), or null. */
	public static String lastText(String phone) {
		return texts.get(phone);
	}

	/** What the server keeps of a device from its last sync_zb_up (request fields), or null. */
	public static synchronized Map<String, Object> device(String deviceId) {
		synchronized (api) {
			return api.devices.get(deviceId);
		}
	}

	/** The feedback received (request fields, with account and time), oldest first. */
	public static synchronized List<Map<String, Object>> feedback() {
		synchronized (api) {
			return new ArrayList<>(api.feedback);
		}
	}

	/** The "SMS" a real server would send; printed so a person can type it in. */
	static void outbox(String phone, String code, String password) {
		if (code != null) {
			codes.put(phone, code);
			texts.put(phone, code);
			System.out.println("[server] SMS to " + phone + ": 验证码 " + code);
		}
		if (password != null) {
			passwords.put(phone, password);
			texts.put(phone, password);
			System.out.println("[server] SMS to " + phone + ": 新密码 " + password);
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = "127.0.0.1:" + http.getAddress().getPort();
			byte[] body = ex.getRequestBody().readAllBytes();
			String method = ex.getRequestMethod();
			if (path.equals("/v2_1/apiv2") && method.equals("POST")) {
				Map<String, Object> reply;
				String text = new String(body, StandardCharsets.UTF_8);
				try {
					Map<String, Object> q = Json.parseObject(text);
					log(method, path, Api.s(q, "cmd") + " " + fields(q));
					reply = api.command(q, host);
				} catch (RuntimeException e) {
					log(method, path, "(bad JSON: " + e.getMessage() + ")");
					reply = Api.reply(0, "请求格式错误");
				}
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.equals("/v2_1/FileUp/UploadRequest") && method.equals("POST")) {
				Map<String, String> query = query(ex.getRequestURI().getRawQuery());
				log(method, path, query.get("cmd") + " " + query.get("img_save_name") + " (" + body.length + " bytes)");
				Map<String, Object> reply = api.upload(query, body, host);
				send(ex, 200, "application/json; charset=utf-8", Json.write(reply).getBytes(StandardCharsets.UTF_8));
				return;
			}
			log(method, path, null);
			if (path.startsWith("/v2_1/info/")) {
				String html = page(path.substring("/v2_1/info/".length()), host);
				if (html == null) {
					send(ex, 404, "text/html; charset=utf-8", Pages.message("页面不存在", "您访问的页面不存在").getBytes(StandardCharsets.UTF_8));
				} else {
					send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
				}
				return;
			}
			if (path.equals("/v2_1/download/appinfo.zip")) {
				byte[] zip = appinfoZip();
				if (zip == null) notFound(ex);
				else send(ex, 200, "application/zip", zip);
				return;
			}
			if (path.equals("/v2_1/download/DrivingAssistant.apk") && !new File(api.data, "download/DrivingAssistant.apk").isFile()) {
				byte[] apk = appPackage();
				if (apk == null) notFound(ex);
				else send(ex, 200, "application/vnd.android.package-archive", apk);
				return;
			}
			if (path.startsWith("/Upload/")) {
				byte[] b;
				synchronized (api) {
					b = api.uploads.get(path);
				}
				if (b == null) b = policyImage(path);
				if (b != null) {
					send(ex, 200, type(path), b);
					return;
				}
				file(ex, new File(api.data, path.substring(1)), host);
				return;
			}
			if (path.startsWith("/v2_1/") && !path.startsWith("/v2_1/seed/")) {
				file(ex, new File(api.data, path.substring("/v2_1/".length())), host);
				return;
			}
			notFound(ex);
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("服务器错误: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	/** The posted fields for the console, long values (pictures) cut short. */
	private static String fields(Map<String, Object> q) {
		StringBuilder b = new StringBuilder();
		for (Map.Entry<String, Object> e : q.entrySet()) {
			if (e.getKey().equals("cmd")) continue;
			String v = Json.write(e.getValue());
			b.append(b.length() == 0 ? "" : " ").append(e.getKey()).append('=')
					.append(v.length() > 60 ? v.substring(0, 40) + "…(" + v.length() + " chars)" : v);
		}
		return b.toString();
	}

	private static void log(String method, String path, String cmd) {
		System.out.println("[server] " + method + " " + path + (cmd == null ? "" : " cmd=" + cmd));
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> m = new LinkedHashMap<>();
		if (raw == null) return m;
		for (String part : raw.split("&")) {
			int eq = part.indexOf('=');
			if (eq < 0) continue;
			try {
				m.put(URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
			} catch (IllegalArgumentException e) {
				m.put(part.substring(0, eq), part.substring(eq + 1));
			}
		}
		return m;
	}

	private static String page(String rest, String host) throws IOException {
		int slash = rest.indexOf('/');
		if (slash < 0) return null;
		String kind = rest.substring(0, slash);
		String arg = rest.substring(slash + 1);
		synchronized (api) {
			switch (kind) {
			case "web_newsinfo": {
				Map<String, Object> n = api.news.get(arg);
				if (n == null) return null;
				n.put("hits", Api.toInt(Api.s(n, "hits"), 0) + 1);
				return Pages.newsInfo(n, api.comments.getOrDefault(arg, new ArrayList<>()).size(), host);
			}
			case "web_comments": {
				Map<String, Object> n = api.news.get(arg.split(",")[0]);
				if (n == null) return null;
				return Pages.comments(n, api.comments.getOrDefault(Api.s(n, "id"), new ArrayList<>()));
			}
			case "New_CX_Index": {
				Api.Account me = api.byEncodedToken(arg);
				if (me == null) return Pages.message("我的车险", "登录已失效，请返回重新登录");
				return Pages.cxIndex(api, me, host);
			}
			case "CX_Info": {
				Map<String, Object> rec = api.insurance.get(arg);
				return rec == null ? null : Pages.cxInfo(api, rec, host);
			}
			case "shareinfo": {
				Map<String, Object> sh = api.shares.get(arg);
				if (sh == null) return null;
				Map<String, Map<String, Object>> mine = api.cases.get(((Number) sh.get("account")).intValue());
				return Pages.shareInfo(sh, mine == null ? null : mine.get(Api.s(sh, "sg_id")));
			}
			default:
				return null;
			}
		}
	}

	private static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png")) return "image/png";
		if (n.endsWith(".jpg") || n.endsWith(".jpeg")) return "image/jpeg";
		if (n.endsWith(".html") || n.endsWith(".htm")) return "text/html; charset=utf-8";
		// 不带 charset：app 的 httpGetText 按 ISO-8859-1 取回字节再按 UTF-8 解码，httpGetWithContext 无 charset 时用 UTF-8
		if (n.endsWith(".txt")) return "text/plain";
		if (n.endsWith(".xml")) return "text/xml";
		if (n.endsWith(".apk")) return "application/vnd.android.package-archive";
		return "application/octet-stream";
	}

	private static void file(HttpExchange ex, File f, String host) throws IOException {
		if (f.getPath().contains("..") || !f.isFile()) {
			notFound(ex);
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		String t = type(f.getName());
		if (t.startsWith("text/")) {
			String s = new String(b, StandardCharsets.UTF_8).replace("${base}", "http://" + host + "/v2_1/").replace("${host}", "http://" + host + "/");
			b = s.getBytes(StandardCharsets.UTF_8);
		}
		send(ex, 200, t, b);
	}

	private static void notFound(HttpExchange ex) throws IOException {
		send(ex, 404, "text/plain; charset=utf-8", "404 Not Found".getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(b);
		}
	}

	/** db update package: data/download/appinfo.db if present, else the app's shipped src/main/assets/appinfo.db. */
	private static byte[] appinfoZip() throws IOException {
		File db = new File(api.data, "download/appinfo.db");
		if (!db.isFile()) db = new File(api.data.getAbsoluteFile().getParentFile().getParentFile().getParentFile(), "src/main/assets/appinfo.db");
		if (!db.isFile()) return null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("appinfo.db"));
			zip.write(Files.readAllBytes(db.toPath()));
			zip.closeEntry();
		}
		return out.toByteArray();
	}

	/** The app package offered by update.txt: data/download/DrivingAssistant.apk if present, else the build's packed app (target/app.ap_, unsigned). */
	private static byte[] appPackage() throws IOException {
		File apk = new File(api.data.getAbsoluteFile().getParentFile().getParentFile().getParentFile(), "target/app.ap_");
		return apk.isFile() ? Files.readAllBytes(apk.toPath()) : null;
	}

	/** /Upload/policy/CXID_jqx.png and _syx.png: a policy image, once the quote has been paid. */
	private static byte[] policyImage(String path) throws IOException {
		if (!path.matches("/Upload/policy/\\d+_(jqx|syx)\\.png")) return null;
		String name = path.substring("/Upload/policy/".length());
		String cxid = name.substring(0, name.indexOf('_'));
		synchronized (api) {
			Map<String, Object> rec = api.insurance.get(cxid);
			if (rec == null || !"已承保".equals(rec.get("state"))) return null;
		}
		return png(480, 320, name.contains("jqx") ? 0x2E7D32 : 0x1565C0);
	}

	/** A plain one-colour PNG. */
	static byte[] png(int w, int h, int rgb) throws IOException {
		byte[] raw = new byte[(w * 3 + 1) * h];
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int at = y * (w * 3 + 1) + 1 + x * 3;
				raw[at] = (byte) (rgb >> 16);
				raw[at + 1] = (byte) (rgb >> 8);
				raw[at + 2] = (byte) rgb;
			}
		}
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(idat, new Deflater(9))) {
			z.write(raw);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream hdr = new ByteArrayOutputStream();
		int[] ints = {w, h};
		for (int v : ints) hdr.write(new byte[] {(byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v});
		hdr.write(new byte[] {8, 2, 0, 0, 0});
		chunk(png, "IHDR", hdr.toByteArray());
		chunk(png, "IDAT", idat.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] d) throws IOException {
		int n = d.length;
		out.write(new byte[] {(byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n});
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(d);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(d);
		long c = crc.getValue();
		out.write(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}
}
