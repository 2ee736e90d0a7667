/*
 * Robolectric tests drive MainActivity and the screens it opens against rows seeded into the Store
 * backend, then check both the UI and what the server tables recorded. Static helpers shared
 * across the tests find things: home() starts the main screen and waits for its entry grid to
 * fill, page() searches fragment managers recursively for a product section's ListView,
 * forResult() skips ahead in the started-for-result queue to the wanted intent, and shown() finds
 * a visible dialog by class. The update tests seed an apk row with publishApk, fake
 * DownloadManager completion with downloadDone, and run under the AndroidRequest shadow so the
 * request may target the app's own folder.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.fragment.BuyBaoXianSonFragment;
import com.obrinia.fragment.ShareProductFragment;
import com.obrinia.views.PeopleCheckOrderDialog;
import com.obrinia.views.VersionDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

/** S2 and H1-H6: update check, home page, life consultation, invite, product lists. */
public class HomeTest extends AppTest {

    /**
     * Base of every URL the tests expect; publishApk and the asserted banner, detail and share
     * links are built by appending a path to it.
     */
    static final String H5 = "http://www.service.example";

    /**
     * Starts MainActivity and returns only after the home grid's adapter reports a row, so callers
     * can tap entries without racing the first load.
     */
    static MainActivity home() {
        MainActivity main = start(MainActivity.class);
        waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gridview)).getCount() > 0);
        return main;
    }

    /**
     * Takes the next activity the given one started and fails unless its component class is cls,
     * then hands back the intent so callers can check its extras.
     */
    static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The page fragment of a product section, once its view exists. */
    static ListView page(FragmentActivity a, Class<?> cls, String titleId) {
        // Starts the search at the activity's own manager; the overload below descends into child
        // managers.
        return page(a.getSupportFragmentManager(), cls, titleId);
    }

    /** Pages nested in a fragment (买保险's pager) sit in that fragment's child manager. */
    static ListView page(FragmentManager fm, Class<?> cls, String titleId) {
        // Depth-first over the fragments: a match needs the class, a created view and a title_id
        // argument equal to titleId, e.g. page(main, BuyBaoXianSonFragment.class, "1") returns the
        // first section's list once it has been inflated.
        for (Fragment f : fm.getFragments()) {
            if (cls.isInstance(f) && f.getView() != null && titleId.equals(f.getArguments().getString("title_id"))) {
                return f.getView().findViewById(R.id.listview);
            }
            // Child managers are searched only for fragments that are added; otherwise the
            // recursion is skipped and null stands for no match.
            ListView nested = f.isAdded() ? page(f.getChildFragmentManager(), cls, titleId) : null;
            if (nested != null) return nested;
        }
        // Null when nothing matched, which count() turns into -1.
        return null;
    }

    /**
     * Returns -1 rather than 0 while the page doesn't exist yet, so a condition such as count(...)
     * == 2 stays false until the list is both created and filled.
     */
    static int count(FragmentActivity a, Class<?> cls, String titleId) {
        ListView list = page(a, cls, titleId);
        return list == null ? -1 : list.getCount();
    }

    /** The next activity started for a result that matches (the list is the whole app's). */
    static Intent forResult(Activity any, java.util.function.Predicate<Intent> wanted) {
        // The queue of activities started for a result is shared by the whole app, so non-matching
        // entries ahead of the wanted one are popped and dropped inside the condition, which turns
        // true once a matching intent sits at the head.
        waitFor(() -> {
            while (shadowOf(any).peekNextStartedActivityForResult() != null
                    && !wanted.test(shadowOf(any).peekNextStartedActivityForResult().intent)) {
                shadowOf(any).getNextStartedActivityForResult();
            }
            return shadowOf(any).peekNextStartedActivityForResult() != null;
        });
        // Consumes the matching entry, so a later call looks past it.
        return shadowOf(any).getNextStartedActivityForResult().intent;
    }

    /** Opens the filter popup, picks option i of the first condition and confirms. */
    static void filter(Activity a, int option) {
        answered(); // the filter opens once its options have come
        a.findViewById(R.id.ll_shaixuan).performClick();
        // The popup's grid holds the first condition's options, indexed from 0; filter(main, 1)
        // picks its second cell.
        View pop = popup();
        AbsListView grid = pop.findViewById(R.id.gridview);
        tap(grid, option);
        pop.findViewById(R.id.btn_sure).performClick();
    }

    static Dialog shown(Class<?> cls) {
        // ShadowDialog keeps dialogs that have since been dismissed, so isShowing filters them
        // out; the first showing instance of cls is returned, null when none is up.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (cls.isInstance(d) && d.isShowing()) return d;
        return null;
    }

    /**
     * The application's DownloadManager; under Robolectric its requests can be read back by id
     * through ShadowDownloadManager.
     */
    static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * Publishes apk version number on the server; forced fills is_forced ("1" in the forced-update
     * test, "0" otherwise), and url and filename follow the app<number>.apk pattern under H5.
     */
    static void publishApk(String number, String forced) {
        Store.insert("apk", map("number", number, "is_forced", forced, "url", H5 + "/download/app" + number + ".apk",
                "filename", "app" + number + ".apk"));
        // Mounted, legacy external storage is what lets the app's request pick its own folder
        // under the AndroidRequest shadow.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        // A throwaway request takes the first id, so the app's own download gets a later one that
        // can't be confused with the 0 checked after install.
        downloads().enqueue(new DownloadManager.Request(Uri.parse(H5 + "/other.bin"))); // a download id is never 0
    }

    /**
     * Marks request id with status, then broadcasts ACTION_DOWNLOAD_COMPLETE carrying that id, as
     * the platform does; the final waitFor is there so the app's reaction is in place before the
     * caller asserts.
     */
    static void downloadDone(long id, int status) {
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(status);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> true);
    }

    /**
     * Robolectric's DownloadManager.Request refuses any folder but the standard ones from SDK 29 on,
     * whatever the app's target; this runs Android's own method, which lets an app with a target
     * below 29 and legacy storage download into a folder of its own.
     */
    @Implements(DownloadManager.Request.class)
    public static class AndroidRequest extends ShadowDownloadManager.ShadowRequest {
        /**
         * The Request being shadowed, needed as the target of the reflector call below.
         */
        @RealObject DownloadManager.Request real;

        /**
         * Only this method is overridden; every other Request call keeps ShadowRequest's
         * behaviour.
         */
        @Implementation
        protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
            // reflector with @Direct runs the framework's own implementation on real instead of
            // going back through this shadow.
            return reflector(RequestReflector.class, real).setDestinationInExternalPublicDir(dirType, subPath);
        }
    }

    @ForType(DownloadManager.Request.class)
    interface RequestReflector {
        @Direct
        DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath);
    }

    /** S2: a newer version on the server is offered, downloaded through DownloadManager and installed when done. */
    @Test
    @Config(shadows = AndroidRequest.class)
    public void newerApkDownloadsAndInstalls() {
        // Version 45, not forced: the dialog's update button should start a download while the app
        // keeps running.
        publishApk("45", "0");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> shown(VersionDialog.class) != null);
        shown(VersionDialog.class).findViewById(R.id.tv_update).performClick();
        // The app keeps the enqueued id in local preferences; the request under that id must carry
        // the published apk URL.
        long id = SharePref.local().getDownloadId();
        assertEquals(H5 + "/download/app45.apk", shadowOf(shadowOf(downloads()).getRequest(id)).getUri().toString());
        assertEquals("保满意正在下载", lastToast());

        // On success the app starts an install intent from the application context for the file
        // under AppHome/Download, and the stored id is back to 0.
        downloadDone(id, DownloadManager.STATUS_SUCCESSFUL);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().getPath().endsWith("/AppHome/Download/app45.apk"));
        assertEquals("保满意下载成功", lastToast());
        assertEquals(0, SharePref.local().getDownloadId());
    }

    /** S2 rules: a forced update refused closes the app, and so does one accepted; a failed download installs nothing. */
    @Test
    @Config(shadows = AndroidRequest.class)
    public void updateRules() {
        // Version 46 with is_forced 1: cancelling shows a toast and finishes MainActivity.
        publishApk("46", "1");
        MainActivity main = start(MainActivity.class);
        waitFor(() -> shown(VersionDialog.class) != null);
        shown(VersionDialog.class).findViewById(R.id.tv_cancel).performClick();
        assertEquals("升级后才可使用哟~", lastToast());
        assertTrue(main.isFinishing());

        // A second start shows the dialog again; accepting a forced update also finishes the
        // activity, while the stored download id is still there for the failure broadcast.
        MainActivity again = start(MainActivity.class);
        waitFor(() -> shown(VersionDialog.class) != null);
        shown(VersionDialog.class).findViewById(R.id.tv_update).performClick();
        assertTrue(again.isFinishing());
        downloadDone(SharePref.local().getDownloadId(), DownloadManager.STATUS_FAILED);
        assertEquals("保满意下载失败", lastToast());
        // STATUS_FAILED leaves no install intent behind.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** H1: entries, welfare rows, banner (shown and clicked counts on the server), client counts and the unread dot. */
    @Test
    public void homePage() {
        // Logged in as user 1 so client counts and the notice number load; a wechat_client row
        // dated now makes 今日新增 read 1.
        login();
        Store.insert("wechat_client", map("user_id", "1", "name", "微信客户", "source", "product", "datetime", Store.now()));
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        // All four must hold together: four grid entries, the today count of 1, an ad_stat row
        // written for the banner and a positive notice number.
        waitFor(() -> ((AdapterView<?>) main.findViewById(R.id.gridview)).getCount() == 4
                && "1".equals(((TextView) main.findViewById(R.id.textView3)).getText().toString())
                && !Store.table("ad_stat").isEmpty() && SharePref.server().getNoticeNumber() > 0);
        assertEquals("今日新增", ((TextView) main.findViewById(R.id.textView3_name)).getText().toString());
        assertEquals("[车险, 健康险, 寿险, 更多]", rows(main.findViewById(R.id.gridview)).toString());
        assertEquals("新人注册送满意币 新人 福利 推荐理由: 注册即送5满意币", rows(main.findViewById(R.id.listview)).get(0));
        // Ad 21's show counter reached 1 just from the banner being displayed.
        assertEquals("1", Store.str(Store.where("ad_stat", r -> "21".equals(r.get("ad_id"))).get(0), "show"));

        // The waitFor above required a positive notice number, and with it the icon must be
        // message2.
        ImageView dot = main.findViewById(R.id.iv_message);
        assertEquals(R.drawable.message2, shadowOf(dot.getDrawable()).getCreatedFromResId());

        // The banner's first page view sits two levels down; clicking it opens WebviewActivity
        // with the ad's link and raises the same row's click counter to 1.
        ViewGroup banner = main.findViewById(R.id.simple_banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(H5 + "/view/banner/new_user.html", started(main, com.obrinia.baomanyi.common.WebviewActivity.class).getStringExtra("url"));
        assertEquals("1", Store.str(Store.where("ad_stat", r -> "21".equals(r.get("ad_id"))).get(0), "click"));

        // Grid cell 0 (车险) goes to CarPiccOnlineActivity rather than a product list.
        tap((AbsListView) main.findViewById(R.id.gridview), 0);
        started(main, CarPiccOnlineActivity.class);
    }

    /** H2: 寿险咨询 (a guest logs in first) opens the life agents list; with a consultation still open it offers to go on with it. */
    @Test
    public void lifeConsultation() {
        // A guest is sent to LoginActivity; after login() the LOGIN result is fed back to
        // MainActivity, which then opens the agents list with company 不限 and isOrderId no.
        MainActivity main = home();
        main.findViewById(R.id.ask_life_insurence).performClick();
        Intent toLogin = started(main, LoginActivity.class);
        login();
        shadowOf(main).receiveResult(toLogin, LoginActivity.LOGIN, null);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent list = started(main, LifePeopleListActivity.class);
        assertEquals("不限", list.getStringExtra("company"));
        assertEquals("no", list.getStringExtra("isOrderId"));

        // An open life_inquiry row for user 1 makes the same button show PeopleCheckOrderDialog
        // instead; its next button passes that row's generated id and city, and no isLate extra.
        Map<String, Object> open = Store.insert("life_inquiry", map("user_id", "1", "agent_id", "3", "city", "320100", "datetime", Store.now()));
        main.findViewById(R.id.ask_life_insurence).performClick();
        waitFor(() -> shown(PeopleCheckOrderDialog.class) != null);
        Dialog d = shown(PeopleCheckOrderDialog.class);
        assertTrue(((TextView) d.findViewById(R.id.tv_name)).getText().toString().contains(SharePref.user().getUserName()));
        d.findViewById(R.id.btn_next).performClick();
        Intent more = started(main, ChoosePeopleListActivity.class);
        assertEquals(open.get("id").toString(), more.getStringExtra("orderid"));
        assertEquals("320100", more.getStringExtra("city_id"));
        assertNull(more.getStringExtra("isLate"));
    }

    /** H3: a guest's share by SMS asks for login first, then sends the user's own invite link; back returns an agent to tab 2. */
    @Test
    public void inviteFriends() {
        // For a guest, ll_invite leads to InviteActivity, which loads the share rule page.
        MainActivity main = home();
        main.findViewById(R.id.ll_invite).performClick();
        InviteActivity invite = next(main);
        assertEquals(H5 + "/view/share/rule.html", shadowOf((android.webkit.WebView) invite.findViewById(R.id.webview)).getLastLoadedUrl());
        invite.findViewById(R.id.sms).performClick();
        // forResult is needed because other started-for-result entries may be queued ahead; the
        // predicate also guards against intents with no component.
        Intent toLogin = forResult(invite, i -> i.getComponent() != null && LoginActivity.class.getName().equals(i.getComponent().getClassName()));
        login();
        shadowOf(invite).receiveResult(toLogin, LoginActivity.LOGIN, null);
        // After the login result the SMS intent is ACTION_SENDTO to smsto:, its body ending with
        // the register link keyed by user 1's encrypt_uid.
        Intent sms = forResult(invite, i -> Intent.ACTION_SENDTO.equals(i.getAction()));
        assertEquals("smsto:", sms.getDataString());
        String link = "/view/share/register.html?inviter=" + Store.str(Store.userById("1"), "encrypt_uid");
        assertTrue(sms.getStringExtra("sms_body"), sms.getStringExtra("sms_body").endsWith(link));

        // Back finishes InviteActivity and leaves MainActivity on tab 2.
        invite.onBackPressed();
        waitFor(() -> ((RadioButton) main.findViewById(R.id.act_main_radiobutton2)).isChecked());
        assertTrue(invite.isFinishing());
    }

    /** H4: 买保险 tab: sections as tabs, a section's products, the filter reloads only that section, a row opens the detail. */
    @Test
    public void buyInsurance() {
        MainActivity main = home();
        ((RadioButton) main.findViewById(R.id.act_main_radiobutton2)).performClick();
        // Section pages sit in BuyBaoXianFragment's pager, hence page() searching child managers;
        // section 1 starts with 2 products and section 2 with 1.
        waitFor(() -> count(main, BuyBaoXianSonFragment.class, "1") == 2 && count(main, BuyBaoXianSonFragment.class, "2") == 1);
        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());

        // Filtering section 1 by its second option leaves one product while section 2 still counts
        // 1, so only the current section was reloaded.
        filter(main, 1); // 0-17岁
        ListView accident = page(main, BuyBaoXianSonFragment.class, "1");
        waitFor(() -> accident.getCount() == 1);
        assertEquals("[少儿意外险 承保年龄:0-17周岁 保险期限:1年 50元起 返佣8%]", rows(accident).toString());
        assertEquals(1, count(main, BuyBaoXianSonFragment.class, "2"));

        tap(accident, 0);
        // From this tab the detail gets enterid 1; the share corner in agentProducts passes 2.
        Intent detail = started(main, LifeProductWebviewActivity.class);
        assertEquals(H5 + "/view/product_life/detail.html?product_id=12&inject=all", detail.getStringExtra("url"));
        assertEquals("12", detail.getStringExtra("productId"));
        assertEquals("1", detail.getStringExtra("enterid"));
        assertEquals("意外险", detail.getStringExtra("product_type"));
    }

    /** H5: an agent's 获客 corner lists the shareable products; 战略合作 lists the partners' products. */
    @Test
    public void agentProducts() {
        // Logged in first, ll_invite opens ShareBuyProductActivity, not the InviteActivity a guest
        // gets in inviteFriends.
        login();
        MainActivity main = home();
        main.findViewById(R.id.ll_invite).performClick();
        ShareBuyProductActivity share = next(main);
        waitFor(() -> count(share, ShareProductFragment.class, "1") == 2);
        assertEquals("产品获客", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
        ListView first = page(share, ShareProductFragment.class, "1");
        assertEquals("[成人综合意外险 承保年龄:18-60周岁 保险期限:1年 100元起 返佣10%, 少儿意外险 承保年龄:0-17周岁 保险期限:1年 50元起 返佣8%]", rows(first).toString());
        tap(first, 0);
        assertEquals("2", started(share, LifeProductWebviewActivity.class).getStringExtra("enterid"));

        // The partners list's second row opens product 31 with ctype 1.
        main.findViewById(R.id.hezuo).performClick();
        StrategicPartnerActivity partners = next(main);
        ListView list = partners.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 2);
        assertEquals("[成人综合意外险 平安保险合作产品 ¥100元起, 终身寿险 中国人寿合作产品 ¥3000元起]", rows(list).toString());
        tap(list, 1);
        Intent detail = started(partners, LifeProductWebviewActivity.class);
        assertEquals(H5 + "/view/product_life/detail.html?product_id=31&inject=all", detail.getStringExtra("url"));
        assertEquals("31", detail.getStringExtra("productId"));
        assertEquals("1", detail.getStringExtra("ctype"));
    }

    /** H6: a home section tile lists that section's products; a filter with no match shows the empty text. */
    @Test
    public void sectionProducts() {
        MainActivity main = home();
        // Grid cell 1 (健康险) opens LifePiccProductActivity for that section, holding one product.
        tap((AbsListView) main.findViewById(R.id.gridview), 1);
        LifePiccProductActivity section = next(main);
        ListView list = section.findViewById(R.id.listview);
        waitFor(() -> list.getCount() == 1);
        assertEquals("健康险", ((TextView) section.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[百万医疗险 承保年龄:0-60周岁 保险期限:1年 200元起 返佣15%]", rows(list).toString());

        // Option 2 matches nothing, so the no-data layout shows; option 1 brings the product back
        // and makes the list visible again.
        filter(section, 2); // 终身
        waitFor(() -> section.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        assertEquals("还没有该类的保险产品哟", ((TextView) section.findViewById(R.id.tv_noData)).getText().toString());
        filter(section, 1); // 1年
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 1);
        tap(list, 0);
        Intent detail = started(section, LifeProductWebviewActivity.class);
        assertEquals("21", detail.getStringExtra("productId"));
        assertEquals("健康险", detail.getStringExtra("product_type"));
    }
}
