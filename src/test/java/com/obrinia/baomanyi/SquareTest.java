/*
 * Drives the square tab and the Mine replies and favourites screens through Robolectric, seeding
 * rows with Store and reading the lists back as text. The helpers find the list of the fragment
 * now on screen and wait until it has rows or shows its empty notice. The tests then tap rows,
 * take the next started activity and check the JSON handed to its H5 page. h5 replays what a
 * page's script would do: it fetches the page over HTTP with the token and keys from the app's
 * accept('...') call, so stored counts change between one listing and the next.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.baomanyi.common.WebviewActivity;
import com.obrinia.baomanyi.webviewactivity.AskQuestionDetailActivity;
import com.obrinia.baomanyi.webviewactivity.SquareDetailActivity;
import com.obrinia.fragment.SquareFragment;
import com.obrinia.http.HttpUrl;

import org.junit.Test;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

import static com.obrinia.baomanyi.WenDaTest.injected;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square (news, activities, training) and the Mine lists of replies and favourites. */
public class SquareTest extends AppTest {

    /** The list of the shown child of a fragment manager's fragments, once it has rows. */
    private static ListView shownList(List<Fragment> fragments) {
        // Only a fragment that is added, not hidden, marked visible to the user and already
        // holding a view is taken, and the first such one wins; the view check keeps findViewById
        // off a null view.
        for (Fragment f : fragments) {
            if (f.isAdded() && !f.isHidden() && f.getUserVisibleHint() && f.getView() != null) {
                ListView list = f.getView().findViewById(R.id.listview);
                // Rows arrive after the list has loaded, so this waits until the adapter reports
                // at least one before the list is handed back.
                waitFor(() -> list.getAdapter().getCount() > 0);
                return list;
            }
        }
        // Reached when no fragment passes all four checks, so a test fails here rather than later
        // on a null list.
        throw new AssertionError("no list shown");
    }

    private static ListView squareList(MainActivity main) {
        waitFor(() -> true);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The square's lists sit in the SquareFragment's child fragments, so the search goes
            // one fragment manager down from MainActivity's.
            if (f instanceof SquareFragment) return shownList(f.getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no square");
    }

    /** The list on a page of a tabbed Mine screen. */
    private static ListView page(FragmentActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index);
        waitFor(() -> true);
        // Relies on the support fragment manager listing the pager's fragments in page order, so
        // entry index is the page just selected.
        ListView list = a.getSupportFragmentManager().getFragments().get(index).getView().findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        return list;
    }

    /**
     * What a stand-in H5 page shows once the app gave it its data: its script loads it again with
     * the token and the keys (see NewCarApi.h5), and its forms post the fields to it.
     */
    static String h5(Activity a, String page, String keys, String... form) throws IOException {
        // data is the map the app last passed to the page's accept('...') call, so the screen must
        // already have been asked for injection.
        Map<String, String> data = WebTest.accepted(a);
        // query replaces any query page already had with inject=all before the token is added as
        // t, so page?a=1 becomes page?inject=all&t=<token>.
        okhttp3.HttpUrl.Builder url = okhttp3.HttpUrl.parse(page).newBuilder().query("inject=all").addQueryParameter("t", data.get("token"));
        // keys names entries of data separated by commas, each added under its own name: "id,type"
        // adds id and type with the injected values.
        for (String k : keys.split(",")) url.addQueryParameter(k, data.get(k));
        okhttp3.FormBody.Builder fields = new okhttp3.FormBody.Builder();
        // form holds name and value in turn, so it must have an even number of strings for form[i
        // + 1] to exist.
        for (int i = 0; i < form.length; i += 2) fields.add(form[i], form[i + 1]);
        okhttp3.Request.Builder request = new okhttp3.Request.Builder().url(url.build());
        // With no form fields the request stays a GET; any pair turns it into a POST of a
        // URL-encoded form.
        if (form.length > 0) request.post(fields.build());
        // try-with-resources closes the response once its body has been read into the returned
        // HTML.
        try (okhttp3.Response r = new okhttp3.OkHttpClient().newCall(request.build()).execute()) {
            return r.body().string();
        }
    }

