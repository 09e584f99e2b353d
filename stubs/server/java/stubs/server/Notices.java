// Stand-in for the app's HTTP server: app updates and push messages (chkupdate.do, pushmsg.do).
package stubs.server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Xml;

/** The offered version comes from data/update.txt ("Version:" and "Notes:" lines). */
final class Notices implements StubServer.Area {

	final StubServer server;
	String version = "1.0";
	String notes = "";
	/** Push messages, oldest first: id, title, content, page. */
	final List<String[]> pushes = new ArrayList<String[]>();

	Notices(StubServer server) throws java.io.IOException {
		this.server = server;
		File file = new File(server.data, "update.txt");
		for (String line : file.isFile() ? Files.readAllLines(file.toPath(), StandardCharsets.UTF_8) : new ArrayList<String>()) {
			if (line.startsWith("Version:"))
				version = line.substring(8).trim();
			else if (line.startsWith("Notes:"))
				notes = line.substring(6).trim();
		}
	}

	public String answer(String call, Req req) throws Exception {
		if (call.equals("chkupdate.do"))
			return checkUpdate(req);
		if (call.equals("pushmsg.do"))
			return pushMessage(req);
		return null;
	}

	void push(String title, String content, String page) {
		pushes.add(new String[] { String.valueOf(pushes.size() + 1), title, content, page });
	}

	/**
	 * Negative, zero or positive as version a is older than, as new as or newer than b; each
	 * dotted part is compared as a number ("1.10" is newer than "1.9").
	 */
	static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q)
				return p < q ? -1 : 1;
		}
		return 0;
	}

	/**
	 * The client info's "app" is API.VERSIONNAME.CHANNEL; an older version name than the one
	 * offered gets the update message with its download (AppConfigParser), with the store tabs.
	 */
	String checkUpdate(Req req) {
		String app = req.client.optString("app");
		String[] parts = app.split("\\.");
		String sent = parts.length >= 3 ? app.substring(app.indexOf('.') + 1, app.lastIndexOf('.')) : app;
		Xml xml = new Xml(req, 200, "ok");
		server.pages.tabs(xml);
		if (compare(sent, version) < 0)
			xml.open("updatemessage").tag("title", "Zenletix Reader " + version).tag("content", notes)
					.tag("url", server.base + "/files/update.apk").tag("type", 1).close("updatemessage");
		return xml.toString();
	}

	/** The newest push message; the app shows each id once (NotifyParser). */
	String pushMessage(Req req) {
		Xml xml = new Xml(req, 200, "ok").tag("nextinterval", 30);
		if (!pushes.isEmpty()) {
			String[] push = pushes.get(pushes.size() - 1);
			xml.open("pushmessage", push[0]).tag("title", push[1]).tag("content", push[2]).tag("url", push[3])
					.close("pushmessage");
		}
		return xml.toString();
	}
}
