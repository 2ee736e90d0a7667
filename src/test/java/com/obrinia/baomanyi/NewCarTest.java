/*
 * Exercises the new-car module through Robolectric against a stub backend, reached both through
 * Store and through real OkHttp calls. Static helpers, shared with DealerTest, handle the common
 * steps: opening the new-car home from MainActivity, advancing the main looper's clock, drawing a
 * frame so sliding views move, reading menu and dialog texts, and finding lists inside pager
 * fragments. The tests log in and insert Store rows before calling home(), then poll until badge
 * counts and lists load. They cover menus by role, browsing and filtering, H5 quote requests
 * through the JavaScript bridge, the garage, dealer recommendations and a user's own requests.
 */
package com.obrinia.baomanyi;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.obrinia.baomanyi.newcar.activity.*;
import com.obrinia.baomanyi.newcar.fragment.*;
import com.obrinia.baomanyi.webviewactivity.AgencyDetailWebViewActivity;
import com.obrinia.baomanyi.webviewactivity.NewCarFreeWebViewActvity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.http.HttpUrl;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.*;
import java.util.function.BooleanSupplier;

import okhttp3.*;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** N1-N5, N11: the new-car module as a customer sees it (helpers shared with DealerTest). */
public class NewCarTest extends AppTest {

    /**
     * Copies only the named keys into a new map; a key missing from m is kept with a null value,
     * and that pair still counts when the result is compared with equals.
     */
    static Map<String, Object> pick(Map<String, Object> m, String... keys) {
        Map<String, Object> out = new LinkedHashMap<String, Object>();
        for (String k : keys) out.put(k, m.get(k));
        return out;
    }