    /** Q7: news and training lists with their stored counts; an article opens its H5 page with its id and type, where a reply counts, and its share shows. */
    @Test
    public void newsAndTraining() throws IOException {
        login();
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_radiobutton3).performClick();
        ListView news = squareList(main);
        // The trailing numbers 2 10 120 are the stored counts before the two h5 calls below.
        assertTrue(rows(news).get(0), rows(news).get(0).startsWith("车险续保要注意什么 续保前先核对保单信息 2024-05-18 2 10 120"));
        assertEquals(2, news.getAdapter().getCount());
        tap(news, 0);
        SquareDetailActivity detail = next(main);
        String json = injected(detail, HttpUrl.H5ZiXunDetail);
        assertTrue(json, json.contains("\"id\":\"1\"") && json.contains("\"type\":\"1\"") && json.contains("\"enterId\":\"1\""));
        // One plain load of the article, then a posted comment with parent_id 1; after them the
        // first row reads 3 10 121 instead of 2 10 120.
        h5(detail, HttpUrl.H5ZiXunDetail, "id,type");
        h5(detail, HttpUrl.H5ZiXunDetail, "id,type", "act", "comment", "parent_id", "1", "content", "说得对");
        // A new MainActivity is started so the square list is fetched again with the changed
        // counts.
        MainActivity again = start(MainActivity.class);
        again.findViewById(R.id.act_main_radiobutton3).performClick();
        assertTrue(rows(squareList(again)).get(0).startsWith("车险续保要注意什么 续保前先核对保单信息 2024-05-18 3 10 121"));
        WebView page = detail.findViewById(R.id.webview);
        // onPageFinished is called by hand because no page really loads; the screen needs it
        // before its share icon is tapped.
        shadowOf(page).getWebViewClient().onPageFinished(page, HttpUrl.H5ZiXunDetail);
        titleRight(detail);
        assertEquals("javascript:acceptShare()", shadowOf(page).getLastLoadedUrl());

