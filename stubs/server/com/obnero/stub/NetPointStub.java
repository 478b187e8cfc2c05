package com.obnero.stub;

import static com.obnero.stub.StubServer.quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * Stands in for the network-point service of express-service.example:
 * /index.php/?a=qcompany&cityid=.. answers that city's points from
 * stubs/data/netpoint_points.txt as {"netpoint":[{"companyName":..,"address":..,"phone":..,
 * "sendArea":..},..]}. For a city with no points there it answers {"status":"false"}, the
 * "false" the app looks for.
 */
public class NetPointStub implements StubServer.Part {

	private static final File POINTS = new File(StubServer.DATA_DIR, "netpoint_points.txt");

	@Override
	public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		if (!path.startsWith("/index.php") || !"qcompany".equals(query.get("a"))) {
			return false;
		}
		String cityId = query.get("cityid");
		StringBuilder points = new StringBuilder();
		for (String[] f : StubServer.readRecords(POINTS, "\\|")) {
			if (!f[0].equals(cityId)) {
				continue;
			}
			if (points.length() > 0) {
				points.append(',');
			}
			points.append("{\"companyName\":").append(quote(f[1]))
					.append(",\"address\":").append(quote(f[2]))
					.append(",\"phone\":").append(quote(f[3]))
					.append(",\"sendArea\":").append(quote(f[4])).append('}');
		}
		if (points.length() == 0) {
			StubServer.sendJson(exchange, "{\"status\":\"false\"}");
		} else {
			StubServer.sendJson(exchange, "{\"netpoint\":[" + points + "]}");
		}
		return true;
	}

}
