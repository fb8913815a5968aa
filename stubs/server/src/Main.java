// Local backend stand-in for the two programs (A: com.cydafen.im, B: com.elbelix.Aa): one HTTP server
// on the ports their URLs use, answering the PHP-style paths in the one-line JSON envelope
// {"rcode":..,"msg":..,"data":..} they parse. Paths are matched without regard to the Host header.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

public class Main {
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** Path (lower case, single slashes, no trailing slash) -> handler. */
	static final Map<String, Handler> ROUTES = new HashMap<>();
	static Store store;
	static File dataDir;

	static void route(Handler h, String... paths) {
		for (String p : paths) ROUTES.put(p.toLowerCase(Locale.ROOT), h);
	}

	public static void main(String[] args) throws Exception {
		dataDir = new File(System.getProperty("stub.data", "data"));
		new File(dataDir, "files").mkdirs();
		store = new Store();
		store.systemUser();
		Uploads.register();
		Account.register();
		Content.register();
		Social.register();
		BZone.register();
		String bind = System.getProperty("stub.bind", "127.0.0.1");
		for (String port : System.getProperty("stub.ports", "80,10000,10001").split(",")) {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(bind), Integer.parseInt(port.trim())), 64);
			s.createContext("/", Main::serve);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
			System.out.println("listening on " + bind + ":" + port.trim());
		}
	}

	static final class Part {
		String filename, type;
		byte[] data;
	}

	static final class Req {
		HttpExchange ex;
		String method, path;
		int port;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, Part> files = new LinkedHashMap<>();
		String sessionUid, newSession;

		/** Parameter value, "" when absent (the clients send null as "" or as the text null). */
		String s(String k) {
			String v = p.get(k);
			return v == null || v.equals("null") ? "" : v.trim();
		}

		boolean has(String k) {
			return !s(k).isEmpty();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}

		/** The caller: the uid parameter, else the session cookie's user. */
		String uid() {
			return has("uid") ? s("uid") : sessionUid == null ? "" : sessionUid;
		}
	}

	static Map<String, Object> ok(Object data) {
		return Json.obj("rcode", 0, "msg", "", "data", data);
	}

	static Map<String, Object> ok() {
		return ok("");
	}

	static Map<String, Object> fail(int code, String msg) {
		return Json.obj("rcode", code, "msg", msg, "data", "");
	}

	static void serve(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.ex = ex;
		r.method = ex.getRequestMethod();
		r.port = ex.getLocalAddress().getPort();
		String status = "";
		try {
			r.path = normalize(decode(ex.getRequestURI().getRawPath(), false));
			parseForm(ex.getRequestURI().getRawQuery(), r.p);
			readBody(ex, r);
			String cookie = ex.getRequestHeaders().getFirst("Cookie");
			if (cookie != null) for (String c : cookie.split(";")) {
				String[] kv = c.trim().split("=", 2);
				if (kv.length == 2 && kv[0].equals("PHPSESSID")) r.sessionUid = store.sessions.get(kv[1]);
			}
			Handler h = ROUTES.get(r.path.toLowerCase(Locale.ROOT));
			if (h == null && (r.path.startsWith("/upload/") || r.path.startsWith("/chatfile/"))) h = Uploads::serveFile;
			if (h == null && r.port == 10001) h = Account::version;
			if (h == null) {
				status = "404 no route";
				send(ex, 404, "application/json; charset=UTF-8", Json.write(fail(404, "no such endpoint: " + r.path)).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object res;
			synchronized (store) {
				res = h.handle(r);
			}
			if (res == null) { status = "file"; return; } // handler answered itself
			if (r.newSession != null) ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + r.newSession + "; path=/");
			String body = res instanceof String ? (String) res : Json.write(res);
			if (res instanceof Map) status = "rcode=" + ((Map<?, ?>) res).get("rcode");
			send(ex, 200, "application/json; charset=UTF-8", body.getBytes(StandardCharsets.UTF_8));
		} catch (Throwable t) {
			status = "500 " + t;
			t.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
		} finally {
			String params = r.p.toString();
			System.out.println(r.method + " " + ex.getRequestHeaders().getFirst("Host") + " " + r.path + " "
					+ (params.length() > 300 ? params.substring(0, 300) + "..." : params)
					+ (r.files.isEmpty() ? "" : " files=" + r.files.keySet()) + " -> " + status);
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) try (OutputStream o = ex.getResponseBody()) {
			o.write(body);
		}
		ex.close();
	}

	static String normalize(String path) {
		String p = path.replaceAll("/{2,}", "/");
		while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
		return p;
	}

	/** Percent-decoding that also takes raw UTF-8 text as it comes. */
	static String decode(String s, boolean plusIsSpace) {
		if (s == null) return "";
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else if (c == '+' && plusIsSpace) b.write(' ');
			else {
				byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
				b.write(u, 0, u.length);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	static void parseForm(String q, Map<String, String> into) {
		if (q == null) return;
		for (String pair : q.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq), true);
			into.put(k, eq < 0 ? "" : decode(pair.substring(eq + 1), true));
		}
	}

	static void readBody(HttpExchange ex, Req r) throws IOException {
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length == 0) return;
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
			String boundary = null;
			for (String t : type.split(";")) {
				t = t.trim();
				if (t.startsWith("boundary=")) boundary = t.substring(9).replace("\"", "");
			}
			if (boundary != null) parseMultipart(body, boundary, r);
		} else if (type.contains("x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.ISO_8859_1), r.p);
		}
	}

	static void parseMultipart(byte[] body, String boundary, Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataEnd = next - 2; // CRLF before the delimiter
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, dataEnd));
			String name = headerParam(head, "name"), filename = headerParam(head, "filename");
			if (name != null) {
				if (filename != null) {
					Part part = new Part();
					part.filename = filename;
					part.data = data;
					for (String line : head.split("\r\n"))
						if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) part.type = line.substring(13).trim();
					r.files.put(name, part);
				} else r.p.put(name, new String(data, StandardCharsets.UTF_8));
			}
			pos = next;
		}
	}

	static String headerParam(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = from; i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}
}
