/*
 * These tests drive the agent features from MainActivity's second tab against the backend's Store,
 * which AppTest resets before each test. Users are set up directly in Store: 13800000000 is user
 * 1, a seeded certified car agent with coins, and 13800000001 is user 2, whom agent can promote.
 * Inquiries, quotes and messages are inserted before a screen opens, so that its first request
 * returns them. The static helpers zone, listOf, inquiry and the rest are also used by other test
 * classes, such as AgentClientTest. Tests that change data the app keeps on the device open fresh
 * screens or use back, so the app reloads what the server now holds.
 */
package com.obrinia.baomanyi;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.obrinia.baomanyi.newcar.activity.NewCarAgentZoneActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.fragment.AcceptQuoteFrag;
import com.obrinia.fragment.AgentZoneFragment;
import com.obrinia.fragment.CheckedQuoteFrag;
import com.obrinia.fragment.NoQuoteFrag;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stub.backend.Sms;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Agent jobs A1-A7: the agent zone tab, certification, the car quote zone, life quick consult, settings, posts, honours. */
public class AgentTest extends AppTest {

    /** Logs in and opens MainActivity's second tab. */
    static MainActivity zone(String phone) {
        // Both seeded phone numbers share the password 123456.
        login(phone, "123456");
        return zone();
    }

