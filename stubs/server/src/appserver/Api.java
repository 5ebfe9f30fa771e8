// Stand-in replacement for the app's backend server (not the real server): the "apiv2" commands and all state.
package appserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** In-memory state; every public method runs under the instance lock. */
final class Api {
	static final String[] PROFILE = {"u_nick_name", "u_sex", "u_age", "u_car_type", "u_car_age", "u_d_years",
			"u_head_img", "u_m_msg_id", "u_ic_name", "u_mode"};

	static final class Account {
		final int id;
		final String type;
		String phone = "-";
		String unionId = "-";
		String pwd = "-";
		final Map<String, String> profile = new LinkedHashMap<>();

		Account(int id, String type) {
			this.id = id;
			this.type = type;
			for (String k : PROFILE) profile.put(k, "-");
		}
	}

	final File data;
	private final SecureRandom random = new SecureRandom();
	private int nextId = 1;
	final List<Account> accounts = new ArrayList<>();
	final Map<String, Account> tokens = new HashMap<>();
	final Map<String, String> pendingCodes = new HashMap<>();
	final Map<String, Map<String, Object>> devices = new LinkedHashMap<>();
	final List<Map<String, Object>> feedback = new ArrayList<>();
	/** Seed news (data/seed/news.json) with hits and comments kept here. */
	final Map<String, Map<String, Object>> news = new LinkedHashMap<>();
	final List<Map<String, Object>> keywords = new ArrayList<>();
	final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
	/** Accident records per account id, keyed by sg_id. */
	final Map<Integer, Map<String, Map<String, Object>>> cases = new HashMap<>();
	final Map<String, Map<String, Object>> shares = new LinkedHashMap<>();
	final Map<String, Map<String, Object>> insurance = new LinkedHashMap<>();
	final Map<Integer, Map<String, Object>> orders = new LinkedHashMap<>();
	final Map<String, byte[]> uploads = new HashMap<>();

	@SuppressWarnings("unchecked")
	Api(File data) throws IOException {
		this.data = data;
		Map<String, Object> seed = Json.parseObject(read("seed/news.json"));
		for (Object o : (List<Object>) seed.get("news")) {
			Map<String, Object> n = (Map<String, Object>) o;
			news.put(Json.text(n.get("id")), n);
		}
		for (Object o : (List<Object>) seed.get("keywords")) keywords.add((Map<String, Object>) o);
	}

	String read(String rel) throws IOException {
		return new String(Files.readAllBytes(new File(data, rel).toPath()), StandardCharsets.UTF_8);
	}

	static String s(Map<String, Object> q, String key) {
		return Json.text(q.get(key));
	}

	static Map<String, Object> reply(int code, String desc) {
		Map<String, Object> r = new LinkedHashMap<>();
		r.put("r_code", code);
		r.put("r_desc", desc);
		return r;
	}