    /** Idles the main looper, moving its clock, until the condition holds. */
    static void until(BooleanSupplier cond) {
        // Each poll first idles the main looper for 100 ms of virtual time, so delayed posts and
        // timers can run before the condition is checked again.
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); return cond.getAsBoolean(); });
    }

    /** Draws the window once, as the screen would (a drawer slides while drawn). */
    static boolean frame(Activity a) {
        View d = a.getWindow().getDecorView();
        // Math.max(1, …) keeps the bitmap at least 1×1, because Bitmap.createBitmap rejects a zero
        // width or height, which a view not yet laid out reports.
        d.draw(new Canvas(Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888)));
        // Returns true so it can lead an && chain inside until, drawing once per poll.
        return true;
    }

    /** Home page → 买新车. */
    static ActivityController<NewCarHomeActivity> homeController() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.ask_buyCar).performClick();
        // Builds the home screen from the intent MainActivity tried to start, instead of going
        // through next, so the caller gets the controller and can drive its lifecycle.
        ActivityController<NewCarHomeActivity> c = Robolectric.buildActivity(NewCarHomeActivity.class, parcelled(shadowOf(main).getNextStartedActivity())).setup();
        // Lets the looper idle for at least one step, so work posted during setup runs before the
        // caller looks.
        until(() -> true);
        return c;
    }

    static NewCarHomeActivity home() {
        return homeController().get();
    }

    /** Opens the title-bar menu; its rows. */
    static List<String> menu(NewCarHomeActivity home) {
        home.findViewById(R.id.title_bar_right).performClick();
        return rows(home.findViewById(R.id.listview));
    }

    /** Opens a menu item; the screen it started. */
    static <T extends Activity> T openMenu(NewCarHomeActivity home, String item) {
        menu(home);
        clickRow(home.findViewById(R.id.listview), item);
        return next(home);
    }

    static View rowView(View list, String text) {
        return row((AbsListView) list, rowWith(list, text));
    }

    static void clickRow(View list, String text) {
        tap((AbsListView) list, rowWith(list, text));
    }

    /** The text of the one-button dialog shown last ("" if none); clicks its button when asked. */
    static String dialog(boolean click) {
        Dialog d = null;
        // Keeps the last shown dialog that has a tv_button, so an older dialog still in the shown
        // list does not answer; returns "" when there is none.
        for (Dialog x : ShadowDialog.getShownDialogs()) if (x.findViewById(R.id.tv_button) != null) d = x;
        if (d == null) return "";
        // Joins all texts of the dialog with spaces, message first, e.g. "您已存在此经销商的推荐记录 查看".
        String t = String.join(" ", texts(d.getWindow().getDecorView()));
        if (click) d.findViewById(R.id.tv_button).performClick();
        return t;
    }

    static String started(Intent i) {
        // Joins the class name and the url and id extras with spaces; a missing extra shows as
        // "null" through string concatenation.
        return i.getComponent().getClassName() + " " + i.getStringExtra("url") + " " + i.getStringExtra("id");
    }

    /** Sends the H5 request page's form as the page does once the app gave it the token and its args. */
    static String h5Form(String page, String styleId, String city, String name, String phone) throws Exception {
        // Builds the URL the page loads, with inject=all, the logged-in token, the style id and
        // the city, then posts name and telephone as a form and returns the body.
        okhttp3.HttpUrl url = okhttp3.HttpUrl.parse("http://www.service.example/view/newcars/" + page).newBuilder()
                .addQueryParameter("inject", "all").addQueryParameter("t", SharePref.user().getToken())
                .addQueryParameter("styleId", styleId).addQueryParameter("city", city).build();
        FormBody form = new FormBody.Builder().add("name", name).add("telephone", phone).build();
        // Try-with-resources closes the response once the body is read.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            return r.body().string();
        }
    }

    /** N1: the menu needs a login; the broadcast bar; a customer's menu with the badge of an accepted recommendation; a car agent's menu. */
    @Test
    public void homeMenuByRole() {
        NewCarHomeActivity guest = home();
        // The broadcast bar is ready once the marquee holds two children.
        waitFor(() -> ((ViewGroup) guest.findViewById(R.id.marqueeView)).getChildCount() == 2);
        guest.findViewById(R.id.title_bar_right).performClick();
        // A guest's tap on the menu starts a screen for result with request code 100 instead of
        // opening the menu.
        assertEquals(100, shadowOf(guest).getNextStartedActivityForResult().requestCode);
        login("13800000001", "123456");
        // An accepted, unseen recommendation row, which the menu should show as the badge "推荐经销商
        // 1".
        Store.insert("newcar_recommend", map("user_id", "2", "name", "苏州大众4S店", "status", "1", "score", "50", "seen", "0"));
        NewCarHomeActivity home = home();
        // Waits for both the badge count and the marquee, since they load separately.
        waitFor(() -> SharePref.server().getAgioMsgNum() == 1 && ((ViewGroup) home.findViewById(R.id.marqueeView)).getChildCount() == 2);
        assertTrue(texts(home.findViewById(R.id.rl_broadcast)).get(0).startsWith("新车频道上线啦"));
        // A badge appears as " 1" after the item name.
        assertEquals("[我的车库, 推荐经销商 1, 认证经销商]", menu(home).toString());
        login();
        NewCarHomeActivity agent = home();
        waitFor(() -> SharePref.server().getAgioMsgNum() == 0);
        // The agent's menu has no 认证经销商 row, and its badge count drops back to 0.
        assertEquals("[我的车库, 推荐经销商]", menu(agent).toString());
    }

    /** N2: 车型: 大众 opens its series with dealer prices; a series opens its detail. 选车: SUV and 德系 leave 途观L; under 5万 none. */
    @Test
    public void browseAndFilter() {
        NewCarHomeActivity home = home();
        ListView brands = home.findViewById(R.id.brand_list_view);
        until(() -> count(brands) > 0);
        assertTrue(rows(brands).containsAll(java.util.Arrays.asList("B", "宝马", "本田", "D", "大众", "热门品牌")));
        rowView(brands, "大众").performClick();
        ListView series = home.findViewById(R.id.son_brand_list_view);
        // The series list sits in a drawer that slides only while drawn, so each poll draws a
        // frame.
        until(() -> frame(home) && count(series) > 0);
        assertEquals("[大众, 朗逸 11.2-15.09万, 途观L 20.5-27.88万]", rows(series).toString());
        clickRow(series, "途观L");
        // Tapping a series starts its detail with the series id as the "id" extra.
        assertEquals("102", shadowOf(home).getNextStartedActivity().getStringExtra("id"));

        home.findViewById(R.id.car_select_btn).performClick();
        until(() -> tabList(home, CarSelectFragment.class) != null);
        ListView cars = tabList(home, CarSelectFragment.class);
        until(() -> count(cars) == 7);
        // The tab bar is the first child of the list's grandparent; the grid popups are the second
        // child of the bar's second child, one per tab.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) cars.getParent().getParent()).getChildAt(0);
        ViewGroup pops = (ViewGroup) ((ViewGroup) tabs.getChildAt(1)).getChildAt(1);
        // Each pair is {tab index, grid cell}; tab 1 cell 2 and tab 2 cell 2 are the SUV and 德系
        // choices the test describes.
        for (int[] p : new int[][]{{1, 2}, {2, 2}}) {
            ((ViewGroup) tabs.getChildAt(0)).getChildAt(p[0]).performClick();
            tap((AbsListView) pops.getChildAt(p[0]).findViewById(R.id.gridview_choose_car), p[1]);
        }
        until(() -> count(cars) == 1);
        assertTrue(rows(cars).get(0).startsWith("途观L"));
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        // Tab 0 cell 1 is the under-5万 price band, which no car matches, so the no-data view
        // shows.
        tap((AbsListView) pops.getChildAt(0).findViewById(R.id.gridview_choose_car), 1);
        until(() -> home.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
    }

    /** N3: a series' header, styles by year at Nanjing dealer prices; 询底价 opens the H5 page, given style, city, phone and token; its form sends the request to the Nanjing dealer. */
    @Test
    public void seriesDetailAndFreeQuote() throws Exception {
        login();
        NewCarHomeActivity home = home();
        home.findViewById(R.id.car_select_btn).performClick();
        until(() -> tabList(home, CarSelectFragment.class) != null && count(tabList(home, CarSelectFragment.class)) > 0);
        clickRow(tabList(home, CarSelectFragment.class), "朗逸");
        CarModelDetailActivity d = next(home);
        ListView list = d.findViewById(R.id.list_view);
        // A header view appears once the series detail has loaded.
        until(() -> list.getHeaderViewsCount() > 0);
        assertEquals("[朗逸 国别：德系 级别：轿车 排量：1.5L/1.4T, 2024款 2023款, 1.5L, 1.5L 手动 风尚版(手动) 参考低价：11.2万 指导价：11.99万 询底价 预约试驾, "
                + "1.5L 自动 舒适版(自动) 参考低价：12.8万 指导价：13.49万 询底价 预约试驾]", rows(list).subList(0, 5).toString());
        ((ViewGroup) row(list, 1).findViewById(R.id.year_bar_layout)).getChildAt(1).findViewById(R.id.text_view).performClick();
        // Choosing the second year tab (2023款) replaces the style rows, so row 3 becomes 豪华版.
        assertEquals("1.4T 豪华版(双离合) 参考低价：15.09万 指导价：15.09万 询底价 预约试驾", rows(list).get(3));
        rowView(list, "1.4T 豪华版").findViewById(R.id.shijia_btn).performClick();
        // 预约试驾 on 豪华版 opens the free-drive H5 page with style id 1013.
        assertEquals(NewCarFreeWebViewActvity.class.getName() + " " + HttpUrl.H5FreeDrive + " 1013", started(shadowOf(d).getNextStartedActivity()));
        ((ViewGroup) row(list, 1).findViewById(R.id.year_bar_layout)).getChildAt(0).findViewById(R.id.text_view).performClick();
        rowView(list, "风尚版").findViewById(R.id.ask_price_btn).performClick();
        NewCarFreeWebViewActvity web = next(d);
        WebView wv = web.findViewById(R.id.webview);
        waitFor(() -> HttpUrl.H5FreeQuote.equals(shadowOf(wv).getLastLoadedUrl()));
        // Plays the page's side of the bridge by calling the no-argument postMessage on the object
        // the app registered as "bmy", through reflection.
        Object bmy = shadowOf(wv).getJavascriptInterface("bmy");
        Method post = bmy.getClass().getMethod("postMessage");
        // setAccessible lets invoke work even when the interface class is not public.
        post.setAccessible(true);
        post.invoke(bmy);
        // The app answers by loading a javascript:accept(...) URL whose JSON carries the style,
        // city, phone and token checked below.
        until(() -> shadowOf(wv).getLastLoadedUrl().startsWith("javascript:accept("));
        String js = shadowOf(wv).getLastLoadedUrl();
        for (String arg : new String[]{"styleId\":\"1011", "city\":\"南京市", "mobile\":\"13800000000", "token\":\"" + SharePref.user().getToken()}) {
            assertTrue(js, js.contains(arg));
        }
    }

    /** N4: a car that got cheaper badges 我的车库 and is marked; the alert toggle; a tap on a closed row's picture deletes nothing, a swipe shows 删除; 预约试驾 again. */
    @Test
    public void myGarage() {
        login();
        // Style 1011 was saved at 11.5 and is now listed at 11.2万, so it counts as cheaper; style
        // 2011 at 12.5 matches its listed 12.5万, so it does not.
        Store.insert("newcar_garage", map("user_id", "1", "style_id", "1011", "city", "南京市", "price0", "11.5"));
        Store.insert("newcar_garage", map("user_id", "1", "style_id", "2011", "city", "北京市", "price0", "12.5"));
        NewCarHomeActivity home = home();
        // One cheaper car gives the garage badge 1.
        waitFor(() -> SharePref.server().getMyCarMsgNum() == 1);
        assertEquals("[我的车库 1, 推荐经销商]", menu(home).toString());
        MyCarportActivity g = openMenu(home, "我的车库");
        ListView list = g.findViewById(R.id.listview);
        waitFor(() -> count(list) == 2);
        assertEquals("[卡罗拉 1.2T 精英版 12.5万 询底价 预约试驾, 朗逸 1.5L 手动 风尚版 11.2万 询底价 预约试驾]", rows(list).toString());
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.iv_down_price).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_down_price).getVisibility());
        g.findViewById(R.id.iv_onoff).performClick();
        // The toggle's tag reads "close" once the server accepted the change, and the stored
        // is_alert becomes "0".
        waitFor(() -> "close".equals(g.findViewById(R.id.iv_onoff).getTag()));
        assertEquals("0", Store.mine("newcar_setting", "1").get(0).get("is_alert"));
        // A touch on the picture of a row that is not swiped open must not delete; both rows
        // remain.
        touch(list, row(list, 0).findViewById(R.id.iv_car_imag), 0);
        answered();
        assertEquals(2, Store.mine("newcar_garage", "1").size());
        swipe(list, 0);
        View del = row(list, 0).findViewById(R.id.delete);
        // After the swipe, the delete button's container ends at the row's right edge, so the
        // button is fully shown.
        assertEquals(row(list, 0).getWidth(), ((View) del.getParent()).getRight());
        touch(list, del, 0);
        waitFor(() -> "车辆删除成功！".equals(lastToast()));
        // Only 1011 remains, so row 0, the Beijing 卡罗拉 (2011), was the one deleted.
        assertEquals("1011", Store.mine("newcar_garage", "1").get(0).get("style_id"));
        row(list, 0).findViewById(R.id.tv_drive).performClick();
        Intent i = shadowOf(g).getNextStartedActivity();
        // The test-drive intent also carries the garage row's city.
        assertEquals(NewCarFreeWebViewActvity.class.getName() + " " + HttpUrl.H5FreeDrive + " 1011 南京市", started(i) + " " + i.getStringExtra("city"));
    }

    /** N5: recommend a dealer (name prefilled for a verified user, 3S店, the current area); again → the history lists it; a listed dealer is refused. */
    @Test
    public void recommendDealer() {
        login();
        RecommendAgencyAct r = openMenu(home(), "推荐经销商");
        // The name is prefilled for the verified user, and the area comes from the current
        // location.
        assertEquals("张三 江苏省-南京市-鼓楼区", text(r, R.id.et_recommend_name) + " " + text(r, R.id.tv_area));
        type(r, R.id.et_company_name, "苏州大众汽车销售有限公司");
        type(r, R.id.et_address, "星湖街1号");
        type(r, R.id.et_agency_name, "刘经理");
        type(r, R.id.et_phone, "13900000009");
        // The 3S店 option is stored as type "2".
        r.findViewById(R.id.rb_3s).performClick();
        r.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "恭喜您推荐成功,请等待审核".equals(lastToast()));
        assertEquals(map("type", "2", "city", "南京市", "leader", "刘经理", "real_name", "张三", "status", "0"),
                pick(Store.mine("newcar_recommend", "1").get(0), "type", "city", "leader", "real_name", "status"));
        // A second submit of the same dealer brings up a dialog instead of a toast.
        r.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "您已存在此经销商的推荐记录 查看".equals(dialog(false)));
        // The dialog's 查看 button opens the recommendation history.
        dialog(true);
        HistoryRecommendActivity h = next(r);
        waitFor(() -> count(h.findViewById(R.id.listview)) == 1);
        PtrFrameLayout more = h.findViewById(R.id.rotate_header_grid_view_frame);
        // Loading more adds nothing, because the history holds a single record.
        more.autoLoadMore();
        waitFor(() -> !more.isRefreshing());
        assertEquals(1, count(h.findViewById(R.id.listview)));
        // Only the year prefix of the recommendation date is checked.
        assertTrue(rows(h.findViewById(R.id.listview)).get(0).startsWith("苏州大众汽车销售有限公司 推荐日期：20"));
        titleRight(r);
        assertEquals(HistoryRecommendActivity.class.getName(), shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // This company is expected to be an existing dealer in the test data, so the form refuses
        // it with a different dialog.
        type(r, R.id.et_company_name, "南京大众汽车销售服务有限公司");
        r.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> dialog(false).startsWith("该经销商已经入驻保满意"));
    }

    /** N5 rules: each empty, short or wrong field stops the form with its toast; nothing is sent. */
    @Test
    public void recommendChecks() {
        login("13800000001", "123456");
        RecommendAgencyAct r = openMenu(home(), "推荐经销商");
        // Entry i names the field typed before submit i, and 0 means submit untouched. Each step
        // fixes one rule so that the next one fires: "南京大" is refused as too short, then a full
        // name moves the error on to the address.
        int[] ids = {0, R.id.et_company_name, R.id.et_company_name, R.id.et_address, R.id.et_address, R.id.et_agency_name, R.id.et_phone, R.id.et_phone};
        String[][] steps = {{"", "请填写经销商公司全称"}, {"南京大", "对不起，您填写的经销商公司全称太简单了吧"}, {"南京某某汽车公司", "请填写经销商的详细街道地址"},
                {"中山路", "对不起，您填写的详细街道地址太简单了吧"}, {"中山路1号", "请填写经销商负责人姓名"}, {"王", "请填写经销商负责人手机号码"},
                {"1390000000", "请填写正确的手机号码"}, {"13900000009", "请填写推荐人姓名"}};
        for (int i = 0; i < ids.length; i++) {
            if (ids[i] != 0) type(r, ids[i], steps[i][0]);
            r.findViewById(R.id.btn_submit).performClick();
            assertEquals(steps[i][1], lastToast());
        }
        // None of the eight submits reached the backend.
        assertTrue(Store.table("newcar_recommend").isEmpty());
    }

    /** The list of the page of the given fragment class, once shown. */
    static ListView tabList(FragmentActivity a, Class<?> cls) {
        // Returns the list of the first fragment of that class whose view exists, or null before
        // the pager creates it, so callers poll.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && f.getView() != null) return f.getView().findViewById(R.id.listview);
        }
        return null;
    }

    /**
     * N11: 我的 → 我的买车: the quotes and test drives the H5 pages sent; one that went to one dealer opens the dealer's page
     * (the dealer and its price), else the quote page (the request as sent).
     */
    @Test
    public void myRequests() throws Exception {
        login();
        // Two quotes in Nanjing and one test drive in Beijing, sent as the H5 pages would.
        h5Form("inquiry.html", "1011", "南京市", "张三", "13800000000");
        h5Form("inquiry.html", "1013", "南京市", "张三", "13800000000");
        h5Form("drive.html", "2011", "北京市", "张三", "13900000009");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_radiobutton5).performClick();
        waitFor(() -> main.findViewById(R.id.rl_buyCar) != null);
        main.findViewById(R.id.rl_buyCar).performClick();
        NewCarQuoteActvity q = next(main);
        waitFor(() -> tabList(q, FreeQuoteFragment.class) != null && count(tabList(q, FreeQuoteFragment.class)) == 2);
        ListView quotes = tabList(q, FreeQuoteFragment.class);
        // 豪华版 has 0 chosen dealers and 风尚版 has 1; the two rows below open different pages for that
        // reason.
        assertEquals("[朗逸 2023款 1.4T 豪华版 南京市 已选经销商：0, 朗逸 2024款 1.5L 手动 风尚版 南京市 已选经销商：1]", rows(quotes).toString());
        clickRow(quotes, "豪华版");
        NewCarFreeWebViewActvity quote = next(q);
        // A quote with no dealer opens the quote page for style 1013.
        assertEquals(NewCarFreeWebViewActvity.class.getName() + " " + HttpUrl.H5FreeQuote_MyQuote + " 1013", started(quote.getIntent()));
        WenDaTest.injected(quote, HttpUrl.H5FreeQuote_MyQuote);
        String page = SquareTest.h5(quote, HttpUrl.H5FreeQuote_MyQuote, "orderId");
        assertTrue(page, page.contains("大众朗逸 2023款 1.4T 豪华版") && page.contains("南京市 张三 13800000000"));
        clickRow(quotes, "风尚版");
        AgencyDetailWebViewActivity dealer = next(q);
        assertEquals(AgencyDetailWebViewActivity.class.getName() + " " + HttpUrl.H5AgencyDetail_MyQuote + " 9001", started(dealer.getIntent()));
        // The dealer page carries the order id as stored in the backend.
        assertEquals(Store.mine("newcar_order", "1").get(2).get("id"), dealer.getIntent().getStringExtra("orderid"));
        WenDaTest.injected(dealer, HttpUrl.H5AgencyDetail_MyQuote);
        page = SquareTest.h5(dealer, HttpUrl.H5AgencyDetail_MyQuote, "dealerId,orderId");
        assertTrue(page, page.contains("南京大众汽车销售服务有限公司") && page.contains("中山路100号") && page.contains("风尚版 报价：11.2万"));
        ((ViewPager) q.findViewById(R.id.pager)).setCurrentItem(1);
        waitFor(() -> tabList(q, FreeDriveFragment.class) != null && count(tabList(q, FreeDriveFragment.class)) == 1);
        assertEquals("[卡罗拉 2024款 1.2T 精英版 北京市 已选经销商：1]", rows(tabList(q, FreeDriveFragment.class)).toString());
    }
}
