// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;

/**
 * Main-host (jc) endpoints of the car, invite and settings screens: banners by module and their
 * show/click counts (table ad_stat), ID card recognition, the invite link, feedback (table
 * feedback), guest records, shipping addresses (MineApi lists them) and deleting an order.
 */
public class HomeApi {

    public static void register(StubBackend b) {
        b.route("jc", "/index/banner", r -> {
            List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> banner : Store.ref("banners")) {
                if (r.param("module").equals(banner.remove("module"))) {
                    rows.add(banner);
                }
            }
            return ok("0001000", rows);
        });
        b.route("jc", "/index/ad_clicks", r -> count(r, "click"));
        b.route("jc", "/index/ad_shows", r -> count(r, "show"));
        // ID card recognition is not rebuilt: the number answered is the user's own (from real-name
        // verification) or the data file's fixed sample.
        b.user("jc", "/index/ocr_idcard", r -> {
            if (AccountApi.saveImage(r.param("imgdata"), "ocr" + r.userId()) == null) {
                return fail("0001005", "请上传身份证照片");
            }
            Map<String, Object> data = Store.refObject("idcard_sample");
            if (!Store.str(r.user(), "id_card").isEmpty()) {
                data.put("num", r.user().get("id_card"));
            }
            return ok("0001000", data);
        });
        b.user("jc", "/user/setting/getinvite", r -> {
            Map<String, Object> invite = Store.refObject("invite");
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("banner_src", invite.get("banner_src"));
            data.put("location_url", Store.str(invite, "share_page") + "?inviter=" + Store.str(r.user(), "encrypt_uid"));
            return ok("0001000", data);
        });
        b.user("jc", "/user/setting/addviews/", r -> {
            String opinion = r.param("opinion").trim();
            if (opinion.isEmpty() || opinion.length() > 300) {
                return fail("0001016", "请留下准确的反馈意见");
            }
            Map<String, Object> row = new LinkedHashMap<String, Object>();
            row.put("user_id", r.userId());
            row.put("opinion", opinion);
            row.put("datetime", Store.now());
            Store.insert("feedback", row);
            return ok("0001000", "提交成功", "");
        });
        b.user("jc", "/user/Getclient/getClientList", HomeApi::guests);
        b.user("jc", "/user/address/editaddress", HomeApi::saveAddress);
        b.user("jc", "/user/order/delete", r -> {
            List<Map<String, Object>> found = Store.where("order", o -> r.userId().equals(o.get("user_id"))
                    && r.param("synchid").equals(Store.str(o, "synchid")));
            if (found.isEmpty()) {
                return fail("0001010", "订单不存在");
            }
            Store.table("order").remove(found.get(0));
            return ok("0001000", "订单已删除", "");
        });
    }

    /** ad_id is one id or several joined by ","; the answer is not read. */
    private static String count(Req r, String what) {
        for (String id : AgentApi.ids(r.param("ad_id"))) {
            List<Map<String, Object>> rows = Store.where("ad_stat", x -> id.equals(x.get("ad_id")));
            Map<String, Object> row = rows.isEmpty() ? null : rows.get(0);
            if (row == null) {
                row = new LinkedHashMap<String, Object>();
                row.put("ad_id", id);
                row.put("click", "0");
                row.put("show", "0");
                Store.insert("ad_stat", row);
            }
            row.put(what, Store.money(Store.num(row, what) + 1));
        }
        return ok("0001000", "");
    }

    /**
     * tab 2: WeChat visitors from shared products; 1: from shared news and other shares;
     * 3: from invitations, with the users who registered through the user's invitation.
     */
    private static String guests(Req r) {
        String tab = r.param("tab");
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> c : Store.mine("wechat_client", r.userId())) {
            String source = Store.str(c, "source");
            if ("2".equals(tab) ? "product".equals(source) : "3".equals(tab) ? "invite".equals(source)
                    : !"product".equals(source) && !"invite".equals(source)) {
                rows.add(guest("0", Store.str(c, "name"), Store.str(c, "datetime"), Store.str(c, "share_title")));
            }
        }
        if ("3".equals(tab)) {
            for (Map<String, Object> u : ClientApi.invitees(r.userId())) {
                String name = Store.str(u, "real_name").isEmpty()
                        ? Store.str(u, "telphone").replaceAll("(\\d{3})\\d{4}(\\d+)", "$1****$2") : Store.str(u, "real_name");
                rows.add(guest("1", name, Store.str(u, "datetime"), "邀请注册"));
            }
            rows.sort((x, y) -> Store.str(y, "create_dt").compareTo(Store.str(x, "create_dt")));
        }
        return ok("0001000", r.page(rows));
    }

    private static Map<String, Object> guest(String isReg, String name, String time, String title) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("is_reg", isReg);
        row.put("wechat_nickname", name);
        row.put("create_dt", time);
        row.put("share_title", title);
        return row;
    }

    /** aid blank adds (the first address becomes the default), else changes that address. */
    private static String saveAddress(Req r) {
        List<Map<String, Object>> mine = Store.mine("address", r.userId());
        Map<String, Object> row = null;
        if (!r.param("aid").isEmpty()) {
            row = Store.byId("address", r.param("aid"));
            if (row == null || !r.userId().equals(row.get("user_id"))) {
                return fail("0001010", "地址不存在");
            }
        }
        if (r.param("username").trim().isEmpty() || r.param("telphone").isEmpty() || r.param("address").trim().isEmpty()) {
            return fail("0001017", "请填写完整的收件信息");
        }
        if (row == null) {
            row = new LinkedHashMap<String, Object>();
            row.put("user_id", r.userId());
            row.put("is_default", mine.isEmpty() ? "1" : "0");
            Store.insert("address", row);
        }
        for (String k : new String[]{"username", "telphone", "province", "city", "area", "address"}) {
            row.put(k, r.param(k));
        }
        return ok("0001000", "保存成功", "");
    }
}
