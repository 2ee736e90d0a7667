/*
 * Robolectric tests walk a customer through life insurance: finding agents for a city and sending
 * an inquiry, reviewing consultations, and handling a life order, checking both the screens and
 * the Store rows behind them. customer() logs in the seeded customer and starts MainActivity,
 * consultation() inserts a life_inquiry row for user 2, and switchCity() drives the city popup and
 * MyCityActivity back to the agent list. The asserted rows are read back by user id "2", so the
 * seeded customer has to be that user.
 */
package com.obrinia.baomanyi;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.common.preferences.SharePref;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Life insurance for customers: agents and an inquiry (L1), my consultations (L2), a life order (L3). */
public class LifeTest extends AppTest {

    /** The plain customer of the seeds. */
    private static MainActivity customer() {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        // Starting MainActivity is followed by a waitFor with an always-true condition, so the
        // first loads settle before the caller acts.
        waitFor(() -> true);
        return main;
    }

    /** L1: home "寿险咨询" -> agents of the located city (none in 南京市), then of a city picked in the region popup (a district of the city before left behind) -> two chosen -> inquiry sent. */
    @Test
    public void inquiryToChosenAgents() {
        MainActivity main = customer();
        main.findViewById(R.id.ask_life_insurence).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LifePeopleListActivity list = next(main);
        ListView lv = list.findViewById(R.id.listview);
        // The located city has no agents, so the no-data view comes first; hot city 2 then yields
        // one agent.
        waitFor(() -> list.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        assertEquals("[南京市]", texts(list.findViewById(R.id.tv_city)).toString());
        switchCity(list, 2);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // Picking the second district (天河区) in the region popup keeps one agent; switching to hot
        // city 0 afterwards must drop the district and show two agents in 北京市.
        list.findViewById(R.id.ll_city).performClick();
        AbsListView districts = popup().findViewById(R.id.gridview);
        waitFor(() -> districts.getCount() == 2 && texts(districts.getAdapter().getView(1, null, districts)).contains("天河区"));
        tap(districts, 1);
        waitFor(() -> texts(list.findViewById(R.id.tv_city)).contains("天河区") && lv.getAdapter().getCount() == 1);
        switchCity(list, 0);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
        assertTrue(texts(list.findViewById(R.id.tv_city)).contains("北京市"));
        assertTrue(texts(list.getWindow().getDecorView()).contains("该产品下有2名经纪人"));

        // Checking both rows and comparing writes one life_inquiry row for user 2 with city 110100
        // and both agent ids, plus a message to each agent.
        row(lv, 0).findViewById(R.id.checkBox).performClick();
        row(lv, 1).findViewById(R.id.checkBox).performClick();
        list.findViewById(R.id.btn_compare).performClick();
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        PeopleSubmitDialogActivity sent = next(list);
        assertTrue(texts(sent.getWindow().getDecorView()).toString(), texts(sent.getWindow().getDecorView()).contains("已向2位保险经纪人发送免费投保咨询"));
        List<Map<String, Object>> rows = Store.mine("life_inquiry", "2");
        assertEquals(1, rows.size());
        assertEquals("110100", rows.get(0).get("city"));
        for (String agent : new String[]{"201", "202"}) {
            assertTrue(Store.str(rows.get(0), "agent_id").contains(agent));
            assertFalse(Store.mine("message", agent).isEmpty());
        }

        // Back from the dialog: the list reloads for the consultation, which leaves out the agents it has.
        sent.findViewById(R.id.img_back).performClick();
        back(list, sent);
        waitFor(() -> list.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
    }

    /** L1 rules: the filter's name narrows the list (of all cities: the phone has no location); comparing needs a checked agent. */
    @Test
    public void nameFilterAndCompareNeedsAnAgent() {
        // With no location the list covers all cities, three agents in total.
        PhoneGeocoder.off();
        MainActivity main = customer();
        main.findViewById(R.id.ask_life_insurence).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LifePeopleListActivity list = next(main);
        ListView lv = list.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        list.findViewById(R.id.ll_shaixuan).performClick();
        ((EditText) popup().findViewById(R.id.edit_people_name)).setText("孙伟");
        popup().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertEquals("孙伟", texts(row(lv, 0).findViewById(R.id.tv_real_name)).get(0));
        // The row isn't checked, so compare only toasts and writes no life_inquiry row.
        list.findViewById(R.id.btn_compare).performClick();
        assertEquals("请至少选择一个经纪人", lastToast());
        assertTrue(Store.table("life_inquiry").isEmpty());
    }

    /**
     * Inserts a consultation for user 2 in city 110100; agents is a comma-separated id list and
     * datetime decides whether it is live, as myConsultations and expiredConsultation show.
     */
    private static Map<String, Object> consultation(String agents, String datetime) {
        Map<String, Object> row = new LinkedHashMap<String, Object>();
        row.put("user_id", "2");
        row.put("agent_id", agents);
        row.put("city", "110100");
        row.put("sex", "0");
        row.put("datetime", datetime);
        return Store.insert("life_inquiry", row);
    }

    /** L2: Mine -> my life consultations -> a live one with its two agents. */
    @Test
    public void myConsultations() {
        // Dated now with two agents, so the row reads 已选经纪人(2) and 还剩：7天.
        consultation("201,202", Store.now());
        MainActivity main = customer();
        ((RadioButton) main.findViewById(R.id.act_main_radiobutton5)).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.rl_life_insurence).performClick();
        LifePeopleInquiryActivity mine = next(main);
        ListView lv = mine.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = row(lv, 0);
        List<String> t = texts(row);
        assertTrue(t.toString(), t.contains("寿险经纪人咨询") && t.contains("已选经纪人(2)") && t.contains("还剩：7天"));
        row.findViewById(R.id.tv_choose_num).performClick();
        ChoosePeopleListActivity chosen = next(mine);
        ListView agents = chosen.findViewById(R.id.listview);
        waitFor(() -> agents.getAdapter().getCount() == 2);
        assertTrue(texts(row(agents, 0)).contains("赵敏"));
        assertEquals(View.VISIBLE, chosen.findViewById(R.id.btn_compare).getVisibility());
    }

    /** L2 rule: a consultation older than a week shows as expired and takes no more agents. */
    @Test
    public void expiredConsultation() {
        // A datetime long past marks it 已过期, and the chosen-agents screen then hides btn_compare.
        consultation("201", "2024-01-01 10:00:00");
        MainActivity main = customer();
        ((RadioButton) main.findViewById(R.id.act_main_radiobutton5)).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.rl_life_insurence).performClick();
        LifePeopleInquiryActivity mine = next(main);
        ListView lv = mine.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        View row = row(lv, 0);
        assertTrue(texts(row).contains("已过期"));
        waitFor(() -> true);
        row.findViewById(R.id.tv_choose_num).performClick();
        ChoosePeopleListActivity chosen = next(mine);
        assertEquals(View.GONE, chosen.findViewById(R.id.btn_compare).getVisibility());
    }

