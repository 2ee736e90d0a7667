// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;

/**
 * Life insurance on the life host (sx): the agents' filters and list, a user's consultations and
 * the agents chosen in them, an agent's consulting clients and buying a client's number (1 coin,
 * table phone_bought), companies, and a life order's detail (MineApi's table order, module 2).
 * A consultation is AgentPageApi's life_inquiry rows of one order: the order_id they were sent
 * with, or for the first of an order its own id. It is valid for a week.
 */
public class LifeApi {

    public static void register(StubBackend b) {
        b.route("sx", "/agent/Agent/getCompany", r -> ok("0001000", Store.ref("life_companies")));
        b.route("sx", "/artificial/agent/search_condition", r -> {
            Map<String, Object> f = Store.refObject("agent_filters");
            List<Map<String, Object>> companies = Store.ref("life_companies");
            Map<String, Object> any = new LinkedHashMap<String, Object>();
            any.put("id", 0);
            any.put("name", "不限");
            companies.add(0, any);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("order", f.get("order"));
            data.put("order_default", "0");
            data.put("company", companies);
            data.put("company_default", 0);
            for (String k : new String[]{"sex", "age", "practise"}) {
                List<Map<String, Object>> options = new ArrayList<Map<String, Object>>();
                for (Object o : (List<?>) f.get(k)) {
                    Map<String, Object> option = new LinkedHashMap<String, Object>();
                    option.put("id", ((Map<?, ?>) o).get("id"));
                    option.put("value", ((Map<?, ?>) o).get("value"));
                    options.add(option);
                }
                data.put(k, options);
                data.put(k + "_default", 0);
            }
            data.put("real_name", "");
            return ok("2101101", data);
        });
        b.route("sx", "/artificial/agent/agent_list", LifeApi::agents);
        b.user("sx", "/user/advice/selected_agent", LifeApi::chosenAgents);
        b.user("sx", "/user/advice/selected_agent_delete", r -> {
            List<Map<String, Object>> rows = mine(r, r.param("order_id"));
            if (rows == null || !agentsOf(rows).contains(r.param("agent_id"))) {
                return fail("2101601", "该经纪人不在已选列表中");
            }
            for (Map<String, Object> row : rows) {
                List<String> ids = AgentApi.ids(Store.str(row, "agent_id"));
                ids.remove(r.param("agent_id"));
                row.put("agent_id", String.join(",", ids));
            }
            return ok("0001000", "删除成功", "");
        });
        b.user("sx", "/user/advice/agent_list", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, List<Map<String, Object>>> e : consultations().entrySet()) {
                List<Map<String, Object>> rows = e.getValue();
                if (!r.userId().equals(rows.get(0).get("user_id"))) {
                    continue;
                }
                Map<String, Object> last = rows.get(rows.size() - 1);
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                String product = productName(Store.str(last, "product_id"));
                row.put("order_id", e.getKey());
                row.put("title", product.isEmpty() ? "寿险经纪人咨询" : product + "咨询");
                row.put("agent_num", String.valueOf(agentsOf(rows).size()));
                row.put("create_dt", rows.get(0).get("datetime"));
                row.put("expire_day", String.valueOf(CarApi.secondsLeft(rows.get(0), "datetime", CarApi.WEEK)));
                row.put("company_id", Store.str(last, "company"));
                for (String k : new String[]{"sex", "age", "practise", "city", "region", "real_name"}) {
                    row.put(k, Store.str(last, k));
                }
                out.add(0, row);
            }
            return StubBackend.pageOrNone(r, out);
        });
        b.user("sx", "/agent/advice/agent_list", r -> {
            List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
            for (Map.Entry<String, List<Map<String, Object>>> e : consultations().entrySet()) {
                List<Map<String, Object>> rows = e.getValue();
                if (!agentsOf(rows).contains(r.userId())) {
                    continue;
                }
                Map<String, Object> client = Store.userById(Store.str(rows.get(0), "user_id"));
                boolean bought = bought(r.userId(), e.getKey());
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("real_name", client == null ? "" : Store.str(client, "real_name").isEmpty()
                        ? Store.str(client, "telphone").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2") : client.get("real_name"));
                row.put("is_get_phone", bought ? "1" : "0");
                row.put("expire_day", String.valueOf(CarApi.secondsLeft(rows.get(0), "datetime", CarApi.WEEK)));
                row.put("create_dt", rows.get(0).get("datetime"));
                row.put("user_id", rows.get(0).get("user_id"));
                row.put("order_id", e.getKey());
                row.put("telephone", bought && client != null ? client.get("telphone") : "");
                out.add(0, row);
            }
            return StubBackend.pageOrNone(r, out);
        });
        b.user("sx", "/agent/advice/getUserPhone", LifeApi::buyPhone);
        // the life agent's unread: valid consultations naming them whose number is not bought
        b.user("sx", "/agent/agent/orderNum", r -> {
            int n = 0;
            for (Map.Entry<String, List<Map<String, Object>>> e : consultations().entrySet()) {
                n += agentsOf(e.getValue()).contains(r.userId()) && !bought(r.userId(), e.getKey())
                        && CarApi.secondsLeft(e.getValue().get(0), "datetime", CarApi.WEEK) > 0 ? 1 : 0;
            }
            return ok("0001000", String.valueOf(n));
        });
        // 2101401 with a consultation of the user still valid (days left rounded up), else 2101402
        b.user("sx", "/artificial/agent/check_order_expire", r -> {
            for (Map.Entry<String, List<Map<String, Object>>> e : consultations().entrySet()) {
                Map<String, Object> first = e.getValue().get(0);
                long left = CarApi.secondsLeft(first, "datetime", CarApi.WEEK);
                if (r.userId().equals(first.get("user_id")) && left > 0) {
                    Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("city", Store.str(e.getValue().get(e.getValue().size() - 1), "city"));
                    data.put("order_id", e.getKey());
                    data.put("expire_day", String.valueOf((left + 86399) / 86400));
                    return ok("2101401", "您有一个咨询正在进行中", data);
                }
            }
            return ok("2101402", "可以咨询", "");
        });
        b.user("sx", "/user/order/getOrderInfo", LifeApi::orderDetail);
    }

    /** Life agents filtered and sorted as the app asks; those already in the consultation left out. */
    private static String agents(Req r) {
        List<Map<String, Object>> order = consultations().get(r.param("order_id"));
        List<String> taken = order == null ? new ArrayList<String>() : agentsOf(order);
        String city = r.param("city").isEmpty() ? "" : AgentApi.placeName(r.param("city"), 2);
        String company = productCompany(r.param("product_id"));
        String name = r.param("real_name");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> p : AgentApi.profiles("life")) {
            if (taken.contains(Store.str(p, "user_id"))
                    || !city.isEmpty() && !city.equals(AgentApi.placeName(Store.str(p, "city_id"), 2))
                    || !r.param("region").isEmpty() && !r.param("region").equals(p.get("region_id"))
                    || Req.toInt(r.param("company"), 0) > 0 && !r.param("company").equals(p.get("company_id"))
                    || !company.isEmpty() && !company.equals(AgentApi.companyName("life", Store.str(p, "company_id")))
                    || !AgentApi.matches(p, "sex", r.param("sex")) || !AgentApi.matches(p, "age", r.param("age"))
                    || !AgentApi.matches(p, "practise", r.param("practise"))
                    || !name.isEmpty() && !Store.str(p, "real_name").contains(name)) {
                continue;
            }
            rows.add(lifeAgent(p));
        }
        rows.sort(AgentApi.order(r.param("order")));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("num", String.valueOf(rows.size()));
        data.put("result", r.page(rows));
        return ok("2101202", data);
    }

    private static String chosenAgents(Req r) {
        List<Map<String, Object>> rows = mine(r, r.param("order_id"));
        if (rows == null) {
            return ok("0001002", "暂无数据", "");
        }
        List<Map<String, Object>> agents = new ArrayList<Map<String, Object>>();
        for (String id : agentsOf(rows)) {
            Map<String, Object> p = AgentApi.profile(id, "life");
            if (p != null) {
                agents.add(lifeAgent(p));
            }
        }
        List<Map<String, Object>> page = r.page(agents);
        if (page.isEmpty()) {
            return ok("0001002", "暂无数据", "");
        }
        Map<String, Object> last = rows.get(rows.size() - 1);
        Map<String, Object> search = new LinkedHashMap<String, Object>();
        search.put("company_id", Store.str(last, "company"));
        for (String k : new String[]{"sex", "age", "practise", "product_id", "city", "region"}) {
            search.put(k, Store.str(last, k));
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("num", String.valueOf(agents.size()));
        data.put("product_name", productName(Store.str(last, "product_id")));
        data.put("search", search);
        data.put("result", page);
        return ok("0001000", data);
    }

    /** The client's number costs the agent 1 coin, once per consultation. */
    private static String buyPhone(Req r) {
        List<Map<String, Object>> rows = consultations().get(r.param("order_id"));
        if (rows == null || !agentsOf(rows).contains(r.userId()) || !r.param("user_id").equals(rows.get(0).get("user_id"))) {
            return fail("2101503", "咨询不存在");
        }
        if (bought(r.userId(), r.param("order_id"))) {
            return ok("0001000", "已获取", "");
        }
        if (CarApi.secondsLeft(rows.get(0), "datetime", CarApi.WEEK) == 0) {
            return fail("2101502", "该咨询已过期");
        }
        Map<String, Object> u = r.user();
        if (Store.num(u, "coin") < 1) {
            return fail("2101501", "满意币不足");
        }
        u.put("coin", Store.money(Store.num(u, "coin") - 1));
        Map<String, Object> bill = new LinkedHashMap<String, Object>();
        bill.put("user_id", r.userId());
        bill.put("title", "获取客户电话");
        bill.put("datetime", Store.now());
        bill.put("product_content", "寿险咨询");
        bill.put("add_coin", "-1");
        Store.insert("coin_record", bill);
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", r.userId());
        row.put("order_id", r.param("order_id"));
        row.put("client_id", r.param("user_id"));
        Store.insert("phone_bought", row);
        return ok("0001000", "获取成功", "");
    }

    private static String orderDetail(Req r) {
        List<Map<String, Object>> found = Store.where("order", o -> r.userId().equals(o.get("user_id"))
                && r.param("order_id").equals(o.get("order_id")));
        if (found.isEmpty()) {
            return fail("0001010", "订单不存在");
        }
        Map<String, Object> o = found.get(0);
        Map<String, Object> u = r.user();
        Map<String, Object> product = product(Store.str(o, "product_id"));
        Map<String, Object> order = new LinkedHashMap<String, Object>();
        order.put("id", o.get("order_id"));
        order.put("order_num", Store.str(o, "synchid").isEmpty() ? o.get("order_id") : o.get("synchid"));
        order.put("premium", Store.str(o, "preminum"));
        order.put("premium_return", Store.str(o, "personal_commission"));
        order.put("insuranceApplicantNo", "");
        order.put("companyid", "");
        order.put("insure_city", Store.str(u, "city"));
        order.put("insurance_dt", Store.str(o, "datetime"));
        order.put("companyname", Store.str(o, "company_name"));
        order.put("pay_status", Store.str(o, "pay_status"));
        order.put("pay_msg", Store.str(o, "pay_msg"));
        order.put("remark", "");
        order.put("insured_year", Store.str(product, "range"));
        order.put("product_name", Store.str(o, "content"));
        order.put("product_id", Store.str(o, "product_id"));
        Map<String, Object> insured = new LinkedHashMap<String, Object>();
        insured.put("insured_card_name", "身份证");
        insured.put("insured_name", Store.str(o, "recognizee"));
        insured.put("insured_card_type", "1");
        insured.put("insured_card_id", "");
        Map<String, Object> holder = new LinkedHashMap<String, Object>();
        holder.put("ph_card_name", "身份证");
        holder.put("ph_name", Store.str(o, "applicant"));
        holder.put("ph_card_type", "1");
        holder.put("ph_card_id", Store.str(o, "applicant").equals(u.get("real_name")) ? Store.str(u, "id_card") : "");
        holder.put("telephone", Store.str(u, "telphone"));
        holder.put("email", Store.str(u, "email"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("res_order", order);
        data.put("res_beibaoren", insured);
        data.put("res_toubaoren", holder);
        data.put("res_benefit", "法定");
        return ok("0001000", data);
    }

    /** Every consultation: order id -> its life_inquiry rows, oldest first. */
    static Map<String, List<Map<String, Object>>> consultations() {
        Map<String, List<Map<String, Object>>> out = new LinkedHashMap<String, List<Map<String, Object>>>();
        for (Map<String, Object> row : Store.table("life_inquiry")) {
            String key = Store.str(row, "order_id").isEmpty() ? Store.str(row, "id") : Store.str(row, "order_id");
            out.computeIfAbsent(key, k -> new ArrayList<Map<String, Object>>()).add(row);
        }
        return out;
    }

    /** The user's consultation of that id, or null. */
    private static List<Map<String, Object>> mine(Req r, String orderId) {
        List<Map<String, Object>> rows = consultations().get(orderId);
        return rows != null && r.userId().equals(rows.get(0).get("user_id")) ? rows : null;
    }

    static List<String> agentsOf(List<Map<String, Object>> rows) {
        List<String> out = new ArrayList<String>();
        for (Map<String, Object> row : rows) {
            for (String id : AgentApi.ids(Store.str(row, "agent_id"))) {
                if (!out.contains(id)) {
                    out.add(id);
                }
            }
        }
        return out;
    }

    private static boolean bought(String agentId, String orderId) {
        return !Store.where("phone_bought", x -> agentId.equals(x.get("user_id")) && orderId.equals(x.get("order_id"))).isEmpty();
    }

    /** The profile as LifeAgentBean.LifeAgent reads it. */
    private static Map<String, Object> lifeAgent(Map<String, Object> p) {
        Map<String, Object> s = AgentApi.salesman(p, "life");
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("agent_id", s.get("user_id"));
        for (String k : new String[]{"avator", "real_name", "company_name", "practise_dt", "advice_num", "like_num"}) {
            m.put(k, s.get(k));
        }
        m.put("region", s.get("region_name"));
        m.put("level", s.get("level"));
        return m;
    }

    private static Map<String, Object> product(String id) {
        for (Map<String, Object> p : Store.ref("products")) {
            if (id.equals(p.get("product_id"))) {
                return p;
            }
        }
        return new LinkedHashMap<String, Object>();
    }

    private static String productName(String id) {
        return Store.str(product(id), "name");
    }

    private static String productCompany(String id) {
        return id.isEmpty() ? "" : Store.str(product(id), "company");
    }
}
