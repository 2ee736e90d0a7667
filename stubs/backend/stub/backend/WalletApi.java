// Part of the stand-in for the app's eight servers, which cannot be had here (see StubBackend).
package stub.backend;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stub.backend.StubBackend.fail;
import static stub.backend.StubBackend.ok;
import static stub.backend.StubBackend.pageOrNone;

/** Coins (满意币): history, pending amounts, withdrawals; points history. */
public class WalletApi {

    public static void register(StubBackend b) {
        // type 0 all, 1 income, 2 spending
        b.user("jc", "/user/bill/bill_list", r -> {
            String type = r.param("type");
            return pageOrNone(r, Store.where("coin_record", row -> r.userId().equals(row.get("user_id"))
                    && ("1".equals(type) ? !Store.str(row, "add_coin").startsWith("-")
                    : !"2".equals(type) || Store.str(row, "add_coin").startsWith("-"))));
        });
        // status 1 to be settled, 2 to be activated
        b.user("jc", "/user/bill/get_staypay_list", r -> pageOrNone(r, Store.where("coin_pending",
                row -> r.userId().equals(row.get("user_id")) && r.param("status").equals(row.get("status")))));
        b.user("jc", "/user/withdraw/get_withdraw_list", WalletApi::withdrawals);
        b.user("jc", "/user/withdraw/withdraw_apply", WalletApi::withdraw);
        b.user("jc", "/user/user/score_detail", r -> pageOrNone(r, Store.mine("score_record", r.userId())));
    }

    /** status 0 all, 1 under review (1/3/5), 2 failed (2/4/6), 3 paid; sum = all applied. */
    private static String withdrawals(Req r) {
        String status = r.param("status");
        List<Map<String, Object>> rows = Store.where("withdraw", row -> {
            if (!r.userId().equals(row.get("user_id"))) {
                return false;
            }
            String s = Store.str(row, "status");
            String group = s.matches("[135]") ? "1" : s.matches("[246]") ? "2" : "3";
            return "0".equals(status) || "".equals(status) || group.equals(status);
        });
        List<Map<String, Object>> page = r.page(rows);
        if (page.isEmpty()) {
            return ok("0001002", "暂无数据", "");
        }
        double sum = 0;
        for (Map<String, Object> row : rows) {
            sum += Store.num(row, "apply_coin");
        }
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("sum", Store.money(sum));
        data.put("list", page);
        return ok("0001000", data);
    }

    /** Takes the amount from the cash coins; too few coins fails. */
    private static String withdraw(Req r) {
        Map<String, Object> u = r.user();
        if (!"3".equals(u.get("auth_status")) || "".equals(u.get("wechat"))) {
            return fail("0001008", "请先实名认证并绑定微信");
        }
        double amount;
        try {
            amount = Double.parseDouble(r.param("apply_coin"));
        } catch (NumberFormatException e) {
            return fail("0001005", "亲，您输入的金额格式不对");
        }
        if (amount < 1) {
            return fail("0001006", "亲，提现金额不能低于1元");
        }
        if (amount > Store.num(u, "coin")) {
            return fail("0001007", "亲，余额不足");
        }
        u.put("coin", Store.money(Store.num(u, "coin") - amount));
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", r.userId());
        row.put("datetime", Store.now());
        row.put("apply_coin", Store.money(amount));
        row.put("rate", "0");
        row.put("really_coin", Store.money(amount));
        row.put("status", "1");
        Store.insert("withdraw", row);
        Map<String, Object> bill = new LinkedHashMap<String, Object>();
        bill.put("user_id", r.userId());
        bill.put("title", "提现");
        bill.put("datetime", Store.now());
        bill.put("product_content", "申请提现");
        bill.put("add_coin", "-" + Store.money(amount));
        Store.insert("coin_record", bill);
        return ok("0001000", "申请成功！请等待审核", "");
    }
}
