/*
 * Stand-in for the app's news backend (the real servers cannot be had here). It serves, computed
 * from the JSON files of a data folder that is re-read on every request (routing by path only, so the
 * app reaches it through http.proxyHost/http.proxyPort whatever host name it asks for):
 *   /json/<name>.php                    the file <name>.json (taldenor, valrorel, obdebex, dalvezo, video)
 *   /json/search.php?topic=T            {"blogs":[...]} articles whose title or content holds every word of T
 *   /app/json/id.php?topic=T            {"id":[{"id":..}]} articles whose title, spaces as "_", equals T
 *   /app/comments/comment_index.php?topic=T                      {"comment":[...]} comments on topic T
 *   /app/comments/share_index.php?user=&logo=&comment=&topic=&time=   adds a comment, answers as above
 * Comments are kept in memory, seeded from comments.json if present.
 * Run: java stubs/newsserver/NewsServer.java PORT DATA_DIR
 */
package newsserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NewsServer {

	/**
	 * Fixes both the key order of each comment map and the position of each value passed to
	 * addComment; index 0 is the id.
	 */
	private static final String[] COMMENT_KEYS = { "id", "user", "logo", "com", "topic", "time" };
	private final File dataDir;
	private final HttpServer server;
	/**
	 * The cached pool lets requests run at once, so the comment list is only touched inside the
	 * synchronized addComment and commentsOn.
	 */
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final List<Map<String, String>> comments = new ArrayList<>();
	/**
	 * Kept above every numeric id stored so far, so generated ids follow the seeded ones. Seeds
	 * "3" then "7" raise it from 1 to 4 and then to 8.
	 */
	private int nextCommentId = 1;

	private NewsServer(int port, File dataDir) throws IOException {
		this.dataDir = dataDir;
		// A missing comments.json gives null here, so the server starts with no comments.
		Object seed = readJson(new File(dataDir, "comments.json"));
		Object list = seed instanceof Map ? ((Map<?, ?>) seed).get("comment") : null;
		if (list instanceof List) {
			for (Object o : (List<?>) list) {
				String[] values = new String[COMMENT_KEYS.length];
				// Each seed entry is cast to a Map, so an entry that is not an object makes the
				// constructor throw. A missing key becomes "", so a seed with no id keeps an empty
				// id instead of getting a number.
				for (int k = 0; k < values.length; k++) values[k] = str(((Map<?, ?>) o).get(COMMENT_KEYS[k]));
				addComment(values);
			}
		}
		// The server listens on loopback only. Port 0 lets the system choose one, which port()
		// then reports.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(pool);
		server.start();
	}

	public static NewsServer start(int port, File dataDir) throws IOException {
		return new NewsServer(port, dataDir);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		// Stops at once without waiting for open exchanges, then interrupts the worker threads.
		server.stop(0);
		pool.shutdownNow();
	}

	public static void main(String[] args) throws IOException {
		NewsServer ns = start(Integer.parseInt(args[0]), new File(args[1]));
		System.out.println("NewsServer listening on 127.0.0.1:" + ns.port());
	}

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		String body = null;
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			String topic = q.getOrDefault("topic", "");
			if (path.equals("/json/search.php")) {
				// Underscores become spaces, the text is lower-cased and split on whitespace:
				// "Old_Clip" gives ["old", "clip"], and every word must occur in title plus
				// content. An empty topic splits to [""], which every text contains, so all
				// articles match.
				String[] words = topic.replace('_', ' ').trim().toLowerCase(Locale.ROOT).split("\\s+");
				List<Object> found = new ArrayList<>();
				for (Map<?, ?> a : articles()) {
					String text = (str(a.get("title")) + "\n" + str(a.get("content"))).toLowerCase(Locale.ROOT);
					if (Arrays.stream(words).allMatch(text::contains)) found.add(a);
				}
				body = Json.write(Map.of("blogs", found));
			} else if (path.equals("/app/json/id.php")) {
				List<Object> ids = new ArrayList<>();
				for (Map<?, ?> a : articles())
					if (str(a.get("title")).replaceAll("\\s+", "_").equals(topic)) ids.add(Map.of("id", str(a.get("id"))));
				body = Json.write(Map.of("id", ids));
			} else if (path.equals("/app/comments/comment_index.php")) {
				body = commentsOn(topic);
			} else if (path.equals("/app/comments/share_index.php")) {
				// The new comment gets a null id, so addComment numbers it, and the answer already
				// includes it.
				addComment(null, q.getOrDefault("user", ""), q.getOrDefault("logo", ""),
						q.getOrDefault("comment", ""), topic, q.getOrDefault("time", ""));
				body = commentsOn(topic);
			} else if (path.matches("/json/[A-Za-z0-9_-]+\\.php")) {
				File f = new File(dataDir, path.substring(6, path.length() - 4) + ".json");
				if (f.isFile()) body = Files.readString(f.toPath(), StandardCharsets.UTF_8);
			}
			// An unknown path, or a name with no file, answers 404 with a JSON body.
			if (body == null) {
				status = 404;
				body = "{\"error\":\"not found\"}";
			}
		} catch (Exception e) { // e.g. a data file that is not valid JSON
			status = 500;
			body = Json.write(Map.of("error", String.valueOf(e)));
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		// The length is the UTF-8 byte count rather than the character count, which differ for
		// non-ASCII text.
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		// A null query gives an empty map. putIfAbsent keeps the first value of a repeated key
		// ("topic=a&topic=b" gives a), and a pair without "=" maps to "".
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			q.putIfAbsent(decode(eq < 0 ? pair : pair.substring(0, eq)), decode(eq < 0 ? "" : pair.substring(eq + 1)));
		}
		return q;
	}

	private static String decode(String s) {
		try {
			// URLDecoder also turns "+" into a space.
			return URLDecoder.decode(s, StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return s; // malformed %-escape: take it literally
		}
	}

	/** Stores a comment; a null id takes the next free number. */
	private synchronized void addComment(String... values) {
		Map<String, String> c = new LinkedHashMap<>();
		for (int k = 0; k < COMMENT_KEYS.length; k++) c.put(COMMENT_KEYS[k], values[k]);
		if (values[0] == null) c.put("id", String.valueOf(nextCommentId));
		// Only ids of one to nine digits move the counter, which keeps parseInt within int range.
		if (c.get("id").matches("\\d{1,9}")) nextCommentId = Math.max(nextCommentId, Integer.parseInt(c.get("id")) + 1);
		comments.add(c);
	}

	private synchronized String commentsOn(String topic) {
		List<Object> found = new ArrayList<>();
		// Case-sensitive exact topic match, in the order the comments were stored.
		for (Map<String, String> c : comments)
			if (c.get("topic").equals(topic)) found.add(c);
		return Json.write(Map.of("comment", found));
	}

	/** All articles of every data file that has a "blogs" array, without repeats (same id and title). */
	private List<Map<?, ?>> articles() throws IOException {
		List<Map<?, ?>> all = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		// listFiles gives null when the folder is missing or cannot be listed. Files are sorted by
		// name, so for duplicates the copy from the first file is kept. Every call parses all the
		// files again.
		File[] files = dataDir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) return all;
		Arrays.sort(files);
		for (File f : files) {
			Object doc = readJson(f);
			Object blogs = doc instanceof Map ? ((Map<?, ?>) doc).get("blogs") : null;
			for (Object o : blogs instanceof List ? (List<?>) blogs : List.of()) {
				// The key is id and title joined by a newline. Entries that are not objects are
				// skipped.
				if (o instanceof Map && seen.add(str(((Map<?, ?>) o).get("id")) + "\n" + str(((Map<?, ?>) o).get("title"))))
					all.add((Map<?, ?>) o);
			}
		}
		return all;
	}

	private static Object readJson(File f) throws IOException {
		return f.isFile() ? Json.parse(Files.readString(f.toPath(), StandardCharsets.UTF_8)) : null;
	}

	private static String str(Object o) {
		// Turns null into "" and anything else into String.valueOf, so a parsed Long 5 becomes
		// "5".
		return o == null ? "" : String.valueOf(o);
	}

	/** Minimal JSON: parses into Map/List/String/Long/Double/Boolean/null and writes those back. */
	static final class Json {
		private String s;
		private int i;

		static Object parse(String text) {
			Json p = new Json();
			p.s = text;
			Object v = p.value();
			// Only whitespace may follow the single top-level value; anything else throws.
			if (p.skip() < text.length()) throw p.error();
			return v;
		}

		private Object value() {
			// At the end of the input, '?' falls through to the number branch, which finds no
			// digits and throws.
			char c = skip() < s.length() ? s.charAt(i) : '?';
			if (c == '{') {
				Map<String, Object> m = new LinkedHashMap<>();
				i++;
				if (take('}')) return m;
				do {
					skip();
					String k = string();
					expect(':');
					// A repeated key keeps its last value, since put replaces the earlier one.
					m.put(k, value());
				} while (take(','));
				expect('}');
				return m;
			}
			if (c == '[') {
				List<Object> l = new ArrayList<>();
				i++;
				if (take(']')) return l;
				do l.add(value()); while (take(','));
				expect(']');
				return l;
			}
			if (c == '"') return string();
			// Literals are matched as prefixes, so "nullx" reads null and then fails on the
			// leftover text.
			for (String w : new String[] { "true", "false", "null" })
				if (s.startsWith(w, i)) {
					i += w.length();
					return w.equals("null") ? null : Boolean.valueOf(w);
				}
			int start = i;
			while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) i++;
			String num = s.substring(start, i);
			if (num.isEmpty()) throw error();
			// Up to 18 digits with an optional minus give a Long; anything else, such as "1.5" or
			// "1e3", goes through Double.valueOf, which throws NumberFormatException on malformed
			// text like "1-2".
			return num.matches("-?\\d{1,18}") ? (Object) Long.valueOf(num) : (Object) Double.valueOf(num);
		}

		private String string() {
			expect('"');
			StringBuilder b = new StringBuilder();
			// Reads up to the first unescaped quote; an unterminated string runs off the end and
			// throws StringIndexOutOfBoundsException.
			for (char c; (c = s.charAt(i++)) != '"';) {
				if (c != '\\') {
					b.append(c);
					continue;
				}
				c = s.charAt(i++);
				int at = "bfnrt".indexOf(c);
				if (at >= 0) b.append("\b\f\n\r\t".charAt(at));
				else if (c == 'u') b.append((char) Integer.parseInt(s.substring(i, i += 4), 16));
				else b.append(c); // \" \\ \/
			}
			return b.toString();
		}

		private int skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
			return i;
		}

		private boolean take(char c) {
			boolean ok = skip() < s.length() && s.charAt(i) == c;
			if (ok) i++;
			return ok;
		}

		private void expect(char c) {
			if (!take(c)) throw error();
		}

		private IllegalArgumentException error() {
			return new IllegalArgumentException("bad JSON at offset " + i);
		}

		static String write(Object v) {
			if (v instanceof Map) {
				StringJoiner j = new StringJoiner(",", "{", "}");
				// Keys go through write as strings, so they are quoted and escaped the same way as
				// values.
				for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) j.add(write(String.valueOf(e.getKey())) + ":" + write(e.getValue()));
				return j.toString();
			}
			if (v instanceof List) {
				StringJoiner j = new StringJoiner(",", "[", "]");
				for (Object o : (List<?>) v) j.add(write(o));
				return j.toString();
			}
			if (!(v instanceof String)) return String.valueOf(v); // numbers, booleans, null
			StringBuilder b = new StringBuilder("\"");
			for (char c : ((String) v).toCharArray()) {
				int at = "\"\\\n\r\t".indexOf(c);
				if (at >= 0) b.append('\\').append("\"\\nrt".charAt(at));
				else if (c < 0x20 || c == 0x2028 || c == 0x2029) b.append(String.format("\\u%04x", (int) c));
				else b.append(c);
			}
			return b.append('"').toString();
		}
	}
}
