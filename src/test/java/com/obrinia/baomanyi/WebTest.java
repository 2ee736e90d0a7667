package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obrinia.baomanyi.common.WebviewActivity;
import com.obrinia.baomanyi.webviewactivity.DaDiCarPiccActivity;
import com.obrinia.baomanyi.webviewactivity.DynamicHonorListActivity;
import com.obrinia.baomanyi.webviewactivity.InsureAskActivity;
import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.baomanyi.webviewactivity.PeopleDetailActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.common.sharesdk.ShareData;
import com.obrinia.common.sharesdk.ShareDialog;
import com.obrinia.http.HttpUrl;
import com.obrinia.views.MyDialog2;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stub.backend.Store;

import static com.obrinia.baomanyi.HomeTest.H5;
import static com.obrinia.baomanyi.HomeTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** H7: the H5 pages of BaseWebviewActivity: whitelist and token, the bmy:// links and the JavaScript object. */
public class WebTest extends AppTest {

    /**
     * Every H5 screen here holds its WebView under R.id.webview.
     */
    static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    static String url(Activity a) {
        // The app answers the page by loading javascript: URLs, so the last loaded URL is also
        // where its answers are read.
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    /** The page follows a link, as a tap in it would. */
    static void link(Activity a, String url) {
        // shouldOverrideUrlLoading is called directly, so the app's link handling runs with no
        // page or network behind it.
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
        waitFor(() -> true);
    }

    /** What the page gets back from accept('...') after it asks by bmy://app.call/inject. */
    static Map<String, String> injected(Activity a) {
        link(a, "bmy://app.call/inject");
        return accepted(a);
    }

    /**
     * Once the page (opened with share=) has loaded, taps the share icon that shows; the page runs its
     * acceptShare() (html: the page as it shows), following the bmy:// link its script sets. The link of the share dialog.
     */
    static String share(Activity a, String page, String html) {
        // The screen shows its share icon only after a finished load, so that is reported first.
        shadowOf(web(a)).getWebViewClient().onPageFinished(web(a), page);
        titleRight(a);
        assertEquals("javascript:acceptShare()", url(a));
        // Takes the address quoted after location.href in the page's acceptShare function, the
        // link its script would follow.
        Matcher m = Pattern.compile("function acceptShare\\(\\)\\{location.href='([^']*)'").matcher(html);
        assertTrue(html, m.find());
        link(a, m.group(1));
        // ShareDialog keeps its ShareData in a private field named data, read here by reflection.
        return ((ShareData) ReflectionHelpers.getField(HomeTest.shown(ShareDialog.class), "data")).getLinkUrl();
    }

    static Map<String, String> accepted(Activity a) {
        String js = url(a);
        assertTrue(js, js.startsWith("javascript:accept('"));
        // 19 is the length of javascript:accept(' and the last two characters are '), so
        // javascript:accept('{"id":"1"}') leaves {"id":"1"}; the anonymous TypeToken gives Gson
        // the Map<String, String> type to parse into.
        return new Gson().fromJson(js.substring(19, js.length() - 2), new TypeToken<Map<String, String>>() {
        }.getType());
    }

    /** H7: product detail of a whitelisted page gets the token and its arguments; ask, the insure page, the purchase result. */
    @Test
    public void productDetailAndPurchase() throws Exception {
        login();
        MainActivity main = HomeTest.home();
        main.findViewById(R.id.hezuo).performClick();
        StrategicPartnerActivity partners = next(main);
        ListView list = partners.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        tap(list, 0);
        LifeProductWebviewActivity detail = next(partners);
        // The product link is loaded with inject=all appended.
        waitFor(() -> (H5 + "/view/product_life/detail.html?product_id=11&inject=all").equals(url(detail)));
        shadowOf(web(detail)).getWebViewClient().onPageFinished(web(detail), url(detail));
        // Child 2 of the title bar holds the share icon, which stays hidden because the page URL
        // carries no share=.
        assertFalse("a share icon on a page without share=", ((ViewGroup) detail.findViewById(R.id.title_bar)).getChildAt(2).isShown());
        Map<String, String> args = injected(detail);
        assertEquals(SharePref.user().getToken(), args.get("token"));
        assertEquals("Android", args.get("platForm"));
        assertEquals("11", args.get("productId"));
        assertEquals("1", args.get("ctype"));
        assertEquals("1", args.get("userId"));

        // bmy is the name under which the JavaScript object is registered on the WebView.
        Object bmy = shadowOf(web(detail)).getJavascriptInterface("bmy");
        Method post = bmy.getClass().getMethod("postMessage");
        post.setAccessible(true);
        // Loading about:blank#x first replaces any earlier javascript: URL, so the checks below
        // see only what postMessage causes.
        web(detail).loadUrl("about:blank#x");
        post.invoke(bmy);
        // Right after the call nothing has loaded yet; postMessage's answer comes later, and the
        // next line waits for it.
        assertFalse(url(detail).startsWith("javascript:"));
        waitFor(() -> url(detail).startsWith("javascript:"));
        Method share = bmy.getClass().getMethod("share", String.class);
        share.setAccessible(true);
        // The bridge method runs on a thread of its own, as calls from a page do not arrive on the
        // main thread; get() waits for it to end and rethrows its failure.
        FutureTask<Object> bridge = new FutureTask<>(() -> share.invoke(bmy, "{\"title\":\"成人综合意外险\",\"linkUrl\":\"" + H5 + "/view/product_life/detail.html?product_id=11\"}"));
        new Thread(bridge).start();
        bridge.get();
        waitFor(() -> HomeTest.shown(ShareDialog.class) != null);

        // The document address travels URL-encoded; the started activity's data is the decoded
        // address.
        link(detail, "bmy://app.page/document/?docAddress=" + Uri.encode("https://www.service.example/doc/terms.pdf"));
        assertEquals("https://www.service.example/doc/terms.pdf", shadowOf(detail).getNextStartedActivity().getDataString());

        // The ask screen loads H5InsureAsk and receives the product name of the detail page.
        link(detail, "bmy://app.page/life/product/ask");
        InsureAskActivity ask = next(detail);
        waitFor(() -> HttpUrl.H5InsureAsk.equals(url(ask)));
        assertEquals("成人综合意外险", injected(ask).get("productName"));

        // parameterList holds name=value pairs split by ||, each injected as its own field, so
        // coupon= arrives as an empty string; isH5navBar=1 hides the native title bar.
        link(detail, "bmy://app.page/life/product/judgeLogin?url=" + Uri.encode("/view/product_life/insure.html?inject=all")
                + "&parameterList=" + Uri.encode("planId=7||age=30||coupon=") + "&isH5navBar=1");
        LifeProductWebviewActivity insure = next(detail);
        waitFor(() -> (H5 + "/view/product_life/insure.html?inject=all").equals(url(insure)));
        assertEquals(View.GONE, insure.findViewById(R.id.title_bar).getVisibility());
        Map<String, String> form = injected(insure);
        assertEquals("7", form.get("planId"));
        assertEquals("30", form.get("age"));
        assertEquals("", form.get("coupon"));

        // state 0 opens MyOrderActivity at index 1 and finishes both H5 screens of the purchase.
        link(insure, "bmy://app.page/life/jumpToMyOrder?state=0");
        assertEquals(1, started(insure, MyOrderActivity.class).getIntExtra("index", 0));
        assertTrue(detail.isFinishing() && insure.isFinishing());
    }

    /**
     * H7 rules: a page whose link asks for no injection loads at once and gets no token; a domain
     * outside the whitelist loads without the token. The car pay page asks before going back.
     */
    @Test
    public void whitelistAndCarPayPage() {
        login();
        MainActivity main = HomeTest.home();
        tap((AbsListView) main.findViewById(R.id.gridview), 0);
        CarPiccOnlineActivity online = next(main);
        // The click sits inside the condition, so it is repeated on each check until an activity
        // start is recorded.
        waitFor(() -> {
            online.findViewById(R.id.ll_lijiquote).performClick();
            return shadowOf(online).peekNextStartedActivity() != null;
        });
        DaDiCarPiccActivity pay = next(online);
        assertEquals(H5 + "/view/online/zhitong.html?user_id=1", url(pay));
        // With no inject=all on its URL, the pay page gets an empty map and no token.
        assertTrue(injected(pay).isEmpty());

        // The same inject=all that brings data on the whitelisted host brings none on a host
        // outside it.
        link(pay, "bmy://app.page/webview?url=" + Uri.encode("http://pay.example.org/cashier?inject=all"));
        WebviewActivity outside = next(pay);
        waitFor(() -> "http://pay.example.org/cashier?inject=all".equals(url(outside)));
        assertTrue(injected(outside).isEmpty());

        // Back on the pay page only asks; the screen finishes once tv_right in MyDialog2 is
        // tapped.
        pay.onBackPressed();
        assertFalse(pay.isFinishing());
        MyDialog2 ask = (MyDialog2) HomeTest.shown(MyDialog2.class);
        ask.findViewById(R.id.tv_right).performClick();
        assertTrue(pay.isFinishing());
    }

    /** H7: an agent's page from the life agents list (of 北京市, where the phone is): its own data, its share, honours, and the free consultation sent to them. */
    @Test
    public void agentDetailAndConsultation() throws Exception {
        // Places the phone in 东城区 of 北京市, so the life agents list is the one for that city.
        PhoneGeocoder.locate(39.9289, 116.4164, "北京市", "北京市", "东城区");
        login();
        MainActivity main = HomeTest.home();
        main.findViewById(R.id.ask_life_insurence).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        LifePeopleListActivity people = next(main);
        ListView list = people.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 0);
        tap(list, 0);
        PeopleDetailActivity agent = next(people);
        // The id the list passes to the agent page must come back in its injected data and in its
        // share link.
        String id = agent.getIntent().getStringExtra("id");
        waitFor(() -> HttpUrl.H5LifeAgentDetail.equals(url(agent)));
        Map<String, String> args = injected(agent);
        assertEquals(id, args.get("id"));
        assertEquals("1", args.get("enterId"));
        // Fetches the agent page as its script would, to get the HTML holding acceptShare and the
        // consultation link.
        String html = SquareTest.h5(agent, HttpUrl.H5LifeAgentDetail, "id,enterId");
        assertEquals(H5 + "/view/jichu/manager_life.html?id=" + id, share(agent, HttpUrl.H5LifeAgentDetail, html));

        link(agent, "bmy://app.page/agent/detail/honorList");
        Intent honours = started(agent, DynamicHonorListActivity.class);
        assertEquals(HttpUrl.H5AgentHonourList, honours.getStringExtra("url"));
        assertEquals("life", honours.getStringExtra("mtype"));

        // User 1 has no inquiry before the consultation link is followed.
        assertTrue(Store.where("life_inquiry", r -> "1".equals(r.get("user_id"))).isEmpty());
        // The consultation is the bmy: link of the page's 免费咨询 anchor.
        Matcher consultation = Pattern.compile("<a href=\"(bmy:[^\"]*)\">免费咨询</a>").matcher(html);
        assertTrue(html, consultation.find());
        link(agent, consultation.group(1));
        waitFor(() -> shadowOf(agent).peekNextStartedActivity() != null);
        assertEquals("1", started(agent, PeopleSubmitDialogActivity.class).getStringExtra("number"));
        assertEquals(id, Store.where("life_inquiry", r -> "1".equals(r.get("user_id"))).get(0).get("agent_id"));
        // Following the link sets the local agent detail insure flag to 1, and back then ends the
        // agent page with RESULT_OK.
        assertEquals("1", SharePref.local().getAgentDetailInsure());
        agent.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(agent).getResultCode());
    }
}
