// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;

/**
 * Car and life agents: the three-step certification, an agent's details, a new phone number,
 * pictures they upload (table upload), and the posts and honours they add or edit (tables dynamic
 * and honor, listed by AgentPageApi). An agent's profile is the data file's "agents" entry of that
 * user_id and kind (car/life) overlaid by the table agent row of the same pair; certified users
 * have only the row. The lists' filters (sex, age, years in practice) use "agent_filters".
 */
public class AgentApi {

    public static void register(StubBackend b) {
        // Step 1 checks the code sent to the user's number for "agentapply"; the last step sends it again with the phone.
        b.user("jc", "/user/user/validateSms", r -> r.param("smsCode").equals(Store.sms.get(r.user().get("telphone") + "/agentapply"))
                ? ok("1301200", "验证码正确", "") : fail("1301101", "验证码错误"));
        b.user("cx", "/agent/validateInfo", r -> certify(r, "car", "2101200"));
        b.user("sx", "/agent/agent/validateInfo", r -> certify(r, "life", "2101103"));
        b.open("cx", "/agent/getAgentInfo", r -> detail(r, "car"));
        b.open("sx", "/agent/Agent/getAgentInfo", r -> detail(r, "life"));
        b.user("cx", "/agent/updateInfoWithCode", r -> changePhone(r, "car", "2201200"));
        b.user("sx", "/agent/Agent/updateInfoWithCode", r -> changePhone(r, "life", "2101104"));
        b.user("cx", "/agent/add_photos", r -> upload(r, "cx", r.param("catalog")));
        b.user("sx", "/user/upload", r -> upload(r, "sx", r.param("type")));
        b.user("cx", "/agent/add_dynamic", r -> addDynamic(r, "car"));
        b.user("sx", "/agent/Journal/add", r -> addDynamic(r, "life"));
        b.user("cx", "/agent/add_honor", r -> saveHonor(r, "car", "cx", false));
        b.user("sx", "/agent/honor/add", r -> saveHonor(r, "life", "sx", false));
        b.user("cx", "/agent/update_honor", r -> saveHonor(r, "car", "cx", true));
        b.user("sx", "/agent/honor/edit", r -> saveHonor(r, "life", "sx", true));
    }

