/*
 * Drives the app's question-and-answer screens through Robolectric. Each test starts MainActivity
 * or a later screen, acts on views by id, and checks both what is shown and the rows left in
 * Store. wenDaTab is the usual entry: it opens the fourth tab and waits for its first rows.
 * injected checks the URL a WebView activity loaded, then fires the page's inject call to read
 * back the JSON the app hands it. seedQuestion adds a third question before a test starts its
 * activity, so the first load already includes it. State in Store carries across the steps of one
 * test, so step order matters.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.baomanyi.webviewactivity.AskQuestionDetailActivity;
import com.obrinia.fragment.WenDaFragment;
import com.obrinia.http.HttpUrl;
import com.obrinia.views.refresh.CustomRefreshLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Q&A: browsing, asking, the detail page with its report, my questions. */
public class WenDaTest extends AppTest {

    /** MainActivity's 4th tab, with its first page of questions loaded. */
    static View wenDaTab(MainActivity main) {
        main.findViewById(R.id.act_main_radiobutton4).performClick();
        waitFor(() -> true);
        View v = null;
        // The loop does not stop at a match, so if several WenDaFragment instances are attached,
        // the last one's view is used. With none, the view stays null and the findViewById below
        // throws NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WenDaFragment) v = f.getView();
        }
        ListView list = v.findViewById(R.id.listview);
        // Callers get a tab whose adapter holds at least one row; on a question list that stays
        // empty this condition never holds.
        waitFor(() -> list.getAdapter().getCount() > 0);
        return v;
    }

    /** Checks the H5 page loaded, then makes its call for the app's data: the JSON the app passes back. */
    static String injected(Activity a, String page) {
        WebView web = a.findViewById(R.id.webview);
        // The page URL must be compared before the inject call, because afterwards the last loaded
        // URL is the javascript: one the app answers with.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
        // The custom-scheme URL is handed straight to the WebViewClient, so the app's URL
        // interception runs without any page script. The app answers by loading a javascript: URL,
        // and that whole text is returned, which is why callers search it for fragments such as
        // "id":"502".
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "bmy://app.call/inject");
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:"));
        return shadowOf(web).getLastLoadedUrl();
    }

    /** Clicks the visible view under root that shows the text. */
    static void clickText(View root, String text) {
        // An invisible view ends the search of its whole subtree. A matching TextView is clicked
        // and not searched further, but the loop over its siblings goes on, so every visible view
        // with exactly this text gets clicked, buttons included since Button extends TextView.
        if (root.getVisibility() != View.VISIBLE) return;
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) clickText(((ViewGroup) root).getChildAt(i), text);
        }
    }

    /** A question of user 2 with a picture, more reward and older than the data file's two. */
    static Map<String, Object> seedQuestion() {
        // The single image gives the row a one-picture grid, which the browse test opens as a
        // pager reading 1/1.
        Map<String, Object> img = new HashMap<>();
        img.put("img_id", "9");
        img.put("img_thumb", "http://wd.service.example/uploads/t.jpg");
        img.put("img_url", "http://wd.service.example/uploads/big.jpg");
        Map<String, Object> q = new HashMap<>();
        q.put("user_id", "2");
        q.put("author", "李四");
        q.put("type_id", "1");
        q.put("type_name", "理赔");
        q.put("city_name", "广州市");
        // The reward of 30 is what the reward sort is checked against, and the oldest time of the
        // three puts this question last in the default order.
        q.put("score", "30");
        q.put("body", "理赔要准备哪些材料？");
        q.put("create_time", "2024-05-01 08:00");
        q.put("status", "0");
        q.put("is_cream", "0");
        q.put("is_top", "0");
        q.put("img_list", Collections.singletonList(img));
        // insert gives the map an id, read just below to fill subject_id. myQuestions edits the
        // returned map after this call and then expects the question under user 1, so that test
        // depends on the stored row being this same map.
        Store.insert("question", q);
        q.put("subject_id", q.get("id"));
        return q;
    }

    /** Q1: newest first (topped first); the reward sort and the filters ask again; a picture opens large. */
    @Test
    public void browseSortFilterAndPictures() {
        seedQuestion();
        MainActivity main = start(MainActivity.class);
        View tab = wenDaTab(main);
        ListView list = tab.findViewById(R.id.listview);
        List<String> all = rows(list);
        assertEquals(3, all.size());
        // matches takes a regular expression: "10 +" accepts one or more spaces after 10, while
        // the other two rows must equal their text exactly.
        assertTrue(all.get(0), all.get(0).matches("李四 2024-05-20 10:00 南京市 10 +车险快到期了，续保选哪家公司比较好？ 车险 未解决 0 35"));
        assertEquals("张三 2024-05-18 09:30 北京市 重疾险和医疗险有什么区别？ 寿险 已解决 1 12", all.get(1));
        assertEquals("李四 2024-05-01 08:00 广州市 30 理赔要准备哪些材料？ 理赔 未解决", all.get(2));

        tab.findViewById(R.id.ll_paixu).performClick();
        // Position 1 of the sort popup must give the order named by the label checked below. The
        // wait compares where the two question texts first appear in the joined rows.
        tap(popup().findViewById(R.id.listview), 1);
        waitFor(() -> rows(list).toString().indexOf("理赔要准备") < rows(list).toString().indexOf("重疾险"));
        assertEquals("悬赏由高到低", ((TextView) tab.findViewById(R.id.tv_paixu)).getText().toString());

        tab.findViewById(R.id.ll_shaixuan).performClick();
        View pop = popup();
        // This status and type pair must leave only the seeded question, as the wait below checks
        // by count and by the row's start.
        tap(pop.findViewById(R.id.gridview_status), 2);
        tap(pop.findViewById(R.id.gridview_type), 1);
        pop.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1 && rows(list).get(0).startsWith("李四 2024-05-01"));

        touch(list, row(list, 0).findViewById(R.id.tv_question), 0);
        assertTrue(next(main) instanceof AskQuestionDetailActivity);
        // Touching the question text opened the detail page; the picture grid of the same row must
        // instead start ImagePagerActivity for the one seeded image.
        View row = row(list, 0);
        tap(row.findViewById(R.id.gridview), 0);
        ImagePagerActivity pager = next(main);
        assertEquals("1/1", ((TextView) pager.findViewById(R.id.tv_indicator)).getText().toString());
    }

    /** Q1: a filter confirmed after paging to the end shows the first page of the filtered list; one without a match empties it. */
    @Test
    public void filterAfterLoadMoreStartsOver() {
        // Without seeding, only the data file's two questions exist, so loading more at once
        // reaches the end and brings the no-more-data toast.
        View tab = wenDaTab(start(MainActivity.class));
        ListView list = tab.findViewById(R.id.listview);
        ((CustomRefreshLayout) tab.findViewById(R.id.rotate_header_grid_view_frame)).autoLoadMore();
        waitFor(() -> "无更多数据啦！".equals(lastToast()));
        tab.findViewById(R.id.ll_shaixuan).performClick();
        View pop = popup();
        // After paging, the filter must still show a fresh first page; this status choice must
        // leave just the 重疾险 question.
        tap(pop.findViewById(R.id.gridview_status), 1);
        pop.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertTrue(rows(list).toString().contains("重疾险和医疗险有什么区别？"));
        tab.findViewById(R.id.ll_shaixuan).performClick();
        // Only the type is tapped this time, and the choice matches nothing. The list must both
        // empty and show its no-data view, so rows kept from before would fail the wait.
        tap(popup().findViewById(R.id.gridview_type), 1);
        popup().findViewById(R.id.btn_sure).performClick();
        waitFor(() -> list.getAdapter().getCount() == 0 && tab.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
    }

    /** Q2: a logged-in user asks with a picture, a city, a reward and a type; the list shows it. */
    @Test
    public void askQuestion() throws Exception {
        login();
        MainActivity main = start(MainActivity.class);
        View tab = wenDaTab(main);
        tab.findViewById(R.id.img_fukuang).performClick();
        AskQuestionActivity ask = next(main);
        AbsListView grid = ask.findViewById(R.id.noScrollgridview);
        // The picture grid starts with one cell before any photo and must grow to two once one is
        // picked.
        waitFor(() -> grid.getAdapter().getCount() == 1);

        tap(grid, 0);
        givePhoto(ask, R.id.choosePhoto);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The picture is uploaded when picked, not at submit, as wd_image already has its row
        // here.
        assertEquals(1, Store.table("wd_image").size());

        ask.findViewById(R.id.rl_city).performClick();
        MyCityActivity city = next(ask);
        AbsListView hot = city.findViewById(R.id.gv_hotCity);
        waitFor(() -> hot.getAdapter().getCount() > 0);
        tap(hot, 2);
        back(ask, city);
        assertEquals("广州市", ((TextView) ask.findViewById(R.id.tv_city)).getText().toString());

        ask.findViewById(R.id.rl_reward).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.gridview), 2);
        d.findViewById(R.id.btn_sure1).performClick();
        // The type dialog is opened twice: first with position 2 tapped and confirmed, then
        // confirmed with no tap. The field must still read 车险 afterwards.
        ask.findViewById(R.id.rl_question).performClick();
        d = ShadowDialog.getLatestDialog();
        tap(d.findViewById(R.id.gridview), 2);
        d.findViewById(R.id.btn_sure2).performClick();
        ask.findViewById(R.id.rl_question).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure2).performClick();
        assertEquals("20积分", ((TextView) ask.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals("车险", ((TextView) ask.findViewById(R.id.tv_question)).getText().toString());

        ((EditText) ask.findViewById(R.id.edit_content)).setText("新车第一年买什么险？");
        ask.findViewById(R.id.btn_submit).performClick();
        waitFor(ask::isFinishing);
        Map<String, Object> q = Store.where("question", x -> "1".equals(x.get("user_id"))).get(0);
        assertEquals("新车第一年买什么险？", q.get("body"));
        assertEquals("车险", q.get("type_name"));
        assertEquals("广州市", q.get("city_name"));
        assertEquals("20", q.get("score"));
        assertEquals(1, ((List<?>) q.get("img_list")).size());
        assertEquals("30", Store.userById("1").get("score"));

        back(main, ask);
        ListView list = tab.findViewById(R.id.listview);
        waitFor(() -> rows(list).toString().contains("新车第一年买什么险？"));
    }

    /** Q2: a guest is sent to log in first, and what they then ask shows in the list; then the form's checks, in order: question, city (while the phone has no location), type, reward against the points. */
    @Test
    public void askChecks() {
        // The points are fixed at 20 before anything starts, so the final reward check has a known
        // balance to fail against. With the geocoder off, the ask form gets no city by itself.
        Store.userById("1").put("score", "20");
        PhoneGeocoder.off();
        MainActivity main = start(MainActivity.class);
        View tab = wenDaTab(main);
        // No login has happened yet, so the plus button opens LoginActivity; once it finishes,
        // main starts the ask form itself.
        tab.findViewById(R.id.img_fukuang).performClick();
        LoginActivity login = next(main);
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        back(main, login);
        AskQuestionActivity ask = next(main);
        ask.findViewById(R.id.btn_submit).performClick();
        // The checks stop at the first failure: an empty question is reported before the missing
        // city.
        assertEquals("请输入您要咨询的问题", lastToast());
        ((EditText) ask.findViewById(R.id.edit_content)).setText("问题");
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择城市", lastToast());
        ask.findViewById(R.id.rl_city).performClick();
        MyCityActivity city = next(ask);
        waitFor(() -> ((AbsListView) city.findViewById(R.id.gv_hotCity)).getAdapter().getCount() > 0);
        tap(city.findViewById(R.id.gv_hotCity), 2);
        back(ask, city);
        // Confirming the type dialog with nothing tapped is enough to pass the type check, since
        // the submit below succeeds with no reward chosen.
        ask.findViewById(R.id.rl_question).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure2).performClick();
        type(ask, R.id.edit_content, "登录后提问");
        ask.findViewById(R.id.btn_submit).performClick();
        waitFor(ask::isFinishing);
        back(main, ask);
        waitFor(() -> rows(tab.findViewById(R.id.listview)).toString().contains("登录后提问"));
        // With a location now given, a fresh ask form has its city, so the next submit goes past
        // the city check to the type check.
        locatePhone();
        start(MainActivity.class);
        ask = start(AskQuestionActivity.class);
        ((EditText) ask.findViewById(R.id.edit_content)).setText("问题");
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("请选择问题类型", lastToast());
        ask.findViewById(R.id.rl_question).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure2).performClick();
        ask.findViewById(R.id.rl_reward).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // The reward at position 3 must be refused with 积分不足 against the 20 points. The query
        // after it proves nothing with this body was stored.
        tap(d.findViewById(R.id.gridview), 3);
        d.findViewById(R.id.btn_sure1).performClick();
        ask.findViewById(R.id.btn_submit).performClick();
        assertEquals("积分不足", lastToast());
        assertTrue(Store.where("question", x -> "问题".equals(x.get("body"))).isEmpty());
    }

    /** Q3: a question opens its H5 page with its id; the title bar's 举报 files a report once. */
    @Test
    public void detailAndReport() {
        login();
        MainActivity main = start(MainActivity.class);
        View tab = wenDaTab(main);
        ListView list = tab.findViewById(R.id.listview);
        tap(list, 1);
        AskQuestionDetailActivity detail = next(main);
        String json = injected(detail, HttpUrl.H5WenDaDetail);
        assertTrue(json, json.contains("\"id\":\"502\""));

        View bar = detail.findViewById(R.id.title_bar);
        clickText(bar, "举报");
        ReportActivity report = next(detail);
        // Tapping reason position 2 must be stored as report_reason 3.
        tap(report.findViewById(R.id.listview), 2);
        report.findViewById(R.id.btn_sure).performClick();
        waitFor(report::isFinishing);
        assertEquals("举报成功，我们会尽快处理", lastToast());
        Map<String, Object> row = Store.table("report").get(0);
        assertEquals("1/502", row.get("source"));
        assertEquals("3", row.get("report_reason"));

        // The second report on the same question is confirmed with no reason tapped. The refusal
        // shows only as a toast, and the report screen stays open.
        clickText(bar, "举报");
        ReportActivity again = next(detail);
        again.findViewById(R.id.btn_sure).performClick();
        waitFor(() -> "您已经举报过了".equals(lastToast()));
        assertFalse(again.isFinishing());
    }

    /** Q4: Mine → 我的提问 lists the user's questions; one with a picture opens its detail page. */
    @Test
    public void myQuestions() {
        // Handing the seeded question to user 1 gives that user two questions: the data file's 张三
        // one, listed first, and this one second.
        Map<String, Object> q = seedQuestion();
        q.putAll(map("user_id", "1", "author", "张三"));
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_radiobutton5).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.rl_questions).performClick();
        MyQuestionActivity mine = next(main);
        ListView list = mine.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("张三 2024-05-18 09:30 北京市 重疾险和医疗险有什么区别？"));
        // Row 1 is the seeded question, so the injected JSON must carry its id, not the first
        // row's.
        touch(list, row(list, 1).findViewById(R.id.tv_question), 0);
        AskQuestionDetailActivity detail = next(mine);
        assertTrue(injected(detail, HttpUrl.H5WenDaDetail).contains("\"id\":\"" + q.get("id") + "\""));
    }
}