	static int toInt(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	static double toDouble(Object v) {
		try {
			return Double.parseDouble(Json.text(v).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String money(double v) {
		return String.format("%.2f", v);
	}

	private String newToken() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder t = new StringBuilder();
		for (byte x : b) t.append(String.format("%02x", x));
		return t.toString();
	}

	private String digits(int n) {
		StringBuilder b = new StringBuilder();
		for (int k = 0; k < n; k++) b.append(random.nextInt(10));
		return b.toString();
	}

	private String login(Account a) {
		String t = newToken();
		tokens.put(t, a);
		return t;
	}

	Account byPhone(String phone) {
		for (Account a : accounts) if (a.phone.equals(phone)) return a;
		return null;
	}

	private Account byUnion(String type, String unionId) {
		for (Account a : accounts) if (a.type.equals(type) && a.unionId.equals(unionId)) return a;
		return null;
	}

	/** The account of a token in the form the app's DensityUtils.encode puts in page URLs (URL-safe Base64 of UTF-8). */
	synchronized Account byEncodedToken(String encoded) {
		try {
			return tokens.get(new String(Base64.getUrlDecoder().decode(encoded), StandardCharsets.UTF_8));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static boolean isPhone(String p) {
		return p.matches("1\\d{10}");
	}

	private boolean takeCode(String phone, String code) {
		String c = pendingCodes.get(phone);
		if (c == null || !c.equals(code)) return false;
		pendingCodes.remove(phone);
		return true;
	}

	private static final Map<String, Object> TOKEN_FAIL = reply(-1, "登录已失效，请重新登录");

	@SuppressWarnings("unchecked")
	synchronized Map<String, Object> command(Map<String, Object> q, String host) throws IOException {
		String cmd = s(q, "cmd");
		String base = "http://" + host + "/v2_1/";
		Account me = tokens.get(s(q, "token"));
		Map<String, Object> r;
		switch (cmd) {
		case "auth_bind_get_vcode": {
			String tel = s(q, "u_tel").trim();
			if (!isPhone(tel)) return reply(0, "手机号码格式不正确");
			String code = digits(6);
			pendingCodes.put(tel, code);
			Server.outbox(tel, code, null);
			return reply(1, "验证码已发送");
		}
		case "auth_reg": {
			String type = s(q, "u_type");
			if (q.containsKey("UnionID")) {
				String union = s(q, "UnionID");
				if (union.isEmpty() || type.equals("1")) return reply(0, "第三方账号信息不完整");
				Account a = byUnion(type, union);
				if (a == null) {
					a = new Account(nextId++, type);
					a.unionId = union;
					a.pwd = s(q, "u_pwd");
					accounts.add(a);
				}
				r = reply(1, "登录成功");
				r.put("token", login(a));
				return r;
			}
			String tel = s(q, "u_id").trim();
			if (!isPhone(tel)) return reply(0, "手机号码格式不正确");
			if (byPhone(tel) != null) return reply(0, "该手机号已注册");
			if (s(q, "u_pwd").isEmpty() || s(q, "u_pwd").equals("-")) return reply(0, "密码不能为空");
			if (!takeCode(tel, s(q, "vcode"))) return reply(0, "验证码错误");
			Account a = new Account(nextId++, "1");
			a.phone = tel;
			a.pwd = s(q, "u_pwd");
			accounts.add(a);
			r = reply(1, "注册成功");
			r.put("token", login(a));
			return r;
		}
		case "auth_login": {
			Account a = byPhone(s(q, "u_id").trim());
			if (a == null) return reply(0, "该手机号未注册");
			if (a.pwd.equals("-") || !a.pwd.equals(s(q, "u_pwd"))) return reply(0, "密码错误");
			r = reply(1, "登录成功");
			r.put("token", login(a));
			return r;
		}
		case "auth_verfiy_token":
			return me == null ? TOKEN_FAIL : reply(1, "登录有效");
		case "auth_find_pwd": {
			String tel = s(q, "u_tel").trim();
			Account a = byPhone(tel);
			if (a == null || !a.type.equals("1")) return reply(0, "该手机号未注册");
			String pwd = digits(6);
			a.pwd = md5(pwd); // 与 app 的 StringUtils.encrypt 相同：UTF-8 的 MD5 小写十六进制
			Server.outbox(tel, null, pwd);
			return reply(1, "新密码已通过短信发送到您的手机");
		}
		case "auth_set_pwd":
			if (me == null) return TOKEN_FAIL;
			if (!me.pwd.equals(s(q, "u_pwd"))) return reply(0, "原密码错误");
			if (s(q, "u_pwd_new").isEmpty()) return reply(0, "新密码不能为空");
			me.pwd = s(q, "u_pwd_new");
			tokens.values().removeIf(x -> x == me);
			return reply(1, "密码修改成功，请重新登录");
		case "auth_bind": {
			if (me == null) return TOKEN_FAIL;
			String tel = s(q, "u_tel").trim();
			if (!isPhone(tel)) return reply(0, "手机号码格式不正确");
			Account other = byPhone(tel);
			if (other != null && other != me) return reply(0, "该手机号已绑定其他账号");
			if (!takeCode(tel, s(q, "vcode"))) return reply(0, "验证码错误");
			me.phone = tel;
			return reply(1, "绑定成功");
		}
		case "auth_user_info_down":
			if (me == null) return TOKEN_FAIL;
			r = reply(1, "获取成功");
			r.putAll(me.profile);
			r.put("u_tel", me.phone);
			return r;
		case "auth_user_info_up":
			if (me == null) return TOKEN_FAIL;
			// u_tel is shown, not changed, here: a number is changed through auth_bind with a code.
			for (String k : PROFILE) {
				if (q.containsKey(k)) me.profile.put(k, s(q, k));
			}
			return reply(1, "保存成功");
		case "feedback": {
			if (s(q, "fb_data").trim().isEmpty()) return reply(0, "反馈内容不能为空");
			Map<String, Object> f = new LinkedHashMap<>(q);
			f.remove("token");
			f.put("account", me == null ? "-" : String.valueOf(me.id));
			f.put("time", now());
			feedback.add(f);
			System.out.println("[server] feedback #" + feedback.size() + " (" + s(q, "fb_type") + "): " + s(q, "fb_data"));
			return reply(1, "提交成功，感谢您的反馈");
		}
		case "sync_zb_up": {
			String dev = s(q, "u_deviceid");
			if (dev.isEmpty()) return reply(0, "缺少设备号");
			Map<String, Object> d = new LinkedHashMap<>(q);
			d.remove("cmd");
			d.remove("token");
			d.put("account", me == null ? "-" : String.valueOf(me.id));
			d.put("time", now());
			devices.put(dev, d);
			return reply(1, "同步成功");
		}
		case "menu_news":
			return menuNews(q, host);
		case "qcgz_keyword": {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> k : keywords) {
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("keyword", s(k, "keyword"));
				m.put("keyurl", "http://" + host + "/Upload/keyword/" + s(k, "pic"));
				list.add(m);
			}
			r = reply(1, "成功");
			r.put("Datas", list);
			return r;
		}
		case "news_pl": {
			if (me == null) return TOKEN_FAIL;
			Map<String, Object> n = news.get(s(q, "news_id"));
			if (n == null) return reply(0, "资讯不存在");
			String text = s(q, "pl_data").trim();
			if (text.isEmpty()) return reply(0, "评论内容不能为空");
			Map<String, Object> c = new LinkedHashMap<>();
			c.put("user", displayName(me));
			c.put("city", s(q, "city"));
			c.put("pl_type", s(q, "pl_type"));
			c.put("text", text);
			c.put("time", now());
			comments.computeIfAbsent(s(q, "news_id"), k -> new ArrayList<>()).add(c);
			return reply(1, "评论成功");
		}
		case "get_notice": {
			if (me == null) return TOKEN_FAIL;
			String cxid = "";
			for (Map<String, Object> rec : insurance.values()) {
				if (owner(rec) == me.id && "已报价".equals(rec.get("state"))) cxid = s(rec, "cxid");
			}
			r = reply(1, "成功");
			r.put("r_cxid", cxid);
			r.put("r_vote", "");
			return r;
		}
		case "share_case": {
			if (me == null) return TOKEN_FAIL;
			if (s(q, "sg_id").isEmpty()) return reply(0, "缺少事故编号");
			String id = String.valueOf(shares.size() + 1);
			Map<String, Object> sh = new LinkedHashMap<>(q);
			sh.remove("cmd");
			sh.remove("token");
			sh.put("account", me.id);
			sh.put("time", now());
			shares.put(id, sh);
			r = reply(1, "分享成功");
			r.put("r_share_url", base + "info/shareinfo/" + id);
			return r;
		}
		case "share_case_up": {
			if (me == null) return TOKEN_FAIL;
			String sg = s(q, "sg_id");
			if (sg.isEmpty()) return reply(0, "缺少事故编号");
			Map<String, Object> rec = new LinkedHashMap<>(q);
			rec.remove("cmd");
			rec.remove("token");
			if (!(rec.get("sg_steps") instanceof List)) rec.put("sg_steps", new ArrayList<>());
			if (!(rec.get("bz_imgs") instanceof List)) rec.put("bz_imgs", new ArrayList<>());
			if (!(rec.get("sg_txfs") instanceof List)) rec.put("sg_txfs", new ArrayList<>());
			cases.computeIfAbsent(me.id, k -> new LinkedHashMap<>()).put(sg, rec);
			return reply(1, "同步成功");
		}
		case "share_case_down": {
			if (me == null) return TOKEN_FAIL;
			r = reply(1, "成功");
			r.put("Datas", new ArrayList<Object>(cases.getOrDefault(me.id, new LinkedHashMap<>()).values()));
			return r;
		}
		case "share_case_del": {
			if (me == null) return TOKEN_FAIL;
			if (!(q.get("sg_ids") instanceof List)) return reply(0, "缺少事故编号");
			Map<String, Map<String, Object>> mine = cases.getOrDefault(me.id, new LinkedHashMap<>());
			int n = 0;
			for (Object o : (List<Object>) q.get("sg_ids")) {
				if (o instanceof Map && mine.remove(s((Map<String, Object>) o, "sg_id")) != null) n++;
			}
			return reply(1, "已删除" + n + "条记录");
		}
		case "cx_offer":
			if (me == null) return TOKEN_FAIL;
			return Insurance.offer(this, me, q);
		case "get_Insurance": {
			if (me == null) return TOKEN_FAIL;
			Map<String, Object> rec = insurance.get(s(q, "cxid"));
			if (rec == null || owner(rec) != me.id) return reply(0, "保险记录不存在");
			r = reply(1, "成功");
			Map<String, Object> src = new LinkedHashMap<>(rec);
			src.remove("owner");
			r.put("Source", src);
			return r;
		}
		case "cx_updateImg": {
			Map<String, Object> rec = insurance.get(s(q, "cxid"));
			if (rec == null) return reply(0, "保险记录不存在");
			if (s(q, "cx_img").isEmpty()) return reply(0, "证件照片不能为空");
			rec.put("cx_img", s(q, "cx_img"));
			return reply(1, "证件上传成功");
		}
		case "pay_createindent_cx":
			if (me == null) return TOKEN_FAIL;
			return Insurance.createOrder(this, me, q);
		case "pay_request":
			if (me == null) return TOKEN_FAIL;
			return Insurance.payRequest(this, me, q, base);
		case "pay_message":
			if (me == null) return TOKEN_FAIL;
			return Insurance.payMessage(this, me, q);
		default:
			return reply(0, "未知命令: " + cmd);
		}
	}

	static int owner(Map<String, Object> rec) {
		return ((Number) rec.get("owner")).intValue();
	}

	int newId() {
		return nextId++;
	}

	static String displayName(Account a) {
		String nick = a.profile.get("u_nick_name");
		if (!nick.isEmpty() && !nick.equals("-")) return nick;
		if (a.phone.length() == 11) return a.phone.substring(0, 3) + "****" + a.phone.substring(7);
		return "车友" + a.id;
	}

	private Map<String, Object> menuNews(Map<String, Object> q, String host) {
		String type = s(q, "news_type").trim();
		String city = s(q, "city").trim();
		String kw = s(q, "news_keywords").trim();
		int page = Math.max(0, toInt(s(q, "page_index"), 0));
		int size = toInt(s(q, "page_sum"), 20);
		if (size <= 0) size = 20;
		List<Map<String, Object>> hit = new ArrayList<>();
		for (Map<String, Object> n : news.values()) {
			if (!s(n, "type").equals(type)) continue;
			String c = s(n, "city");
			if (!c.equals("0") && !c.equals(city)) continue;
			if (!kw.isEmpty() && !(s(n, "title") + s(n, "describe") + s(n, "body")).contains(kw)) continue;
			hit.add(n);
		}
		// 置顶在前，其余新的在前
		hit.sort((a, b) -> {
			int t = toInt(s(b, "top"), 0) - toInt(s(a, "top"), 0);
			return t != 0 ? t : s(b, "time").compareTo(s(a, "time"));
		});
		List<Object> list = new ArrayList<>();
		for (int k = page * size; k < Math.min(hit.size(), (page + 1) * size); k++) {
			Map<String, Object> n = hit.get(k);
			String id = s(n, "id");
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("news_picture", "http://" + host + "/Upload/news/" + s(n, "pic"));
			m.put("title", s(n, "title"));
			m.put("news_describe", s(n, "describe"));
			m.put("news_url", "http://" + host + "/v2_1/info/web_newsinfo/" + id);
			m.put("news_id", id);
			m.put("istop", s(n, "top"));
			m.put("isPL", s(n, "pl"));
			m.put("Hits", s(n, "hits"));
			m.put("pl_number", String.valueOf(comments.getOrDefault(id, new ArrayList<>()).size()));
			list.add(m);
		}
		Map<String, Object> r = reply(1, "成功");
		r.put("Datas", list);
		return r;
	}

	/** Upload of raw bytes; returns the reply. */
	synchronized Map<String, Object> upload(Map<String, String> query, byte[] body, String host) {
		if (tokens.get(query.getOrDefault("token", "")) == null) return TOKEN_FAIL;
		if (body.length == 0) return reply(0, "上传的文件为空");
		String name = query.getOrDefault("img_save_name", "");
		if (!name.matches("[A-Za-z0-9_.\\-]+")) name = "file." + query.getOrDefault("img_file_type", "jpg");
		// 同名文件不覆盖：每次上传一个新目录
		String path = "/Upload/img" + query.getOrDefault("img_type", "0") + "/" + (uploads.size() + 1) + "/" + name;
		uploads.put(path, body);
		Map<String, Object> r = reply(1, "上传成功");
		r.put("r_img_url", "http://" + host + path);
		return r;
	}

	static String md5(String text) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder b = new StringBuilder();
			for (byte x : d) b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
