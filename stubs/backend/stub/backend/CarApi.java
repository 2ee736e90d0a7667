// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import com.google.gson.JsonParseException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;

/**
 * Car insurance on the car host (cx): the user's cars (table car, MyCarBean fields, "cid" = id),
 * inquiries (table inquiry: the car as it was, the chosen coverages "inquiry_info", start date,
 * type 2 photo / 3 precise / 5 new car; valid for a week), agents' quotes (table quote, status 1
 * offered / 2 declined / 3 accepted), the agents a user chose (AgentPageApi's chosen_agent), the
 * car order an accepted quote makes (MineApi's table order, module 1), coverage packages,
 * companies, the ZhongHua online pieces (vehicle models, Jiangsu check code), and the car agent's
 * quote zone (a client's number bought for 1 coin: table car_phone).
 */
public class CarApi {
    static final long WEEK = 7 * 86400;
    private static final String[] CAR_FIELDS = {"car_number", "owner_name", "owner_phone", "post_card", "brand_size",
            "frame_number", "engine_number", "registration_date", "is_transfer", "transfer_date"};

    public static void register(StubBackend b) {
        b.user("cx", "/user/Car/changeCar", CarApi::saveCar);
        b.user("cx", "/user/car/delcar", r -> {
            Map<String, Object> car = myCar(r, r.param("car_number"));
            if (car == null) {
                return fail("0810101", "车辆不存在");
            }
            Store.table("car").remove(car);
            return ok("0001000", "删除成功", "");
        });
        b.user("cx", "/user/car/lnlists", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> car : Store.mine("car", r.userId())) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("car_number", car.get("car_number"));
                row.put("owner_name", car.get("owner_name"));
                row.put("region", car.get("region"));
                rows.add(row);
            }
            return rows.isEmpty() ? ok("0001002", "暂无车辆", "") : ok("0001000", rows);
        });
        // Licence recognition is not rebuilt: the fields answered are the data file's fixed sample.
        b.user("cx", "/license/index", r -> AccountApi.saveImage(r.param("imgdata"), "license" + r.userId()) == null
                ? fail("0001005", "请上传行驶证照片") : ok("0001000", Store.refObject("license_sample")));
        b.user("cx", "/user/car/ifoffer", CarApi::canInquire);
        b.user("cx", "/user/car/addOrder", CarApi::addInquiry);
        b.user("cx", "/user/center/orderlists", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> q : Store.mine("inquiry", r.userId())) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String k : new String[]{"order_id", "car_number", "create_dt", "type", "status", "reason", "cityName"}) {
                    row.put(k, Store.str(q, k));
                }
                row.put("expdate", String.valueOf(secondsLeft(q, "create_dt", WEEK)));
                row.put("offerpnum", String.valueOf(quotes(Store.str(q, "id")).size()));
                rows.add(row);
            }
            return StubBackend.pageOrNone(r, rows);
        });
        b.route("cx", "/user/Car/getPackage", r -> ok("0901200", Store.refObject("insurance_scheme")));
        b.user("cx", "/user/order/getOrderInfo", CarApi::inquiryDetail);
        b.user("cx", "/agent/offer_price", CarApi::offer);
        b.user("cx", "/agent/agent_orders", CarApi::agentOrders);
        b.user("cx", "/agent/get_telphone", CarApi::buyPhone);
        b.user("cx", "/agent/unread", r -> ok("0001000", String.valueOf(zone(r.userId(), "2").size())));
        b.user("cx", "/user/center/getoffers", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> q : quotes(r.param("order_id"))) {
                Map<String, Object> p = AgentApi.profile(Store.str(q, "agent_id"), "car");
                if (p != null) {
                    Map<String, Object> row = AgentApi.salesman(p, "car");
                    row.put("price", q.get("price"));
                    // as the app reads it: 1 open, 2 accepted (ReceiveQuoteFrag marks accepted rows "2"), 3 closed
                    row.put("status", "3".equals(q.get("status")) ? "2" : "2".equals(q.get("status")) ? "3" : q.get("status"));
                    rows.add(row);
                }
            }
            return agentPage(r, rows);
        });
        b.user("cx", "/user/center/agree_offer", CarApi::accept);
        b.user("cx", "/user/order/selectedagent", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (String id : chosen(r.param("order_id"))) {
                Map<String, Object> p = AgentApi.profile(id, "car");
                if (p != null) {
                    rows.add(AgentApi.salesman(p, "car"));
                }
            }
            return agentPage(r, rows);
        });
        b.user("cx", "/user/order/delagent", r -> {
            Map<String, Object> q = Store.byId("inquiry", r.param("order_id"));
            if (q == null || !r.userId().equals(q.get("user_id")) || !chosen(r.param("order_id")).contains(r.param("agent_id"))) {
                return fail("0801103", "该经纪人不在已选列表中");
            }
            for (Map<String, Object> row : new ArrayList<Map<String, Object>>(Store.table("chosen_agent"))) {
                if (r.param("order_id").equals(row.get("order_id"))) {
                    List<String> ids = AgentApi.ids(Store.str(row, "agent_id"));
                    ids.remove(r.param("agent_id"));
                    row.put("agent_id", String.join(",", ids));
                    if (ids.isEmpty()) {
                        Store.table("chosen_agent").remove(row);
                    }
                }
            }
            return ok("0001000", "删除成功", "");
        });
        b.route("cx", "/agent/lists", CarApi::agents);
        b.route("cx", "/agent/render_search", r -> {
            Map<String, Object> f = Store.refObject("agent_filters");
            List<Map<String, Object>> companies = Store.ref("car_companies");
            Map<String, Object> any = new LinkedHashMap<String, Object>();
            any.put("name", "不限");
            any.put("companyid", "0");
            companies.add(0, any);
            Map<String, Object> multi = new LinkedHashMap<String, Object>();
            multi.put("company", companies);
            multi.put("sex", values(f, "sex"));
            multi.put("age", values(f, "age"));
            multi.put("practise_dt", values(f, "practise"));
            List<String> name = new ArrayList<String>();
            name.add("不限");
            multi.put("real_name", name);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("sort", values(f, "order"));
            data.put("multi", multi);
            return ok("0001000", data);
        });
        b.route("cx", "/company/lists", r -> ok("0001000", Store.ref("car_companies")));
        b.user("cx", "/user/order/user_orderinfo", CarApi::orderDetail);
        b.route("cx", "/company/listzhixiao", r -> {
            List<Object> users = new ArrayList<Object>();
            for (Map<String, Object> q : Store.table("inquiry")) {
                if (!users.contains(q.get("user_id"))) {
                    users.add(q.get("user_id"));
                }
            }
            List<Map<String, Object>> companies = Store.ref("direct_companies");
            for (Map<String, Object> c : companies) {
                c.remove("page");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("usernum_bj", String.valueOf(users.size()));
            data.put("companies", companies);
            return ok("0001000", data);
        });
        // The insurers' own H5 pages (plain pages of the www host), for this user; ZhongHua has the app's own screens.
        for (Map<String, Object> c : Store.ref("direct_companies")) {
            if (c.containsKey("request_url")) {
                b.user("cx", Store.str(c, "request_url"), r -> ok("0001000", Store.str(c, "page") + "?user_id=" + r.userId()));
            }
        }
        b.user("cx", "/online/Zhitong/get_zhitongurl", r -> ok("0001000",
                Store.str(Store.refObject("zhitong"), "page") + "?user_id=" + r.userId()));
        b.route("cx", "/online/zhonghua/vehicle_info", r -> {
            String brand = r.param("brand_size");
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> v : Store.ref("zh_vehicles")) {
                if (brand.isEmpty() || brand.contains(Store.str(v, "C_VEHICLE_BRAND")) || brand.contains(Store.str(v, "C_VEHICLE_FAMILY"))
                        || Store.str(v, "C_VEHICLE_NAME").contains(brand)) {
                    rows.add(v);
                }
            }
            return ok("0001000", r.page(rows));
        });
        b.user("cx", "/online/zhonghua/jiangsu_car_verify", CarApi::checkCode);
        b.route("cx", "/online/zhonghua/insurance_accept", r -> ok("0001000", "可以投保", ""));
    }

    /** Adds a car, or changes the one given by cid or, without cid, the user's car of that plate. */
    private static String saveCar(Req r) {
        String number = r.param("car_number");
        if (number.isEmpty()) {
            return fail("0810102", "请填写车牌号");
        }
        Map<String, Object> car = r.param("cid").isEmpty() ? myCar(r, number) : Store.byId("car", r.param("cid"));
        if (car == null && !r.param("cid").isEmpty() || car != null && !r.userId().equals(car.get("user_id"))) {
            return fail("0810101", "车辆不存在");
        }
        Map<String, Object> same = myCar(r, number);
        if (same != null && same != car) {
            return fail("0810103", "该车牌号已添加");
        }
        if (car == null) {
            car = new LinkedHashMap<String, Object>();
            car.put("user_id", r.userId());
            Store.insert("car", car);
            car.put("cid", car.get("id"));
            car.put("is_new", "0");
            car.put("buy_date", "");
            car.put("img_url", "");
            car.put("drive_img", "");
        }
        for (String k : CAR_FIELDS) {
            if (r.params.containsKey(k) || !car.containsKey(k)) {
                car.put(k, r.param(k));
            }
        }
        if (r.params.containsKey("run_city") || !car.containsKey("city_name")) {
            car.put("city_name", r.param("run_city"));
        }
        if (r.params.containsKey("insure_city") || !car.containsKey("region")) {
            Map<String, Object> city = AgentApi.place(r.param("insure_city"), 2);
            Map<String, Object> region = new LinkedHashMap<String, Object>();
            region.put("id", city == null ? "" : city.get("id"));
            region.put("name", r.param("insure_city"));
            car.put("region", region);
        }
        // The licence photo is kept as a full URL (img_url stays "", so img_url + drive_img is it too).
        String photo = photo(r.param("drive_img"), "drive" + r.userId());
        if (photo != null) {
            car.put("drive_img", AgentApi.uploadUrl("cx", photo));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("car_number", number);
        return ok("0810200", "保存成功", data);
    }

    /** The sent text saved as a picture, or null when it is no JPEG or PNG (EditCar sends a fixed number). */
    private static String photo(String base64, String prefix) {
        String name = AccountApi.saveImage(base64, prefix);
        byte[] b = name == null ? new byte[0] : Store.files.get(name);
        if (b.length > 1 && (b[0] == (byte) 0xFF && b[1] == (byte) 0xD8 || b[0] == (byte) 0x89 && b[1] == 'P')) {
            return name;
        }
        Store.files.remove(name);
        return null;
    }

    private static Map<String, Object> myCar(Req r, String number) {
        for (Map<String, Object> car : Store.mine("car", r.userId())) {
            if (number.equals(car.get("car_number"))) {
                return car;
            }
        }
        return null;
    }

    /** 1013100 a live inquiry of this plate (its id in data and, for CameraInfoUpdate, at the top); 1013201 a saved car; 1013200 neither. */
    private static String canInquire(Req r) {
        String number = r.param("car_number");
        for (Map<String, Object> q : Store.mine("inquiry", r.userId())) {
            if (number.equals(q.get("car_number")) && !"2".equals(q.get("status")) && secondsLeft(q, "create_dt", WEEK) > 0) {
                Map<String, Object> data = new LinkedHashMap<String, Object>();
                data.put("inquiry_id", q.get("id"));
                Map<String, Object> m = new LinkedHashMap<String, Object>();
                m.put("code", "1013100");
                m.put("msg", "已有询价记录");
                m.put("data", data);
                m.put("inquiry_id", q.get("id"));
                return StubBackend.GSON.toJson(m);
            }
        }
        Map<String, Object> car = myCar(r, number);
        if (car == null) {
            return ok("1013200", "可以询价", "");
        }
        Map<String, Object> info = new LinkedHashMap<String, Object>();
        info.put("id", car.get("id"));
        info.put("user_id", car.get("user_id"));
        for (String k : new String[]{"brand_size", "frame_number", "engine_number", "registration_date", "drive_img",
                "is_transfer", "transfer_date"}) {
            info.put(k, Store.str(car, k));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("car_info", info);
        return ok("1013201", "可以询价", data);
    }

    /** Type 2 and 3 name a saved car; type 5 (new car, no plate) sends the car's fields itself. */
    @SuppressWarnings("unchecked")
    private static String addInquiry(Req r) {
        List<Object> info;
        try {
            info = StubBackend.GSON.fromJson(r.param("inquiry_info"), List.class);
        } catch (JsonParseException e) {
            info = null;
        }
        if (info == null || info.isEmpty()) {
            return fail("1016101", "至少选择一个险种进行投保");
        }
        String type = r.param("type");
        Map<String, Object> car;
        if ("5".equals(type)) {
            car = new LinkedHashMap<String, Object>();
            for (String k : CAR_FIELDS) {
                car.put(k, r.param(k));
            }
            car.put("buy_date", r.param("registration_date"));
            car.put("is_new", "1");
            car.put("city_name", r.param("insure_city"));
            car.put("drive_img", "");
            car.put("img_url", "");
            Map<String, Object> region = new LinkedHashMap<String, Object>();
            Map<String, Object> city = AgentApi.place(r.param("insure_city"), 2);
            region.put("id", city == null ? "" : city.get("id"));
            region.put("name", r.param("insure_city"));
            car.put("region", region);
        } else {
            Map<String, Object> mine = myCar(r, r.param("car_number"));
            if (mine == null) {
                return fail("1016102", "车辆信息不存在，请先添加车辆");
            }
            car = Store.copy(mine);
            for (String k : new String[]{"owner_phone", "post_card"}) {
                if (r.params.containsKey(k)) {
                    car.put(k, r.param(k));
                }
            }
        }
        boolean noPhoto = "2".equals(type) && Store.str(car, "drive_img").isEmpty();
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("user_id", r.userId());
        q.put("type", type);
        q.put("car_number", Store.str(car, "car_number"));
        q.put("car", car);
        q.put("inquiry_info", info);
        q.put("insurance_dt", r.param("insurance_dt"));
        q.put("create_dt", Store.now());
        q.put("cityName", Store.str((Map<String, Object>) car.get("region"), "name"));
        q.put("status", noPhoto ? "2" : "1");
        q.put("reason", noPhoto ? "未上传行驶证照片" : "");
        Store.insert("inquiry", q);
        q.put("order_id", q.get("id"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("orderid", q.get("id"));
        return ok("1016200", "提交成功", data);
    }

    /** An inquiry's coverages by category, and its car; for the customer and for agents. */
    @SuppressWarnings("unchecked")
    private static String inquiryDetail(Req r) {
        Map<String, Object> q = Store.byId("inquiry", r.param("order_id"));
        if (q == null) {
            return ok("0001002", "暂无数据", "");
        }
        Map<String, Map<String, Object>> cats = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> i : (List<Map<String, Object>>) q.get("inquiry_info")) {
            Map<String, Object> cat = category(cats, i);
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("insurance_name", Store.str(i, "insurance_name"));
            item.put("insucrance_content", Store.str(i, "insucrance_content"));
            item.put("insurance_dt", q.get("insurance_dt"));
            item.put("bjmp_status", Store.str(i, "bjmp_status"));
            ((List<Object>) cat.get("insurance")).add(item);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("insurance", new ArrayList<Object>(cats.values()));
        data.put("car", q.get("car"));
        data.put("type", new LinkedHashMap<String, Object>());
        return ok("0001000", data);
    }

    private static Map<String, Object> category(Map<String, Map<String, Object>> cats, Map<String, Object> item) {
        String name = Store.str(item, "insurance_catname");
        Map<String, Object> cat = cats.get(name);
        if (cat == null) {
            cat = new LinkedHashMap<String, Object>();
            cat.put("insurance_catname", name);
            cat.put("insurance_catid", Store.str(item, "insurance_catid"));
            cat.put("insurance", new ArrayList<Object>());
            cats.put(name, cat);
        }
        return cat;
    }

    /** A certified car agent's price for a live inquiry, once per agent. */
    private static String offer(Req r) {
        Map<String, Object> q = Store.byId("inquiry", r.param("order_id"));
        if (AgentApi.profile(r.userId(), "car") == null) {
            return fail("2501101", "请先通过车险经纪人认证");
        }
        if (q == null || secondsLeft(q, "create_dt", WEEK) == 0) {
            return fail("2501102", "该询价已过期");
        }
        double price;
        try {
            price = Double.parseDouble(r.param("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return fail("2501103", "亲，您输入的报价金额格式不对");
        }
        for (Map<String, Object> old : quotes(r.param("order_id"))) {
            if (r.userId().equals(old.get("agent_id"))) {
                return fail("2501104", "您已经报过价了");
            }
        }
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("order_id", r.param("order_id"));
        row.put("agent_id", r.userId());
        row.put("user_id", q.get("user_id"));
        row.put("price", String.format("%.2f", price));
        row.put("status", "1");
        row.put("create_dt", Store.now());
        Store.insert("quote", row);
        Store.message(Store.str(q, "user_id"), 2, "车险报价", "您的车辆" + Store.str(q, "car_number") + "收到一份报价：¥" + row.get("price"));
        return ok("0001000", "报价成功", "");
    }

    /** QuoteBean rows of a quote-zone tab; the first tab is filtered by type and sorted as asked ("1" ascending). */
    private static String agentOrders(Req r) {
        String statu = r.param("statu");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : zone(r.userId(), statu)) {
            if ("0".equals(statu) && Req.toInt(r.param("type"), 0) > 0 && !r.param("type").equals(q.get("type"))) {
                continue;
            }
            Map<String, Object> mine = myQuote(r.userId(), Store.str(q, "id"));
            Map<String, Object> client = Store.userById(Store.str(q, "user_id"));
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            for (String k : new String[]{"order_id", "type", "car_number", "create_dt"}) {
                row.put(k, Store.str(q, k));
            }
            row.put("price", mine == null ? "" : mine.get("price"));
            row.put("expdate", String.valueOf(secondsLeft(q, "create_dt", WEEK)));
            row.put("offerpnum", String.valueOf(quotes(Store.str(q, "id")).size()));
            row.put("telphone", "3".equals(statu) && client != null ? client.get("telphone") : "");
            rows.add(row);
        }
        if ("0".equals(statu)) {
            Comparator<Map<String, Object>> time = Comparator.comparing(x -> Store.str(x, "create_dt"));
            Comparator<Map<String, Object>> people = Comparator.comparingDouble(x -> Store.num(x, "offerpnum"));
            rows.sort(("1".equals(r.param("sort_offerpnum")) ? people : people.reversed())
                    .thenComparing("1".equals(r.param("sort_exp")) ? time : time.reversed()));
        }
        return StubBackend.pageOrNone(r, rows);
    }

    /**
     * The agent's inquiries of a tab, newest first: 0 chose the agent and not yet quoted by them,
     * 1 their offer waits, 2 their offer was accepted and the client's number not bought, 3 bought.
     */
    private static List<Map<String, Object>> zone(String agentId, String statu) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> q : Store.where("inquiry", x -> true)) {
            String id = Store.str(q, "id");
            Map<String, Object> mine = myQuote(agentId, id);
            String tab = mine == null ? (chosen(id).contains(agentId) ? "0" : "")
                    : "1".equals(mine.get("status")) ? "1" : !"3".equals(mine.get("status")) ? "" : bought(agentId, id) ? "3" : "2";
            if (tab.equals(statu)) {
                out.add(q);
            }
        }
        return out;
    }

    private static Map<String, Object> myQuote(String agentId, String orderId) {
        for (Map<String, Object> quote : quotes(orderId)) {
            if (agentId.equals(quote.get("agent_id"))) {
                return quote;
            }
        }
        return null;
    }

    private static boolean bought(String agentId, String orderId) {
        return !Store.where("car_phone", x -> agentId.equals(x.get("user_id")) && orderId.equals(x.get("order_id"))).isEmpty();
    }

    /** The number of a client who accepted the agent's quote costs 1 coin, once, while the inquiry is valid. */
    private static String buyPhone(Req r) {
        String id = r.param("order_id");
        Map<String, Object> q = Store.byId("inquiry", id);
        Map<String, Object> mine = myQuote(r.userId(), id);
        if (q == null || mine == null || !"3".equals(mine.get("status"))) {
            return fail("2501106", "该报价未被采纳");
        }
        if (bought(r.userId(), id)) {
            return ok("0001000", "已获取", "");
        }
        if (secondsLeft(q, "create_dt", WEEK) == 0) {
            return fail("2501102", "该询价已过期");
        }
        Map<String, Object> u = r.user();
        if (Store.num(u, "coin") < 1) {
            return fail("2501107", "对不起，您的满意币余额不足！");
        }
        u.put("coin", Store.money(Store.num(u, "coin") - 1));
        Map<String, Object> bill = new LinkedHashMap<String, Object>();
        bill.put("user_id", r.userId());
        bill.put("title", "获取客户号码");
        bill.put("datetime", Store.now());
        bill.put("product_content", Store.str(q, "car_number") + " 车险");
        bill.put("add_coin", "-1");
        Store.insert("coin_record", bill);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", r.userId());
        row.put("order_id", id);
        Store.insert("car_phone", row);
        return ok("0001000", "获取成功", "");
    }

    /** The chosen quotes are accepted (each makes a car order waiting for payment); the other offers are declined. */
    @SuppressWarnings("unchecked")
    private static String accept(Req r) {
        Map<String, Object> q = Store.byId("inquiry", r.param("order_id"));
        List<String> agents = AgentApi.ids(r.param("agent_id"));
        if (q == null || !r.userId().equals(q.get("user_id")) || agents.isEmpty()) {
            return fail("2501105", "请选择经纪人");
        }
        Map<String, Object> car = (Map<String, Object>) q.get("car");
        for (Map<String, Object> quote : quotes(Store.str(q, "id"))) {
            if (!"1".equals(quote.get("status"))) {
                continue;
            }
            if (!agents.contains(Store.str(quote, "agent_id"))) {
                quote.put("status", "2");
                continue;
            }
            quote.put("status", "3");
            Map<String, Object> agent = AgentApi.profile(Store.str(quote, "agent_id"), "car");
            Map<String, Object> o = new LinkedHashMap<String, Object>();
            o.put("user_id", r.userId());
            o.put("product_id", "");
            o.put("company_name", agent == null ? "" : AgentApi.companyName("car", Store.str(agent, "company_id")));
            o.put("company_id", agent == null ? "" : Store.str(agent, "company_id"));
            o.put("preminum", quote.get("price"));
            o.put("several", "1");
            o.put("applicant", Store.str(car, "owner_name"));
            o.put("recognizee", Store.str(car, "owner_name"));
            o.put("content", (Store.str(car, "car_number").isEmpty() ? "新车" : Store.str(car, "car_number")) + " 车险");
            o.put("module", "1");
            o.put("pay_status", "2");
            o.put("datetime", Store.now());
            o.put("pay_msg", "待付款");
            o.put("personal_commission", "0");
            o.put("inquiry_id", q.get("id"));
            o.put("agent_id", quote.get("agent_id"));
            Store.insert("order", o);
            o.put("order_id", o.get("id"));
            o.put("synchid", "CX" + o.get("id"));
            Store.message(Store.str(quote, "agent_id"), 4, "报价被采纳", "客户采纳了您对" + Store.str(car, "car_number") + "的报价");
        }
        return ok("0001000", "采纳成功", "");
    }

    /** CarOrderDetailBean of a car order: the premium is spread evenly over the inquiry's coverages. */
    @SuppressWarnings("unchecked")
    private static String orderDetail(Req r) {
        List<Map<String, Object>> found = Store.where("order", o -> r.userId().equals(o.get("user_id"))
                && "1".equals(o.get("module")) && r.param("order_id").equals(o.get("order_id")));
        if (found.isEmpty()) {
            return fail("0001010", "订单不存在");
        }
        Map<String, Object> o = found.get(0);
        Map<String, Object> q = Store.byId("inquiry", Store.str(o, "inquiry_id"));
        Map<String, Object> car = q == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) q.get("car");
        List<Map<String, Object>> info = q == null ? new ArrayList<Map<String, Object>>() : (List<Map<String, Object>>) q.get("inquiry_info");
        String date = q == null ? "" : Store.str(q, "insurance_dt");
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("id", o.get("order_id"));
        order.put("order_num", o.get("synchid"));
        order.put("companyid", Store.str(o, "company_id"));
        order.put("car_number", Store.str(car, "car_number"));
        order.put("insure_city", q == null ? "" : q.get("cityName"));
        order.put("city_name", q == null ? "" : q.get("cityName"));
        order.put("insurance_dt", date);
        order.put("companyname", o.get("company_name"));
        order.put("remark", "");
        order.put("premium", o.get("preminum"));
        order.put("premium_return", "0");
        order.put("pay_status", o.get("pay_status"));
        order.put("pay_msg", o.get("pay_msg"));
        order.put("cinsurance_dt", date);
        order.put("qinsurance_dt", date);
        Map<String, Object> owner = new LinkedHashMap<String, Object>();
        for (String k : new String[]{"owner_name", "owner_phone", "post_card"}) {
            owner.put(k, Store.str(car, k));
        }
        Map<String, Object> shop = new LinkedHashMap<String, Object>();
        List<Map<String, Object>> addresses = Store.mine("address", r.userId());
        Map<String, Object> a = addresses.isEmpty() ? new LinkedHashMap<String, Object>() : addresses.get(0);
        for (Map<String, Object> x : addresses) {
            a = "1".equals(x.get("is_default")) ? x : a;
        }
        shop.put("province", Store.str(a, "province"));
        shop.put("city", Store.str(a, "city"));
        shop.put("area", Store.str(a, "area"));
        shop.put("receiver_name", Store.str(a, "username"));
        shop.put("receiver_tel", Store.str(a, "telphone"));
        shop.put("adressdetails", Store.str(a, "address"));
        double each = info.isEmpty() ? 0 : Store.num(o, "preminum") / info.size();
        Map<String, Map<String, Object>> cats = new LinkedHashMap<String, Map<String, Object>>();
        for (Map<String, Object> i : info) {
            Map<String, Object> cat = category(cats, i);
            cat.put("premium_cat", Store.money(Store.num(cat, "premium_cat") + each));
            cat.put("premium_catreturn", "0");
            Map<String, Object> item = new LinkedHashMap<String, Object>();
            item.put("insurance_name", Store.str(i, "insurance_name"));
            item.put("insucrance_content", Store.str(i, "insucrance_content"));
            item.put("insurance_fee", Store.money(each));
            item.put("bjmp_status", Store.str(i, "bjmp_status"));
            item.put("insurance_dt", date);
            ((List<Object>) cat.get("insurance")).add(item);
        }
        List<Map<String, Object>> policies = new ArrayList<Map<String, Object>>();
        if ("4".equals(o.get("pay_status"))) {
            Map<String, Object> p = new LinkedHashMap<String, Object>();
            p.put("name", "保单号");
            p.put("no", o.get("synchid"));
            policies.add(p);
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("policy_no", policies);
        data.put("res_order", order);
        data.put("res_car", owner);
        data.put("res_shop", shop);
        data.put("res_insure", new ArrayList<Object>(cats.values()));
        return ok("0001000", data);
    }

    /** Car agents for an inquiry, those already chosen left out, filtered and sorted as the app asks. */
    private static String agents(Req r) {
        List<String> chosen = chosen(r.param("order_id"));
        String name = r.param("real_name");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : AgentApi.profiles("car")) {
            if (chosen.contains(Store.str(p, "user_id"))
                    || !r.param("city_name").isEmpty() && !r.param("city_name").equals(AgentApi.placeName(Store.str(p, "city_id"), 2))
                    || !r.param("region_id").isEmpty() && !r.param("region_id").equals(p.get("region_id"))
                    || Req.toInt(r.param("companyid"), 0) > 0 && !r.param("companyid").equals(p.get("company_id"))
                    || !AgentApi.matches(p, "sex", r.param("sex")) || !AgentApi.matches(p, "age", r.param("age"))
                    || !AgentApi.matches(p, "practise", r.param("practise_dt"))
                    || !name.isEmpty() && !"不限".equals(name) && !Store.str(p, "real_name").contains(name)) {
                continue;
            }
            rows.add(AgentApi.salesman(p, "car"));
        }
        rows.sort(AgentApi.order(r.param("sort")));
        return agentPage(r, rows);
    }

    /** {num, result} with the page of agents asked for; an empty page is 0001002. */
    private static String agentPage(Req r, List<Map<String, Object>> rows) {
        List<Map<String, Object>> page = r.page(rows);
        if (page.isEmpty()) {
            return ok("0001002", "暂无经纪人", "");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("num", String.valueOf(rows.size()));
        data.put("result", page);
        return ok("0001000", data);
    }

    /** The agents chosen for an inquiry (AgentPageApi keeps each choice's ids as the app joins them). */
    static List<String> chosen(String orderId) {
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> row : Store.table("chosen_agent")) {
            if (orderId.equals(row.get("order_id"))) {
                for (String id : AgentApi.ids(Store.str(row, "agent_id"))) {
                    if (!out.contains(id)) {
                        out.add(id);
                    }
                }
            }
        }
        return out;
    }

    private static List<Map<String, Object>> quotes(String orderId) {
        return Store.where("quote", x -> orderId.equals(x.get("order_id")));
    }

    /** A made-up check code, drawn as a picture the app shows; C_CHECK_NO names the query. */
    private static String checkCode(Req r) throws IOException {
        String code = String.format("%04d", new Random().nextInt(10000));
        BufferedImage img = new BufferedImage(120, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 120, 40);
        g.setColor(Color.BLUE);
        g.setFont(g.getFont().deriveFont(26f));
        g.drawString(code, 25, 30);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        String query = r.userId() + "_" + Store.randomHex(4);
        String name = "jscode" + query + ".jpg";
        Store.files.put(name, out.toByteArray());
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("img_url", AgentApi.uploadUrl("cx", name));
        data.put("C_CHECK_NO", "JS" + query);
        return ok("0001000", data);
    }

    private static List<Object> values(Map<String, Object> filters, String key) {
        List<Object> out = new ArrayList<Object>();
        for (Object o : (List<?>) filters.get(key)) {
            out.add(((Map<?, ?>) o).get("value"));
        }
        return out;
    }

    /** Seconds left of a validity period counted from the row's "yyyy-MM-dd HH:mm:ss" time, at least 0. */
    static long secondsLeft(Map<String, Object> row, String key, long validity) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(Store.str(row, key)).getTime();
            return Math.max(0, validity - (System.currentTimeMillis() - start) / 1000);
        } catch (ParseException e) {
            return 0;
        }
    }
}