    /** Opens MainActivity's second tab as the logged-in user. */
    static MainActivity zone() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_radiobutton2).performClick();
        // A condition that is already true makes waitFor idle the main looper once and return,
        // which lets the tab's fragment start its first requests.
        waitFor(() -> true);
        return main;
    }

    static Dialog dialog() {
        // Robolectric returns the last dialog shown, even one already dismissed, and null before
        // any dialog has been shown.
        return ShadowDialog.getLatestDialog();
    }

    static ListView listOf(Fragment f) {
        // The fragment must already have its view, or this throws.
        return (ListView) f.getView().findViewById(R.id.listview);
    }

    /** Pulls up the list's next page (an empty one here) and waits for its answer. */
    static void loadMore(View root) {
        PtrFrameLayout f = root.findViewById(R.id.rotate_header_grid_view_frame);
        f.autoLoadMore();
        // The frame reports refreshing until the load-more answer is handled, so the list is
        // settled once this returns.
        waitFor(() -> !f.isRefreshing());
    }

    /** A live car inquiry of user 2 whose owner chose the agent (as the inquiry flow stores it); returns its id. */
    static String inquiry(String agentId) {
        // The inquiry is a car inquiry of type 3 with status 1, insured until 2030 and made now,
        // so it counts as live; quote later changes create_dt to make one stale.
        Map<String, Object> q = Store.insert("inquiry", map("user_id", "2", "type", "3", "car_number", "京A12345",
                "car", map("car_number", "京A12345", "owner_name", "李四", "registration_date", "2020-01-01", "drive_img", ""),
                "inquiry_info", Arrays.asList(map("insurance_catname", "强制险", "insurance_catid", "1", "insurance_name", "交强险")),
                "insurance_dt", "2030-01-01", "create_dt", Store.now(), "status", "1"));
        // order_id repeats the generated id, so the row is found by either key.
        q.put("order_id", q.get("id"));
        // The chosen_agent row ties the inquiry to the agent; inquiry("9") gives it to an agent
        // other than user 1.
        Store.insert("chosen_agent", map("user_id", "2", "order_id", q.get("id"), "agent_id", agentId));
        return (String) q.get("id");
    }

    /** Makes user 2 (13800000001) a certified agent of the type (2 life, 3 new car) with coins. */
    static void agent(String type, String coin) {
        Map<String, Object> u = Store.userByPhone("13800000001");
        u.put("auth_type", type);
        // An auth_status of "3" marks the user as certified, unlike the "2" that a new application
        // leaves.
        u.put("auth_status", "3");
        u.put("coin", coin);
    }

    /** A1: a certified car agent's second tab is the agent zone; its entries start the agent screens, its banner the zone's own page. */
    @Test
    public void zoneTabStartsAgentScreens() {
        MainActivity main = zone("13800000000");
        assertEquals("经纪人专区", text(main, R.id.act_main_radiobutton2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_car_zone).getVisibility());
        // tv_myclient shows the seeded client count of 2 once the zone's request is answered.
        waitFor(() -> "2".equals(text(main, R.id.tv_myclient)));
        int[] ids = {R.id.rl_car_zone, R.id.rl_myclient, R.id.rl_dynamic, R.id.rl_setting, R.id.rl_share_news};
        Class<?>[] screens = {CarPiccAgentZoneActivity.class, MyClientActivity.class, DynamicActivity.class,
                AgentSettingActivity.class, ShareNewsActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(main, ids[i]);
            // getNextStartedActivity consumes the intent, so each pass of the loop sees only what
            // its own click started.
            Intent in = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), in.getComponent().getClassName());
            // Only the settings entry is checked for a fromWhere extra, which must be "1".
            if (ids[i] == R.id.rl_setting) assertEquals("1", in.getStringExtra("fromWhere"));
        }
        ViewGroup banner = (ViewGroup) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AgentZoneFragment).findFirst().get().getView().findViewById(R.id.simple_banner);
        // Banner pages appear only after the server answers, so the first page is clicked once the
        // inner container has a child.
        waitFor(() -> ((ViewGroup) banner.getChildAt(0)).getChildCount() > 0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://www.service.example/view/banner/agent_guide.html", shadowOf(main).getNextStartedActivity().getStringExtra("url"));
    }

    /** A1: a new-car agent's zone holds the new-car entry with its unread count, and no settings. */
    @Test
    public void newCarAgentZone() {
        // User 2 becomes a certified new-car agent with 0 coins; the zone then hides the car-quote
        // and settings entries.
        agent("3", "0");
        MainActivity main = zone("13800000001");
        assertEquals(View.GONE, main.findViewById(R.id.rl_car_zone).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_setting).getVisibility());
        NewCarAgentZoneActivity z = open(main, R.id.rl_newcar_zone);
        // A new-car zone that is still open shows that the screen started without finishing itself
        // at once.
        assertFalse(z.isFinishing());
    }

    /** A2: a common user applies to be a life agent in three steps, from the Mine tab's status badge; a code sent to another number is refused. */
    @Test
    public void certifyLifeAgent() throws Exception {
        login("13800000001", "123456");
        MainActivity main = start(MainActivity.class);
        // Opening the Mine tab by its fifth radio button shows the status badge that starts
        // certification.
        click(main, R.id.act_main_radiobutton5);
        waitFor(() -> true);
        RenZhengAgentDialogActivity pick = open(main, R.id.img_status);
        CarLifeAgentRenZhengActivity1 s1 = open(pick, R.id.btn_shouxian);
        // The head image already shows a default drawable before any photo is taken.
        assertNotNull(((ImageView) s1.findViewById(R.id.img_head)).getDrawable());
        click(s1, R.id.img_head);
        givePhoto(s1, R.id.openCamera);
        type(s1, R.id.edit_name, "王小明");
        type(s1, R.id.edit_id_card, "110105199003078035");
        click(s1, R.id.btn_next);
        // Name and ID card alone are not enough: the first attempt is refused because no working
        // years are set.
        waitFor(() -> "请输入正确的从业年限".equals(lastToast()));
        // The year is typed straight into its text view rather than picked through a dialog.
        type(s1, R.id.tv_choose_year, "2015-03-01");
        type(s1, R.id.edit_input_phone, "13900000009");
        click(s1, R.id.btn_get_yzm);
        waitFor(() -> Sms.code("13900000009", "agentapply") != null);
        type(s1, R.id.edit_yzm, Sms.code("13900000009", "agentapply"));
        click(s1, R.id.btn_next);
        // A valid code sent to a number other than the account's own, 13800000001, is refused by
        // the server.
        waitFor(() -> "验证码错误".equals(lastToast()));
        type(s1, R.id.edit_input_phone, "13800000001");
        click(s1, R.id.btn_get_yzm);
        waitFor(() -> Sms.code("13800000001", "agentapply") != null);
        type(s1, R.id.edit_yzm, Sms.code("13800000001", "agentapply"));
        CarLifeAgentRenZhengActivity2 left = open(s1, R.id.btn_next); // a company picked on a step two left by back is not sent
        // Opening step two starts requests, and answered lets them finish before the company
        // dialog is used.
        answered();
        click(left, R.id.rl_choose_company);
        dialog().findViewById(R.id.tv_ok).performClick();
        left.onBackPressed();
        // Step one is still open, so it starts a new step two after the first one was left by
        // back.
        CarLifeAgentRenZhengActivity2 s2 = open(s1, R.id.btn_next);

        click(s2, R.id.rl_choose_city);
        waitFor(() -> dialog() != null && dialog().findViewById(R.id.listview) != null);
        ListView areas = (ListView) dialog().findViewById(R.id.listview);
        // Each tap on the area dialog's first row acts on the list as it stands after the previous
        // tap.
        for (int i = 0; i < 3; i++) tap(areas, 0);
        click(s2, R.id.btn_next);
        // City alone fails: the company is still required.
        assertEquals("请选择所属保险公司", lastToast());
        waitFor(() -> {
            // The company dialog may open before its list has loaded, so the pick is retried until
            // the company text is filled.
            click(s2, R.id.rl_choose_company);
            dialog().findViewById(R.id.tv_ok).performClick();
            return text(s2, R.id.tv_choose_company).length() > 0;
        });
        type(s2, R.id.edit_branch, "国寿北京分公司");
        CarLifeAgentRenZhengActivity3 s3 = open(s2, R.id.btn_next);

        click(s3, R.id.btn_submit);
        assertEquals("请上传完整的证件照", lastToast());
        // Before any upload the ID image shows a default drawable, and submitting is refused.
        assertNotNull(((ImageView) s3.findViewById(R.id.img_id_card)).getDrawable());
        click(s3, R.id.img_id_card);
        givePhoto(s3, R.id.openCamera);
        click(s3, R.id.img_zigezheng);
        givePhoto(s3, R.id.openCamera);
        click(s3, R.id.btn_submit);
        waitFor(s3::isFinishing);
        // After submitting, the local user and the server row both show type 2 (life) with status
        // 2, under review.
        assertEquals("2", SharePref.user().getAuthStatus());
        assertEquals("2", SharePref.user().getAuthType());
        Map<String, Object> u = Store.userByPhone("13800000001");
        assertEquals("2", u.get("auth_type"));
        List<Map<String, Object>> rows = Store.where("agent", x -> "2".equals(x.get("user_id")) && "life".equals(x.get("kind")));
        assertEquals("王小明", rows.get(0).get("real_name"));
        // Results are handed back from step three down to the status picker, which finishes with
        // the RENZHENG result code.
        back(s2, s3);
        back(s1, s2);
        back(pick, s1);
        assertTrue(pick.isFinishing());
        assertEquals(RenZhengAgentDialogActivity.RENZHENG, shadowOf(pick).getResultCode());
        back(main, pick);
        assertFalse(main.findViewById(R.id.img_status).isEnabled()); // the badge now shows the review in progress
    }

    /** A3: the car agent quotes an inquiry, and once accepted buys the client's number for one coin. */
    @Test
    public void carQuoteZone() {
        // This inquiry is given to agent 1, the logged-in car agent.
        String id = inquiry("1");
        MainActivity main = zone("13800000000");
        CarPiccAgentZoneActivity z = open(main, R.id.rl_car_zone);
        NoQuoteFrag noQuote = fragment(z, NoQuoteFrag.class);
        waitFor(() -> listOf(noQuote).getAdapter().getCount() == 1);
        // Loading the next page, which is empty, must leave the one row in place.
        loadMore(noQuote.getView());
        tap(listOf(noQuote), 0);
        QuoteOrderDetailActivity detail = next(z);
        waitFor(() -> "李四".equals(text(detail, R.id.tv_name)));
        type(detail, R.id.et_quote, "1500");
        click(detail, R.id.btn_quote);
        waitFor(detail::isFinishing);
        assertEquals("恭喜你报价成功", lastToast());
        List<Map<String, Object>> quotes = Store.where("quote", x -> id.equals(x.get("order_id")));
        // The typed price 1500 is stored with two decimals as "1500.00".
        assertEquals("1500.00", quotes.get(0).get("price"));
        back(z, detail);
        // Once quoted, the inquiry leaves the no-quote list, which then shows its no-data view.
        waitFor(() -> noQuote.getView().findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);

        quotes.get(0).put("status", "3"); // the client accepts the quote
        // zone without login reopens the tab as the same user, so the accepted quote is loaded
        // afresh.
        MainActivity m = zone();
        // The accepted quote shows as one unread item on the car-zone entry.
        waitFor(() -> "1".equals(text(m, R.id.tv_car_point)));
        z = open(m, R.id.rl_car_zone);
        assertEquals("1", text(z, R.id.point));
        click(z, R.id.tv_accept);
        AcceptQuoteFrag accept = fragment(z, AcceptQuoteFrag.class);
        waitFor(() -> listOf(accept).getAdapter().getCount() == 1);
        View r = row(listOf(accept), 0);
        assertTrue(texts(r).contains("获取号码"));
        // Getting the number costs one coin: the seeded balance falls to 99, the zone finishes,
        // and a new zone opens on the checked tab.
        r.findViewById(R.id.tv_getphone).performClick();
        confirm();
        waitFor(z::isFinishing);
        assertEquals("99", Store.userByPhone("13800000000").get("coin"));
        // Buying the number clears the car unread count kept on the device.
        assertEquals(0, SharePref.local().getCarNoRead());
        CarPiccAgentZoneActivity checked = next(z);
        CheckedQuoteFrag check = fragment(checked, CheckedQuoteFrag.class);
        waitFor(() -> listOf(check).getAdapter().getCount() == 1);
        r = row(listOf(check), 0);
        assertTrue(texts(r).contains("联系TA"));
        r.findViewById(R.id.tv_getphone).performClick();
        // The checked row's contact button dials the client, user 2.
        assertEquals("tel:13800000001", shadowOf(checked).getNextStartedActivity().getDataString());
    }

    /** A3: a price ending in "." is refused before sending; buying a number needs a coin and a live inquiry. */
    @Test
    public void quoteRules() {
        // Setup: one unquoted inquiry of agent 1, plus two inquiries given to agent 9 that agent 1
        // quoted and the client accepted, one made now and one made in 2000.
        inquiry("1");
        String accepted = inquiry("9");
        quote(accepted, Store.now());
        quote(inquiry("9"), "2000-01-01 00:00:00");
        // With 0 coins, agent 1 cannot buy a number.
        Store.userByPhone("13800000000").put("coin", "0");
        MainActivity main = zone("13800000000");
        CarPiccAgentZoneActivity z = open(main, R.id.rl_car_zone);
        ListView noQuote = listOf(fragment(z, NoQuoteFrag.class));
        waitFor(() -> noQuote.getAdapter().getCount() == 1);
        tap(noQuote, 0);
        QuoteOrderDetailActivity detail = next(z);
        // A price ending in a dot is refused with a toast, and no quote row is stored for agent 1.
        type(detail, R.id.et_quote, "12.");
        click(detail, R.id.btn_quote);
        assertEquals("亲，您输入的报价金额格式不对", lastToast());
        assertTrue(Store.table("quote").stream().noneMatch(x -> "1".equals(x.get("agent_id")) && "1".equals(x.get("status"))));

        click(z, R.id.tv_accept);
        ListView accept = listOf(fragment(z, AcceptQuoteFrag.class));
        waitFor(() -> accept.getAdapter().getCount() == 2);
        // Of the two accepted quotes, the first row is the one from 2000, shown as expired with
        // its buy button disabled.
        assertTrue(texts(row(accept, 0)).contains("已过期"));
        assertFalse(row(accept, 0).findViewById(R.id.tv_getphone).isEnabled());
        row(accept, 1).findViewById(R.id.tv_getphone).performClick();
        confirm();
        // The live quote reaches the server, which refuses for want of coins: the zone stays open
        // and no car_phone row is stored.
        waitFor(() -> "对不起，您的满意币余额不足！".equals(lastToast()));
        assertFalse(z.isFinishing());
        assertTrue(Store.table("car_phone").isEmpty());
    }

    /** The agent 1's quote on the inquiry, accepted by the client; the inquiry was made at the time given. */
    static void quote(String inquiryId, String made) {
        // Moving create_dt lets a test make the inquiry live or stale.
        Store.byId("inquiry", inquiryId).put("create_dt", made);
        // Status "3" means the client has accepted; the price is fixed at 1800.00.
        Store.insert("quote", map("order_id", inquiryId, "agent_id", "1", "user_id", "2", "price", "1800.00", "status", "3"));
    }

    /** A4: a life agent sees a client's consultation in quick consult and buys the client's number for a coin. */
    @Test
    public void lifeQuickConsult() {
        // User 2 becomes a life agent with 5 coins.
        agent("2", "5");
        // A consultation of user 1, 张三, made now for agent 2; the row then shows 7 days left.
        Store.insert("life_inquiry", map("user_id", "1", "agent_id", "2", "datetime", Store.now()));
        MainActivity main = zone("13800000001");
        waitFor(() -> "1".equals(text(main, R.id.tv_life_point)));
        LifePiccAgentZoneActivity z = open(main, R.id.rl_life_zone);
        ListView lv = (ListView) z.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // Before buying, the row holds exactly the client's name, the days left and the buy
        // button.
        assertEquals(Arrays.asList("张三", "还剩：7天", "获取号码"), texts(row(lv, 0)));
        row(lv, 0).findViewById(R.id.tv_btn).performClick();
        confirm();
        waitFor(() -> texts(row(lv, 0)).contains("联系 TA"));
        assertEquals("获取此用户电话号码成功!", lastToast());
        // The purchase costs one coin, 5 down to 4, and clears the life unread count kept on the
        // device.
        assertEquals("4", Store.userByPhone("13800000001").get("coin"));
        assertEquals(0, SharePref.local().getLifeNoRead());
        // After buying, the same button dials the client.
        row(lv, 0).findViewById(R.id.tv_btn).performClick();
        assertEquals("tel:13800000000", shadowOf(z).getNextStartedActivity().getDataString());
    }

    /** A5: the settings hub shows the car agent's profile; the introduction, phone number and tags change from it. */
    @Test
    public void agentSettings() {
        MainActivity main = zone("13800000000");
        AgentSettingActivity s = open(main, R.id.rl_setting);
        waitFor(() -> "张三".equals(text(s, R.id.tv_name)));
        // The profile hides the middle four digits of the phone number.
        assertEquals("138****0000", text(s, R.id.tv_mobile));

        PersonalIntroductionActivity intro = open(s, R.id.rl_introduce);
        assertEquals("专注车险八年，理赔协助快", text(intro, R.id.edit_personal));
        type(intro, R.id.edit_personal, "车险");
        click(intro, R.id.btn_keep);
        // A two-character introduction is refused, being under the 5 to 50 limit.
        assertEquals("字数不能超过50且不能少于5", lastToast());
        type(intro, R.id.edit_personal, "车险理赔一站式服务");
        click(intro, R.id.btn_keep);
        waitFor(intro::isFinishing);
        back(s, intro);
        assertEquals("车险理赔一站式服务", text(s, R.id.tv_introduce));
        // The saved introduction is stored in the agent row of user 1.
        assertEquals("车险理赔一站式服务", Store.where("agent", x -> "1".equals(x.get("user_id"))).get(0).get("intro"));

        ChangePhoneNumberActivity phone = open(s, R.id.rl_mobile);
        type(phone, R.id.edit_telphone, "13800000000");
        click(phone, R.id.tv_get_yzm);
        // Asking for a code for the current number is refused before anything is sent.
        assertEquals("亲，输入新的手机号码才能获取验证码哟!", lastToast());
        type(phone, R.id.edit_telphone, "13900000009");
        click(phone, R.id.tv_get_yzm);
        waitFor(() -> Sms.code("13900000009", "updatemobile") != null);
        type(phone, R.id.edit_yzm, Sms.code("13900000009", "updatemobile"));
        click(phone, R.id.btn_submit);
        waitFor(phone::isFinishing);
        back(s, phone);
        assertEquals("139****0009", text(s, R.id.tv_mobile));
        // The new number is saved to user 1, and asking again with it is now refused as the
        // current number.
        assertEquals("13900000009", Store.userById("1").get("telphone"));
        ChangePhoneNumberActivity again = open(s, R.id.rl_mobile);
        type(again, R.id.edit_telphone, "13900000009");
        click(again, R.id.tv_get_yzm);
        assertEquals("亲，输入新的手机号码才能获取验证码哟!", lastToast());

        LabelManagementActivity tags = open(s, R.id.rl_tag);
        // Of the five tags, 理赔快, 续保专家 and 新车 are added, the one-character 续 is refused, and 第四个
        // hits the three-tag limit, whose toast is the last.
        for (String t : new String[]{"理赔快", "续", "续保专家", "新车", "第四个"}) {
            type(tags, R.id.edit_lable, t);
            click(tags, R.id.btn_addLable);
            if ("续".equals(t)) assertEquals("请输入正确的标签", lastToast());
        }
        assertEquals("最多3条", lastToast());
        GridView grid = (GridView) tags.findViewById(R.id.gridView);
        row(grid, 0).findViewById(R.id.img_delete).performClick();
        // Deleting the first tag, 理赔快, leaves 续保专家 first and two tags in all.
        assertEquals(Arrays.asList("续保专家"), texts(row(grid, 0)));
        assertEquals(2, grid.getAdapter().getCount());
    }

    /** A6: the agent adds a post with a picture, sees it listed, and deletes it. */
    @Test
    public void agentPosts() throws Exception {
        MainActivity main = zone("13800000000");
        AgentSettingActivity s = open(main, R.id.rl_setting);
        MyDynamicActivity posts = open(s, R.id.rl_dynamic);
        // The new agent has no posts, so the list shows its no-data view; the empty next page then
        // loads.
        waitFor(() -> posts.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        loadMore(posts.getWindow().getDecorView());
        titleRight(posts);
        AddDynamicActivity add = next(posts);
        GridView grid = (GridView) add.findViewById(R.id.noScrollgridview);
        tap(grid, 0);
        givePhoto(add, R.id.openCamera);
        // One photo makes the grid hold two cells, and the stored post later keeps one image.
        waitFor(() -> grid.getAdapter().getCount() == 2);
        type(add, R.id.edit_content, "好");
        click(add, R.id.btn_submit);
        // A one-character post is refused by the 2 to 100 limit.
        assertEquals("输入的字数请在2-100字", lastToast());
        type(add, R.id.edit_content, "今天帮客户办完理赔");
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        Map<String, Object> post = Store.table("dynamic").get(0);
        assertEquals("今天帮客户办完理赔", post.get("content"));
        assertEquals(1, ((List<?>) post.get("img_list")).size());
        back(posts, add);
        ListView lv = (ListView) posts.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(texts(row(lv, 0)).contains("今天帮客户办完理赔"));
        // Deleting goes through a confirm dialog and removes the row from Store as well.
        row(lv, 0).findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor(() -> "删除动态成功！".equals(lastToast()));
        assertEquals(0, lv.getAdapter().getCount());
        assertTrue(Store.table("dynamic").isEmpty());
    }

    /** A7: the agent adds an honour with a picture, edits it without a new one, and deletes it. */
    @Test
    public void agentHonours() throws Exception {
        MainActivity main = zone("13800000000");
        AgentSettingActivity s = open(main, R.id.rl_setting);
        MyHonorListActivity honours = open(s, R.id.rl_honour);
        waitFor(() -> honours.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        loadMore(honours.getWindow().getDecorView());
        titleRight(honours);
        AddHonorActivity add = next(honours);
        type(add, R.id.edit_title, "优秀经纪人");
        type(add, R.id.edit_content, "年度优秀车险经纪人");
        click(add, R.id.btn_submit);
        // A title and text without a picture are refused.
        assertEquals("请选择一张图片", lastToast());
        click(add, R.id.img_add);
        givePhoto(add, R.id.openCamera);
        // The picture is in place once the image view holds the decoded bitmap rather than its
        // default drawable.
        waitFor(() -> ((ImageView) add.findViewById(R.id.img_add)).getDrawable() instanceof BitmapDrawable);
        click(add, R.id.btn_submit);
        waitFor(add::isFinishing);
        back(honours, add);
        ListView lv = (ListView) honours.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        String picture = (String) Store.table("honor").get(0).get("picture");
        // The honour's picture is the URL that the upload returned.
        assertEquals(Store.table("upload").get(0).get("url"), picture);

        row(lv, 0).findViewById(R.id.tv_edit).performClick();
        AddHonorActivity edit = next(honours);
        assertEquals("优秀经纪人", text(edit, R.id.edit_title));
        type(edit, R.id.edit_title, "年度优秀经纪人");
        click(edit, R.id.btn_submit);
        waitFor(edit::isFinishing);
        back(honours, edit);
        waitFor(() -> texts(row(lv, 0)).contains("年度优秀经纪人"));
        // Editing without a new photo keeps the same picture URL.
        assertEquals(picture, Store.table("honor").get(0).get("picture"));

        // Deleting an honour needs no confirm dialog, unlike deleting a post.
        row(lv, 0).findViewById(R.id.tv_delete).performClick();
        waitFor(() -> "删除荣誉成功！".equals(lastToast()));
        assertTrue(Store.table("honor").isEmpty());
    }
}
