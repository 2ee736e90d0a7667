// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;

/** Tokens, SMS codes, register / login / password reset / logout, the user's own data, cities. */
public class AccountApi {

    public static void register(StubBackend b) {
        b.open("jc", "/user/get_token", r -> ok("0001200", "成功", Store.newToken(null)));
        b.route("cp", "/sms/send", AccountApi::sendSms);
        b.route("jc", "/user/login/register", AccountApi::signUp);
        b.route("jc", "/user/login/telpas", AccountApi::login);
        b.route("jc", "/user/login/restpas", AccountApi::resetPassword);
        b.user("jc", "/user/login/loginout", r -> {
            Store.endToken(r.param("token"));
            return ok("0301200", "退出成功", "");
        });
        // a real-name request in review is approved at the user's next read of the profile
        b.user("jc", "/user/user/userinfo", r -> {
            if ("1".equals(r.user().remove("real_name_review"))) {
                r.user().put("auth_status", "3");
                Store.message(r.userId(), 2, "实名认证", "恭喜，您的实名认证已通过");
            }
            return ok("0001000", Store.userBean(r.user()));
        });
        b.user("jc", "/user/user/edit_data", AccountApi::editData);
        b.user("jc", "/user/user/uploadAvator", r -> {
            String name = saveImage(r.param("avator"), "avatar" + r.userId());
            if (name == null) {
                return fail("0001005", "图片格式不正确");
            }
            r.user().put("avator", "http://jc.service.example/uploads/" + name);
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("img_url", "http://jc.service.example/uploads/");
            data.put("img_name", name);
            return ok("0001000", data);
        });
        b.route("jc", "/user/Checkcardid", r -> isIdNumber(r.param("post_card"))
                ? ok("1201200", "身份证号有效", "") : fail("1201101", "身份证号无效"));
        b.user("jc", "/user/user/userAuth", AccountApi::realNameAuth);
        // the newest release put in table apk, else the data file's (the app's own version)
        b.route("jc", "/user/setting/getapkviews", r -> {
            List<Map<String, Object>> apks = Store.table("apk");
            return ok("0001000", apks.isEmpty() ? Store.refObject("apk") : apks.get(apks.size() - 1));
        });
        b.route("jc", "/index/is_white", r -> r.param("white").endsWith(".service.example")
                ? ok("0002001", "白名单", "") : ok("0002002", "非白名单", ""));
        b.route("jc", "/user/Get_city", AccountApi::cities);
        b.route("jc", "/user/get_city/getnextlevel", AccountApi::districts);
    }

    private static String sendSms(Req r) {
        String phone = r.param("telphone");
        String type = r.param("smstype");
        if (!phone.matches("1\\d{10}")) {
            return fail("0002201", "手机号码格式不正确");
        }
        boolean known = Store.userByPhone(phone) != null;
        if (known && ("reg".equals(type) || "updatemobile".equals(type))) {
            return fail("0002202", "该手机号已注册");
        }
        if (!known && "updatepass".equals(type)) {
            return fail("0002203", "该手机号未注册");
        }
        Store.sendSms(phone, type);
        return ok("0002200", "验证码已发送", "");
    }

    private static String signUp(Req r) {
        String phone = r.param("telphone");
        if (Store.userByPhone(phone) != null) {
            return fail("0301101", "该手机号已注册");
        }
        if (!Store.checkSms(phone, "reg", r.param("tel_code"))) {
            return fail("0301103", "验证码错误");
        }
        if (r.param("password").length() < 6) {
            return fail("0301104", "对不起，密码不能少于6位");
        }
        Map<String, Object> u = Store.addUser(phone, r.param("password"));
        Store.newToken(u);
        Store.message((String) u.get("user_id"), 2, "注册成功", "欢迎注册，您的账号为" + phone);
        return ok("0301102", "注册成功", Store.userBean(u));
    }

    private static String login(Req r) {
        Map<String, Object> u = Store.userByPhone(r.param("telphone"));
        if (u == null || !r.param("password").equals(u.get("password"))) {
            return fail("0301201", "手机号或密码错误");
        }
        Store.newToken(u);
        return ok("0301200", "登录成功", Store.userBean(u));
    }

    private static String resetPassword(Req r) {
        String phone = r.param("telphone");
        Map<String, Object> u = Store.userByPhone(phone);
        if (u == null) {
            return fail("0301202", "该手机号未注册");
        }
        if (!Store.checkSms(phone, "updatepass", r.param("tel_code"))) {
            return fail("0301103", "验证码错误");
        }
        if (r.param("password").length() < 6) {
            return fail("0301104", "对不起，密码不能少于6位");
        }
        u.put("password", r.param("password"));
        return ok("0301200", "密码修改成功", Store.newToken(u));
    }

