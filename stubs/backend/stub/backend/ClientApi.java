// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.ok;
import static stub.backend.StubBackend.pageOrNone;

/**
 * A user's clients: the users they invited (a user's "inviter_id"), their invitees' invitees, and
 * WeChat users who scanned their shares (table wechat_client: name, first, last, source, datetime).
 */
public class ClientApi {

    public static void register(StubBackend b) {
        b.user("jc", "/user/Getclient/myClientInfo", ClientApi::summary);
        b.user("jc", "/user/Getclient/registerlist", r -> {
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            List<String> level = new ArrayList<String>();
            level.add(r.userId());
            for (int i = 1; i <= 4; i++) {
                List<String> next = new ArrayList<String>();
                for (String id : level) {
                    for (Map<String, Object> u : invitees(id)) {
                        next.add((String) u.get("user_id"));
                    }
                }
                data.put("level" + i, String.valueOf(next.size()));
                level = next;
            }
            return ok("0001000", data);
        });
        b.user("jc", "/user/Getclient/wechatlist", r -> {
            List<Map<String, Object>> info = Store.mine("wechat_client", r.userId());
            info.sort((x, y) -> Store.str(x, "first").compareTo(Store.str(y, "first")));
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> c : info) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("first", c.get("first"));
                row.put("last", c.get("last"));
                row.put("name", c.get("name"));
                row.put("type", 0);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("sum", String.valueOf(rows.size()));
            data.put("info", rows);
            return ok("0001000", data);
        });
        b.user("jc", "/user/user/getFriends", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> u : invitees(r.userId())) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                for (String k : new String[]{"real_name", "telphone", "datetime", "auth_type", "auth_status"}) {
                    row.put(k, Store.str(u, k));
                }
                row.put("level1_count", String.valueOf(invitees((String) u.get("user_id")).size()));
                rows.add(row);
            }
            return pageOrNone(r, rows);
        });
    }

    private static String summary(Req r) {
        String today = Store.now().substring(0, 10);
        List<Map<String, Object>> friends = invitees(r.userId());
        List<Map<String, Object>> wechat = Store.mine("wechat_client", r.userId());
        int dayReg = 0;
        for (Map<String, Object> u : friends) {
            dayReg += Store.str(u, "datetime").startsWith(today) ? 1 : 0;
        }
        int dayWechat = 0;
        int product = 0;
        int invite = 0;
        for (Map<String, Object> c : wechat) {
            dayWechat += Store.str(c, "datetime").startsWith(today) ? 1 : 0;
            product += "product".equals(c.get("source")) ? 1 : 0;
            invite += "invite".equals(c.get("source")) ? 1 : 0;
        }
        int payNo = 0;
        int payYes = 0;
        double payNoMoney = 0;
        double payYesMoney = 0;
        for (Map<String, Object> u : friends) {
            for (Map<String, Object> o : Store.mine("order", (String) u.get("user_id"))) {
                if ("4".equals(o.get("pay_status"))) {
                    payYes++;
                    payYesMoney += Store.num(o, "preminum");
                } else {
                    payNo++;
                    payNoMoney += Store.num(o, "preminum");
                }
            }
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("user_id", r.userId());
        data.put("sum_direct_invite", String.valueOf(friends.size()));
        data.put("product_wechat", String.valueOf(product));
        data.put("message_wechat", String.valueOf(wechat.size() - product - invite));
        data.put("sum_wechat", String.valueOf(wechat.size()));
        data.put("pay_no", String.valueOf(payNo));
        data.put("pay_yes", String.valueOf(payYes));
        data.put("pay_no_money", Store.money(payNoMoney));
        data.put("pay_yes_money", Store.money(payYesMoney));
        data.put("sum_reg", friends.size());
        data.put("sum_day", dayReg + dayWechat);
        data.put("sum_day_reg", dayReg);
        data.put("sum_day_wechat", dayWechat);
        return ok("0001000", data);
    }

    /** The users this user invited, newest first. */
    static List<Map<String, Object>> invitees(String userId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> u : Store.users) {
            if (userId.equals(u.get("inviter_id"))) {
                out.add(0, u);
            }
        }
        return out;
    }
}
