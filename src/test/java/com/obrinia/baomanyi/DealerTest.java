/*
 * Robolectric tests that drive the new-car dealer flows through the real activities against the
 * stub Store backend. Each test seeds Store rows with customer(), dealer() or agent(), logs in,
 * and clicks through screens. Helpers such as login, openMenu, next, waitFor, dialog, type and
 * givePhoto come from AppTest or the static import of NewCarTest. Each test then checks both the
 * text on screen and the rows the app wrote to Store. Seeding and login come before the home is
 * opened, so that its menu, badges and prefilled fields reflect that state.
 */
package com.obrinia.baomanyi;

import android.app.*;
import android.content.Intent;
import android.view.*;
import android.widget.*;

import com.obrinia.baomanyi.newcar.activity.*;
import com.obrinia.bean.*;
import com.obrinia.common.preferences.SharePref;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

import stub.backend.Store;

import static com.obrinia.baomanyi.NewCarTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N6-N10: dealer certification and management, new-car agent certification. */
public class DealerTest extends AppTest {

    /** Whether the activity last started is of the class. */
    static boolean started(Activity a, Class<?> cls) {
        // Peeking leaves the started intent queued, so a later next(...) can still take it. The
        // result stays false until an activity has been started, which lets waitFor poll this.
        Intent i = shadowOf(a).peekNextStartedActivity();
        return i != null && i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName());
    }

    /**
     * Assumes an AlertDialog has already been shown. It reads the message only, without any button
     * text.
     */
    static String alert() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /**
     * Joins the user row's type and status with a slash. For example, dealer() sets 4 and 3, so
     * role("2") gives "4/3".
     */
    static String role(String userId) {
        return Store.userById(userId).get("auth_type") + "/" + Store.userById(userId).get("auth_status");
    }

    /** 李四 (user 2), a verified customer, logged in. */
    static void customer() {
        // Status "3" counts as verified in these tests. dealerNeedsRealName waits for the session
        // to reach "3" before the form opens.
        Store.userById("2").put("auth_status", "3");
        login("13800000001", "123456");
    }

    /** 李四 runs a certified Nanjing dealer; logged in. */
    static Map<String, Object> dealer() {
        // The user row is changed before login so that the session starts as a certified dealer.
        // Tests keep the returned map and later see changes the backend makes to it, such as
        // allocation going from "2" to "1".
        Store.userById("2").putAll(map("auth_type", "4", "auth_status", "3"));
        Map<String, Object> a = Store.insert("newcar_agency", map("user_id", "2", "name", "南京鼓楼大众汽车销售有限公司", "short_name", "鼓楼大众",
                "type", "1", "province", "江苏省", "city", "南京市", "region", "鼓楼区", "address", "中山北路8号", "phone", "025-83000000",
                "leader", "李四", "leader_telephone", "13800000001", "status", "1", "alerted", "1", "allocation", "2", "turn", "0"));
        login("13800000001", "123456");
        return a;
    }

    /** The demo user 张三 (a car agent) as the dealer's new-car agent with the status (0 waiting, 1 approved). */
    static Map<String, Object> agent(Map<String, Object> a, String status) {
        // The status string decides which list the agent appears in: "0" for pending, "1" for
        // approved. prev_type/prev_status are 1/3, and role("1") reads "1/3" again after the agent
        // is removed in dealerManagement.
        return Store.insert("newcar_agent", map("user_id", "1", "agency_id", a.get("id"), "real_name", "张三", "status", status,
                "allocation", "", "allocation1", "0", "allocation2", "0", "prev_type", "1", "prev_status", "3"));
    }

    static AgencyManagementAc management() {
        // A non-empty tv_rule shows that the dashboard data has arrived, so callers can click its
        // rows right away.
        AgencyManagementAc m = openMenu(home(), "经销商管理");
        waitFor(() -> text(m, R.id.tv_rule).length() > 0);
        return m;
    }

    /** Names the dealer on the form, submits it and confirms the dialog; the form returns RESULT_OK. */
    static void applyDealer(AgencyRenZhengAc f, String name) {
        // Callers fill every other field first, so the name is the last missing input. The result
        // code is checked only after the success message has been answered.
        type(f, R.id.edit_agency_name, name);
        f.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialog(false).startsWith("您的申请已提交成功"));
        dialog(true);
        assertEquals(Activity.RESULT_OK, shadowOf(f).getResultCode());
    }

    /** N6: a verified customer applies with a listed dealer's name: rejected at review, the home opened anew leads to the status page, which says why; resubmitted with another name (the phone now in 深圳) it sends the area it shows: approved, the home page leads to management. */
    @Test
    public void dealerCertification() throws Exception {
        customer();
        ActivityController<NewCarHomeActivity> c = homeController();
        NewCarHomeActivity home = c.get();
        AgencyRenZhengAc f = openMenu(home, "认证经销商");
        // The header is prefilled from the logged-in user and the phone's location: a name, the
        // phone number and a province-city-region string.
        assertEquals("李四 13800000001 江苏省-南京市-鼓楼区", text(f, R.id.edit_head_name) + " " + text(f, R.id.tv_head_phone) + " " + text(f, R.id.tv_choose_city));
        // With no company name, submitting stops at the four-character minimum before any other
        // check.
        f.findViewById(R.id.btn_submit).performClick();
        assertEquals("公司名称不能少于4个字", lastToast());
        type(f, R.id.edit_agency_shortname, "鼓楼大众");
        type(f, R.id.edit_agency_address, "中山北路8号");
        type(f, R.id.edit_agency_phone, "025-83000000");
        // radio2 sets the business nature. The row stores type "2", and the status page later
        // shows it as 3S店.
        f.findViewById(R.id.radio2).performClick();
        f.findViewById(R.id.img_business_license).performClick();
        givePhoto(f, R.id.choosePhoto);
        applyDealer(f, "南京大众汽车销售服务有限公司");
        // Status "0" on the new row means under review; the user's role moves to "4/2" at the same
        // time.
        assertEquals(map("type", "2", "city", "南京市", "leader", "李四", "leader_telephone", "13800000001", "status", "0"),
                pick(Store.mine("newcar_agency", "2").get(0), "type", "city", "leader", "leader_telephone", "status"));
        assertEquals("4/2", role("2"));

        // The old home is destroyed so that a fresh one reloads the certification state from
        // Store.
        c.pause().stop().destroy();
        c = homeController(); // opened anew, it asks for the menu twice
        home = c.get();
        answered();
        // The listed company name came back rejected, so the fresh home greets the user with the
        // failure dialog.
        assertTrue(dialog(false).startsWith("很遗憾！您的经销商认证审核未通过"));
        dialog(true);
        AgencyRenZhengStatusAc st = next(home);
        waitFor(() -> "申请失败".equals(text(st, R.id.tv_status)));
        assertEquals("该经销商已认证入驻，请核对公司全称 3S店", text(st, R.id.tv_reason) + " " + text(st, R.id.tv_business_nature));
        // Moves the phone to Shenzhen before the form is reopened. The check after resubmitting
        // only requires the sent area to equal what the form displays, whichever source filled it.
        PhoneGeocoder.locate(22.5333, 113.9305, "广东省", "深圳市", "南山区");
        start(MainActivity.class);
        st.findViewById(R.id.btn_submit).performClick();
        AgencyRenZhengAc f2 = next(st);
        // The reopened form carries over the earlier application: the address is the one typed
        // before.
        assertEquals("中山北路8号", text(f2, R.id.edit_agency_address));
        applyDealer(f2, "南京鼓楼大众汽车销售有限公司");
        Map<String, Object> sent = Store.mine("newcar_agency", "2").get(0);
        // Province, city and region in the stored row are joined with dashes to match the
        // displayed tv_choose_city format.
        assertEquals(text(f2, R.id.tv_choose_city), sent.get("province") + "-" + sent.get("city") + "-" + sent.get("region"));
        // Returning RESULT_OK from the form to the status page makes that page finish.
        back(st, f2);
        assertTrue(st.isFinishing());

        // Resuming the home is what brings up the approval dialog for the reviewed application.
        c.pause().resume();
        waitFor(() -> dialog(false).startsWith("恭喜您！您的经销商认证成功!"));
        dialog(true);
        AgencyManagementAc m = next(home);
        waitFor(() -> "南京鼓楼大众汽车销售有限公司".equals(text(m, R.id.tv_company_name)));
        // After approval the menu shows 经销商管理 where 认证经销商 was.
        assertEquals("[我的车库, 推荐经销商, 经销商管理]", menu(home).toString());
    }

    /** N6 rule: a customer must be verified first: 认证经销商 leads to 实名认证; while in review it says so; once approved (seen on 我的) the form opens; with location off the city is empty and asked for. */
    @Test
    public void dealerNeedsRealName() throws Exception {
        // With location off, tv_choose_city stays empty, which the last assertion depends on.
        PhoneGeocoder.off();
        login("13800000001", "123456");
        NewCarHomeActivity home = home();
        menu(home);
        clickRow(home.findViewById(R.id.listview), "认证经销商");
        // dialog(true) returns the message and the button text joined by a space.
        assertEquals("为了保证信息真实性，请您先进行实名认证 我知道了", dialog(true));
        RealNameRenZhengActivity rn = next(home);
        type(rn, R.id.edit_name, "李四");
        type(rn, R.id.edit_id_card, "11010519491231002X");
        rn.findViewById(R.id.img_id_card).performClick();
        givePhoto(rn, R.id.choosePhoto);
        rn.findViewById(R.id.btn_submit).performClick();
        waitFor(rn::isFinishing);
        menu(home);
        clickRow(home.findViewById(R.id.listview), "认证经销商");
        assertEquals("您当前正在实名认证中，请实名认证通过后再申请 我知道了", dialog(true));
        // Opening the 我的 tab is what refreshes the stored user until its auth status reaches "3".
        start(MainActivity.class).findViewById(R.id.act_main_radiobutton5).performClick();
        waitFor(() -> "3".equals(SharePref.user().getAuthStatus()));
        AgencyRenZhengAc f = openMenu(home(), "认证经销商");
        assertEquals("李四", text(f, R.id.edit_head_name));
        assertEquals("", text(f, R.id.tv_choose_city));
        type(f, R.id.edit_agency_name, "南京大众汽车");
        type(f, R.id.edit_agency_shortname, "鼓楼大众");
        f.findViewById(R.id.btn_submit).performClick();
        // The name and short name pass, so the empty city is the first check that blocks
        // submitting.
        assertEquals("请选择所在城市", lastToast());
    }

    /** N7: the pending agent badges 经销商管理; the dashboard; pending agents: approve; agents: remove. */
    @Test
    public void dealerManagement() {
        // A pending agent (status "0") is what puts the badge count 1 on 经销商管理.
        Map<String, Object> ag = agent(dealer(), "0");
        NewCarHomeActivity home = home();
        waitFor(() -> SharePref.server().getMgrMsgNum() == 1);
        assertEquals("[我的车库, 推荐经销商, 经销商管理 1]", menu(home).toString());
        AgencyManagementAc m = openMenu(home, "经销商管理");
        // Approved agents read "0人" while the one pending agent shows as "1人" in
        // tv_agent_wait_number. The address check waits for the rest of the dashboard to fill.
        waitFor(() -> "0人".equals(text(m, R.id.tv_agent_number)) && text(m, R.id.tv_address).length() > 0);
        assertEquals("江苏省南京市鼓楼区中山北路8号 1人 0款 全部", text(m, R.id.tv_address) + " " + text(m, R.id.tv_agent_wait_number)
                + " " + text(m, R.id.tv_car_number) + " " + text(m, R.id.tv_rule));
        m.findViewById(R.id.rl_agent_wait).performClick();
        NewCarAgentWaitAc w = next(m);
        ListView wl = w.findViewById(R.id.listview);
        waitFor(() -> count(wl) == 1);
        PtrFrameLayout more = w.findViewById(R.id.rotate_header_grid_view_frame);
        // Loading more on a one-row list must not repeat the row, so the count stays 1.
        more.autoLoadMore();
        waitFor(() -> !more.isRefreshing());
        assertEquals(1, count(wl));
        assertEquals("[张三 联系方式：13800000000]", rows(wl).toString());
        w.findViewById(R.id.btn_agreed).performClick();
        // Approving with nothing checked is refused with an alert before any request.
        assertEquals("请至少选择一个经纪人", alert());
        row(wl, 0).findViewById(R.id.checkBox).performClick();
        w.findViewById(R.id.btn_agreed).performClick();
        assertTrue(confirm().contains("您确定同意所选经纪人加入吗？"));
        waitFor(() -> w.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE && count(wl) == 0);
        // Approval sets the agent row's status to "1" and the agent user's role to "3/3".
        assertEquals("1 3/3", ag.get("status") + " " + role("1"));
        w.onBackPressed();
        back(m, w);
        // The approved count on the dashboard rises to "1人" only after returning from the pending
        // list.
        waitFor(() -> "1人".equals(text(m, R.id.tv_agent_number)));

        m.findViewById(R.id.rl_agent).performClick();
        NewCarAgentAc al = next(m);
        ListView ll = al.findViewById(R.id.listview);
        waitFor(() -> count(ll) == 1);
        titleRight(al);
        row(ll, 0).findViewById(R.id.checkBox).performClick();
        al.findViewById(R.id.btn_delete).performClick();
        assertTrue(confirm().contains("您确定删除所选经纪人吗？"));
        waitFor(() -> "删除成功！".equals(lastToast()) && al.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE && count(ll) == 0);
        // Removal sets the agent status to "-2" and restores the user's role from
        // prev_type/prev_status, giving "1/3".
        assertEquals("-2 1/3", ag.get("status") + " " + role("1"));
    }

    static String sales(Map<String, Object> a) {
        List<String> out = new ArrayList<String>();
        // Each row is inserted at index 0, so the list comes out in the reverse of Store.where
        // order. For example, the styles added in mainCarModels read "[1011=11.99, 1012=13.2]".
        for (Map<String, Object> x : Store.where("newcar_sale", x -> a.get("id").equals(x.get("agency_id")))) out.add(0, x.get("style_id") + "=" + x.get("price"));
        return out.toString();
    }

    /** N8: 主营车型 → 添加 → brand → series → two styles → prices (one changed) → added; a price changed; the row shown in a reused view deleted. */
    @Test
    public void mainCarModels() {
        Map<String, Object> a = dealer();
        AgencyManagementAc m = management();
        m.findViewById(R.id.rl_car_type).performClick();
        NewCarTypeMainAc t = next(m);
        waitFor(() -> t.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        titleRight(t);
        SelectCarBrandActivity sb = next(t);
        until(() -> count(sb.findViewById(R.id.brand_list_view)) > 0);
        rowView(sb.findViewById(R.id.brand_list_view), "大众").performClick();
        until(() -> frame(sb) && count(sb.findViewById(R.id.son_brand_list_view)) > 0);
        clickRow(sb.findViewById(R.id.son_brand_list_view), "朗逸");
        NewCarChooseCarAc cc = next(sb);
        ExpandableListView el = cc.findViewById(R.id.expendlist);
        waitFor(() -> el.getExpandableListAdapter().getGroupCount() == 2);
        cc.findViewById(R.id.tv_next).performClick();
        assertEquals("请至少选择一款车", alert());
        // Packs the position (group 1, child c) and converts it to a flat list position, so c = 0
        // and 1 tap both children of the second group whatever rows sit above them.
        for (int c = 0; c < 2; c++) tap(el, el.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, c)));
        assertEquals("已选车辆：2", text(cc, R.id.tv_choose_car_num));
        cc.findViewById(R.id.tv_next).performClick();
        NewCarAddCarAc add = next(cc);
        // Only row 1 gets a new price; row 0 keeps its listed 11.99.
        row(add.findViewById(R.id.listview), 1).findViewById(R.id.edit_price).performClick();
        setPrice("13.2");
        add.findViewById(R.id.btn_sure).performClick();
        waitFor(add::isFinishing);
        assertEquals("[1011=11.99, 1012=13.2]", sales(a));
        back(cc, add);
        back(sb, cc);
        back(t, sb);
        assertTrue(cc.isFinishing() && sb.isFinishing());
        ListView list = t.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        // The garage list shows the newest-priced automatic first, in the same order as sales(a).
        assertEquals("[大众朗逸 2024款 1.5L 自动 舒适版 13.2万, 大众朗逸 2024款 1.5L 手动 风尚版 11.99万]", rows(list).toString());

        row(list, 0).findViewById(R.id.img_edit).performClick();
        // The list's edit button opens the same price dialog that setPrice fills, changing 13.2 to
        // 13.5.
        setPrice("13.5");
        waitFor(() -> rows(list).get(0).endsWith("13.5万"));
        swipe(list, 1);
        View del = row(list, 1).findViewById(R.id.delete);
        // The delete area's container must end at the row's right edge before the touch, so that
        // touch(list, del, 0) lands on row 1's own button.
        assertEquals(row(list, 1).getWidth(), ((View) del.getParent()).getRight());
        touch(list, del, 0);
        assertTrue(confirm().contains("您确定删除该车辆信息吗？"));
        waitFor(() -> "删除车辆成功！".equals(lastToast()));
        // Deleting row 1 removes style 1011 (the 11.99 manual), leaving only 1012 at its edited
        // price.
        assertEquals("[1012=13.5]", sales(a));
        assertEquals("[大众朗逸 2024款 1.5L 自动 舒适版 13.5万]", rows(list).toString());
    }

    static void setPrice(String price) {
        // Works on whichever dialog was shown last. It fills edit_price and confirms with
        // btn_right, and serves both the add form and the garage list.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edit_price)).setText(price);
        d.findViewById(R.id.btn_right).performClick();
    }

    static int icon(Activity a, int id) {
        // Gives the resource id the ImageView's drawable was built from. Tests compare it with
        // R.drawable.elect to see which rule option is ticked.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** N9: the rule page (全部 ticked): 轮替 with the agent chosen; 排班: Wednesday given the agent; the dashboard then says 排班. */
    @Test
    public void receptionRuleAndSchedule() {
        Map<String, Object> a = dealer();
        Map<String, Object> ag = agent(a, "1");
        AgencyManagementAc m = management();
        m.findViewById(R.id.rl_rule).performClick();
        NewCarReceptionRuleAc rule = next(m);
        // dealer() stored allocation "2", and the page shows checkBox2 ticked. Later, "1" maps to
        // checkBox1 and "3" to checkBox3.
        assertEquals(R.drawable.elect, icon(rule, R.id.checkBox2));
        rule.findViewById(R.id.rl_lunti).performClick();
        NewCarChooseAgentAc ch = next(rule);
        waitFor(() -> count(ch.findViewById(R.id.listview)) == 1);
        ch.findViewById(R.id.btn_sure).performClick();
        // Confirming the rotation with no agent checked is refused before anything is saved.
        assertEquals("请至少选择一个经纪人", alert());
        row(ch.findViewById(R.id.listview), 0).findViewById(R.id.checkBox).performClick();
        ch.findViewById(R.id.btn_sure).performClick();
        waitFor(ch::isFinishing);
        // Choosing the rotation sets the agency's allocation to "1" and marks the agent's
        // allocation1 as "1".
        assertEquals("1/1", a.get("allocation") + "/" + ag.get("allocation1"));
        back(rule, ch);
        assertEquals(R.drawable.elect, icon(rule, R.id.checkBox1));

        rule.findViewById(R.id.rl_paiban).performClick();
        NewCarRulePaiBanAc pb = next(rule);
        // Opening the schedule page is enough to switch the agency's allocation to "3". The wait
        // covers both that change and the Wednesday label loading.
        waitFor(() -> "3".equals(a.get("allocation")) && "未分配".equals(text(pb, R.id.tv_number_wed)));
        pb.findViewById(R.id.rl_wed).performClick();
        NewCarChooseAgentAc wed = next(pb);
        waitFor(() -> count(wed.findViewById(R.id.listview)) == 1);
        row(wed.findViewById(R.id.listview), 0).findViewById(R.id.checkBox).performClick();
        wed.findViewById(R.id.btn_sure).performClick();
        waitFor(wed::isFinishing);
        // The agent's allocation field changes only after Wednesday is confirmed.
        assertEquals("3", ag.get("allocation"));
        back(pb, wed);
        waitFor(() -> "已分配 1 人".equals(text(pb, R.id.tv_number_wed)));
        pb.findViewById(R.id.rl_mon).performClick();
        NewCarChooseAgentAc mon = next(pb);
        waitFor(() -> count(mon.findViewById(R.id.listview)) == 1);
        // The picker for Monday lists the agent together with the day already scheduled for them.
        assertEquals("[张三 已排班：周三]", rows(mon.findViewById(R.id.listview)).toString());
        pb.onBackPressed();
        back(rule, pb);
        assertEquals(R.drawable.elect, icon(rule, R.id.checkBox3));
        rule.onBackPressed();
        back(m, rule);
        // The dashboard shows the new rule only once both the schedule page and the rule page have
        // been closed.
        waitFor(() -> "排班".equals(text(m, R.id.tv_rule)));
    }

    /** N10: a verified customer: 我的 → 认证 → 新车经纪人: name prefilled, three work photos, ID photo and number; the dealer found by 大众; approved at once, the flow closes. */
    @Test
    public void newCarAgentCertification() throws Exception {
        customer();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_radiobutton5).performClick();
        // img_status gets its listener only once the profile has loaded; clicking earlier would do
        // nothing.
        waitFor(() -> main.findViewById(R.id.img_status).hasOnClickListeners());
        main.findViewById(R.id.img_status).performClick();
        RenZhengAgentDialogActivity pick = next(main);
        pick.findViewById(R.id.btn_shouche).performClick();
        NewCarAgentRenZhengActivity1 s1 = next(pick);
        assertEquals("李四", text(s1, R.id.et_name));
        addWorkPhotos(s1, 3);
        s1.findViewById(R.id.iv_idCard).performClick();
        givePhoto(s1, R.id.choosePhoto);
        type(s1, R.id.et_idCard, "320106198805120013");
        s1.findViewById(R.id.btn_next).performClick();
        // Polls until step 2's intent is queued, since the ID check is asynchronous; next(s1) then
        // takes that intent.
        waitFor(() -> started(s1, NewCarAgentRenZhengActivity2.class));
        NewCarAgentRenZhengActivity2 s2 = next(s1);
        assertEquals("江苏省-南京市-鼓楼区", text(s2, R.id.tv_area));
        type(s2, R.id.et_agency_name, "大众");
        s2.findViewById(R.id.btn_next).performClick();
        waitFor(() -> started(s2, NewCarAgentRenZhengActivity3.class));
        NewCarAgentRenZhengActivity3 s3 = next(s2);
        // Searching 大众 yields exactly one dealer with its address.
        assertEquals("[南京大众汽车销售服务有限公司 中山路100号]", rows(s3.findViewById(R.id.listview)).toString());
        s3.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "认证提交成功，请等待审核".equals(lastToast()));
        assertTrue(s1.isFinishing() && s2.isFinishing() && s3.isFinishing());
        Map<String, Object> ag = Store.mine("newcar_agent", "2").get(0);
        // agency_id 9001 is the dealer chosen from the search. Status "1" shows the agent was
        // approved at once.
        assertEquals(map("id_card", "320106198805120013", "agency_id", "9001", "status", "1", "city", "南京市"), pick(ag, "id_card", "agency_id", "status", "city"));
        // The work photos are stored as one string joined with semicolons, here three entries.
        assertEquals(3, ((String) ag.get("work_pics")).split(";").length);
        assertEquals("3/3", role("2"));
        back(pick, s1);
        // After the flow closes, the picker returns RENZHENG to its caller.
        assertEquals(RenZhengAgentDialogActivity.RENZHENG, shadowOf(pick).getResultCode());
    }

    static void addWorkPhotos(NewCarAgentRenZhengActivity1 s1, int n) throws Exception {
        GridView grid = s1.findViewById(R.id.noScrollgridview);
        for (int i = 0; i < n; i++) {
            // sent is the number this photo will have among the user's uploaded images, counted
            // before the tap. For example, 0 existing gives sent = 1.
            int sent = Store.mine("newcar_image", "2").size() + 1;
            // The last grid cell is the add cell, so tapping it starts a new photo.
            tap(grid, grid.getAdapter().getCount() - 1);
            givePhoto(s1, R.id.choosePhoto);
            // Waits until the grid holds min(sent + 1, 3) cells and item sent - 1 is no longer of
            // type 1. The add cell disappears at three photos: the first round waits for 2 cells,
            // the third for min(4, 3) = 3.
            waitFor(() -> grid.getAdapter().getCount() == Math.min(sent + 1, 3) && ((WenDaImgListBean) grid.getAdapter().getItem(sent - 1)).getType() != 1);
        }
    }

    /** N10 rules: step 1 stops at each missing or wrong field (the ID number last at the server's check); step 2 needs a keyword; an unknown dealer is sent after the warning. */
    @Test
    public void agentCertificationChecks() throws Exception {
        customer();
        NewCarAgentRenZhengActivity1 s1 = start(NewCarAgentRenZhengActivity1.class);
        // Each pair is an input and the toast it must produce; every step fixes the previous error
        // and exposes the next check. A single digit adds that many photos (1, then 2 more, for 3
        // in total). "id" gives the ID photo. Digits longer than one go to the ID field, and
        // anything else, including "", goes to the name field.
        String[][] steps = {{"", "请填写你的真实姓名"}, {"李", "对不起，姓名最少要两个字"}, {"李四", "请上传工作照片"}, {"1", "对不起，至少要上传3张照片哟"},
                {"2", "请上传身份证照片"}, {"id", "请填写身份证号"}, {"3201061988", "请填写正确的身份证号码"}, {"320106198805120022", "请填写有效的身份证号码"}};
        for (String[] st : steps) {
            if (st[0].length() == 1 && Character.isDigit(st[0].charAt(0))) {
                addWorkPhotos(s1, Integer.parseInt(st[0]));
            } else if ("id".equals(st[0])) {
                s1.findViewById(R.id.iv_idCard).performClick();
                givePhoto(s1, R.id.choosePhoto);
            } else {
                type(s1, st[0].matches("\\d+") ? R.id.et_idCard : R.id.et_name, st[0]);
            }
            s1.findViewById(R.id.btn_next).performClick();
            waitFor(() -> st[1].equals(lastToast()));
        }
        NewCarRengzhengBean obj = new NewCarRengzhengBean();
        obj.setReal_name("李四");
        obj.setId_card("320106198805120013");
        obj.setId_card_pic(java.util.Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}));
        // Step 2 is started directly with the bean as the "obj" extra, skipping step 1 and its
        // uploads.
        NewCarAgentRenZhengActivity2 s2 = Robolectric.buildActivity(NewCarAgentRenZhengActivity2.class, parcelled(new Intent().putExtra("obj", obj))).setup().get();
        s2.findViewById(R.id.btn_next).performClick();
        assertEquals("请输入您所在的经销商名称关键字", lastToast());
        type(s2, R.id.et_agency_name, "鼓楼宝马");
        s2.findViewById(R.id.btn_next).performClick();
        // Waits for a dialog that has tv_right, the warning about an unknown dealer, so that
        // confirm() answers that one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_right) != null);
        assertTrue(confirm().startsWith("抱歉，系统没有找到您填写的经销商。"));
        waitFor(() -> "认证提交成功，请等待审核".equals(lastToast()));
        // An unmatched dealer is sent by its typed name rather than an agency id.
        assertEquals("鼓楼宝马", Store.mine("newcar_agent", "2").get(0).get("agency_name"));
    }
}
