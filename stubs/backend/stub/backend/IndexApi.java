// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.backend.NewCarApi.row;
import static stub.backend.StubBackend.ok;

/**
 * The home page and the agent zone (host jc): the home content (data file home_fuli, home_entries:
 * id 1 car insurance, 10 invite, any other a product section id), the user's client counts (as
 * ClientApi counts them), unread messages and notices (tables message and notice_view, as
 * MessageApi keeps them), and the agent zone's clients, unread client dynamics and banners
 * (data file "banners", module index and agent).
 */
public class IndexApi {

    public static void register(StubBackend b) {
        b.route("jc", "/index/getIndexData", r -> ok("0001000", row("banner", banners("index"),
                "fuli", Store.ref("home_fuli"), "cateentry", Store.ref("home_entries"))));
        // a guest has no clients; the last count is of today's new ones
        b.route("jc", "/index/getUserNum", r -> {
            String today = Store.now().substring(0, 10);
            int day = 0;
            List<Map<String, Object>> clients = clients(r.userId());
            for (Map<String, Object> c : clients) {
                day += Store.str(c, "datetime").startsWith(today) ? 1 : 0;
            }
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            rows.add(row("type", "0", "num", String.valueOf(clients.size()), "name", "我的客户"));
            rows.add(row("type", "1", "num", String.valueOf(r.userId().isEmpty() ? 0 : ClientApi.invitees(r.userId()).size()),
                    "name", "注册客户"));
            rows.add(row("type", "2", "num", String.valueOf(day), "name", "今日新增"));
            return ok("0001000", rows);
        });
        b.user("jc", "/message/message/index", r -> {
            int notices = 0;
            for (Map<String, Object> n : Store.table("notices")) {
                notices += Store.where("notice_view", v -> r.userId().equals(v.get("user_id"))
                        && Store.str(n, "id").equals(v.get("notice_id"))).isEmpty() ? 1 : 0;
            }
            return ok("0001000", row("mes_unread", String.valueOf(unread(r.userId(), "")), "notice_unread", String.valueOf(notices)));
        });
        b.user("jc", "/user/Getclient/agentindex", r -> ok("0001000", row("myclient", String.valueOf(clients(r.userId()).size()),
                "dynamic", String.valueOf(unread(r.userId(), "3")), "banner", banners("agent"))));
    }

    /** Registered invitees and WeChat clients (none for a guest). */
    private static List<Map<String, Object>> clients(String userId) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        if (!userId.isEmpty()) {
            out.addAll(ClientApi.invitees(userId));
            out.addAll(Store.mine("wechat_client", userId));
        }
        return out;
    }

    /** Unread messages of the mold ("" any). */
    private static int unread(String userId, String mold) {
        return Store.where("message", m -> userId.equals(m.get("user_id")) && !"1".equals(m.get("read"))
                && (mold.isEmpty() || mold.equals(m.get("mold")))).size();
    }

    private static List<Map<String, Object>> banners(String module) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> banner : Store.ref("banners")) {
            if (module.equals(banner.get("module"))) {
                mine.add(banner);
            }
        }
        return mine;
    }
}
