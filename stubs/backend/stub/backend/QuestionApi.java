// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stub.backend.NewCarApi.esc;
import static stub.backend.NewCarApi.h5;
import static stub.backend.NewCarApi.row;
import static stub.backend.StubBackend.page;

/**
 * Browsing the Q&A (host wd): the question list with its sort and filters, over table question
 * (WenDaApi adds to it; the data file's wenda_questions and wenda_answers are put in once), and the
 * H5 question page /view/wenda/index.html, where a user answers (table reply, kind wd), marks the
 * question a favourite or not (table favorite, kind wd), and the asker takes an answer as the best
 * one: the question is solved and the answerer gets its reward points.
 */
public class QuestionApi {

    public static void register(StubBackend b) {
        // order 1 newest first, 2 highest reward first (topped ones lead); "" filters are any
        b.route("wd", "/subject/index/subject_list", r -> {
            seed();
            String city = r.param("city_id").isEmpty() ? "" : AgentApi.placeName(r.param("city_id"), 2);
            List<Map<String, Object>> rows = Store.where("question", q -> is(r.param("status"), q.get("status"))
                    && is(r.param("type_id"), q.get("type_id")) && is(r.param("is_cream"), q.get("is_cream"))
                    && is(city, q.get("city_name")));
            rows.sort((x, y) -> {
                int top = Store.str(y, "is_top").compareTo(Store.str(x, "is_top"));
                return top != 0 ? top : "2".equals(r.param("order")) ? Double.compare(Store.num(y, "score"), Store.num(x, "score"))
                        : Store.str(y, "create_time").compareTo(Store.str(x, "create_time"));
            });
            return page(r, rows);
        });
        b.open("www", "/view/wenda/index.html", r -> {
            seed();
            return detail(r);
        });
    }

    private static boolean is(String wanted, Object value) {
        return wanted.isEmpty() || wanted.equals(value);
    }

    /** The data file's questions and answers, once after each Store.reset. */
    static void seed() {
        if (!Store.where("seeded", x -> "wenda".equals(x.get("what"))).isEmpty()) {
            return;
        }
        Store.insert("seeded", row("what", "wenda"));
        for (Map<String, Object> q : Store.ref("wenda_questions")) {
            q.put("id", q.get("subject_id"));
            q.put("img_list", new ArrayList<Object>());
            Store.insert("question", q);
        }
        for (Map<String, Object> a : Store.ref("wenda_answers")) {
            Map<String, Object> q = MineApi.question(Store.str(a, "subject_id"));
            a.putAll(row("kind", "wd", "subject", q.get("body"), "parent_id", ""));
            Store.insert("reply", a);
        }
    }

    /** The page gets the question id and the token from the app (see NewCarApi.h5). */
    private static String detail(Req r) {
        if (r.param("t").isEmpty()) {
            return h5("问答详情", "<p>加载中…</p>", "id");
        }
        Map<String, Object> q = MineApi.question(r.param("id"));
        if (q == null) {
            return h5("问答详情", "<p>该问题不存在</p>");
        }
        Map<String, Object> u = Store.userByToken(r.param("t"));
        String id = Store.str(q, "subject_id");
        String act = r.param("act");
        String note = "";
        if (act.isEmpty()) {
            q.put("views", Store.money(Store.num(q, "views") + 1));
        } else if (u == null) {
            note = "请先登录";
        } else if ("answer".equals(act)) {
            if (r.param("content").trim().isEmpty()) {
                note = "请输入回答内容";
            } else {
                Store.insert("reply", row("kind", "wd", "subject_id", id, "subject", q.get("body"), "user_id", u.get("user_id"),
                        "user_name", name(u), "content", r.param("content").trim(),
                        "create_time", String.valueOf(System.currentTimeMillis() / 1000), "is_best", "0", "good_click", "0",
                        "parent_id", ""));
                q.put("answers", Store.money(Store.num(q, "answers") + 1));
                Store.message(Store.str(q, "user_id"), 2, "问答", name(u) + "回答了您的问题");
                note = "回答成功";
            }
        } else if ("fav".equals(act)) {
            note = SquareApi.toggle(u, "wd", id) ? "已收藏" : "已取消收藏";
        } else if ("best".equals(act)) {
            Map<String, Object> a = Store.byId("reply", r.param("reply_id"));
            if (!u.get("user_id").equals(q.get("user_id")) || !"0".equals(q.get("status")) || a == null || !id.equals(a.get("subject_id"))) {
                note = "无法采纳该回答";
            } else {
                a.put("is_best", "1");
                q.put("status", "1");
                Map<String, Object> who = Store.userById(Store.str(a, "user_id"));
                if (who != null && Store.num(q, "score") > 0) {
                    who.put("score", Store.money(Store.num(who, "score") + Store.num(q, "score")));
                    Store.insert("score_record", row("user_id", who.get("user_id"), "type", "回答被采纳", "datetime", Store.now(),
                            "add_score", q.get("score")));
                }
                note = "已采纳";
            }
        }
        boolean asker = u != null && u.get("user_id").equals(q.get("user_id"));
        StringBuilder body = new StringBuilder();
        body.append("<p>").append(esc(Store.str(q, "body"))).append("</p><p>").append(esc(Store.str(q, "author"))).append(" ")
                .append(esc(Store.str(q, "create_time"))).append(" ").append(esc(Store.str(q, "city_name"))).append(" 悬赏")
                .append(esc(Store.str(q, "score"))).append("积分 ").append("0".equals(q.get("status")) ? "未解决" : "已解决")
                .append(" 浏览").append(esc(Store.str(q, "views"))).append("</p>");
        body.append("<p style=\"color:#e4393c\">").append(esc(note)).append("</p>");
        body.append(SquareApi.form("fav", "", SquareApi.faved(u, "wd", id) ? "取消收藏" : "收藏"));
        body.append("<h4>回答（").append(esc(Store.str(q, "answers"))).append("）</h4>");
        for (Map<String, Object> a : Store.table("reply")) {
            if ("wd".equals(a.get("kind")) && id.equals(a.get("subject_id"))) {
                body.append("<p>").append(esc(Store.str(a, "user_name"))).append("：").append(esc(Store.str(a, "content")))
                        .append("1".equals(a.get("is_best")) ? " 【最佳答案】" : "").append("</p>");
                if (asker && "0".equals(q.get("status")) && !u.get("user_id").equals(a.get("user_id"))) {
                    body.append(SquareApi.form("best", "<input type=\"hidden\" name=\"reply_id\" value=\"" + esc(Store.str(a, "id")) + "\">", "采纳"));
                }
            }
        }
        body.append(SquareApi.form("answer", "<textarea name=\"content\"></textarea>", "提交回答"));
        return h5("问答详情", body.toString());
    }

    /** A user's shown name: real name, else the phone with its middle hidden. */
    static String name(Map<String, Object> u) {
        return Store.str(u, "real_name").isEmpty()
                ? Store.str(u, "telphone").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2") : Store.str(u, "real_name");
    }
}
