// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * The backend's memory: users, tokens, SMS codes, uploads, generic tables, and the reference data
 * of stubs/backend/data.json. Everything is a Map so it serializes as the app's beans expect
 * (keys = the beans' field names). reset() starts over from the data file.
 *
 * Tables (rows keep "id", a String given by insert, plus "user_id" of their owner where they have
 * one): order, address, car, question, reply, favorite (kind zx/px/wd, item_id), report, coin_record,
 * coin_pending, score_record, withdraw, message (mold 2/3/4), wechat_client, dynamic and honor (kind
 * car/life), agent (kind car/life), chosen_agent, life_inquiry. Data file: "users" and "tables" are
 * seeds; every other key is reference data, read with ref(key).
 */
public class Store {
    static final File DATA = new File("stubs/backend/data.json");
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    private static final SecureRandom RANDOM = new SecureRandom();

    /** token -> user_id ("" for a guest token from get_token). */
    static final Map<String, String> tokens = new HashMap<String, String>();
    /** Tokens of sessions that ended (logout, a newer login, a password reset). */
    static final Set<String> endedTokens = new HashSet<String>();
    static final List<Map<String, Object>> users = new ArrayList<Map<String, Object>>();
    /** telphone + "/" + smstype -> code. */
    static final Map<String, String> sms = new HashMap<String, String>();
    /** Uploaded images by name, served at /uploads/name on any host. */
    static final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private static final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();
    private static final Map<String, Object> data = new HashMap<String, Object>();
    private static int nextId;

    static {
        reset();
    }

    /** Forgets everything and loads the data file again. */
    public static synchronized void reset() {
        tokens.clear();
        endedTokens.clear();
        users.clear();
        sms.clear();
        files.clear();
        tables.clear();
        data.clear();
        nextId = 1000;
        try {
            String text = new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8);
            data.putAll(GSON.<Map<String, Object>>fromJson(text, new TypeToken<Map<String, Object>>() {
            }.getType()));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA.getAbsolutePath(), e);
        }
        for (Map<String, Object> u : ref("users")) {
            users.add(fillUser(u));
        }
        Object seeds = data.get("tables");
        if (seeds instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) seeds).entrySet()) {
                for (Object row : (List<?>) e.getValue()) {
                    insert((String) e.getKey(), copy(row));
                }
            }
        }
    }

    // ---- reference data ----

    /** A fresh copy of the data file's list under key (empty when missing). */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> ref(String key) {
        Object v = data.get(key);
        return v instanceof List ? (List<Map<String, Object>>) copy(v) : new ArrayList<Map<String, Object>>();
    }

    /** A fresh copy of the data file's object under key (empty when missing). */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> refObject(String key) {
        Object v = data.get(key);
        return v instanceof Map ? (Map<String, Object>) copy(v) : new LinkedHashMap<String, Object>();
    }

    @SuppressWarnings("unchecked")
    static <T> T copy(Object o) {
        return (T) GSON.fromJson(GSON.toJson(o), o instanceof List ? List.class : Object.class);
    }

    // ---- tables ----

    public static List<Map<String, Object>> table(String name) {
        List<Map<String, Object>> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<Map<String, Object>>();
            tables.put(name, t);
        }
        return t;
    }

    /** Adds the row, giving it a new "id" unless it has one; returns it. */
    public static Map<String, Object> insert(String name, Map<String, Object> row) {
        if (row.get("id") == null || "".equals(row.get("id"))) {
            row.put("id", String.valueOf(nextId++));
        }
        table(name).add(row);
        return row;
    }

    /** The rows of a table that match, newest first. */
    public static List<Map<String, Object>> where(String name, Predicate<Map<String, Object>> p) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : table(name)) {
            if (p.test(row)) {
                out.add(row);
            }
        }
        Collections.reverse(out);
        return out;
    }

    /** The user's rows of a table, newest first. */
    public static List<Map<String, Object>> mine(String name, String userId) {
        return where(name, row -> userId.equals(row.get("user_id")));
    }

    public static Map<String, Object> byId(String name, String id) {
        for (Map<String, Object> row : table(name)) {
            if (id.equals(row.get("id"))) {
                return row;
            }
        }
        return null;
    }

    /** Message-centre entry for a user: mold 2 system message, 3 client dynamic, 4 consultation. */
    public static void message(String userId, int mold, String title, String content) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("user_id", userId);
        m.put("mold", String.valueOf(mold));
        m.put("title", title);
        m.put("content", content);
        m.put("datetime", now());
        m.put("read", "0");
        insert("message", m);
    }

    // ---- users and tokens ----

    public static Map<String, Object> userByToken(String token) {
        return userById(tokens.get(token));
    }

    public static Map<String, Object> userById(String userId) {
        for (Map<String, Object> u : users) {
            if (u.get("user_id").equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public static Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users) {
            if (phone.equals(u.get("telphone"))) {
                return u;
            }
        }
        return null;
    }

    /** A new user with the fields of the app's UserBean (and its password). */
    static Map<String, Object> addUser(String phone, String password) {
        Map<String, Object> u = new LinkedHashMap<String, Object>();
        u.put("user_id", String.valueOf(10001 + users.size()));
        u.put("telphone", phone);
        u.put("password", password);
        u.put("datetime", now());
        users.add(u);
        return fillUser(u);
    }

    /** Gives a user every UserBean field (seeded users may name only some). */
    static Map<String, Object> fillUser(Map<String, Object> u) {
        if (u.get("encrypt_uid") == null) {
            u.put("encrypt_uid", randomHex(8));
        }
        String[] blank = {"token", "real_name", "avator", "sex", "qq", "email", "province",
                "city", "region", "wechat", "id_card", "id_card_img", "inviter_id", "datetime"};
        for (String k : blank) {
            if (u.get(k) == null) {
                u.put(k, "");
            }
        }
        String[] zero = {"auth_type", "auth_status", "coin", "coin_system", "coin_activate", "coin_settle", "score"};
        for (String k : zero) {
            if (u.get(k) == null) {
                u.put(k, "0");
            }
        }
        return u;
    }

    /** The user as the app's UserBean reads it (no password). */
    static Map<String, Object> userBean(Map<String, Object> u) {
        Map<String, Object> bean = new LinkedHashMap<String, Object>(fillUser(u));
        bean.remove("password");
        return bean;
    }

    /** A new token for the user ("" for a guest); the user's earlier token ends. */
    static String newToken(Map<String, Object> user) {
        String token = randomHex(16);
        if (user == null) {
            tokens.put(token, "");
        } else {
            String old = (String) user.get("token");
            if (old != null && !old.isEmpty()) {
                tokens.remove(old);
                endedTokens.add(old);
            }
            tokens.put(token, (String) user.get("user_id"));
            user.put("token", token);
        }
        return token;
    }

    static void endToken(String token) {
        if (tokens.remove(token) != null) {
            endedTokens.add(token);
        }
    }

    // ---- SMS codes ----

    /** Makes a 6-digit code for the phone and purpose, and logs it for the tester. */
    static void sendSms(String phone, String type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.put(phone + "/" + type, code);
        StubBackend.log("SMS code for " + phone + " (" + type + "): " + code);
    }

    /** True when the code is the one sent to the phone for the purpose; it is then used up. */
    public static boolean checkSms(String phone, String type, String code) {
        String key = phone + "/" + type;
        if (!code.isEmpty() && code.equals(sms.get(key))) {
            sms.remove(key);
            return true;
        }
        return false;
    }

    // ---- small helpers ----

    static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    /** "yyyy-MM-dd HH:mm:ss" now. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The row's value as text ("" for none). */
    public static String str(Map<String, Object> row, String key) {
        Object v = row.get(key);
        return v == null ? "" : String.valueOf(v);
    }

    /** The row's value as a number (0 for none or not a number). */
    public static double num(Map<String, Object> row, String key) {
        try {
            return Double.parseDouble(str(row, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A number as the app shows it: "12" or "12.5". */
    public static String money(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(Math.round(d * 100) / 100.0);
    }
}
