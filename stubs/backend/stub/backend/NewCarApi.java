// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;
import static stub.backend.StubBackend.page;

/**
 * New cars (host xc). Brands, series and styles come from the data file (car_brands, car_series,
 * car_styles with guide price "refer" in 万; car_types, car_countries and car_price_ranges follow the
 * app's filter arrays, index 0 = any). Dealers are the data file's car_agencies (no owner) and those
 * users certify; a dealer sells styles at its own prices, and the lowest price of the certified
 * dealers is a style's price. Tables: newcar_agency, newcar_sale (agency_id, style_id, price),
 * newcar_agent (a user's new-car agent certification: agency_id, status 0 wait / 1 ok / -1 refused /
 * -2 removed, allocation = weekdays "1,3", allocation1 rota, allocation2 all), newcar_order (free
 * quote type 1 / test drive type 2, made by the H5 pages /view/newcars/inquiry.html and drive.html,
 * with the dealers and agents it went to; inquiry_show.html, drive_show.html and distributor_show.html
 * show it and a dealer), newcar_phone (numbers agents bought), newcar_garage,
 * newcar_setting (price alert), newcar_recommend, newcar_image.
 *
 * Roles live on the user (auth_type 3 new-car agent, 4 dealer; auth_status 2 review, 3 done). A
 * dealer certification is reviewed at the first look after it is sent (menu or status): refused
 * when a certified dealer already has the name, else approved. A new-car agent of a dealer that a
 * user runs waits for that dealer's verifyAgents; of any other dealer it is approved at once.
 */
public class NewCarApi {
    private static final String[] DAY_NAMES = {"一", "二", "三", "四", "五", "六", "日"};
    private static final String[] DAY_KEYS = {"mon", "tues", "wed", "thur", "fri", "sat", "sun"};

