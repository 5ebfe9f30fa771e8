// Stand-in replacement for the app's backend server (not the real server): the generated web pages.
package appserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.Api.s;

/** Pages shown in the app's WebView; they talk to the app through its "android" JS object and answer hs.jscall. */
final class Pages {
	private Pages() {
	}

	static String esc(String t) {
		return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
	}

	static String page(String title, String body, String onload) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title) + "</title>"
				+ "<style>body{font-family:sans-serif;margin:0;padding:12px;color:#333;background:#f5f5f5}"
				+ "h1{font-size:20px}h2{font-size:17px;margin:8px 0}.card{background:#fff;border-radius:6px;padding:10px;margin:10px 0}"
				+ ".meta{color:#999;font-size:13px}img{max-width:100%}button{background:#f60;color:#fff;border:0;border-radius:4px;"
				+ "padding:8px 12px;margin:4px 4px 0 0;font-size:14px}table{width:100%;border-collapse:collapse}"
				+ "td{border-bottom:1px solid #eee;padding:4px;font-size:14px}</style>"
				+ "<script>var hs={handlers:{},jscall:function(n,d){var f=hs.handlers[n];if(f)f(d);}};"
				+ "function app(cmd,data){if(window.android){return window.android.js(cmd,data==null?'':JSON.stringify(data));}"
				+ "alert('请在驾驶助手应用内打开');return '';}</script></head><body"
				+ (onload == null ? "" : " onload=\"" + esc(onload) + "\"") + ">" + body + "</body></html>";
	}

	static String message(String title, String text) {
		return page(title, "<div class=\"card\"><h2>" + esc(title) + "</h2><p>" + esc(text) + "</p></div>", null);
	}

	private static String button(String label, String cmd, Object data) {
		return "<button onclick=\"" + esc("app('" + cmd + "'," + (data == null ? "null" : Json.write(data)) + ")") + "\">"
				+ esc(label) + "</button>";
	}

	@SuppressWarnings("unchecked")
	static String newsInfo(Map<String, Object> n, int commentCount, String host) {
		StringBuilder b = new StringBuilder("<div class=\"card\"><h1>" + esc(s(n, "title")) + "</h1><p class=\"meta\">"
				+ esc(s(n, "source")) + " " + esc(s(n, "time")) + " · 阅读 " + esc(s(n, "hits")) + " · 评论 " + commentCount
				+ "</p><img src=\"http://" + host + "/Upload/news/" + esc(s(n, "pic")) + "\">");
		Object body = n.get("body");
		for (Object p : body instanceof List ? (List<Object>) body : List.of(Json.text(body))) {
			b.append("<p>").append(esc(Json.text(p))).append("</p>");
		}
		return page(s(n, "title"), b.append("</div>").toString(), null);
	}

	static String comments(Map<String, Object> n, List<Map<String, Object>> list) {
		StringBuilder b = new StringBuilder("<h2>" + esc(s(n, "title")) + "</h2><p class=\"meta\">用户评论（" + list.size() + "）</p>");
		if (list.isEmpty()) b.append("<div class=\"card\">还没有评论，快来抢沙发吧</div>");
		for (int k = list.size() - 1; k >= 0; k--) {
			Map<String, Object> c = list.get(k);
			b.append("<div class=\"card\"><p class=\"meta\">").append(esc(s(c, "user"))).append(" ")
					.append(esc(s(c, "city"))).append(" ").append(esc(s(c, "time"))).append("</p><p>")
					.append(esc(s(c, "text"))).append("</p></div>");
		}
		return page("用户评论", b.toString(), null);
	}

	private static List<Map<String, Object>> ordersOf(Api api, String cxid) {
		List<Map<String, Object>> l = new ArrayList<>();
		for (Map<String, Object> o : api.orders.values()) if (s(o, "cxid").equals(cxid)) l.add(o);
		return l;
	}

	private static Map<String, Object> policyImages(Map<String, Object> rec, String host) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("jqx", "http://" + host + "/Upload/policy/" + s(rec, "cxid") + "_jqx.png");
		m.put("syx", "http://" + host + "/Upload/policy/" + s(rec, "cxid") + "_syx.png");
		return m;
	}

	/** info/New_CX_Index: the user's quotes, orders and policies. */
	static String cxIndex(Api api, Api.Account me, String host) {
		StringBuilder b = new StringBuilder("<h1>我的车险</h1>");
		b.append(button("新建报价", "goto_insurance", null));
		b.append(button("救援服务", "goto_rescue", null));
		boolean any = false;
		for (Map<String, Object> rec : api.insurance.values()) {
			if (Api.owner(rec) != me.id) continue;
			any = true;
			String cxid = s(rec, "cxid");
			Map<String, Object> id = new LinkedHashMap<>();
			id.put("cxid", cxid);
			b.append("<div class=\"card\"><h2>").append(esc(s(rec, "cx_insurancecorp"))).append(" ")
					.append(esc(s(rec, "cx_qcpz"))).append("</h2><p class=\"meta\">").append(esc(s(rec, "cx_province")))
					.append(" ").append(esc(s(rec, "cx_city"))).append(" · ").append(esc(s(rec, "state")))
					.append(" · 保费 ").append(esc(s(rec, "cx_money"))).append(" 元</p>")
					.append("<a href=\"../CX_Info/").append(esc(cxid)).append("\">查看详情</a><br>");
			if ("已承保".equals(rec.get("state"))) {
				b.append(button("下载保单", "get_ins_pic", policyImages(rec, host)));
			} else {
				b.append(button("修改报价", "goto_insurance", id));
				b.append(button(rec.containsKey("cx_img") ? "重新上传证件" : "上传证件", "upload_cert", id));
				Map<String, Object> buy = new LinkedHashMap<>(id);
				buy.put("cx_money", s(rec, "cx_money"));
				b.append(button("立即购买", "goto_buy_picc", buy));
			}
			for (Map<String, Object> o : ordersOf(api, cxid)) {
				b.append("<p class=\"meta\">订单 ").append(esc(s(o, "oldcode"))).append(" · ").append(esc(s(o, "money")))
						.append(" 元 · ").append(esc(s(o, "status"))).append("</p>");
				if ("未支付".equals(o.get("status")) && !"已承保".equals(rec.get("state"))) {
					Map<String, Object> pay = new LinkedHashMap<>();
					pay.put("indent_id", o.get("indent_id"));
					pay.put("oldcode", s(o, "oldcode"));
					b.append(button("去支付", "pay_indent", pay));
				}
			}
			b.append("</div>");
		}
		if (!any) b.append("<div class=\"card\">您还没有车险报价，点击“新建报价”开始</div>");
		b.append("<script>hs.handlers.pay_indent=function(d){if(d=='success'){location.reload();}"
				+ "else if(d=='failed'){alert('支付失败');}};</script>");
		return page("我的车险", b.toString(), "app('is_share',{share:0})");
	}

	/** info/CX_Info: one quote in detail. */
	@SuppressWarnings("unchecked")
	static String cxInfo(Api api, Map<String, Object> rec, String host) throws IOException {
		StringBuilder b = new StringBuilder("<h1>保单详情</h1><div class=\"card\"><table>");
		row(b, "保单编号", s(rec, "cxid"));
		row(b, "投保地区", s(rec, "cx_province") + " " + s(rec, "cx_city"));
		row(b, "保险公司", s(rec, "cx_insurancecorp"));
		try {
			Map<String, Object> client = Json.parseObject(s(rec, "cx_clientparam"));
			row(b, "投保类型", (s(client, "type") + " " + s(client, "c_type") + " " + s(client, "c_prod")).trim());
		} catch (RuntimeException e) {
			// 没有投保参数时不显示
		}
		row(b, "状态", s(rec, "state"));
		if (rec.containsKey("jqx_no")) {
			row(b, "交强险保单号", s(rec, "jqx_no"));
			row(b, "商业险保单号", s(rec, "syx_no"));
		}
		row(b, "证件", rec.containsKey("cx_img") ? "已上传" : "未上传");
		b.append("</table></div><div class=\"card\"><h2>车辆信息</h2><table>");
		Map<String, Object> car = Json.parseObject(api.read("res/CAR_INFO.txt"));
		List<Object> questions = new ArrayList<>();
		if (car.get("insurance") instanceof List) questions.addAll((List<Object>) car.get("insurance"));
		if (car.get("carInfo") instanceof Map) questions.addAll((List<Object>) ((Map<String, Object>) car.get("carInfo")).get("data"));
		for (Object o : questions) {
			Map<String, Object> qn = (Map<String, Object>) o;
			String key = s(qn, "ins_car_info_key");
			if (!key.isEmpty() && rec.containsKey(key)) row(b, s(qn, "name"), s(rec, key));
		}
		b.append("</table></div><div class=\"card\"><h2>险种</h2><table>");
		if (rec.get("Datas") instanceof List) {
			for (Object o : (List<Object>) rec.get("Datas")) {
				Map<String, Object> d = (Map<String, Object>) o;
				String be = s(d, "cx_be").isEmpty() ? "" : s(d, "cx_be") + "万 ";
				String bjmp = s(d, "cx_bjmp").equals("1") ? "不计免赔 " : "";
				row(b, s(d, "cx_name").replace("_", " - "), be + bjmp + s(d, "cx_price") + "元");
			}
		}
		row(b, "保费合计", s(rec, "cx_money") + "元");
		b.append("</table></div>");
		if ("已承保".equals(rec.get("state"))) b.append(button("下载保单", "get_ins_pic", policyImages(rec, host)));
		b.append(button("返回", "goto_back", null));
		return page("保单详情", b.toString(), "app('is_share',{share:0})");
	}

	private static void row(StringBuilder b, String k, String v) {
		b.append("<tr><td>").append(esc(k)).append("</td><td>").append(esc(v)).append("</td></tr>");
	}

	/** info/shareinfo: a shared accident case. */
	@SuppressWarnings("unchecked")
	static String shareInfo(Map<String, Object> share, Map<String, Object> rec) {
		StringBuilder b = new StringBuilder("<div class=\"card\">");
		String head = s(share, "u_head_img");
		if (head.startsWith("http")) b.append("<img src=\"").append(esc(head)).append("\" style=\"width:48px;height:48px;border-radius:24px\">");
		b.append("<h1>").append(esc(s(share, "share_title"))).append("</h1><p class=\"meta\">").append(esc(s(share, "time"))).append("</p>");
		if (!s(share, "share_data").equals("-")) b.append("<p>").append(esc(s(share, "share_data"))).append("</p>");
		b.append("</div>");
		if (rec != null) {
			b.append("<div class=\"card\"><h2>事故信息</h2><table>");
			row(b, "时间", s(rec, "sg_time"));
			row(b, "城市", s(rec, "sg_city"));
			row(b, "地点", s(rec, "sg_dz_str"));
			row(b, "类型", s(rec, "sg_type"));
			b.append("</table>");
			if (s(share, "is_share_img").equals("1")) {
				for (Object o : (List<Object>) rec.get("bz_imgs")) {
					if (o instanceof Map) b.append("<img src=\"").append(esc(s((Map<String, Object>) o, "img_url"))).append("\">");
				}
			}
			b.append("</div>");
		}
		return page(s(share, "share_title"), b.toString(), null);
	}
}
