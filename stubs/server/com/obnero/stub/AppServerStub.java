package com.obnero.stub;

import static com.obnero.stub.StubServer.quote;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the more-apps server (appserver.example) that com.obnero.appapi asks:
 * /index.php?c=app&a=getapplist answers {"status":true,"applist":[..]} with every app of
 * stubs/data/appserver/apps.tsv, highest priority first; /index.php?c=app&a=getapp&<package>
 * answers {"status":true,"app":[..]} for that package, or {"status":false} for one it doesn't know.
 * Each app's icon and APK file (in stubs/data/appserver) are served at the /icon/.. and /apk/..
 * URLs the answers list.
 */
public class AppServerStub implements StubServer.Part {

	private static final String HOST = "appserver.example";

	private static final File DIR = new File(StubServer.DATA_DIR, "appserver");

	public boolean serve(HttpExchange exchange, String path, Map<String, String> query) throws IOException {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || !host.split(":")[0].equals(HOST)) {
			return false;
		}
		if (path.startsWith("/icon/")) {
			StubServer.sendFile(exchange, fileIn(path.substring("/icon/".length())), "image/png");
			return true;
		}
		if (path.startsWith("/apk/")) {
			StubServer.sendFile(exchange, fileIn(path.substring("/apk/".length())),
					"application/vnd.android.package-archive");
			return true;
		}
		if (!path.equals("/index.php") || !"app".equals(query.get("c"))) {
			return false;
		}
		// Rows of apps.tsv: id, package, versioncode, name_cn, name_en, desc_cn, desc_en, icon, apk, hispaceswitch, priority, type.
		List<String[]> apps = StubServer.readRecords(new File(DIR, "apps.tsv"), "\t");
		if ("getapplist".equals(query.get("a"))) {
			apps.sort(Comparator.comparingInt((String[] app) -> Integer.parseInt(app[10])).reversed());
			StubServer.sendJson(exchange, "{\"status\":true,\"applist\":" + toJson(apps) + "}");
			return true;
		}
		if ("getapp".equals(query.get("a"))) {
			// the package is the one parameter besides c and a, given without a value
			for (String[] app : apps) {
				if (query.containsKey(app[1]) && query.get(app[1]).isEmpty()) {
					List<String[]> one = new ArrayList<String[]>();
					one.add(app);
					StubServer.sendJson(exchange, "{\"status\":true,\"app\":" + toJson(one) + "}");
					return true;
				}
			}
			StubServer.sendJson(exchange, "{\"status\":false}");
			return true;
		}
		return false;
	}

	/** A file of the data dir by its bare name; a name with a path in it finds no file (404). */
	private static File fileIn(String name) {
		if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
			return new File(DIR, "missing");
		}
		return new File(DIR, name);
	}


	private static String toJson(List<String[]> apps) {
		StringBuilder json = new StringBuilder("[");
		for (String[] app : apps) {
			if (json.length() > 1) {
				json.append(',');
			}
			json.append("{\"id\":").append(Integer.parseInt(app[0]))
					.append(",\"package\":").append(quote(app[1]))
					.append(",\"versioncode\":").append(Integer.parseInt(app[2]))
					.append(",\"name_cn\":").append(quote(app[3]))
					.append(",\"name_en\":").append(quote(app[4]))
					.append(",\"desc_cn\":").append(quote(app[5]))
					.append(",\"desc_en\":").append(quote(app[6]))
					.append(",\"iconurl\":").append(quote("http://" + HOST + "/icon/" + app[7]))
					.append(",\"url\":").append(quote("http://" + HOST + "/apk/" + app[8]))
					.append(",\"hispaceswitch\":").append(Integer.parseInt(app[9]))
					.append(",\"priority\":").append(Integer.parseInt(app[10]))
					.append(",\"type\":").append(Integer.parseInt(app[11]))
					.append('}');
		}
		return json.append(']').toString();
	}

}
