// Local backend stand-in for the two programs: tiny JSON writer and reader (no library needed).
import java.util.*;

final class Json {
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String write(Object o) {
		StringBuilder b = new StringBuilder();
		write(b, o);
		return b.toString();
	}

	static void write(StringBuilder b, Object o) {
		if (o == null) b.append("null");
		else if (o instanceof Number || o instanceof Boolean) b.append(o);
		else if (o instanceof Map) {
			b.append('{');
			boolean first = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!first) b.append(',');
				first = false;
				quote(b, String.valueOf(e.getKey()));
				b.append(':');
				write(b, e.getValue());
			}
			b.append('}');
		} else if (o instanceof Collection) {
			b.append('[');
			boolean first = true;
			for (Object v : (Collection<?>) o) {
				if (!first) b.append(',');
				first = false;
				write(b, v);
			}
			b.append(']');
		} else quote(b, o.toString());
	}

	static void quote(StringBuilder b, String s) {
		b.append('"');
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			switch (c) {
			case '"': b.append("\\\""); break;
			case '\\': b.append("\\\\"); break;
			case '\n': b.append("\\n"); break;
			case '\r': b.append("\\r"); break;
			case '\t': b.append("\\t"); break;
			default:
				if (c < 0x20 || c == '\u2028' || c == '\u2029') b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
		}
		b.append('"');
	}

	/** Parses JSON text into Map/List/String/Double/Boolean/null; returns null when the text is not JSON. */
	static Object parse(String s) {
		if (s == null) return null;
		try {
			int[] pos = {0};
			Object v = value(s, pos);
			skip(s, pos);
			return pos[0] == s.length() ? v : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static void skip(String s, int[] p) {
		while (p[0] < s.length() && Character.isWhitespace(s.charAt(p[0]))) p[0]++;
	}

	private static Object value(String s, int[] p) {
		skip(s, p);
		char c = s.charAt(p[0]);
		if (c == '{') {
			Map<String, Object> m = new LinkedHashMap<>();
			p[0]++;
			skip(s, p);
			if (s.charAt(p[0]) == '}') { p[0]++; return m; }
			while (true) {
				skip(s, p);
				String k = (String) value(s, p);
				skip(s, p);
				if (s.charAt(p[0]++) != ':') throw new IllegalArgumentException();
				m.put(k, value(s, p));
				skip(s, p);
				char d = s.charAt(p[0]++);
				if (d == '}') return m;
				if (d != ',') throw new IllegalArgumentException();
			}
		}
		if (c == '[') {
			List<Object> l = new ArrayList<>();
			p[0]++;
			skip(s, p);
			if (s.charAt(p[0]) == ']') { p[0]++; return l; }
			while (true) {
				l.add(value(s, p));
				skip(s, p);
				char d = s.charAt(p[0]++);
				if (d == ']') return l;
				if (d != ',') throw new IllegalArgumentException();
			}
		}
		if (c == '"') {
			StringBuilder b = new StringBuilder();
			p[0]++;
			while (true) {
				char d = s.charAt(p[0]++);
				if (d == '"') return b.toString();
				if (d == '\\') {
					char e = s.charAt(p[0]++);
					switch (e) {
					case 'n': b.append('\n'); break;
					case 'r': b.append('\r'); break;
					case 't': b.append('\t'); break;
					case 'b': b.append('\b'); break;
					case 'f': b.append('\f'); break;
					case 'u': b.append((char) Integer.parseInt(s.substring(p[0], p[0] + 4), 16)); p[0] += 4; break;
					default: b.append(e);
					}
				} else b.append(d);
			}
		}
		int start = p[0];
		while (p[0] < s.length() && "{}[],:\" \t\r\n".indexOf(s.charAt(p[0])) < 0) p[0]++;
		String w = s.substring(start, p[0]);
		if (w.equals("true")) return Boolean.TRUE;
		if (w.equals("false")) return Boolean.FALSE;
		if (w.equals("null")) return null;
		return Double.valueOf(w);
	}
}
