// Stand-in replacement for the app's backend server (not the real server): car insurance quotes, orders and payments.
package appserver;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static appserver.Api.reply;
import static appserver.Api.s;

final class Insurance {
	private Insurance() {
	}

	/** The plan file (data/res/ins/NAME) that a plan URL (CITY.txt ins[].model) names, or null. */
	@SuppressWarnings("unchecked")
	static List<Object> plan(Api api, String url) throws IOException {
		int at = url.lastIndexOf("/res/ins/");
		if (at < 0) return null;
		String name = url.substring(at + "/res/ins/".length());
		if (!name.matches("[A-Za-z0-9_]+\\.txt") || !new java.io.File(api.data, "res/ins/" + name).isFile()) return null;
		return (List<Object>) Json.parseObject(api.read("res/ins/" + name)).get("insurance");
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> find(List<Object> items, String[] names, int k) {
		if (items == null) return null;
		for (Object o : items) {
			Map<String, Object> it = (Map<String, Object>) o;
			if (!s(it, "name").equals(names[k])) continue;
			if (k == names.length - 1) return it;
			return find((List<Object>) it.get("data"), names, k + 1);
		}
		return null;
	}

	/** What the plan offers by default (cx_buy 1), for a renewal sent without chosen items; open amounts = new-car price. */
	@SuppressWarnings("unchecked")
	private static void defaults(List<Object> items, String path, String carPrice, List<Object> out) {
		if (items == null) return;
		for (Object o : items) {
			Map<String, Object> it = (Map<String, Object>) o;
			String key = path == null ? s(it, "name") : path + "_" + s(it, "name");
			boolean root = path == null;
			if (!root && !s(it, "cx_buy").equals("1")) continue;
			if (!root && (it.containsKey("rate") || it.containsKey("base"))) {
				Map<String, Object> d = new LinkedHashMap<>();
				d.put("cx_name", key);
				d.put("cx_bjmp", s(it, "cx_bjmp"));
				List<Object> opts = (List<Object>) it.get("cx_be_array");
				if (opts != null && !opts.isEmpty()) d.put("cx_be", Json.text(opts.get(0)));
				else if (it.containsKey("cx_be")) d.put("cx_be", s(it, "cx_be").isEmpty() ? carPrice : s(it, "cx_be"));
				out.add(d);
			}
			defaults((List<Object>) it.get("data"), key, carPrice, out);
		}
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> offer(Api api, Api.Account me, Map<String, Object> q) throws IOException {
		String id = s(q, "cx_id");
		Map<String, Object> rec = null;
		if (!id.isEmpty()) {
			rec = api.insurance.get(id);
			if (rec == null || Api.owner(rec) != me.id) return reply(0, "保险记录不存在");
			if ("已承保".equals(rec.get("state"))) return reply(0, "该保单已承保，不能修改");
		}
		Map<String, Object> client;
		try {
			client = Json.parseObject(s(q, "cx_clientparam"));
		} catch (RuntimeException e) {
			return reply(0, "投保参数错误");
		}
		List<Object> plan = plan(api, s(client, "ins_model"));
		if (plan == null) return reply(0, "请选择保险公司");
		List<Object> datas = q.get("Datas") instanceof List ? (List<Object>) q.get("Datas") : new ArrayList<>();
		if (datas.isEmpty()) defaults(plan, null, s(q, "cx_gzj"), datas);
		double total = 0;
		for (Object o : datas) {
			if (!(o instanceof Map)) return reply(0, "险种数据错误");
			Map<String, Object> d = (Map<String, Object>) o;
			Map<String, Object> item = find(plan, s(d, "cx_name").split("_"), 0);
			if (item == null) return reply(0, "险种不存在: " + s(d, "cx_name"));
			double be = Api.toDouble(d.get("cx_be"));
			double p = Api.toDouble(item.get("base")) + Api.toDouble(item.get("rate")) * be;
			if (s(d, "cx_bjmp").equals("1")) p *= 1.15; // 不计免赔
			d.put("cx_price", Api.money(p));
			total += p;
		}
		if (rec == null) {
			id = String.valueOf(1000 + api.insurance.size() + 1);
			rec = new LinkedHashMap<>();
			rec.put("cxid", id);
			rec.put("owner", me.id);
			rec.put("time", Api.now());
			api.insurance.put(id, rec);
		}
		for (Map.Entry<String, Object> e : q.entrySet()) {
			if (!e.getKey().equals("cmd") && !e.getKey().equals("token") && !e.getKey().equals("cx_id")) rec.put(e.getKey(), e.getValue());
		}
		rec.put("Datas", datas);
		rec.put("cx_money", Api.money(total));
		rec.put("state", "已报价");
		return reply(1, "报价成功，保费合计" + Api.money(total) + "元");
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> createOrder(Api api, Api.Account me, Map<String, Object> q) throws IOException {
		if (q.containsKey("com_id")) {
			// a rescue service (data/res/getCAA.txt commodity) for the phone and place given
			Map<String, Object> item = null;
			for (Object o : (List<Object>) Json.parseObject(api.read("res/getCAA.txt")).get("commodity")) {
				if (s((Map<String, Object>) o, "com_id").equals(s(q, "com_id"))) item = (Map<String, Object>) o;
			}
			if (item == null) return reply(0, "救援服务不存在");
			if (s(q, "phone").trim().isEmpty() || s(q, "address").trim().isEmpty()) return reply(0, "请填写联系电话和救援地址");
			return newOrder(api, me, q, "RS", s(item, "com_name"), s(item, "money"));
		}
		Map<String, Object> rec = api.insurance.get(s(q, "cxid"));
		if (rec == null || Api.owner(rec) != me.id) return reply(0, "保险记录不存在");
		if ("已承保".equals(rec.get("state"))) return reply(0, "该保单已承保");
		if (s(q, "ems_name").trim().isEmpty() || s(q, "ems_phone").trim().isEmpty() || s(q, "ems_address").trim().isEmpty()) {
			return reply(0, "请填写完整的收件信息");
		}
		return newOrder(api, me, q, "CX", "车险保费", s(rec, "cx_money"));
	}

	private static Map<String, Object> newOrder(Api api, Api.Account me, Map<String, Object> q, String prefix, String subject, String money) {
		int indentId = 5001 + api.orders.size();
		Map<String, Object> order = new LinkedHashMap<>(q);
		order.remove("cmd");
		order.remove("token");
		order.put("indent_id", indentId);
		order.put("oldcode", prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + indentId);
		order.put("owner", me.id);
		order.put("subject", subject);
		order.put("money", money);
		order.put("status", "未支付");
		order.put("time", Api.now());
		api.orders.put(indentId, order);
		Map<String, Object> r = reply(1, "订单创建成功");
		r.put("indent_id", indentId);
		r.put("indent_money", Api.toDouble(money));
		r.put("oldcode", order.get("oldcode"));
		return r;
	}

	private static Map<String, Object> order(Api api, Api.Account me, Map<String, Object> q) {
		Map<String, Object> o = api.orders.get(Api.toInt(s(q, "indent_id"), -1));
		if (o == null || Api.owner(o) != me.id || !s(o, "oldcode").equals(s(q, "oldcode"))) return null;
		return o;
	}

	static Map<String, Object> payRequest(Api api, Api.Account me, Map<String, Object> q, String base) {
		Map<String, Object> o = order(api, me, q);
		if (o == null) return reply(0, "订单不存在");
		if ("已支付".equals(o.get("status"))) return reply(0, "订单已支付");
		String type = s(q, "pay_type");
		String payId = "P" + o.get("indent_id") + "-" + (Api.toInt(s(o, "pay_count"), 0) + 1);
		String ret;
		if (type.equals("alipay")) {
			String order = "partner=\"2088000000000000\"&seller_id=\"pay@app-server.example\"&out_trade_no=\"" + o.get("oldcode")
					+ "\"&subject=\"" + s(o, "subject") + "\"&body=\"订单" + s(o, "oldcode") + "\"&total_fee=\"" + s(o, "money")
					+ "\"&notify_url=\"" + base + "pay/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
					+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
			ret = order + "&sign=\"" + Api.md5(order + payId) + "\"&sign_type=\"MD5\"";
		} else if (type.equals("weixin")) {
			Map<String, Object> w = new LinkedHashMap<>();
			w.put("partnerid", "1900000109");
			w.put("prepayid", "wx" + Api.md5(payId + o.get("oldcode")).substring(0, 28));
			w.put("package", "Sign=WXPay");
			w.put("noncestr", Api.md5(payId).substring(0, 16));
			w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			// The sign here is the MD5 of this map's JSON text, upper-cased. WeChat Pay instead
			// signs the sorted key=value pairs with the merchant key appended.
			w.put("sign", Api.md5(Json.write(w)).toUpperCase());
			ret = Json.write(w);
		} else {
			return reply(0, "不支持的支付方式");
		}
		o.put("pay_count", Api.toInt(s(o, "pay_count"), 0) + 1);
		o.put("pay_id", payId);
		o.put("pay_type", type);
		Map<String, Object> r = reply(1, "支付请求已生成");
		r.put("pay_id", payId);
		r.put("return_str", ret);
		return r;
	}

	static Map<String, Object> payMessage(Api api, Api.Account me, Map<String, Object> q) {
		Map<String, Object> o = order(api, me, q);
		if (o == null) return reply(0, "订单不存在");
		String code = s(q, "pay_code");
		if (!o.containsKey("pay_id")) return reply(0, "订单尚未发起支付");
		if ("已支付".equals(o.get("status"))) return reply(1, "订单已支付");
		switch (code) {
		case "1":
			o.put("status", "已支付");
			o.put("paid_time", Api.now());
			Map<String, Object> rec = api.insurance.get(s(o, "cxid"));
			if (rec != null) {
				rec.put("state", "已承保");
				rec.put("jqx_no", "PDZA" + o.get("oldcode"));
				rec.put("syx_no", "PDAA" + o.get("oldcode"));
			}
			return reply(1, "支付成功");
		case "-1":
			o.put("last_pay", "已取消");
			return reply(1, "支付已取消");
		case "0":
			o.put("last_pay", "支付失败");
			return reply(1, "支付失败");
		default:
			return reply(0, "支付结果无效");
		}
	}
}