    private static String editData(Req r) {
        Map<String, Object> u = r.user();
        String[] types = r.param("type").split(",");
        String[] values = r.param("value").split(",", -1);
        if (types.length != values.length) {
            return fail("0304101", "参数错误");
        }
        for (int i = 0; i < types.length; i++) {
            String type = types[i];
            String value = values[i];
            if ("wechat_id".equals(type)) {
                for (Map<String, Object> other : Store.users) {
                    if (other != u && value.equals(other.get("wechat"))) {
                        return fail("0304301", "该微信号已绑定其他用户");
                    }
                }
                type = "wechat";
            } else if ("sex".equals(type)) {
                value = "男".equals(value) ? "1" : "女".equals(value) ? "2" : value;
            } else if (type.matches("province|city|region")) {
                value = placeName(Store.ref("provinces"), value, value);
            } else if (!type.matches("real_name|qq|email")) {
                return fail("0304101", "参数错误");
            }
            u.put(type, value);
        }
        return ok("0001000", "修改成功", "");
    }

    private static String realNameAuth(Req r) {
        Map<String, Object> u = r.user();
        if (!isIdNumber(r.param("id_card"))) {
            return fail("0308101", "请填写有效的身份证号码");
        }
        String name = saveImage(r.param("id_card_img"), "idcard" + r.userId());
        if (name == null) {
            return fail("0308102", "请上传身份证照片");
        }
        u.put("real_name", r.param("real_name"));
        u.put("id_card", r.param("id_card"));
        u.put("id_card_img", "http://jc.service.example/uploads/" + name);
        u.put("auth_status", "2");
        u.put("real_name_review", "1");
        Store.message(r.userId(), 2, "实名认证", "您的实名认证申请已提交，请耐心等待审核");
        return ok("0308200", "实名认证申请已提交", "");
    }

    /** The name of the province, city or district with this id (the user keeps names). */
    @SuppressWarnings("unchecked")
    private static String placeName(List<Map<String, Object>> places, String id, String otherwise) {
        for (Map<String, Object> p : places) {
            if (id.equals(p.get("id"))) {
                return (String) p.get("name");
            }
            Object sub = p.get("city");
            if (sub instanceof List) {
                String name = placeName((List<Map<String, Object>>) sub, id, null);
                if (name != null) {
                    return name;
                }
            }
        }
        return otherwise;
    }

    /** 18 characters with a right check digit (GB 11643). */
    static boolean isIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * w[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** Keeps a base64 image under a new name (served at /uploads/name); null if not base64. */
    static String saveImage(String base64, String prefix) {
        try {
            byte[] bytes = Base64.getMimeDecoder().decode(base64.replace(' ', '+'));
            if (bytes.length == 0) {
                return null;
            }
            String name = prefix + "_" + Store.randomHex(4) + ".jpg";
            Store.files.put(name, bytes);
            return name;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** level 3: provinces with their cities; level 4: down to districts. Plus the hot cities. */
    @SuppressWarnings("unchecked")
    private static String cities(Req r) {
        List<Map<String, Object>> provinces = Store.ref("provinces");
        if (!"4".equals(r.param("level"))) {
            for (Map<String, Object> p : provinces) {
                for (Map<String, Object> c : (List<Map<String, Object>>) p.get("city")) {
                    c.remove("city");
                }
            }
        }
        Map<String, Object> all = new LinkedHashMap<String, Object>();
        all.put("city", provinces);
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("city", all);
        data.put("hotcity", Store.ref("hotcity"));
        return ok("0101200", data);
    }

    /** The districts of a city given by name (type=name) or id. */
    @SuppressWarnings("unchecked")
    private static String districts(Req r) {
        String key = "name".equals(r.param("type")) ? "name" : "id";
        for (Map<String, Object> p : Store.ref("provinces")) {
            for (Map<String, Object> c : (List<Map<String, Object>>) p.get("city")) {
                if (r.param("value").equals(c.get(key))) {
                    List<Map<String, Object>> son = new ArrayList<Map<String, Object>>();
                    for (Map<String, Object> d : (List<Map<String, Object>>) c.get("city")) {
                        d.put("parent_id", c.get("id"));
                        son.add(d);
                    }
                    Map<String, Object> parent = new LinkedHashMap<String, Object>();
                    parent.put("id", c.get("id"));
                    parent.put("name", c.get("name"));
                    parent.put("parent_id", p.get("id"));
                    Map<String, Object> data = new LinkedHashMap<String, Object>();
                    data.put("parent", parent);
                    data.put("son", son);
                    return ok("0101200", data);
                }
            }
        }
        return fail("0101101", "没有该城市");
    }
}
