package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obrinia.fragment.ManYiBiDetailAllFragment;
import com.obrinia.fragment.ManYiBiDetailIncomeFragment;
import com.obrinia.fragment.ManYiBiDetailSpendingFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WalletTest extends AppTest {

    /** Logs in the demo user and opens the Mine tab of MainActivity. */
    static MainActivity mine() {
        login();
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.act_main_radiobutton5)).performClick();
        waitFor(() -> true);
        return main;
    }

    static MyMoneyAct wallet() {
        MainActivity main = mine();
        main.findViewById(R.id.ll_my_money).performClick();
        return next(main);
    }

    /** Taps the withdraw button and confirms the amount in GetCashDialog. */
    private static Dialog apply(MyMoneyAct w, String amount) {
        w.findViewById(R.id.tv_planGetCash).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_inputCash)).setText(amount);
        d.findViewById(R.id.bt_getcash).performClick();
        return d;
    }

    private static void withdrawal(String coin, String status) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", "1");
        row.put("datetime", "2024-06-01 10:00:00");
        row.put("apply_coin", coin);
        row.put("rate", "0");
        row.put("really_coin", coin);
        row.put("status", status);
        Store.insert("withdraw", row);
    }

    /** W1: the balances of the user info; a verified user with WeChat may withdraw and see the records. */
    @Test
    public void overview() {
        MyMoneyAct w = wallet();
        assertEquals("120.0", text(w, R.id.tv_money));
        assertEquals("待激活 5", text(w, R.id.tv_wait_activation));
        assertEquals("待结算 8", text(w, R.id.tv_wait_settlement));
        assertTrue(w.findViewById(R.id.tv_withdrawal_record).isShown());
        assertTrue(w.findViewById(R.id.tv_planGetCash).isEnabled());
        assertFalse(w.findViewById(R.id.ll_tixian).isShown());
    }

    /** W1: without WeChat and with the real name under review, withdrawal and records are closed. */
    @Test
    public void overviewWithoutWechatAndRealName() {
        Store.userById("1").put("wechat", "");
        Store.userById("1").put("auth_status", "2");
        MyMoneyAct w = wallet();
        assertFalse(w.findViewById(R.id.tv_planGetCash).isEnabled());
        assertFalse(w.findViewById(R.id.tv_withdrawal_record).isShown());
        assertEquals("认证中", text(w, R.id.tv_real_name_renzheng));
        assertFalse(w.findViewById(R.id.tv_real_name_renzheng).isEnabled());
        assertTrue(w.findViewById(R.id.tv_bindWechat).isShown());
        assertEquals("提现暂只对实名认证且绑定微信用户开放", text(w, R.id.tv_describe));
    }

    /** W1: binding WeChat on the wallet (after its one-time notice) opens withdrawal and the records at once. */
    @Test
    public void bindWechatOpensWithdrawal() {
        Store.userById("1").put("wechat", "");
        MyMoneyAct w = wallet();
        assertFalse(w.findViewById(R.id.tv_withdrawal_record).isShown());
        w.findViewById(R.id.tv_bindWechat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick();
        w.findViewById(R.id.tv_bindWechat).performClick();
        waitFor(() -> "绑定成功".equals(lastToast()));
        assertTrue(((String) Store.userById("1").get("wechat")).startsWith("wx_union_"));
        assertTrue(w.findViewById(R.id.tv_planGetCash).isEnabled());
        assertTrue(w.findViewById(R.id.tv_withdrawal_record).isShown());
    }

    /** W2: the amount leaves the cash coins on the server and becomes a record under review. */
    @Test
    public void withdraw() {
        MyMoneyAct w = wallet();
        apply(w, "30");
        waitFor(() -> "申请成功！请等待审核".equals(lastToast()));
        assertEquals("70", Store.userById("1").get("coin"));
        Map<String, Object> rec = Store.mine("withdraw", "1").get(0);
        assertEquals("30", rec.get("apply_coin"));
        assertEquals("1", rec.get("status"));
    }

    /** W2: a bad format or more than the cash coins (system coins excluded) is refused on screen; the server refuses what the stale balance allows. */
    @Test
    public void withdrawChecks() {
        MyMoneyAct w = wallet();
        Dialog d = apply(w, "12.");
        assertEquals("亲，您输入的金额格式不对", lastToast());
        d.dismiss();
        d = apply(w, "110");
        assertEquals("亲，余额不足", lastToast());
        assertTrue(d.isShowing());
        d.dismiss();
        assertEquals(1, Store.mine("withdraw", "1").size());
        apply(w, "80");
        waitFor(() -> "申请成功！请等待审核".equals(lastToast()));
        d = apply(w, "80");
        assertFalse(d.isShowing());
        waitFor(() -> "亲，余额不足".equals(lastToast()));
        assertEquals("20", Store.userById("1").get("coin"));
        assertEquals(2, Store.mine("withdraw", "1").size());
    }

    /** W3: coin history by all, income and spending; the pending settlement and activation details. */
    @Test
    public void coinHistoryAndPending() {
        MyMoneyAct w = wallet();
        w.findViewById(R.id.ll_manyibi_detail).performClick();
        ManYiBiDetailActivity d = next(w);
        View all = fragment(d, ManYiBiDetailAllFragment.class).getView().findViewById(R.id.listview);
        View income = fragment(d, ManYiBiDetailIncomeFragment.class).getView().findViewById(R.id.listview);
        View spending = fragment(d, ManYiBiDetailSpendingFragment.class).getView().findViewById(R.id.listview);
        waitFor(() -> rows(all).size() == 2 && rows(income).size() == 1 && rows(spending).size() == 1);
        assertTrue(rows(all).get(0).contains("提现"));
        assertTrue(rows(income).get(0).contains("推荐奖励") && rows(income).get(0).contains("+120"));
        assertTrue(rows(spending).get(0).contains("-20"));

        w.findViewById(R.id.tv_wait_settlement).performClick();
        WaitSettlementDetailActivity s = next(w);
        assertEquals("待结算 8", text(s, R.id.tv_all_num));
        waitFor(() -> rows(s.findViewById(R.id.listview)).size() == 1);
        assertTrue(rows(s.findViewById(R.id.listview)).get(0).contains("车险佣金"));
        w.findViewById(R.id.tv_wait_activation).performClick();
        WaitSettlementDetailActivity a = next(w);
        assertEquals("待激活 5", text(a, R.id.tv_all_num));
        waitFor(() -> rows(a.findViewById(R.id.listview)).size() == 1);
        assertTrue(rows(a.findViewById(R.id.listview)).get(0).contains("注册奖励"));
    }

    /** Picks a status in the filter popup of the records screen (0 all, 1 under review, 2 failed, 3 paid). */
    private static void filter(ManYiBiWithdrawalRecordActivity r, int position) {
        ViewGroup bar = r.findViewById(R.id.title_bar);
        View icon = ((ViewGroup) bar.getChildAt(2)).getChildAt(1);
        assertTrue(icon.isShown());
        icon.performClick();
        ListView lv = popup().findViewById(R.id.listview);
        tap(lv, position);
    }

    /** W4: the records with their sum; the status filter narrows them, an empty status shows the empty view and a sum of 0. */
    @Test
    public void withdrawalRecordsByStatus() {
        withdrawal("30", "1");
        MyMoneyAct w = wallet();
        w.findViewById(R.id.tv_withdrawal_record).performClick();
        ManYiBiWithdrawalRecordActivity r = next(w);
        View list = r.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2);
        assertEquals("50", text(r, R.id.tv_all_money));
        filter(r, 1);
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("30"));
        filter(r, 2);
        waitFor(() -> r.findViewById(R.id.ll_noData).isShown());
        assertTrue(rows(list).isEmpty());
        assertEquals("0", text(r, R.id.tv_all_money));
        filter(r, 3);
        waitFor(() -> rows(list).size() == 1 && rows(list).get(0).contains("20"));
    }

    /** W5: the points of the user info, the history, and the rules page. */
    @Test
    public void points() {
        MainActivity main = mine();
        main.findViewById(R.id.ll_my_point).performClick();
        MyScoreAct s = next(main);
        assertEquals("50", text(s, R.id.tv_score));
        waitFor(() -> rows(s.findViewById(R.id.listview)).size() == 2);
        assertTrue(rows(s.findViewById(R.id.listview)).get(1).contains("每日签到"));
        s.findViewById(R.id.point_rules).performClick();
        assertTrue(shadowOf(s).getNextStartedActivity().getStringExtra("url").endsWith("/view/jichu/rule.html"));
    }

    /** W5: logged out, the points entry asks to log in first and then opens the points; with no history the score stays shown. */
    @Test
    public void pointsAfterLogin() {
        MainActivity main = start(MainActivity.class);
        ((RadioButton) main.findViewById(R.id.act_main_radiobutton5)).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.ll_my_point).performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
        login();
        Store.table("score_record").clear();
        shadowOf(main).receiveResult(toLogin, LoginActivity.LOGIN, null);
        MyScoreAct s = next(main);
        assertEquals("50", text(s, R.id.tv_score));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, s.findViewById(R.id.rotate_header_grid_view_frame).getVisibility());
    }
}