    /** L3: Mine -> my orders -> a life order awaiting payment: detail, pay page, delete. */
    @Test
    public void lifeOrderDetailPayAndDelete() {
        MainActivity main = customer();
        ((RadioButton) main.findViewById(R.id.act_main_radiobutton5)).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.rl_order).performClick();
        MyOrderActivity orders = next(main);
        // The list view is looked up inside the condition because it may not exist until the
        // orders have loaded.
        waitFor(() -> {
            ListView lv = orders.findViewById(R.id.listview);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > 0;
        });
        tap(orders.findViewById(R.id.listview), 0);
        LifeOrderDetailActivity detail = next(orders);
        waitFor(() -> texts(detail.findViewById(R.id.tv_baofei)).contains("¥3000"));
        List<String> t = texts(detail.getWindow().getDecorView());
        assertTrue(t.toString(), t.contains("终身寿险") && t.contains("待付款") && t.contains("李四") && t.contains("S9001"));
        // The click sits inside the condition, so it is repeated until an activity start is seen.
        waitFor(() -> {
            detail.findViewById(R.id.btn_pay).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        LifeProductWebviewActivity pay = next(detail);
        assertTrue(pay.getIntent().getStringExtra("url").contains("/view/product_life/pay.html?product_id=31&order_id=9001"));
        // WebTest.url and WebTest.injected read back what the web view loaded and what was passed
        // to its page: the user's token and order 9001.
        waitFor(() -> pay.getIntent().getStringExtra("url").equals(WebTest.url(pay)));
        Map<String, String> args = WebTest.injected(pay);
        assertEquals(SharePref.user().getToken(), args.get("token"));
        assertEquals("9001", args.get("orderId"));

        // Confirming with tv_right deletes order 9001 on the server and finishes the detail with
        // DETAIL_DELETE as its result.
        detail.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();
        waitFor(detail::isFinishing);
        assertEquals(LifeOrderDetailActivity.DETAIL_DELETE, shadowOf(detail).getResultCode());
        assertTrue(Store.mine("order", "2").isEmpty());
    }

    /** The list's city → 切换城市 → the hot city at the position, handed back to the list. */
    private static void switchCity(LifePeopleListActivity list, int hotCity) {
        // 切换城市 in the city popup opens MyCityActivity; its hot-city grid must be filled before
        // hotCity is tapped, and back() then returns to the list.
        list.findViewById(R.id.ll_city).performClick();
        popup().findViewById(R.id.ll_switch_city).performClick();
        MyCityActivity city = next(list);
        waitFor(() -> ((AdapterView<?>) city.findViewById(R.id.gv_hotCity)).getAdapter().getCount() > 0);
        tap(city.findViewById(R.id.gv_hotCity), hotCity);
        back(list, city);
    }
}
