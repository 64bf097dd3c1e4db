// Stands in for the app's HTTP backend (the api.*.example hosts): on loopback it answers path P with <data>/P.json, and records every request.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
	public static class Request {
		public final String method;
		public final String path;
		public final Map<String, String> params = new LinkedHashMap<>();
		public final List<String> files = new ArrayList<>();

		Request(String method, String path) {
			this.method = method;
			this.path = path;
		}

		@Override
		public String toString() {
			return method + " " + path + " " + params + " " + files;
		}
	}

	private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");

	private final File data;
	private final int port;
	private final List<Request> requests = new CopyOnWriteArrayList<>();
	private HttpServer server;

	public BackendServer(File data) {
		this(data, 0);
	}

	public BackendServer(File data, int port) {
		this.data = data;
		this.port = port;
	}

	public void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public List<Request> requests() {
		return requests;
	}

	/** The latest request to this path, or null. */
	public Request last(String path) {
		for (int i = requests.size() - 1; i >= 0; i--)
			if (requests.get(i).path.equals(path))
				return requests.get(i);
		return null;
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Request r = new Request(ex.getRequestMethod(), path);
		parseForm(ex.getRequestURI().getRawQuery(), r);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		String body = new String(readAll(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
		if (type.startsWith("application/x-www-form-urlencoded"))
			parseForm(body, r);
		else if (type.startsWith("multipart/form-data"))
			parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), r);
		requests.add(r);

		String p = path.replaceAll("^/+|/+$", "");
		File f = new File(data, p + ".json");
		if (p.isEmpty() || !f.isFile()) {
			ex.sendResponseHeaders(404, -1);
			ex.close();
			return;
		}
		byte[] out = Files.readAllBytes(f.toPath());
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private static void parseForm(String s, Request r) throws UnsupportedEncodingException {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			r.params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static void parseMultipart(String body, String boundary, Request r) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int split = part.indexOf("\r\n\r\n");
			if (split < 0)
				continue;
			String head = part.substring(0, split);
			Matcher file = FILENAME.matcher(head), name = NAME.matcher(head);
			if (file.find())
				r.files.add(utf8(file.group(1)));
			else if (name.find())
				r.params.put(utf8(name.group(1)), utf8(part.substring(split + 4, part.length() - 2)));
		}
	}

	private static String utf8(String latin1) {
		return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0; )
			out.write(buf, 0, n);
		return out.toByteArray();
	}
}
