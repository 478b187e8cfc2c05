package com.obnero.stub;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Stands in for the Taobao sign-in of express-service.example:
 * /index.php?c=taobao&a=logintaobao& with the form fields username, password [, checkid, checkcode]
 * in its body signs a user in from stubs/data/taobao_users.txt; after a wrong password that user must also send the code of
 * a check-code image (served at /taobao/checkcode?checkid=..) until a sign-in succeeds. The same
 * address with &cookie=.. lists the orders of the user that cookie belongs to.
 */
public class TaobaoStub implements StubServer.Part {

	private static final File USERS = new File(StubServer.DATA_DIR, "taobao_users.txt");

	/** 3x5 pixel digits, rows top to bottom, 3 bits a row. */
	private static final int[][] DIGITS = { { 7, 5, 5, 5, 7 }, { 2, 6, 2, 2, 7 }, { 7, 1, 7, 4, 7 },
			{ 7, 1, 7, 1, 7 }, { 5, 5, 7, 1, 1 }, { 7, 4, 7, 1, 7 }, { 7, 4, 7, 5, 7 }, { 7, 1, 1, 1, 1 },
			{ 7, 5, 7, 5, 7 }, { 7, 5, 7, 1, 7 } };

	/** username -> the check id it was last given, for users that must send a check code. */
	private final Map<String, String> pendingChecks = new HashMap<String, String>();
	/** check id -> the code its image shows. */
	private final Map<String, String> checkCodes = new HashMap<String, String>();
	private int nextCheckId = 1;

	@Override
	public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		if (path.equals("/taobao/checkcode")) {
			String code = checkCode(query.get("checkid"));
			if (code == null) {
				StubServer.send(exchange, 404, "text/plain", "no such check id".getBytes(StandardCharsets.UTF_8));
			} else {
				StubServer.send(exchange, 200, "image/png", codeImage(code));
			}
			return true;
		}
		if (!path.equals("/index.php") || !"taobao".equals(query.get("c")) || !"logintaobao".equals(query.get("a"))) {
			return false;
		}
		List<String[]> lines = StubServer.readRecords(USERS, "\t");
		if (query.containsKey("cookie")) {
			StubServer.sendJson(exchange, orders(lines, query.get("cookie")));
		} else {
			String host = exchange.getRequestHeaders().getFirst("Host");
			StubServer.sendJson(exchange, login(lines, query, host));
		}
		return true;
	}

	private synchronized String checkCode(String checkId) {
		return checkId == null ? null : checkCodes.get(checkId);
	}

	private synchronized String login(List<String[]> lines, Map<String, String> query, String host) {
		String username = String.valueOf(query.get("username"));
		String[] user = null;
		for (String[] line : lines) {
			if (line[0].equals("user") && line.length >= 5 && line[1].equals(username)) {
				user = line;
			}
		}
		boolean passwordRight = user != null && user[2].equals(query.get("password"));
		String pending = pendingChecks.get(username);
		if (pending == null) {
			if (passwordRight) {
				return signedIn(user);
			}
			// The next attempt of this user needs a check code.
			pendingChecks.put(username, "");
			return "{\"status\":\"false\"}";
		}
		boolean codeRight = !pending.equals("") && pending.equals(query.get("checkid"))
				&& checkCodes.get(pending).equals(query.get("checkcode"));
		if (passwordRight && codeRight) {
			pendingChecks.remove(username);
			return signedIn(user);
		}
		// Every refused attempt gets a new check id.
		String checkId = String.valueOf(nextCheckId++);
		String code = user != null ? user[3] : String.valueOf(1000 + Math.abs(username.hashCode()) % 9000);
		checkCodes.put(checkId, code);
		pendingChecks.put(username, checkId);
		return "{\"status\":\"need_check_code\",\"check_code\":\"" + "http://" + host + "/taobao/checkcode?checkid="
				+ checkId + "\",\"check_id\":\"" + checkId + "\"}";
	}

	private static String signedIn(String[] user) {
		return "{\"status\":\"true\",\"cookie\":\"" + user[4] + "\"}";
	}

	private static String orders(List<String[]> lines, String cookie) {
		String username = null;
		for (String[] line : lines) {
			if (line[0].equals("user") && line.length >= 5 && line[4].equals(cookie)) {
				username = line[1];
			}
		}
		if (username == null) {
			return "{\"status\":\"false\"}";
		}
		StringBuilder json = new StringBuilder("{\"status\":\"true\",\"list\":[");
		boolean first = true;
		for (String[] line : lines) {
			if (line[0].equals("order") && line.length >= 5 && line[1].equals(username)) {
				json.append(first ? "" : ",").append("{\"name\":\"").append(line[2]).append("\",\"company\":\"")
						.append(line[3]).append("\",\"orderCode\":\"").append(line[4]).append("\"}");
				first = false;
			}
		}
		return json.append("]}").toString();
	}

	/** The code drawn in black 3x5 digits, 4 pixels a dot, on a light background. */
	private static byte[] codeImage(String code) throws IOException {
		int scale = 4;
		BufferedImage image = new BufferedImage((code.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, 0xE8E8D0);
			}
		}
		for (int i = 0; i < code.length(); i++) {
			int[] rows = DIGITS[code.charAt(i) - '0'];
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 3; col++) {
					if ((rows[row] & (4 >> col)) != 0) {
						for (int dx = 0; dx < scale; dx++) {
							for (int dy = 0; dy < scale; dy++) {
								image.setRGB((1 + i * 4 + col) * scale + dx, (1 + row) * scale + dy, 0x202020);
							}
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
