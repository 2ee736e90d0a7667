// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;

/**
 * Asking a question on the Q&A host (wd): pictures uploaded while writing (table wd_image, kept
 * until a question takes them), and the question itself (table question, WenDaListBean fields,
 * subject_id = id), whose reward points come off the asker's score.
 */
public class WenDaApi {
    private static final String[] TYPES = {"理赔", "购险", "车险", "寿险", "购车", "其他"};
    private static final int MAX_IMAGES = 9;
    /** The upload_type of pictures for a question (the app sends it; the post itself does not). */
    private static final String QUESTION_IMAGES = "1";

    public static void register(StubBackend b) {
        b.user("wd", "/user/index/upload_image_tmp", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> img : pending(r, r.param("upload_type"))) {
                rows.add(0, image(img));
            }
            return ok("0001000", rows);
        });
        b.user("wd", "/user/index/upload_image", r -> {
            if (pending(r, r.param("upload_type")).size() >= MAX_IMAGES) {
                return fail("0601101", "最多上传" + MAX_IMAGES + "张图片");
            }
            String name = AccountApi.saveImage(r.param("img_data"), "wd" + r.userId());
            if (name == null) {
                return fail("0001005", "图片格式不正确");
            }
            Map<String, Object> img = new LinkedHashMap<String, Object>();
            img.put("user_id", r.userId());
            img.put("upload_type", r.param("upload_type"));
            img.put("subject_id", "");
            img.put("img_thumb", AgentApi.uploadUrl("wd", name));
            img.put("img_url", AgentApi.uploadUrl("wd", name));
            Store.insert("wd_image", img);
            img.put("img_id", img.get("id"));
            return ok("0001000", image(img));
        });
        b.user("wd", "/user/index/upload_image_delete", r -> {
            for (Map<String, Object> img : pending(r, r.param("upload_type"))) {
                if (r.param("img_id").equals(img.get("img_id"))) {
                    Store.table("wd_image").remove(img);
                    return ok("0001000", "删除成功", "");
                }
            }
            return fail("0001010", "图片不存在");
        });
        b.user("wd", "/user/index/subject_post", WenDaApi::ask);
    }

    /** The user's pictures of this upload_type that no question has taken yet, newest first. */
    private static List<Map<String, Object>> pending(Req r, String uploadType) {
        return Store.where("wd_image", x -> r.userId().equals(x.get("user_id"))
                && uploadType.equals(x.get("upload_type")) && "".equals(x.get("subject_id")));
    }

    private static Map<String, Object> image(Map<String, Object> img) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        m.put("img_id", img.get("img_id"));
        m.put("img_thumb", img.get("img_thumb"));
        m.put("img_url", img.get("img_url"));
        return m;
    }

    /** city is a city's name or id; type_id 1..6 as the app lists the types. */
    private static String ask(Req r) {
        Map<String, Object> u = r.user();
        int score = Req.toInt(r.param("score"), -1);
        int type = Req.toInt(r.param("type_id"), 0);
        if (r.param("body").trim().isEmpty()) {
            return fail("0601102", "请输入您要咨询的问题");
        }
        if (type < 1 || type > TYPES.length) {
            return fail("0601103", "请选择问题类型");
        }
        if (score < 0 || score > Store.num(u, "score")) {
            return fail("0601104", "积分不足");
        }
        Map<String, Object> q = new LinkedHashMap<String, Object>();
        q.put("user_id", r.userId());
        q.put("type_id", String.valueOf(type));
        q.put("type_name", TYPES[type - 1]);
        q.put("score", String.valueOf(score));
        q.put("avator", Store.str(u, "avator"));
        q.put("author", Store.str(u, "real_name").isEmpty()
                ? Store.str(u, "telphone").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2") : u.get("real_name"));
        q.put("create_time", Store.now().substring(0, 16));
        q.put("city_name", AgentApi.placeName(r.param("city"), 2));
        q.put("is_cream", "0");
        q.put("is_top", "0");
        q.put("body", r.param("body"));
        q.put("status", "0");
        q.put("answers", "0");
        q.put("views", "0");
        Store.insert("question", q);
        q.put("subject_id", q.get("id"));
        List<Map<String, Object>> images = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> img : pending(r, QUESTION_IMAGES)) {
            img.put("subject_id", q.get("id"));
            images.add(0, image(img));
        }
        q.put("img_list", images.isEmpty() ? null : images);
        if (score > 0) {
            u.put("score", Store.money(Store.num(u, "score") - score));
            Map<String, Object> record = new LinkedHashMap<String, Object>();
            record.put("user_id", r.userId());
            record.put("type", "悬赏提问");
            record.put("datetime", Store.now());
            record.put("add_score", "-" + score);
            Store.insert("score_record", record);
        }
        return ok("0001000", "发布成功", "");
    }
}
