// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.ok;
import static stub.backend.StubBackend.page;
import static stub.backend.StubBackend.pageOrNone;

/**
 * The user's own lists: orders, addresses, cars, favourites, replies, questions, reports; and the news
 * and training articles (data file "articles", category 1 news / 2 training).
 */
public class MineApi {

    public static void register(StubBackend b) {
        b.user("jc", "/user/order/getRenderConfig", r -> ok("0001000", Store.ref("order_types")));
        // pay_status and type (order_types id, matched with the order's module): "0" for all; an
        // empty page is an empty list, which the caller shows as no orders
        b.user("jc", "/user/order/getOrderLists", r -> {
            String status = r.param("pay_status");
            String type = r.param("type");
            List<Map<String, Object>> page = r.page(Store.where("order", o -> r.userId().equals(o.get("user_id"))
                    && ("0".equals(status) || status.equals(o.get("pay_status")))
                    && ("0".equals(type) || "".equals(type) || type.equals(o.get("module")))));
            return ok("0001000", page);
        });
        b.user("sx", "/insurance/client/link/getLink", r -> {
            String q = "?product_id=" + r.param("product_id") + "&order_id=" + r.param("order_id") + "&inject=all";
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("detail", "/view/product_life/detail.html" + q);
            data.put("pay", "/view/product_life/pay.html" + q);
            data.put("insure", "/view/product_life/insure.html" + q);
            data.put("confirm", "/view/product_life/confirm.html" + q);
            data.put("order", r.param("order_id"));
            return ok("0001000", data);
        });
        b.user("jc", "/user/address/getlist", r -> {
            List<Map<String, Object>> rows = r.page(Store.mine("address", r.userId()));
            return rows.isEmpty() ? ok("0001001", "暂无地址", "") : ok("0001000", rows);
        });
        // car rows: the fields of the app's MyCarBean, and user_id; only the car of car_number when sent
        b.user("cx", "/user/car/getcarinfo", r -> pageOrNone(r, Store.where("car", c -> r.userId().equals(c.get("user_id"))
                && (r.param("car_number").isEmpty() || r.param("car_number").equals(c.get("car_number"))))));
        b.route("gc", "/article/article/items/", r -> page(r, articles(r.param("category"))));
        b.user("gc", "/user/favorite/items/", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            String kind = "2".equals(r.param("category")) ? "px" : "zx";
            for (Map<String, Object> f : favorites(r.userId(), kind)) {
                for (Map<String, Object> a : articles(r.param("category"))) {
                    if (Store.str(a, "id").equals(f.get("item_id"))) {
                        rows.add(a);
                    }
                }
            }
            return page(r, rows);
        });
        b.user("wd", "/user/favorite/items", r -> {
            QuestionApi.seed();
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> f : favorites(r.userId(), "wd")) {
                Map<String, Object> q = question(Store.str(f, "item_id"));
                if (q != null) {
                    rows.add(q);
                }
            }
            return page(r, rows);
        });
        b.user("wd", "/user/index/subject_list", r -> {
            QuestionApi.seed();
            return page(r, Store.mine("question", r.userId()));
        });
        b.user("gc", "/user/User/myReplyListNew", r -> page(r, replies(r.userId(), "2".equals(r.param("type_id")) ? "px" : "zx")));
        b.user("wd", "/user/user/myReplyListNew", r -> {
            QuestionApi.seed();
            return page(r, replies(r.userId(), "wd"));
        });
        // The caller shows data, not msg, on both outcomes, and needs no login: a guest's
        // reports are kept by token.
        b.route("wd", "/report/report/add", r -> {
            String source = r.param("source_type") + "/" + r.param("source_id");
            String who = r.user() == null ? r.param("token") : r.userId();
            if (!Store.where("report", x -> who.equals(x.get("who")) && source.equals(x.get("source"))).isEmpty()) {
                return ok("0001009", "已举报", "您已经举报过了");
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("user_id", r.userId());
            row.put("who", who);
            row.put("source", source);
            row.put("report_reason", r.param("report_reason"));
            row.put("datetime", Store.now());
            Store.insert("report", row);
            return ok("0001000", "举报成功", "举报成功，我们会尽快处理");
        });
    }

    private static List<Map<String, Object>> articles(String category) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : Store.ref("articles")) {
            if (category.isEmpty() || category.equals(a.get("category"))) {
                out.add(SquareApi.counted(a));
            }
        }
        return out;
    }

    private static List<Map<String, Object>> favorites(String userId, String kind) {
        return Store.where("favorite", f -> userId.equals(f.get("user_id")) && kind.equals(f.get("kind")));
    }

    static Map<String, Object> question(String id) {
        for (Map<String, Object> q : Store.table("question")) {
            if (id.equals(Store.str(q, "subject_id")) || id.equals(q.get("id"))) {
                return q;
            }
        }
        return null;
    }

    /**
     * The subjects the user replied to, each with the threads the user is in: a thread is a
     * top-level reply (parent_id "") and the replies under it, oldest first.
     */
    private static List<Map<String, Object>> replies(String userId, String kind) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        Map<String, Map<String, Object>> bySubject = new LinkedHashMap<String, Map<String, Object>>();
        List<String> roots = new ArrayList<String>();
        for (Map<String, Object> mine : Store.where("reply", x -> userId.equals(x.get("user_id")) && kind.equals(x.get("kind")))) {
            String rootId = Store.str(mine, "parent_id").isEmpty() ? Store.str(mine, "id") : Store.str(mine, "parent_id");
            Map<String, Object> root = Store.byId("reply", rootId);
            if (root == null || roots.contains(rootId)) {
                continue;
            }
            roots.add(rootId);
            String subjectId = Store.str(root, "subject_id");
            Map<String, Object> subject = bySubject.get(subjectId);
            if (subject == null) {
                subject = new LinkedHashMap<String, Object>();
                subject.put("subjectId", Req.toInt(subjectId, 0));
                subject.put("subject", root.get("subject"));
                subject.put("comments", new ArrayList<Object>());
                bySubject.put(subjectId, subject);
                out.add(subject);
            }
            // the app shows the thread's last entry as the user's own: it ends at the user's last reply
            List<Map<String, Object>> thread = new ArrayList<Map<String, Object>>();
            int end = 0;
            for (Map<String, Object> x : Store.table("reply")) {
                if (x == root || rootId.equals(x.get("parent_id"))) {
                    Map<String, Object> item = new LinkedHashMap<String, Object>();
                    for (String k : new String[]{"user_name", "create_time", "content", "is_best", "good_click"}) {
                        item.put(k, Store.str(x, k));
                    }
                    thread.add(item);
                    end = userId.equals(x.get("user_id")) ? thread.size() : end;
                }
            }
            thread = thread.subList(0, end);
            Map<String, Object> comment = new LinkedHashMap<String, Object>();
            comment.put("subject_id", subjectId);
            comment.put("list", thread);
            @SuppressWarnings("unchecked")
            List<Object> comments = (List<Object>) subject.get("comments");
            comments.add(comment);
        }
        return out;
    }
}
