// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.ok;
import static stub.backend.StubBackend.pageOrNone;

/** Message centre: platform notices (table notices) and the user's messages (table message). */
public class MessageApi {
    private static final String[] MOLD_NAMES = {"平台公告", "系统消息", "客户动态", "预约咨询"};

    public static void register(StubBackend b) {
        b.user("jc", "/message/message/message_mold", MessageApi::molds);
        b.user("jc", "/message/notice/get_notice", r -> {
            List<Map<String, Object>> page = r.page(notices(r.userId()));
            if (page.isEmpty()) {
                return ok("0001002", "暂无数据", "");
            }
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("notice", page);
            return ok("0001000", data);
        });
        b.user("jc", "/message/notice/add_notice_views", r -> {
            if (!viewed(r.userId(), r.param("notice_id"))) {
                Map<String, Object> row = new LinkedHashMap<String, Object>();
                row.put("user_id", r.userId());
                row.put("notice_id", r.param("notice_id"));
                Store.insert("notice_view", row);
            }
            return ok("0001000", "");
        });
        // Reading a mold's messages marks them read.
        b.user("jc", "/message/message/get_message", r -> {
            List<Map<String, Object>> rows = messages(r.userId(), r.param("mold"));
            String answer = pageOrNone(r, rows);
            for (Map<String, Object> m : r.page(rows)) {
                m.put("read", "1");
            }
            return answer;
        });
    }

    /** The four molds in the order the app shows them: notices, system, dynamics, consultations. */
    private static String molds(Req r) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (int mold = 1; mold <= 4; mold++) {
            List<Map<String, Object>> items = mold == 1 ? notices(r.userId()) : messages(r.userId(), "" + mold);
            int unread = 0;
            for (Map<String, Object> m : items) {
                if (mold == 1 ? Store.num(m, "is_view") == 0 : !"1".equals(m.get("read"))) {
                    unread++;
                }
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("mold", mold);
            row.put("mold_name", MOLD_NAMES[mold - 1]);
            row.put("user_id", r.userId());
            row.put("unread_num", unread);
            row.put("title", items.isEmpty() ? "" : items.get(0).get("title"));
            row.put("datetime", items.isEmpty() ? "" : items.get(0).get("datetime"));
            out.add(row);
        }
        return ok("0001000", out);
    }

    private static List<Map<String, Object>> notices(String userId) {
        List<Map<String, Object>> list = Store.copy(Store.table("notices"));
        for (Map<String, Object> n : list) {
            n.put("is_view", viewed(userId, Store.str(n, "id")) ? 1 : 0);
        }
        return list;
    }

    private static boolean viewed(String userId, String noticeId) {
        return !Store.where("notice_view", v -> userId.equals(v.get("user_id")) && noticeId.equals(v.get("notice_id"))).isEmpty();
    }

    private static List<Map<String, Object>> messages(String userId, String mold) {
        return Store.where("message", m -> userId.equals(m.get("user_id")) && mold.equals(m.get("mold")));
    }
}
