// Request helper of the stand-in for the app's backend (runs and tests): query, form and multipart fields of one call.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Req {
    final HttpExchange ex;
    final String method;
    final String path;
    final Map<String, String> query = new HashMap<>();
    final Map<String, String> form = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    final Map<String, String> fileNames = new HashMap<>();

    Req(HttpExchange ex) throws IOException {
        this.ex = ex;
        this.method = ex.getRequestMethod();
        this.path = ex.getRequestURI().getRawPath();
        parsePairs(ex.getRequestURI().getRawQuery(), query);
        byte[] body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) return;
        String lower = type.toLowerCase();
        if (lower.startsWith("application/x-www-form-urlencoded")) {
            parsePairs(new String(body, StandardCharsets.UTF_8), form);
        } else if (lower.startsWith("multipart/form-data")) {
            int b = lower.indexOf("boundary=");
            if (b >= 0) parseMultipart(body, type.substring(b + 9).replace("\"", "").split(";")[0].trim());
        }
    }

    /** A field of the body, else of the query string; null when absent. */
    String field(String name) {
        String v = form.get(name);
        return v != null ? v : query.get(name);
    }

    /** Like field, but trimmed, and "" for an absent field. */
    String text(String name) {
        String v = field(name);
        return v == null ? "" : v.trim();
    }

    int integer(String name, int fallback) {
        try {
            return Integer.parseInt(text(name));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    String remoteAddress() {
        return ex.getRemoteAddress().getAddress().getHostAddress();
    }

    /** "http://host:port/" as the caller reached the server, for links put into answers. */
    String base() {
        String host = header("Host");
        if (host == null) host = "localhost:" + ex.getLocalAddress().getPort();
        return "http://" + host + "/";
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parsePairs(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Splits a multipart body; the bytes are handled as ISO-8859-1 so that none is changed. */
    private void parseMultipart(byte[] body, String boundary) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        String delim = "--" + boundary;
        int pos = all.indexOf(delim);
        while (pos >= 0) {
            int start = pos + delim.length();
            if (all.startsWith("--", start)) break;
            int headEnd = all.indexOf("\r\n\r\n", start);
            int next = all.indexOf("\r\n" + delim, start);
            if (headEnd < 0 || next < 0) break;
            String head = all.substring(start, headEnd);
            String name = attr(head, "name");
            String fileName = attr(head, "filename");
            byte[] content = all.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            if (name != null) {
                if (fileName != null) {
                    files.put(name, content);
                    fileNames.put(name, fileName);
                } else {
                    form.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String attr(String head, String key) {
        String lower = head.toLowerCase();
        int i = -1;
        while ((i = lower.indexOf(key + "=\"", i + 1)) >= 0) {
            if (i == 0 || !Character.isLetter(lower.charAt(i - 1))) {
                int from = i + key.length() + 2;
                int to = head.indexOf('"', from);
                return to < 0 ? null : head.substring(from, to);
            }
        }
        return null;
    }
}
