// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.backend.NewCarApi.esc;
import static stub.backend.NewCarApi.find;
import static stub.backend.NewCarApi.h5;
import static stub.backend.NewCarApi.row;
import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;
import static stub.backend.StubBackend.page;

/**
 * The square (host gc): activities (data file "activities", their state from start_time and
 * end_time, views counted in table activity_view) and their H5 page, and the H5 page of a news or
 * training article (data file "articles", which MineApi lists), where a user comments or answers a
 * comment (table reply, kind zx / px) and marks it a favourite or not (table favorite); its views
 * are counted in table article_view.
 */
public class SquareApi {

    public static void register(StubBackend b) {
        b.route("gc", "/activity/index/activity_list", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            String now = Store.now();
            for (Map<String, Object> a : Store.ref("activities")) {
                String state = now.compareTo(Store.str(a, "start_time")) < 0 ? "未开始"
                        : now.compareTo(Store.str(a, "end_time")) <= 0 ? "进行中" : "已结束";
                rows.add(row("id", a.get("id"), "picture", a.get("picture"), "views", views(a), "status_text", state));
            }
            return page(r, rows);
        });
        // data is the page to open
        b.route("gc", "/activity/index/activity_show", r -> {
            if (find(Store.ref("activities"), "id", r.param("id")) == null) {
                return fail("0701101", "该活动不存在");
            }
            Store.insert("activity_view", row("item_id", r.param("id")));
            return ok("0001000", "http://www.service.example/view/guangchang/activity.html?id=" + r.param("id"));
        });
        b.open("www", "/view/guangchang/activity.html", r -> {
            Map<String, Object> a = find(Store.ref("activities"), "id", r.param("id"));
            return a == null ? h5("活动详情", "<p>该活动不存在</p>") : h5(Store.str(a, "title"), "<p>活动时间："
                    + esc(Store.str(a, "start_time")) + " 至 " + esc(Store.str(a, "end_time")) + "</p><p>浏览 " + views(a) + "</p>");
        });
        b.open("www", "/view/guangchang/index.html", SquareApi::article);
    }

    private static String views(Map<String, Object> a) {
        return Store.money(Store.num(a, "views") + Store.where("activity_view", v -> a.get("id").equals(v.get("item_id"))).size());
    }

    /** The article with its comments (replies included) and views as stored. */
    static Map<String, Object> counted(Map<String, Object> a) {
        String kind = "2".equals(a.get("category")) ? "px" : "zx";
        a.put("comments", String.valueOf(Store.where("reply", c -> kind.equals(c.get("kind"))
                && a.get("id").equals(c.get("subject_id"))).size()));
        a.put("views", Store.money(Store.num(a, "views")
                + Store.where("article_view", v -> a.get("id").equals(v.get("item_id"))).size()));
        return a;
    }

    /** The page gets id, type (1 news, 2 training) and the token from the app (see NewCarApi.h5). */
    private static String article(Req r) {
        if (r.param("t").isEmpty()) {
            return h5("资讯详情", "<p>加载中…</p>", "id", "type");
        }
        Map<String, Object> a = find(Store.ref("articles"), "id", r.param("id"));
        if (a == null) {
            return h5("资讯详情", "<p>该文章不存在</p>");
        }
        String kind = "2".equals(a.get("category")) ? "px" : "zx";
        String id = Store.str(a, "id");
        Map<String, Object> u = Store.userByToken(r.param("t"));
        String note = "";
        if (r.param("act").isEmpty()) {
            Store.insert("article_view", row("item_id", id));
        } else if (u == null) {
            note = "请先登录";
        } else if ("fav".equals(r.param("act"))) {
            note = toggle(u, kind, id) ? "已收藏" : "已取消收藏";
        } else if ("comment".equals(r.param("act"))) {
            String parent = r.param("parent_id");
            if (r.param("content").trim().isEmpty()) {
                note = "请输入评论内容";
            } else if (!parent.isEmpty() && Store.byId("reply", parent) == null) {
                note = "该评论不存在";
            } else {
                Store.insert("reply", row("kind", kind, "subject_id", id, "subject", a.get("title"), "user_id", u.get("user_id"),
                        "user_name", QuestionApi.name(u), "content", r.param("content").trim(),
                        "create_time", String.valueOf(System.currentTimeMillis() / 1000), "is_best", "0", "good_click", "0",
                        "parent_id", parent));
                note = "评论成功";
            }
        }
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(esc(Store.str(a, "create_time"))).append(" 评论").append(esc(Store.str(counted(a), "comments")))
                .append(" 浏览").append(esc(Store.str(a, "views")))
                .append("</p><p>").append(esc(Store.str(a, "body"))).append("</p><p style=\"color:#e4393c\">").append(esc(note))
                .append("</p>").append(form("fav", "", faved(u, kind, id) ? "取消收藏" : "收藏")).append("<h4>评论</h4>");
        for (Map<String, Object> c : Store.table("reply")) {
            if (kind.equals(c.get("kind")) && id.equals(c.get("subject_id")) && Store.str(c, "parent_id").isEmpty()) {
                body.append("<p>").append(esc(Store.str(c, "user_name"))).append("：").append(esc(Store.str(c, "content"))).append("</p>");
                for (Map<String, Object> sub : Store.table("reply")) {
                    if (c.get("id").equals(sub.get("parent_id"))) {
                        body.append("<p>　").append(esc(Store.str(sub, "user_name"))).append("：")
                                .append(esc(Store.str(sub, "content"))).append("</p>");
                    }
                }
                body.append(form("comment", "<input type=\"hidden\" name=\"parent_id\" value=\"" + esc(Store.str(c, "id"))
                        + "\"><input name=\"content\">", "回复"));
            }
        }
        body.append(form("comment", "<textarea name=\"content\"></textarea>", "发表评论"));
        body.append(H5Api.acceptShare(r, Store.str(a, "title"), Store.str(a, "body"), "id", "type"));
        return h5("2".equals(a.get("category")) ? "培训详情" : "资讯详情", body.toString());
    }

    /** Adds or removes the user's favourite; true when it is now a favourite. */
    static boolean toggle(Map<String, Object> u, String kind, String itemId) {
        List<Map<String, Object>> had = favorites(u, kind, itemId);
        if (!had.isEmpty()) {
            Store.table("favorite").removeAll(had);
            return false;
        }
        Store.insert("favorite", row("user_id", u.get("user_id"), "kind", kind, "item_id", itemId));
        return true;
    }

    static boolean faved(Map<String, Object> u, String kind, String itemId) {
        return u != null && !favorites(u, kind, itemId).isEmpty();
    }

    private static List<Map<String, Object>> favorites(Map<String, Object> u, String kind, String itemId) {
        return Store.where("favorite", f -> u.get("user_id").equals(f.get("user_id")) && kind.equals(f.get("kind"))
                && itemId.equals(f.get("item_id")));
    }

    /** A form posting act (and the fields) to the page's own address. */
    static String form(String act, String fields, String button) {
        return "<form method=\"post\"><input type=\"hidden\" name=\"act\" value=\"" + act + "\">" + fields
                + "<button type=\"submit\">" + esc(button) + "</button></form>";
    }
}