        // The training tab is chosen on the first MainActivity, not on again, and its list is
        // searched anew there.
        main.findViewById(R.id.tv_peixun).performClick();
        ListView training = squareList(main);
        assertTrue(rows(training).get(0), rows(training).get(0).startsWith("新人经纪人培训第一课 如何与客户沟通 2024-05-12 0 7 80"));
        assertEquals(1, training.getAdapter().getCount());
        tap(training, 0);
        detail = next(main);
        assertEquals("培训详情", texts(detail.findViewById(R.id.title_bar)).get(0));
        // News and training share the same H5 detail page and are told apart by type, 1 for news
        // and 2 for training.
        assertTrue(injected(detail, HttpUrl.H5ZiXunDetail).contains("\"type\":\"2\""));
    }

    /** Q8: activities with their state; one opens the page the server gives and counts the view. */
    @Test
    public void activities() {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.act_main_radiobutton3).performClick();
        waitFor(() -> true);
        main.findViewById(R.id.tv_huodong).performClick();
        ListView list = squareList(main);
        // Each row reads as a number followed by its state, in list order.
        assertEquals("[230 进行中, 0 未开始, 512 已结束]", rows(list).toString());
        tap(list, 0);
        // The tap does not start the page at once, so the test waits until an activity start is
        // recorded.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        WebviewActivity page = next(main);
        assertEquals("活动详情", texts(page.findViewById(R.id.title_bar)).get(0));
        // One row in activity_view shows that opening the activity counted a view.
        assertEquals(1, Store.table("activity_view").size());
        WebView web = page.findViewById(R.id.webview);
        // The URL the server gives is loaded later, so the check waits for a first load.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://www.service.example/view/guangchang/activity.html?id=1", shadowOf(web).getLastLoadedUrl());
    }

    /** Q5: Mine → 我的回复: a news thread ends at the user's reply and opens its article; a Q&A answer opens its question. */
    @Test
    public void myRepliesAndThread() {
        // The news reply (kind zx) hangs under reply 1 through parent_id; the Q&A reply (kind wd)
        // has an empty parent_id.
        Store.insert("reply", map("kind", "zx", "subject_id", "1", "subject", "车险续保要注意什么", "user_id", "1",
                "user_name", "张三", "content", "谢谢", "create_time", "1716000100", "is_best", "0", "good_click", "0", "parent_id", "1"));
        Store.insert("reply", map("kind", "wd", "subject_id", "501", "subject", "车险快到期了，续保选哪家公司比较好？", "user_id", "1",
                "user_name", "张三", "content", "看服务", "create_time", "1716000200", "is_best", "0", "good_click", "0", "parent_id", ""));
        MyAnswerActivity answers = mine(R.id.rl_answers);
        // Page 0 lists news replies and page 2 Q&A replies.
        ListView zx = page(answers, 0);
        assertEquals("[车险续保要注意什么]", rows(zx).toString());
        // Each article row nests a thread list and each thread row nests its replies; the user's
        // own reply is the last of them.
        ListView thread = row(zx, 0).findViewById(R.id.listview);
        ListView replies = row(thread, 0).findViewById(R.id.listview);
        tap(replies, replies.getCount() - 1);
        MyAnswerNextActivity next = next(answers);
        assertEquals("车险续保要注意什么", ((TextView) next.findViewById(R.id.tv_body)).getText().toString());
        String shown = String.join("\n", rows(next.findViewById(R.id.listview)));
        // (?s) lets .* cross lines, so the thread must show 张三's post, then 李四's, then the user's
        // reply marked 我：.
        assertTrue(shown, shown.matches("(?s)张三 .*记得比较几家报价.*\n李四 .*同意.*\n我：谢谢.*"));
        next.findViewById(R.id.rl_question).performClick();
        SquareDetailActivity article = next(next);
        assertTrue(injected(article, HttpUrl.H5ZiXunDetail).contains("\"id\":\"1\""));

        ListView wd = page(answers, 2);
        assertTrue(rows(wd).get(0), rows(wd).get(0).startsWith("车险快到期了"));
        // The Q&A row is opened by touching its tv_body view inside row 0.
        touch(wd, row(wd, 0).findViewById(R.id.tv_body), 0);
        AskQuestionDetailActivity q = next(answers);
        assertTrue(injected(q, HttpUrl.H5WenDaDetail).contains("\"id\":\"501\""));
    }

    /** Q6: Mine → 我的收藏: a favourite article opens its page, a favourite question (with a picture) its Q&A page. */
    @Test
    public void myFavourites() {
        // kind px stores training article 3 as a favourite; seedQuestion supplies the question
        // whose id becomes the wd favourite.
        Store.insert("favorite", map("user_id", "1", "kind", "px", "item_id", "3"));
        Object id = WenDaTest.seedQuestion().get("id");
        Store.insert("favorite", map("user_id", "1", "kind", "wd", "item_id", id));
        MyCollectionActivity favs = mine(R.id.rl_clects);
        // Page 1 lists training favourites and page 2 Q&A favourites.
        ListView px = page(favs, 1);
        assertEquals(1, px.getAdapter().getCount());
        tap(px, 0);
        SquareDetailActivity article = next(favs);
        assertEquals("培训详情", texts(article.findViewById(R.id.title_bar)).get(0));
        assertTrue(injected(article, HttpUrl.H5ZiXunDetail).contains("\"id\":\"3\""));

        ListView wd = page(favs, 2);
        assertTrue(rows(wd).toString(), rows(wd).toString().contains("理赔要准备哪些材料？"));
        touch(wd, row(wd, 0).findViewById(R.id.tv_question), 0);
        AskQuestionDetailActivity q = next(favs);
        assertTrue(injected(q, HttpUrl.H5WenDaDetail).contains("\"id\":\"" + id + "\""));
    }

    /**
     * Works like page, but for a page with nothing in it: it waits for the no-data layout to show
     * and returns its notice text.
     */
    private static String emptyNotice(FragmentActivity a, int index) {
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(index);
        waitFor(() -> true);
        View v = a.getSupportFragmentManager().getFragments().get(index).getView();
        waitFor(() -> v.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        return ((TextView) v.findViewById(R.id.tv_noData)).getText().toString();
    }

    /** Q5, Q6: with nothing there, a page shows its own empty notice. */
    @Test
    public void emptyRepliesAndFavourites() {
        assertEquals("暂无收藏的培训", emptyNotice(mine(R.id.rl_clects), 1));
        // The replies screen is started directly here, without going through Mine.
        assertEquals("暂无问答回复", emptyNotice(start(MyAnswerActivity.class), 2));
    }
}
