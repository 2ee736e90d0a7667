// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;

/**
 * An agent's own page: posts (table dynamic) and honours (table honor), kind "car" on the car host
 * and "life" on the life host; the personal introduction ("intro" of the agent row of that kind);
 * and a client choosing an agent (car: chosen_agent, life: life_inquiry), which the agent sees as a
 * consultation message.
 */
public class AgentPageApi {

    public static void register(StubBackend b) {
        b.route("cx", "/agent/find_dynamic", r -> list(r, "dynamic", "car"));
        b.route("sx", "/agent/Journal/index", r -> list(r, "dynamic", "life"));
        b.user("cx", "/agent/delete_dynamic", r -> delete(r, "dynamic"));
        b.user("sx", "/agent/Journal/del", r -> delete(r, "dynamic"));
        b.route("cx", "/agent/find_honor", r -> list(r, "honor", "car"));
        b.open("sx", "/agent/honor", r -> list(r, "honor", "life"));
        b.user("cx", "/agent/delete_honor", r -> delete(r, "honor"));
        b.user("sx", "/agent/honor/del", r -> delete(r, "honor"));
        b.user("cx", "/agent/updateInfo", r -> intro(r, "car", "2201200"));
        b.user("sx", "/agent/Agent/updateInfo", r -> intro(r, "life", "2101104"));
        b.user("cx", "/user/order/chooseagent", r -> {
            String order = r.param("order_id");
            String agent = r.param("agent_id");
            if (order.isEmpty() || agent.isEmpty()) {
                return fail("0801101", "参数错误");
            }
            List<String> agents = AgentApi.ids(agent);
            for (String id : CarApi.chosen(order)) {
                if (agents.contains(id)) {
                    return fail("0801102", "您已选择过该经纪人");
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("user_id", r.userId());
            row.put("order_id", order);
            row.put("agent_id", agent);
            row.put("datetime", Store.now());
            Store.insert("chosen_agent", row);
            for (String id : agents) {
                Store.message(id, 4, "车险咨询", "客户" + Store.str(r.user(), "telphone") + "选择了您为其报价");
            }
            return ok("0001000", "");
        });
        b.user("sx", "/artificial/agent/submit_order", r -> {
            if (r.param("agent_id").isEmpty()) {
                return fail("0801101", "参数错误");
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>(r.params);
            row.remove("token");
            row.put("user_id", r.userId());
            row.put("datetime", Store.now());
            Store.insert("life_inquiry", row);
            for (String id : AgentApi.ids(r.param("agent_id"))) {
                Store.message(id, 4, "寿险咨询", "客户" + Store.str(r.user(), "telphone") + "向您发起了咨询");
            }
            // the consultation's id (LifeApi groups life_inquiry rows by it): the one sent, or this first row's
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("order_id", r.param("order_id").isEmpty() ? row.get("id") : r.param("order_id"));
            return ok("0001000", data);
        });
    }

    /** The rows of user_id's kind, newest first, as {list: [...]}. */
    private static String list(Req r, String table, String kind) {
        List<Map<String, Object>> rows = Store.where(table,
                x -> r.param("user_id").equals(x.get("user_id")) && kind.equals(x.get("kind")));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("list", r.page(rows));
        return ok("0001000", data);
    }

    private static String delete(Req r, String table) {
        Map<String, Object> row = Store.byId(table, r.param("id"));
        if (row == null || !r.userId().equals(row.get("user_id"))) {
            return fail("0001010", "记录不存在");
        }
        Store.table(table).remove(row);
        return ok("0001000", "删除成功", "");
    }

    private static String intro(Req r, String kind, String code) {
        if (!"个人介绍".equals(r.param("column"))) {
            return fail("0001012", "参数错误");
        }
        if (r.param("value").trim().isEmpty()) {
            return fail("0001011", "请输入内容");
        }
        List<Map<String, Object>> rows = Store.where("agent", x -> r.userId().equals(x.get("user_id")) && kind.equals(x.get("kind")));
        Map<String, Object> agent = rows.isEmpty() ? null : rows.get(0);
        if (agent == null) {
            agent = new LinkedHashMap<String, Object>();
            agent.put("user_id", r.userId());
            agent.put("kind", kind);
            Store.insert("agent", agent);
        }
        agent.put("intro", r.param("value"));
        return ok(code, "操作成功", "");
    }
}