    public static void register(StubBackend b) {
        // ---- cars ----
        b.route("xc", "/car/brand/items", s(r -> {
            List<Map<String, Object>> sort = new ArrayList<Map<String, Object>>();
            List<Map<String, Object>> hot = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> brand : Store.ref("car_brands")) {
                Map<String, Object> bean = pick(brand, "brand_id", "name", "picture", "letter");
                bean.put("serie_id", "");
                sort.add(bean);
                if ("1".equals(brand.get("hot"))) {
                    hot.add(bean);
                }
            }
            List<Map<String, Object>> like = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> serie : liked(r.userId(), null)) {
                like.add(pick(serie, "brand_id", "name", "picture", "serie_id"));
            }
            return ok("0001000", row("sort", sort, "like", like, "hot", hot));
        }));
        b.route("xc", "/car/brand/selectBrand", s(r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> serie : Store.ref("car_series")) {
                if (r.param("id").equals(serie.get("brand_id"))) {
                    rows.add(serieBean(serie));
                }
            }
            return ok("0001000", rows);
        }));
        // filters are indexes into the app's arrays; "" or "0" is any
        b.route("xc", "/car/serie/items", s(r -> {
            List<Object> ranges = refList("car_price_ranges");
            int pr = Req.toInt(r.param("price_range"), 0);
            String range = pr > 0 && pr < ranges.size() ? (String) ranges.get(pr) : "";
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> serie : Store.ref("car_series")) {
                if (any(r.param("country_id"), serie.get("country")) && any(r.param("car_type"), serie.get("car_type"))
                        && (range.isEmpty() || inRange(serie, range))) {
                    rows.add(serieBean(serie));
                }
            }
            return page(r, rows);
        }));
        b.route("xc", "/car/serie/detailInfo", s(r -> {
            Map<String, Object> serie = find(Store.ref("car_series"), "serie_id", r.param("id"));
            if (serie == null) {
                return fail("1202101", "该车型不存在");
            }
            Map<String, Object> info = pick(serie, "name", "picture", "oil", "serie_id", "brand_id");
            info.put("master_id", serie.get("brand_id"));
            info.put("car_type_name", name("car_types", serie.get("car_type")));
            info.put("country", name("car_countries", serie.get("country")));
            Set<String> emissions = new LinkedHashSet<String>();
            for (Map<String, Object> st : styles(r.param("id"))) {
                emissions.add(Store.str(st, "emissions"));
            }
            info.put("emissions_total", String.join("/", emissions));
            List<Map<String, Object>> like = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> other : liked(r.userId(), serie)) {
                like.add(serieBean(other));
            }
            return ok("0001000", row("serieInfo", info, "like", like));
        }));
        // years newest first ("2024": the app adds 款), each with its styles grouped by emissions
        b.route("xc", "/car/serie/detailStyle", s(r -> {
            Map<String, Map<String, List<Map<String, Object>>>> years = new TreeMap<String, Map<String, List<Map<String, Object>>>>();
            for (Map<String, Object> st : styles(r.param("id"))) {
                years.computeIfAbsent(Store.str(st, "year"), y -> new TreeMap<String, List<Map<String, Object>>>())
                        .computeIfAbsent(Store.str(st, "emissions"), e -> new ArrayList<Map<String, Object>>())
                        .add(styleBean(st, ""));
            }
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, Map<String, List<Map<String, Object>>>> y : years.entrySet()) {
                out.add(0, row("year", y.getKey().replace("款", ""), "list", groups(y.getValue())));
            }
            return out.isEmpty() ? fail("1202101", "该车型不存在") : ok("0001000", out);
        }));
        b.user("xc", "/car/serie/selectStyle", s(r -> {
            Map<String, Object> a = agency(r.userId());
            Map<String, List<Map<String, Object>>> byEmissions = new TreeMap<String, List<Map<String, Object>>>();
            for (Map<String, Object> st : styles(r.param("id"))) {
                Map<String, Object> bean = styleBean(st, "");
                Map<String, Object> serie = find(Store.ref("car_series"), "serie_id", Store.str(st, "serie_id"));
                bean.put("addition", a != null && sale(a, Store.str(st, "style_id")) != null ? "1" : "0");
                bean.put("picture", serie.get("picture"));
                bean.put("serie_name", serie.get("name"));
                bean.put("def_price", st.get("refer"));
                byEmissions.computeIfAbsent(Store.str(st, "emissions"), e -> new ArrayList<Map<String, Object>>()).add(bean);
            }
            return ok("0001000", groups(byEmissions));
        }));

        // ---- the user's garage, requests, menu ----
        b.user("xc", "/car/car/getFavorList", s(r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> g : Store.mine("newcar_garage", r.userId())) {
                rows.add(garageBean(g, r.param("city")));
            }
            return ok("0001000", row("is_alert", alertOn(r.userId()) ? "1" : "0", "data", r.page(rows)));
        }));
        b.user("xc", "/car/car/delCar", s(r -> {
            Map<String, Object> g = Store.byId("newcar_garage", r.param("id"));
            if (g == null || !r.userId().equals(g.get("user_id"))) {
                return fail("1202102", "该车辆不存在");
            }
            Store.table("newcar_garage").remove(g);
            return ok("0001000", "删除成功", "");
        }));
        b.user("xc", "/user/user/togglePriceAlert", s(r -> {
            Map<String, Object> setting = setting(r.userId());
            setting.put("is_alert", "1".equals(setting.get("is_alert")) ? "0" : "1");
            return ok("0001000", "设置成功", "");
        }));
        b.user("xc", "/user/user/orderList", s(r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : Store.mine("newcar_order", r.userId())) {
                if (r.param("type").equals(o.get("type"))) {
                    rows.add(orderBean(o, true));
                }
            }
            return page(r, rows);
        }));
        b.user("xc", "/user/user/menu", s(NewCarApi::menu));
        b.route("xc", "/user/user/notice", s(r -> {
            List<String> lines = new ArrayList<String>();
            for (Map<String, Object> o : Store.where("newcar_order", o -> true)) {
                if (lines.size() < 5) {
                    Map<String, Object> st = find(Store.ref("car_styles"), "style_id", Store.str(o, "style_id"));
                    lines.add(mask(Store.str(o, "name")) + "刚刚申请了" + carName(st) + ("1".equals(o.get("type")) ? "免费询价" : "免费试驾"));
                }
            }
            for (Object line : refList("newcar_notices")) {
                lines.add((String) line);
            }
            return ok("0001000", lines);
        }));
        b.user("xc", "/user/user/uploadImg", s(r -> {
            String name = AccountApi.saveImage(r.param("imgData"), "newcar" + r.userId());
            if (name == null) {
                return fail("1202103", "图片上传失败");
            }
            String url = "http://xc.service.example/uploads/" + name;
            Map<String, Object> img = Store.insert("newcar_image", row("user_id", r.userId(), "img_type", r.param("imgType"),
                    "img_thumb", url, "img_url", url));
            return ok("0001000", row("img_id", img.get("id"), "img_thumb", url, "img_url", url, "type", 0));
        }));
        b.user("xc", "/user/user/delImg", s(r -> {
            Map<String, Object> img = Store.byId("newcar_image", r.param("id"));
            if (img == null || !r.userId().equals(img.get("user_id"))) {
                return fail("1202104", "图片不存在");
            }
            Store.table("newcar_image").remove(img);
            return ok("0001000", "删除成功", "");
        }));

        // ---- recommending a dealer ----
        b.user("xc", "/agency/recommend/index", s(r -> {
            String name = r.param("name").trim();
            if (!Store.where("newcar_agency", a -> "1".equals(a.get("status")) && name.equals(a.get("name"))).isEmpty()) {
                return fail("1203104", "该经销商已经入驻");
            }
            if (!Store.where("newcar_recommend", x -> r.userId().equals(x.get("user_id")) && name.equals(x.get("name"))).isEmpty()) {
                return fail("1203105", "您已存在此经销商的推荐记录");
            }
            Map<String, Object> rec = pick(r.params, "type", "province", "city", "region", "address", "leader", "real_name", "leader_telephone");
            rec.putAll(row("user_id", r.userId(), "name", name, "status", "0", "score", "0", "seen", "0",
                    "create_time", Store.now().substring(0, 10)));
            Store.insert("newcar_recommend", rec);
            return ok("0001000", "推荐成功", "");
        }));
        // viewing the history marks the accepted ones seen (the menu counts accepted, unseen ones)
        b.user("xc", "/agency/recommend/history", s(r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> rec : Store.mine("newcar_recommend", r.userId())) {
                rows.add(pick(rec, "name", "create_time", "status", "score"));
                rec.put("seen", rec.get("status"));
            }
            return page(r, rows);
        }));

        // ---- dealer certification and management ----
        b.user("xc", "/agency/agency/validate", s(NewCarApi::certifyAgency));
        b.user("xc", "/agency/agency/validateInfo", s(r -> {
            Map<String, Object> a = Store.mine("newcar_agency", r.userId()).stream().findFirst().orElse(null);
            if (a == null) {
                return fail("1203101", "您还没有提交经销商认证");
            }
            review(a);
            if (!"0".equals(a.get("status"))) {
                a.put("alerted", "1");
            }
            return ok("0001000", pick(a, "status", "reason", "name", "short_name", "type", "province", "city", "region",
                    "address", "phone", "pic", "leader", "leader_telephone", "create_time"));
        }));
        b.user("xc", "/agency/agency/getInfo", s(dealer((r, a) -> {
            Set<String> brands = new LinkedHashSet<String>();
            for (Map<String, Object> sale : Store.where("newcar_sale", x -> a.get("id").equals(x.get("agency_id")))) {
                Map<String, Object> st = find(Store.ref("car_styles"), "style_id", Store.str(sale, "style_id"));
                brands.add(carName(st));
            }
            Map<String, Object> info = pick(a, "id", "name", "leader", "province", "city", "region", "address");
            info.put("telephone", a.get("phone"));
            info.put("sale", brands.isEmpty() ? "暂无" : String.join("、", brands));
            return ok("0001000", info);
        })));
        b.user("xc", "/agency/agency/statistics", s(dealer((r, a) -> ok("0001000", row(
                "agent_total", String.valueOf(agents(a, "1").size()),
                "agent_wait_total", String.valueOf(agents(a, "0").size()),
                "sale_car_total", String.valueOf(Store.where("newcar_sale", x -> a.get("id").equals(x.get("agency_id"))).size()),
                "allocation", a.get("allocation"))))));
        b.user("xc", "/agency/agent/getAgentList", s(dealer((r, a) -> page(r, agentBeans(agents(a, "1"))))));
        b.user("xc", "/agency/agency/getDayAllocateAgents", s(dealer((r, a) -> page(r, agentBeans(agents(a, "1"))))));
        b.user("xc", "/agency/agency/waitAgentList", s(dealer((r, a) -> page(r, agentBeans(agents(a, "0"))))));
        b.user("xc", "/agency/agency/verifyAgents", s(dealer((r, a) -> {
            boolean yes = "1".equals(r.param("type"));
            for (Map<String, Object> ag : picked(agents(a, "0"), r.param("id"))) {
                setAgent(ag, yes ? "1" : "-1", yes ? "恭喜，您的新车经纪人认证已通过" : "很遗憾，" + a.get("name") + "未通过您的新车经纪人认证");
            }
            return ok("0001000", "操作成功", "");
        })));
        b.user("xc", "/agency/agency/removeAgents", s(dealer((r, a) -> {
            for (Map<String, Object> ag : picked(agents(a, "1"), r.param("id"))) {
                setAgent(ag, "-2", a.get("name") + "已将您移出经纪人列表");
            }
            return ok("0001000", "删除成功", "");
        })));
        b.user("xc", "/agency/agency/saleCarList", s(dealer((r, a) -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> sale : Store.where("newcar_sale", x -> a.get("id").equals(x.get("agency_id")))) {
                Map<String, Object> st = find(Store.ref("car_styles"), "style_id", Store.str(sale, "style_id"));
                Map<String, Object> serie = find(Store.ref("car_series"), "serie_id", Store.str(st, "serie_id"));
                rows.add(row("style_id", st.get("style_id"), "picture", serie.get("picture"), "name", carName(st),
                        "style_name", st.get("year") + " " + st.get("name"), "price", Store.money(Store.num(sale, "price")) + "万"));
            }
            return page(r, rows);
        })));
        b.user("xc", "/agency/agency/addCarStyle", s(dealer((r, a) -> {
            List<String[]> adds = new ArrayList<String[]>();
            try {
                for (JsonElement e : JsonParser.parseString(r.param("id_price")).getAsJsonArray()) {
                    adds.add(new String[]{e.getAsJsonObject().get("id").getAsString(), e.getAsJsonObject().get("price").getAsString()});
                }
            } catch (RuntimeException e) {
                return fail("1203110", "参数错误");
            }
            for (String[] add : adds) {
                Map<String, Object> st = find(Store.ref("car_styles"), "style_id", add[0]);
                if (st != null && sale(a, add[0]) == null) {
                    double price = Store.num(row("p", add[1]), "p");
                    Store.insert("newcar_sale", row("agency_id", a.get("id"), "style_id", add[0],
                            "price", Store.money(price > 0 ? price : Store.num(st, "refer"))));
                }
            }
            return ok("0001000", "添加成功", "");
        })));
        b.user("xc", "/agency/agency/removeCarStyle", s(dealer((r, a) -> {
            Map<String, Object> sale = sale(a, r.param("style_id"));
            if (sale == null) {
                return fail("1203111", "该车辆不存在");
            }
            Store.table("newcar_sale").remove(sale);
            return ok("0001000", "删除成功", "");
        })));
        b.user("xc", "/agency/agency/modifySalePrice", s(dealer((r, a) -> {
            Map<String, Object> sale = sale(a, r.param("style_id"));
            double price = Store.num(row("p", r.param("price")), "p");
            if (sale == null) {
                return fail("1203111", "该车辆不存在");
            }
            if (price <= 0) {
                return fail("1203108", "请输入正确的价格");
            }
            sale.put("price", Store.money(price));
            return ok("0001000", "修改成功", "");
        })));
        b.user("xc", "/agency/agency/getDayAllocateAgentsCount", s(dealer((r, a) -> {
            Map<String, Object> counts = new LinkedHashMap<String, Object>();
            for (int d = 1; d <= 7; d++) {
                int n = 0;
                for (Map<String, Object> ag : agents(a, "1")) {
                    n += days(ag).contains(String.valueOf(d)) ? 1 : 0;
                }
                counts.put(DAY_KEYS[d - 1], String.valueOf(n));
            }
            return ok("0001000", counts);
        })));
        b.user("xc", "/agency/agency/modifyAllocateType", s(dealer((r, a) -> {
            a.put("allocation", r.param("type"));
            return ok("0001000", "修改成功", "");
        })));
        b.user("xc", "/agency/agency/spellAllocate", s(dealer((r, a) -> allocate(r, a, "allocation1", "1"))));
        b.user("xc", "/agency/agency/allAllocate", s(dealer((r, a) -> allocate(r, a, "allocation2", "2"))));
        b.user("xc", "/agency/agency/dayAllocate", s(dealer((r, a) -> {
            String day = r.param("day");
            if (!day.matches("[1-7]")) {
                return fail("1203110", "参数错误");
            }
            List<String> chosen = Arrays.asList(r.param("id").split(","));
            for (Map<String, Object> ag : agents(a, "1")) {
                Set<String> days = days(ag);
                if (chosen.contains(ag.get("user_id"))) {
                    days.add(day);
                } else {
                    days.remove(day);
                }
                List<String> sorted = new ArrayList<String>(days);
                sorted.sort(null);
                ag.put("allocation", String.join(",", sorted));
            }
            return ok("0001000", "设置成功", "");
        })));
        b.user("xc", "/agency/agency/searchAgency", s(r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> a : Store.where("newcar_agency", a -> "1".equals(a.get("status")))) {
                if (Store.str(a, "name").contains(r.param("name").trim())
                        && (r.param("city").isEmpty() || sameCity(r.param("city"), Store.str(a, "city")))) {
                    rows.add(pick(a, "name", "address"));
                }
            }
            return ok("0001000", rows);
        }));

        // ---- new-car agents ----
        b.user("xc", "/agency/agent/validate", s(NewCarApi::certifyAgent));
        b.user("xc", "/agency/agent/orderList", s(r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> o : assigned(r.userId(), r.param("type"))) {
                rows.add(orderBean(o, bought(r.userId(), o)));
            }
            return page(r, rows);
        }));
        b.user("xc", "/agency/agent/orderNum", s(r -> {
            int n = 0;
            for (Map<String, Object> o : assigned(r.userId(), r.param("type"))) {
                n += bought(r.userId(), o) ? 0 : 1;
            }
            return ok("0001000", String.valueOf(n));
        }));
        // one coin buys a customer's number; a number bought once stays free
        b.user("xc", "/agency/agent/getTelephone", s(r -> {
            Map<String, Object> o = Store.byId("newcar_order", r.param("order_id"));
            if (o == null || !assigned(r.userId(), "").contains(o)) {
                return fail("1203109", "该订单不存在");
            }
            if (!bought(r.userId(), o)) {
                Map<String, Object> u = r.user();
                if (Store.num(u, "coin") < 1) {
                    return fail("1401102", "对不起，您的满意币余额不足！");
                }
                u.put("coin", Store.money(Store.num(u, "coin") - 1));
                Map<String, Object> st = find(Store.ref("car_styles"), "style_id", Store.str(o, "style_id"));
                Store.insert("coin_record", row("user_id", r.userId(), "title", "获取客户号码", "datetime", Store.now(),
                        "product_content", carName(st) + ("1".equals(o.get("type")) ? "免费询价" : "免费试驾"), "add_coin", "-1"));
                Store.insert("newcar_phone", row("user_id", r.userId(), "order_id", o.get("id")));
            }
            return ok("0001000", "获取成功", o.get("telephone"));
        }));

        // ---- the H5 pages that send a free quote / test drive request ----
        b.open("www", "/view/newcars/inquiry.html", s(r -> requestPage(r, "1")));
        b.open("www", "/view/newcars/drive.html", s(r -> requestPage(r, "2")));
        // ---- the H5 pages of a request sent (我的买车) and of a dealer it went to ----
        b.open("www", "/view/newcars/inquiry_show.html", s(r -> showPage(r, "1")));
        b.open("www", "/view/newcars/drive_show.html", s(r -> showPage(r, "2")));
        b.open("www", "/view/newcars/distributor_show.html", s(NewCarApi::dealerPage));
    }

    // ---- menu and roles ----

    private static String menu(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> a = Store.mine("newcar_agency", r.userId()).stream().findFirst().orElse(null);
        String alert = "0";
        if (a != null) {
            review(a);
            if (!"0".equals(a.get("status")) && "0".equals(a.get("alerted"))) {
                alert = "1".equals(a.get("status")) ? "1" : "2";
                a.put("alerted", "1");
            }
        }
        int garage = 0;
        if (alertOn(r.userId())) {
            for (Map<String, Object> g : Store.mine("newcar_garage", r.userId())) {
                garage += "1".equals(garageBean(g, "").get("reduce")) ? 1 : 0;
            }
        }
        int recommend = Store.where("newcar_recommend", x -> r.userId().equals(x.get("user_id"))
                && "1".equals(x.get("status")) && "0".equals(x.get("seen"))).size();
        int manage = a != null && "1".equals(a.get("status")) ? agents(a, "0").size() : 0;
        int validate = a != null && "2".equals(a.get("status")) ? 1 : 0;
        return ok("0001000", row("auth_type", u.get("auth_type"), "auth_status", u.get("auth_status"),
                "garage", String.valueOf(garage), "recommend", String.valueOf(recommend), "manage", String.valueOf(manage),
                "validate", String.valueOf(validate), "is_alert", alert));
    }

    private static String certifyAgency(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> a = Store.mine("newcar_agency", r.userId()).stream().findFirst().orElse(null);
        if (a != null && !"2".equals(a.get("status"))) {
            return fail("1203102", "1".equals(a.get("status")) ? "您已是认证经销商" : "您的经销商认证正在审核中");
        }
        String pic = image(r.param("pic"), "licence" + r.userId());
        if (pic == null) {
            return fail("1203103", "请上传营业执照");
        }
        if (a == null) {
            a = Store.insert("newcar_agency", row("user_id", r.userId(), "prev_type", u.get("auth_type"),
                    "prev_status", u.get("auth_status"), "allocation", "2", "turn", "0"));
        }
        a.putAll(pick(r.params, "name", "short_name", "type", "province", "city", "region", "address", "phone", "leader",
                "leader_telephone"));
        a.putAll(row("pic", pic, "status", "0", "reason", "", "alerted", "0",
                "create_time", String.valueOf(System.currentTimeMillis() / 1000)));
        u.put("auth_type", "4");
        u.put("auth_status", "2");
        return ok("0001000", "提交成功，请等待审核", "");
    }

    /** Decides a dealer certification still in review (see the class comment). */
    private static void review(Map<String, Object> a) {
        if (!"0".equals(a.get("status"))) {
            return;
        }
        Map<String, Object> u = Store.userById(Store.str(a, "user_id"));
        boolean taken = !Store.where("newcar_agency", x -> x != a && "1".equals(x.get("status"))
                && Store.str(x, "name").equals(a.get("name"))).isEmpty();
        if (taken) {
            a.put("status", "2");
            a.put("reason", "该经销商已认证入驻，请核对公司全称");
            u.put("auth_type", a.get("prev_type"));
            u.put("auth_status", a.get("prev_status"));
            Store.message(Store.str(a, "user_id"), 2, "经销商认证", "很遗憾，您的经销商认证未通过：" + a.get("reason"));
            return;
        }
        a.put("status", "1");
        u.put("auth_type", "4");
        u.put("auth_status", "3");
        Store.message(Store.str(a, "user_id"), 2, "经销商认证", "恭喜，您的经销商认证已通过");
        // those who recommended this dealer get their points
        for (Map<String, Object> rec : Store.where("newcar_recommend", x -> "0".equals(x.get("status")) && a.get("name").equals(x.get("name")))) {
            rec.put("status", "1");
            rec.put("score", "50");
            Map<String, Object> who = Store.userById(Store.str(rec, "user_id"));
            who.put("score", Store.money(Store.num(who, "score") + 50));
            Store.insert("score_record", row("user_id", rec.get("user_id"), "type", "推荐经销商", "datetime", Store.now(), "add_score", "50"));
        }
    }

    private static String certifyAgent(Req r) {
        Map<String, Object> u = r.user();
        Map<String, Object> old = Store.where("newcar_agent", x -> r.userId().equals(x.get("user_id"))
                && ("0".equals(x.get("status")) || "1".equals(x.get("status")))).stream().findFirst().orElse(null);
        if (old != null) {
            return fail("1203106", "1".equals(old.get("status")) ? "您已是新车经纪人" : "您的认证正在审核中");
        }
        if (!AccountApi.isIdNumber(r.param("id_card"))) {
            return fail("1203107", "请填写有效的身份证号码");
        }
        String pic = image(r.param("id_card_pic"), "idcard" + r.userId());
        if (pic == null) {
            return fail("1203103", "请上传身份证照片");
        }
        String name = r.param("name").trim();
        Map<String, Object> a = Store.where("newcar_agency", x -> "1".equals(x.get("status")) && name.equals(x.get("name")))
                .stream().findFirst().orElse(null);
        List<String> work = new ArrayList<String>();
        for (Map<String, Object> img : Store.mine("newcar_image", r.userId())) {
            work.add(Store.str(img, "img_url"));
        }
        Map<String, Object> ag = pick(r.params, "real_name", "id_card", "province", "city", "region");
        ag.putAll(row("user_id", r.userId(), "agency_id", a == null ? "" : a.get("id"), "agency_name", name, "id_card_pic", pic,
                "work_pics", String.join(";", work), "allocation", "", "allocation1", "0", "allocation2", "0",
                "prev_type", u.get("auth_type"), "prev_status", u.get("auth_status"), "create_time", Store.now()));
        Store.insert("newcar_agent", ag);
        for (String k : new String[]{"real_name", "id_card"}) {
            if (Store.str(u, k).isEmpty()) {
                u.put(k, r.param(k));
            }
        }
        u.put("auth_type", "3");
        if (a != null && !Store.str(a, "user_id").isEmpty()) {
            ag.put("status", "0");
            u.put("auth_status", "2");
            Store.message(Store.str(a, "user_id"), 2, "经纪人申请", r.param("real_name") + "申请成为贵店的新车经纪人，请及时审核");
        } else {
            setAgent(ag, "1", "恭喜，您的新车经纪人认证已通过");
        }
        return ok("0001000", "认证提交成功，请等待审核", "");
    }

    /** Moves an agent to status 1 (approved) or back to the user's earlier role, and tells the user. */
    private static void setAgent(Map<String, Object> ag, String status, String message) {
        ag.put("status", status);
        Map<String, Object> u = Store.userById(Store.str(ag, "user_id"));
        if ("1".equals(status)) {
            u.put("auth_type", "3");
            u.put("auth_status", "3");
        } else {
            u.put("auth_type", ag.get("prev_type"));
            u.put("auth_status", ag.get("prev_status"));
        }
        Store.message(Store.str(ag, "user_id"), 2, "新车经纪人", message);
    }

    interface DealerHandler {
        String handle(Req r, Map<String, Object> agency) throws Exception;
    }

    /** The handler, for a user with a certified dealer; others get 1203101. */
    private static StubBackend.Handler dealer(DealerHandler h) {
        return r -> {
            Map<String, Object> a = agency(r.userId());
            return a == null ? fail("1203101", "您还不是认证经销商") : h.handle(r, a);
        };
    }

    /** The user's certified dealer, or null. */
    private static Map<String, Object> agency(String userId) {
        return Store.where("newcar_agency", a -> userId.equals(a.get("user_id")) && "1".equals(a.get("status")))
                .stream().findFirst().orElse(null);
    }

    /** The dealer's agents with the status, oldest first. */
    private static List<Map<String, Object>> agents(Map<String, Object> a, String status) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ag : Store.table("newcar_agent")) {
            if (a.get("id").equals(ag.get("agency_id")) && status.equals(ag.get("status"))) {
                out.add(ag);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> agentBeans(List<Map<String, Object>> agents) {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ag : agents) {
            Map<String, Object> u = Store.userById(Store.str(ag, "user_id"));
            List<String> names = new ArrayList<String>();
            for (String d : days(ag)) {
                names.add(DAY_NAMES[Integer.parseInt(d) - 1]);
            }
            rows.add(row("user_id", ag.get("user_id"), "avator", u.get("avator"), "name", ag.get("real_name"),
                    "telephone", u.get("telphone"), "allocation", String.join(",", names),
                    "allocation1", ag.get("allocation1"), "allocation2", ag.get("allocation2")));
        }
        return rows;
    }

    /** The agents whose user_id is in the comma list (repeats count once). */
    private static List<Map<String, Object>> picked(List<Map<String, Object>> agents, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> ag : agents) {
            if (wanted.contains(ag.get("user_id"))) {
                out.add(ag);
            }
        }
        return out;
    }

    private static Set<String> days(Map<String, Object> ag) {
        Set<String> days = new LinkedHashSet<String>();
        for (String d : Store.str(ag, "allocation").split(",")) {
            if (!d.isEmpty()) {
                days.add(d);
            }
        }
        return days;
    }

    /** Rota (allocation1, rule 1) or all (allocation2, rule 2): exactly the chosen agents take part. */
    private static String allocate(Req r, Map<String, Object> a, String field, String rule) {
        List<Map<String, Object>> chosen = picked(agents(a, "1"), r.param("id"));
        for (Map<String, Object> ag : agents(a, "1")) {
            ag.put(field, chosen.contains(ag) ? "1" : "0");
        }
        a.put("allocation", rule);
        return ok("0001000", "设置成功", "");
    }

    private static Map<String, Object> sale(Map<String, Object> a, String styleId) {
        for (Map<String, Object> x : Store.table("newcar_sale")) {
            if (a.get("id").equals(x.get("agency_id")) && styleId.equals(x.get("style_id"))) {
                return x;
            }
        }
        return null;
    }

    // ---- requests ----

    /** The request's dealers (those selling the style in its city, else all that sell it) and their agents by rule. */
    static Map<String, Object> addRequest(Map<String, Object> u, String type, Map<String, Object> style, String city,
                                          String name, String phone) {
        String styleId = Store.str(style, "style_id");
        List<Map<String, Object>> sellers = new ArrayList<Map<String, Object>>();
        List<Map<String, Object>> local = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : Store.where("newcar_agency", a -> "1".equals(a.get("status")))) {
            if (sale(a, styleId) != null) {
                sellers.add(a);
                if (sameCity(city, Store.str(a, "city"))) {
                    local.add(a);
                }
            }
        }
        if (!local.isEmpty()) {
            sellers = local;
        }
        List<String> agencyIds = new ArrayList<String>();
        List<String> agentIds = new ArrayList<String>();
        String today = String.valueOf((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1);
        for (Map<String, Object> a : sellers) {
            agencyIds.add(Store.str(a, "id"));
            List<Map<String, Object>> all = agents(a, "1");
            List<Map<String, Object>> to = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> ag : all) {
                String rule = Store.str(a, "allocation");
                if ("1".equals(rule) ? "1".equals(ag.get("allocation1")) : "2".equals(rule) ? "1".equals(ag.get("allocation2"))
                        : !"3".equals(rule) || days(ag).contains(today)) {
                    to.add(ag);
                }
            }
            if (to.isEmpty() && !"3".equals(a.get("allocation"))) {
                to = all;
            }
            if ("1".equals(a.get("allocation")) && !to.isEmpty()) {
                int turn = Req.toInt(Store.str(a, "turn"), 0);
                to = to.subList(turn % to.size(), turn % to.size() + 1);
                a.put("turn", String.valueOf(turn + 1));
            }
            for (Map<String, Object> ag : to) {
                agentIds.add(Store.str(ag, "user_id"));
                Store.message(Store.str(ag, "user_id"), 2, "新车客户", "您有新的" + ("1".equals(type) ? "免费询价" : "免费试驾")
                        + "客户：" + carName(style));
            }
        }
        String userId = Store.str(u, "user_id");
        if (Store.where("newcar_garage", g -> userId.equals(g.get("user_id")) && styleId.equals(g.get("style_id"))).isEmpty()) {
            Store.insert("newcar_garage", row("user_id", userId, "style_id", styleId, "city", city,
                    "price0", Store.money(price(style, city))));
        }
        return Store.insert("newcar_order", row("user_id", userId, "type", type, "style_id", styleId, "city", city,
                "name", name, "telephone", phone, "create_time", Store.now(),
                "agency_ids", String.join(",", agencyIds), "agent_ids", String.join(",", agentIds)));
    }

    /** The requests that went to the agent, while the agent is one (an agent removed sees none). */
    private static List<Map<String, Object>> assigned(String agentId, String type) {
        boolean agent = !Store.where("newcar_agent", x -> agentId.equals(x.get("user_id")) && "1".equals(x.get("status"))).isEmpty();
        return Store.where("newcar_order", o -> agent && Arrays.asList(Store.str(o, "agent_ids").split(",")).contains(agentId)
                && (type.isEmpty() || type.equals(o.get("type"))));
    }

    private static boolean bought(String agentId, Map<String, Object> o) {
        return !Store.where("newcar_phone", p -> agentId.equals(p.get("user_id")) && o.get("id").equals(p.get("order_id"))).isEmpty();
    }

    /** A request as NewCarOrderListBean; the customer's name masked and no phone unless shown. */
    private static Map<String, Object> orderBean(Map<String, Object> o, boolean shown) {
        Map<String, Object> st = find(Store.ref("car_styles"), "style_id", Store.str(o, "style_id"));
        Map<String, Object> serie = find(Store.ref("car_series"), "serie_id", Store.str(st, "serie_id"));
        Map<String, Object> brand = find(Store.ref("car_brands"), "brand_id", Store.str(serie, "brand_id"));
        List<String> agencies = new ArrayList<String>();
        for (String id : Store.str(o, "agency_ids").split(",")) {
            if (!id.isEmpty()) {
                agencies.add(id);
            }
        }
        return row("order_id", o.get("id"), "style_name", st.get("name"), "group", st.get("year"), "year", st.get("year"),
                "serie_name", serie.get("name"), "brand_name", brand.get("name"), "trans", st.get("trans"),
                "style_id", st.get("style_id"), "serie_id", serie.get("serie_id"), "pic", serie.get("picture"),
                "city", o.get("city"), "name", shown ? o.get("name") : mask(Store.str(o, "name")),
                "telephone", shown ? o.get("telephone") : "", "agency_num", String.valueOf(agencies.size()),
                "agency_id", agencies.isEmpty() ? "" : agencies.get(0), "agency_status", agencies.size() == 1 ? "2" : "1");
    }

    private static String requestPage(Req r, String type) {
        String what = "1".equals(type) ? "免费询价" : "免费试驾";
        if (r.param("t").isEmpty()) {
            return h5(what, "<p>加载中…</p>", "styleId", "city", "mobile");
        }
        Map<String, Object> style = find(Store.ref("car_styles"), "style_id", r.param("styleId"));
        if (style == null) {
            return h5(what, "<p>该车型不存在</p>");
        }
        String car = carName(style) + " " + style.get("year") + " " + style.get("name");
        String share = H5Api.acceptShare(r, what, car, "styleId", "city");
        String note = "";
        if (r.params.containsKey("name")) {
            Map<String, Object> u = Store.userByToken(r.param("t"));
            if (u == null) {
                note = "请先登录";
            } else if (r.param("name").trim().isEmpty()) {
                note = "请填写您的姓名";
            } else if (!r.param("telephone").matches("1\\d{10}")) {
                note = "请填写正确的手机号码";
            } else {
                addRequest(u, type, style, r.param("city"), r.param("name").trim(), r.param("telephone"));
                return h5(what, "<p>" + esc(car) + "</p><p>提交成功，经销商会尽快与您联系</p>" + share);
            }
        }
        return h5(what, "<p>" + esc(car) + "</p><p>参考低价：" + Store.money(price(style, r.param("city"))) + "万</p>"
                + "<p style=\"color:#e4393c\">" + esc(note) + "</p><form method=\"post\">"
                + "<p>姓名 <input name=\"name\" value=\"" + esc(r.param("name")) + "\"></p>"
                + "<p>手机 <input name=\"telephone\" value=\"" + esc(r.params.containsKey("telephone") ? r.param("telephone") : r.param("mobile"))
                + "\"></p><p><button type=\"submit\">提交" + what + "</button></p></form>" + share);
    }

    /**
     * An H5 page. Without keys it is plain; with keys it asks the app for its values (the app calls
     * accept(json) with token and the page's args) and reloads with t = token and those keys.
     */
    static String h5(String title, String body, String... keys) {
        StringBuilder js = new StringBuilder();
        if (keys.length > 0) {
            js.append("<script>function accept(j){var o=JSON.parse(j),q='?inject=all&t='+encodeURIComponent(o.token||'');");
            for (String k : keys) {
                js.append("q+='&").append(k).append("='+encodeURIComponent(o.").append(k).append("||'');");
            }
            js.append("location.replace(location.pathname+q);}window.onload=function(){if(window.bmy)bmy.postMessage();};</script>");
        }
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title>" + js + "</head>\n<body><h3>" + esc(title) + "</h3>" + body + "</body></html>\n";
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The user's own request that orderId names, as it was sent, and the dealers it went to. */
    private static String showPage(Req r, String type) {
        String what = "1".equals(type) ? "我的询价" : "我的试驾";
        if (r.param("t").isEmpty()) {
            return h5(what, "<p>加载中…</p>", "orderId");
        }
        Map<String, Object> u = Store.userByToken(r.param("t"));
        Map<String, Object> o = Store.byId("newcar_order", r.param("orderId"));
        if (u == null || o == null || !type.equals(o.get("type")) || !u.get("user_id").equals(o.get("user_id"))) {
            return h5(what, "<p>该订单不存在</p>");
        }
        Map<String, Object> style = find(Store.ref("car_styles"), "style_id", Store.str(o, "style_id"));
        StringBuilder body = new StringBuilder("<p>" + esc(carName(style) + " " + style.get("year") + " " + style.get("name"))
                + "</p><p>" + esc(o.get("city") + " " + o.get("name") + " " + o.get("telephone")) + "</p><p>提交时间："
                + esc(Store.str(o, "create_time")) + "</p><h4>已选经销商</h4>");
        for (String id : Store.str(o, "agency_ids").split(",")) {
            Map<String, Object> a = Store.byId("newcar_agency", id);
            if (a != null) {
                body.append("<p>").append(esc(a.get("name") + " " + a.get("phone"))).append("</p>");
            }
        }
        return h5(what, body.toString());
    }

    /** The dealer that dealerId names, and its price of the car of the request orderId. */
    private static String dealerPage(Req r) {
        if (r.param("t").isEmpty()) {
            return h5("经销商详情", "<p>加载中…</p>", "dealerId", "orderId");
        }
        Map<String, Object> a = Store.byId("newcar_agency", r.param("dealerId"));
        if (a == null) {
            return h5("经销商详情", "<p>该经销商不存在</p>");
        }
        Map<String, Object> o = Store.byId("newcar_order", r.param("orderId"));
        Map<String, Object> sale = o == null ? null : sale(a, Store.str(o, "style_id"));
        String price = "";
        if (sale != null) {
            Map<String, Object> style = find(Store.ref("car_styles"), "style_id", Store.str(o, "style_id"));
            price = "<p>" + esc(carName(style) + " " + style.get("name")) + " 报价：" + esc(Store.str(sale, "price")) + "万</p>";
        }
        return h5(Store.str(a, "name"), "<p>" + esc(a.get("province") + " " + a.get("city") + " " + a.get("region") + " "
                + a.get("address")) + "</p><p>电话：" + esc(Store.str(a, "phone")) + "</p>" + price);
    }

    // ---- cars and prices ----

    private static StubBackend.Handler s(StubBackend.Handler h) {
        return r -> {
            seed();
            return h.handle(r);
        };
    }

    /** Puts the data file's dealers and what they sell into the tables once (after each Store.reset). */
    @SuppressWarnings("unchecked")
    private static void seed() {
        if (!Store.where("seeded", x -> "newcar".equals(x.get("what"))).isEmpty()) {
            return;
        }
        Store.insert("seeded", row("what", "newcar"));
        for (Map<String, Object> a : Store.ref("car_agencies")) {
            List<Map<String, Object>> sales = (List<Map<String, Object>>) a.remove("sale");
            a.putAll(row("user_id", "", "status", "1", "reason", "", "pic", "", "alerted", "1", "allocation", "2", "turn", "0",
                    "create_time", "1714521600"));
            Store.insert("newcar_agency", a);
            for (Map<String, Object> sale : sales) {
                sale.put("agency_id", a.get("id"));
                Store.insert("newcar_sale", sale);
            }
        }
    }

    /** The lowest certified-dealer price (万) of the style: in the city if a dealer there sells it, else anywhere when no city is given, else the guide price. */
    private static double price(Map<String, Object> style, String city) {
        double any = -1;
        double here = -1;
        for (Map<String, Object> sale : Store.where("newcar_sale", x -> style.get("style_id").equals(x.get("style_id")))) {
            Map<String, Object> a = Store.byId("newcar_agency", Store.str(sale, "agency_id"));
            if (a != null && "1".equals(a.get("status"))) {
                double p = Store.num(sale, "price");
                any = any < 0 || p < any ? p : any;
                here = sameCity(city, Store.str(a, "city")) && (here < 0 || p < here) ? p : here;
            }
        }
        return here >= 0 ? here : any >= 0 && city.isEmpty() ? any : Store.num(style, "refer");
    }

    private static List<Map<String, Object>> styles(String serieId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> st : Store.ref("car_styles")) {
            if (serieId.equals(st.get("serie_id"))) {
                out.add(st);
            }
        }
        return out;
    }

    private static Map<String, Object> styleBean(Map<String, Object> st, String city) {
        Map<String, Object> bean = pick(st, "style_id", "serie_id", "name", "year", "trans", "emissions");
        bean.put("sale_state", "在售");
        bean.put("min_price", Store.money(price(st, city)) + "万");
        bean.put("refer_price", Store.money(Store.num(st, "refer")) + "万");
        return bean;
    }

    private static List<Map<String, Object>> groups(Map<String, List<Map<String, Object>>> byEmissions) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map.Entry<String, List<Map<String, Object>>> e : byEmissions.entrySet()) {
            out.add(row("emissions", e.getKey(), "list", e.getValue()));
        }
        return out;
    }

    /** A series as CarTypeBean / CarModelBean, with its price range. */
    private static Map<String, Object> serieBean(Map<String, Object> serie) {
        Map<String, Object> brand = find(Store.ref("car_brands"), "brand_id", Store.str(serie, "brand_id"));
        double lo = -1;
        double hi = -1;
        for (Map<String, Object> st : styles(Store.str(serie, "serie_id"))) {
            double p = price(st, "");
            lo = lo < 0 || p < lo ? p : lo;
            hi = Math.max(hi, p);
        }
        Map<String, Object> bean = pick(serie, "serie_id", "name", "brand_id", "picture", "foreign", "car_type");
        bean.putAll(row("brand_name", brand.get("name"), "master_id", serie.get("brand_id"), "sale_state", "在售",
                "car_type_name", name("car_types", serie.get("car_type")),
                "dealer_price", lo < 0 ? "暂无报价" : lo == hi ? Store.money(lo) + "万" : Store.money(lo) + "-" + Store.money(hi) + "万"));
        return bean;
    }

    private static boolean inRange(Map<String, Object> serie, String range) {
        String[] bounds = range.split("-");
        for (Map<String, Object> st : styles(Store.str(serie, "serie_id"))) {
            double p = price(st, "");
            if (p >= Double.parseDouble(bounds[0]) && p < Double.parseDouble(bounds[1])) {
                return true;
            }
        }
        return false;
    }

    /**
     * Up to four series to suggest: first those of a body type the user (or the series shown) has,
     * then by how often they were asked about; never the user's own or the one shown.
     */
    private static List<Map<String, Object>> liked(String userId, Map<String, Object> shown) {
        Set<String> mine = new LinkedHashSet<String>();
        for (Map<String, Object> x : Store.mine("newcar_garage", userId)) {
            mine.add(Store.str(find(Store.ref("car_styles"), "style_id", Store.str(x, "style_id")), "serie_id"));
        }
        List<Map<String, Object>> series = Store.ref("car_series");
        Set<Object> types = new LinkedHashSet<Object>();
        for (Map<String, Object> serie : series) {
            if (mine.contains(serie.get("serie_id"))) {
                types.add(serie.get("car_type"));
            }
        }
        if (shown != null) {
            types.add(shown.get("car_type"));
            mine.add(Store.str(shown, "serie_id"));
        }
        Map<Object, Integer> asked = new LinkedHashMap<Object, Integer>();
        for (Map<String, Object> o : Store.table("newcar_order")) {
            Object serieId = find(Store.ref("car_styles"), "style_id", Store.str(o, "style_id")).get("serie_id");
            asked.merge(serieId, 1, Integer::sum);
        }
        series.removeIf(x -> mine.contains(x.get("serie_id")));
        series.sort((x, y) -> (types.contains(y.get("car_type")) ? 1000 : 0) + asked.getOrDefault(y.get("serie_id"), 0)
                - (types.contains(x.get("car_type")) ? 1000 : 0) - asked.getOrDefault(x.get("serie_id"), 0));
        return series.subList(0, Math.min(4, series.size()));
    }

    private static Map<String, Object> garageBean(Map<String, Object> g, String city) {
        Map<String, Object> st = find(Store.ref("car_styles"), "style_id", Store.str(g, "style_id"));
        Map<String, Object> serie = find(Store.ref("car_series"), "serie_id", Store.str(st, "serie_id"));
        Map<String, Object> brand = find(Store.ref("car_brands"), "brand_id", Store.str(serie, "brand_id"));
        String where = Store.str(g, "city").isEmpty() ? city : Store.str(g, "city");
        double now = price(st, where);
        Map<String, Object> bean = styleBean(st, where);
        bean.putAll(row("id", g.get("id"), "city_id", "", "city", where, "price", Store.money(now) + "万",
                "reduce", now < Store.num(g, "price0") ? "1" : "0", "serie", serie.get("name"), "serie_id", serie.get("serie_id"),
                "group", st.get("year"), "serie_name", serie.get("name"), "brand_name", brand.get("name"),
                "is_alert", alertOn(Store.str(g, "user_id")) ? "1" : "0", "picture", serie.get("picture")));
        return bean;
    }

    private static Map<String, Object> setting(String userId) {
        Map<String, Object> s = Store.mine("newcar_setting", userId).stream().findFirst().orElse(null);
        return s != null ? s : Store.insert("newcar_setting", row("user_id", userId, "is_alert", "1"));
    }

    private static boolean alertOn(String userId) {
        return "1".equals(setting(userId).get("is_alert"));
    }

    /** Brand and series name of a style, e.g. "大众朗逸". */
    private static String carName(Map<String, Object> style) {
        Map<String, Object> serie = find(Store.ref("car_series"), "serie_id", Store.str(style, "serie_id"));
        Map<String, Object> brand = find(Store.ref("car_brands"), "brand_id", Store.str(serie, "brand_id"));
        return Store.str(brand, "name") + Store.str(serie, "name");
    }

    // ---- small helpers ----

    /** A uploaded image's URL: a URL is kept, base64 is stored; null when neither. */
    private static String image(String value, String prefix) {
        if (value.startsWith("http")) {
            return value;
        }
        String name = AccountApi.saveImage(value, prefix);
        return name == null ? null : "http://xc.service.example/uploads/" + name;
    }

    private static boolean sameCity(String a, String b) {
        String x = a.replaceAll("市$", "");
        return !x.isEmpty() && x.equals(b.replaceAll("市$", ""));
    }

    private static boolean any(String wanted, Object value) {
        return wanted.isEmpty() || "0".equals(wanted) || wanted.equals(value);
    }

    static String mask(String name) {
        return name.isEmpty() ? "" : name.charAt(0) + "**";
    }

    /** The name at an index of a data file string list (car_types, car_countries). */
    private static String name(String key, Object index) {
        List<Object> names = refList(key);
        int i = Req.toInt(String.valueOf(index), 0);
        return i > 0 && i < names.size() ? (String) names.get(i) : "";
    }

    @SuppressWarnings("unchecked")
    static List<Object> refList(String key) {
        return (List<Object>) (List<?>) Store.ref(key);
    }

    static Map<String, Object> find(List<Map<String, Object>> rows, String key, String value) {
        for (Map<String, Object> row : rows) {
            if (value.equals(Store.str(row, key))) {
                return row;
            }
        }
        return null;
    }

    /** The row's values under these keys ("" when missing). */
    static Map<String, Object> pick(Map<String, ?> from, String... keys) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String k : keys) {
            Object v = from.get(k);
            out.put(k, v == null ? "" : v);
        }
        return out;
    }

    static Map<String, Object> row(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (int i = 0; i < kv.length; i += 2) {
            out.put((String) kv[i], kv[i + 1]);
        }
        return out;
    }
}
