package com.obnero.stub;

import static com.obnero.stub.StubServer.quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Stands in for the price service of express-service.example:
 * /index.php/?a=qprice&province1=..&city1=..&province2=..&city2=..&zhongliang=.. (the app sends
 * province and city ids). Each company's price comes from its own tariff line in
 * stubs/data/price_tariff.txt: a base price for the first kilo plus a price per further started
 * kilo, with the lower pair when both ends are in one province. Answers
 * {"Description":..,"company":[{"name":..,"baseprice":..,"addprice":..,"totalprice":..},..]};
 * a weight it can't read (not a number, or not above 0) gives an empty company list.
 */
public class PriceStub implements StubServer.Part {

	private static final File TARIFF = new File(StubServer.DATA_DIR, "price_tariff.txt");

	@Override
	public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		if (!path.startsWith("/index.php") || !"qprice".equals(query.get("a"))) {
			return false;
		}
		String province1 = query.get("province1");
		boolean sameProvince = province1 != null && province1.equals(query.get("province2"));
		BigDecimal weight = readWeight(query.get("zhongliang"));
		StringBuilder companies = new StringBuilder();
		String description;
		if (weight == null) {
			description = "重量无法识别";
		} else {
			description = (sameProvince ? "同省" : "跨省") + " " + weight.toPlainString() + "公斤";
			// Started kilos after the first one.
			BigDecimal further = weight.setScale(0, RoundingMode.CEILING).subtract(BigDecimal.ONE).max(BigDecimal.ZERO);
			for (String[] f : StubServer.readRecords(TARIFF, "\\|")) {
				BigDecimal base = new BigDecimal(sameProvince ? f[1] : f[3]);
				BigDecimal add = new BigDecimal(sameProvince ? f[2] : f[4]);
				BigDecimal total = base.add(add.multiply(further));
				if (companies.length() > 0) {
					companies.append(',');
				}
				companies.append("{\"name\":").append(quote(f[0]))
						.append(",\"baseprice\":").append(quote(plain(base)))
						.append(",\"addprice\":").append(quote(plain(add)))
						.append(",\"totalprice\":").append(quote(plain(total))).append('}');
			}
		}
		StubServer.sendJson(exchange, "{\"Description\":" + quote(description) + ",\"company\":[" + companies + "]}");
		return true;
	}

	/** The weight in kilos, or null when it is missing, not a number or not above 0. */
	private static BigDecimal readWeight(String text) {
		if (text == null) {
			return null;
		}
		try {
			BigDecimal weight = new BigDecimal(text.trim());
			return weight.signum() > 0 ? weight : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static String plain(BigDecimal value) {
		return value.stripTrailingZeros().toPlainString();
	}

}