    /** No reviewer works here: a complete application is approved as it is stored. */
    private static String certify(Req r, String kind, String code) {
        String phone = r.param("telephone");
        if (!Store.checkSms(phone, "agentapply", r.param("code"))) {
            return fail("2101105", "验证码错误");
        }
        String id = r.param("id_card");
        if (!AccountApi.isIdNumber(id)) {
            return fail("2101106", "请填写有效的身份证号码");
        }
        String year = r.param("practise_dt").replaceAll("\\D", "");
        if (year.length() < 4) {
            return fail("2101107", "请选择开始从业的时间");
        }
        if (companyName(kind, r.param("company_id")).isEmpty()) {
            return fail("2101108", "请选择所属保险公司");
        }
        Map<String, Object> city = place(r.param("city"), 2);
        if (city == null) {
            return fail("2101109", "请选择业务区域");
        }
        Map<String, Object> region = place(r.param("region"), 3);
        String idPic = AccountApi.saveImage(r.param("id_pic"), "idpic" + r.userId());
        String businessPic = AccountApi.saveImage(r.param("business_pic"), "business" + r.userId());
        if (idPic == null || businessPic == null) {
            return fail("2101110", "请上传完整的证件照");
        }
        String host = "car".equals(kind) ? "cx" : "sx";
        Map<String, Object> row = agentRow(r.userId(), kind);
        row.put("real_name", r.param("real_name"));
        row.put("telphone", phone);
        row.put("id_card", id);
        row.put("sex", (id.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        row.put("birth_year", id.substring(6, 10));
        row.put("practise_year", year.substring(0, 4));
        row.put("company_id", r.param("company_id"));
        row.put("city_id", city.get("id"));
        row.put("region_id", region == null ? "" : region.get("id"));
        row.put("car".equals(kind) ? "branch" : "branch_name", r.param("car".equals(kind) ? "branch" : "branch_id"));
        row.put("avator", picture(r.param("avator"), host, "avator" + r.userId(), ""));
        row.put("id_pic", uploadUrl(host, idPic));
        row.put("business_pic", uploadUrl(host, businessPic));
        Map<String, Object> u = r.user();
        u.put("auth_type", "car".equals(kind) ? "1" : "2");
        u.put("auth_status", "3");
        u.put("real_name", r.param("real_name"));
        u.put("id_card", id);
        Store.message(r.userId(), 2, "经纪人认证", "您的" + ("car".equals(kind) ? "车险" : "寿险") + "经纪人认证已通过");
        return ok(code, "认证资料已提交", "");
    }

    private static String detail(Req r, String kind) {
        String id = r.param("agent_id").isEmpty() ? r.param("user_id") : r.param("agent_id");
        Map<String, Object> p = profile(id, kind);
        return p == null ? fail("2101301", "经纪人不存在") : ok("0001000", salesman(p, kind));
    }

    /** The new number is the one the "updatemobile" code was sent to; it becomes the login number too. */
    private static String changePhone(Req r, String kind, String code) {
        String phone = r.param("value");
        if (!r.param("column").startsWith("tel")) {
            return fail("2201101", "参数错误");
        }
        Map<String, Object> other = Store.userByPhone(phone);
        if (other != null && other != r.user()) {
            return fail("2201102", "该手机号已注册");
        }
        if (!Store.checkSms(phone, "updatemobile", r.param("code"))) {
            return fail("2201103", "验证码错误");
        }
        agentRow(r.userId(), kind).put("telphone", phone);
        r.user().put("telphone", phone);
        return ok(code, "修改成功", "");
    }

    private static String upload(Req r, String host, String catalog) {
        String name = AccountApi.saveImage(r.param("data"), catalog + r.userId());
        if (name == null) {
            return fail("0001005", "图片格式不正确");
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", r.userId());
        row.put("catalog", catalog);
        row.put("url", uploadUrl(host, name));
        Store.insert("upload", row);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("id", row.get("id"));
        data.put("url", row.get("url"));
        return ok("0001000", data);
    }

    /** picture: car sends the uploads' URLs joined by ";", life their ids joined by ",". */
    private static String addDynamic(Req r, String kind) {
        if (r.param("content").trim().isEmpty()) {
            return fail("2301101", "请输入动态内容");
        }
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (String p : r.param("picture").split("car".equals(kind) ? ";" : ",")) {
            Map<String, Object> up = "car".equals(kind) ? null : Store.byId("upload", p);
            String url = up == null ? p : Store.str(up, "url");
            if (!url.isEmpty()) {
                Map<String, Object> img = new LinkedHashMap<String, Object>();
                img.put("img_id", up == null ? String.valueOf(images.size() + 1) : p);
                img.put("img_thumb", url);
                img.put("img_url", url);
                images.add(img);
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", r.userId());
        row.put("kind", kind);
        row.put("content", r.param("content"));
        row.put("create_dt", Store.now());
        row.put("img_list", images.isEmpty() ? null : images);
        Store.insert("dynamic", row);
        return ok("0001000", "发布成功", "");
    }

    /** picture: car sends an upload's URL, life the image itself; an edit without one keeps the old. */
    private static String saveHonor(Req r, String kind, String host, boolean edit) {
        Map<String, Object> row = edit ? Store.byId("honor", r.param("id")) : new LinkedHashMap<String, Object>();
        if (row == null || edit && !r.userId().equals(row.get("user_id"))) {
            return fail("0001010", "记录不存在");
        }
        if (r.param("title").trim().isEmpty() || r.param("intro").trim().isEmpty()) {
            return fail("2401102", "请填写标题和描述");
        }
        String picture = picture(r.param("picture"), host, "honor" + r.userId(), Store.str(row, "picture"));
        if (picture.isEmpty()) {
            return fail("2401103", "请选择一张图片");
        }
        row.put("title", r.param("title"));
        row.put("intro", r.param("intro"));
        row.put("picture", picture);
        if (!edit) {
            row.put("user_id", r.userId());
            row.put("kind", kind);
            row.put("create_dt", Store.now());
            Store.insert("honor", row);
        }
        return ok("0001000", edit ? "修改成功" : "添加成功", "");
    }

    /** A URL as it is, an image saved under a new URL, or the old value when none was sent. */
    private static String picture(String sent, String host, String prefix, String old) {
        if (sent.startsWith("http")) {
            return sent;
        }
        String name = sent.isEmpty() ? null : AccountApi.saveImage(sent, prefix);
        return name == null ? old : uploadUrl(host, name);
    }

    static String uploadUrl(String host, String name) {
        return "http://" + host + ".service.example/uploads/" + name;
    }

    // ---- profiles, shared with CarApi and LifeApi ----

    /** The user's table agent row of the kind, made when missing. */
    static Map<String, Object> agentRow(String userId, String kind) {
        List<Map<String, Object>> rows = Store.where("agent", x -> userId.equals(x.get("user_id")) && kind.equals(x.get("kind")));
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", userId);
        row.put("kind", kind);
        return Store.insert("agent", row);
    }

    /** Every agent of the kind: the data file's, then the certified users'. */
    static List<Map<String, Object>> profiles(String kind) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        List<String> ids = new ArrayList<String>();
        for (Map<String, Object> p : Store.ref("agents")) {
            if (kind.equals(p.get("kind"))) {
                ids.add(Store.str(p, "user_id"));
                out.add(overlay(p));
            }
        }
        for (Map<String, Object> row : Store.table("agent")) {
            if (kind.equals(row.get("kind")) && row.containsKey("real_name") && !ids.contains(Store.str(row, "user_id"))) {
                out.add(overlay(new LinkedHashMap<String, Object>(row)));
            }
        }
        return out;
    }

    static Map<String, Object> profile(String userId, String kind) {
        for (Map<String, Object> p : profiles(kind)) {
            if (userId.equals(p.get("user_id"))) {
                return p;
            }
        }
        return null;
    }

    private static Map<String, Object> overlay(Map<String, Object> p) {
        String userId = Store.str(p, "user_id");
        String kind = Store.str(p, "kind");
        for (Map<String, Object> row : Store.where("agent", x -> userId.equals(x.get("user_id")) && kind.equals(x.get("kind")))) {
            for (Map.Entry<String, Object> e : row.entrySet()) {
                if (!"id".equals(e.getKey()) && !Store.str(row, e.getKey()).isEmpty()) {
                    p.put(e.getKey(), e.getValue());
                }
            }
        }
        Map<String, Object> u = Store.userById(userId);
        if (u != null && Store.str(p, "avator").isEmpty()) {
            p.put("avator", u.get("avator"));
        }
        return p;
    }

    /** The profile as SalsemanBean reads it (car agents' branch is "branch", life agents' "branch_name"). */
    static Map<String, Object> salesman(Map<String, Object> p, String kind) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"user_id", "real_name", "telphone", "avator", "branch", "branch_name", "intro", "id_card"}) {
            m.put(k, Store.str(p, k));
        }
        m.put("level", Store.str(p, "level").isEmpty() ? "1" : Store.str(p, "level"));
        m.put("company_name", companyName(kind, Store.str(p, "company_id")));
        m.put("practise_dt", years(p, "practise_year"));
        m.put("advice_num", String.valueOf(adviceCount(Store.str(p, "user_id"), kind)));
        m.put("like_num", Store.str(p, "like_num").isEmpty() ? "0" : Store.str(p, "like_num"));
        m.put("city_name", placeName(Store.str(p, "city_id"), 2));
        m.put("region_name", placeName(Store.str(p, "region_id"), 3));
        m.put("age", years(p, "birth_year"));
        return m;
    }

    /** Consultations of an agent: car orders (table chosen_agent) or life inquiries naming the agent. */
    static int adviceCount(String userId, String kind) {
        int n = 0;
        for (Map<String, Object> row : Store.table("car".equals(kind) ? "chosen_agent" : "life_inquiry")) {
            n += ids(Store.str(row, "agent_id")).contains(userId) ? 1 : 0;
        }
        return n;
    }

    /** A list of ids as the app joins them ("9,7"), without blanks. */
    static List<String> ids(String joined) {
        List<String> out = new ArrayList<String>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty() && !out.contains(s.trim())) {
                out.add(s.trim());
            }
        }
        return out;
    }

    /** Whole years since the profile's year field ("" when it has none). */
    static String years(Map<String, Object> p, String key) {
        int year = Req.toInt(Store.str(p, key), 0);
        return year == 0 ? "" : String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - year);
    }

    static String companyName(String kind, String id) {
        for (Map<String, Object> c : Store.ref("car".equals(kind) ? "car_companies" : "life_companies")) {
            if (id.equals(Store.str(c, "car".equals(kind) ? "companyid" : "id"))) {
                return Store.str(c, "name");
            }
        }
        return "";
    }

    /**
     * True when the agent falls in the option the id picks from agent_filters[key] (sex by its
     * id; age and years in practice by the option's min/max). An id of 0, blank or unknown means any.
     */
    static boolean matches(Map<String, Object> p, String key, String id) {
        if (Req.toInt(id, 0) <= 0) {
            return true;
        }
        @SuppressWarnings("unchecked")
        List<Map<String, Object>> options = (List<Map<String, Object>>) Store.refObject("agent_filters").get(key);
        for (Map<String, Object> o : options) {
            if (id.equals(Store.str(o, "id"))) {
                if ("sex".equals(key)) {
                    return id.equals(p.get("sex"));
                }
                int v = Req.toInt(years(p, "age".equals(key) ? "birth_year" : "practise_year"), -1);
                return v >= Store.num(o, "min") && v <= Store.num(o, "max");
            }
        }
        return true;
    }

    /** Orders agents by the sort option: 1 most consulted, 2 most liked, 3 longest in practice, else level. */
    static Comparator<Map<String, Object>> order(String sort) {
        String key = "1".equals(sort) ? "advice_num" : "2".equals(sort) ? "like_num" : "3".equals(sort) ? "practise_dt" : "level";
        return (x, y) -> Double.compare(Store.num(y, key), Store.num(x, key));
    }

    /** The node (province 1, city 2, district 3) of the data file's provinces with that id or name. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> place(String idOrName, int level) {
        List<Map<String, Object>> nodes = Store.ref("provinces");
        for (int l = 1; l < level; l++) {
            List<Map<String, Object>> next = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> n : nodes) {
                if (n.get("city") != null) {
                    next.addAll((List<Map<String, Object>>) n.get("city"));
                }
            }
            nodes = next;
        }
        for (Map<String, Object> n : nodes) {
            if (idOrName.equals(n.get("id")) || idOrName.equals(n.get("name"))) {
                return n;
            }
        }
        return null;
    }

    static String placeName(String idOrName, int level) {
        Map<String, Object> n = place(idOrName, level);
        return n == null ? idOrName : Store.str(n, "name");
    }
}
