package com.obnero.stub;

import static com.obnero.stub.StubServer.quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stands in for kuaidi100's query API, /api?id=..&com=..&nu=..[&phone=..]&show=0&muti=..&order=..
 * on api.kuaidi100.com. Answers from the parcels in stubs/data/kuaidi100_parcels.txt:
 * {"message":"ok","status":1,"com":..,"nu":..,"data":[{"time":..,"context":..},..]}, steps
 * sorted by time as order asks (desc unless "asc"). A missing
 * key or company, a number it doesn't hold for that company, or a phone whose last four digits
 * don't match the parcel's (for a parcel that has one) gives status 0, a message saying why and
 * no data.
 */
public class Kuaidi100Stub implements StubServer.Part {

	private static final File PARCELS = new File(StubServer.DATA_DIR, "kuaidi100_parcels.txt");

	@Override
	public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		if (!path.equals("/api")) {
			return false;
		}
		String com = value(query, "com");
		String nu = value(query, "nu");
		if (value(query, "id").isEmpty()) {
			StubServer.sendJson(exchange, failure("缺少授权key(id)"));
			return true;
		}
		if (com.isEmpty() || nu.isEmpty()) {
			StubServer.sendJson(exchange, failure("缺少快递公司编码(com)或快递单号(nu)"));
			return true;
		}
		String phone = null;
		List<String[]> steps = null;
		for (String[] f : StubServer.readRecords(PARCELS, "\\|")) {
			if (f[0].equals("parcel")) {
				if (steps != null) {
					break;
				}
				if (f[1].equals(com) && f[2].equals(nu)) {
					phone = f[3];
					steps = new ArrayList<String[]>();
				}
			} else if (steps != null) {
				steps.add(new String[] { f[0], f[1] });
			}
		}
		if (steps == null) {
			StubServer.sendJson(exchange, failure("查询无结果,请检查快递公司和单号是否正确"));
			return true;
		}
		if (!phone.isEmpty()) {
			String given = value(query, "phone");
			if (given.isEmpty()) {
				StubServer.sendJson(exchange, failure("该快递公司需要提供寄件人或收件人的手机号"));
				return true;
			}
			if (given.length() < 4 || !phone.endsWith(given.substring(given.length() - 4))) {
				StubServer.sendJson(exchange, failure("手机号与该快递单不符,请核对后再查"));
				return true;
			}
		}
		Collections.sort(steps, (a, b) -> a[0].compareTo(b[0]));
		if (!"asc".equals(query.get("order"))) {
			Collections.reverse(steps);
		}
		StringBuilder data = new StringBuilder();
		for (String[] step : steps) {
			if (data.length() > 0) {
				data.append(',');
			}
			data.append("{\"time\":").append(quote(step[0])).append(",\"context\":").append(quote(step[1])).append('}');
		}
		StubServer.sendJson(exchange, "{\"message\":\"ok\",\"status\":1,\"com\":" + quote(com) + ",\"nu\":"
				+ quote(nu) + ",\"data\":[" + data + "]}");
		return true;
	}

	private static String value(Map<String, String> query, String key) {
		String v = query.get(key);
		return v == null ? "" : v.trim();
	}

	private static String failure(String message) {
		return "{\"message\":" + quote(message) + ",\"status\":0}";
	}

}
