// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** One request as a handler sees it: host label, path, and the query and form parameters. */
public class Req {
    /** First label of the Host header: "jc", "cx", ... */
    public final String host;
    public final String path;
    public final Map<String, String> params = new LinkedHashMap<String, String>();

    Req(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        String h = ex.getRequestHeaders().getFirst("Host");
        h = h == null ? "" : h;
        int dot = h.indexOf('.');
        int colon = h.indexOf(':');
        host = dot >= 0 ? h.substring(0, dot) : colon >= 0 ? h.substring(0, colon) : h;
        path = ex.getRequestURI().getPath();
        parse(ex.getRequestURI().getRawQuery());
        parse(new String(body, StandardCharsets.UTF_8));
    }

    private void parse(String form) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** The parameter, or "" when not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    /** The logged-in user the `token` parameter belongs to, or null (guest or unknown token). */
    public Map<String, Object> user() {
        return Store.userByToken(param("token"));
    }

    /** The user's id, or "" for none. */
    public String userId() {
        Map<String, Object> u = user();
        return u == null ? "" : (String) u.get("user_id");
    }

    /** The rows that `page` (from 1) and `limit` (or `num`) ask for; all rows when neither is sent. */
    public <T> List<T> page(List<T> rows) {
        String limitText = params.containsKey("limit") ? param("limit") : param("num");
        if (limitText.isEmpty() && !params.containsKey("page")) {
            return new ArrayList<T>(rows);
        }
        int limit = toInt(limitText, 10);
        int page = Math.max(1, toInt(param("page"), 1));
        int from = Math.min(rows.size(), (page - 1) * limit);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + limit)));
    }

    static int toInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
