/*
 * Each test logs in as 13800000000, opens the agent zone tab through AgentTest.zone, and walks
 * from the client dashboard into its sub-screens with open, which clicks and then waits for the
 * started activity. Any backend rows a test needs are added to Store before the first screen
 * starts, so the first requests already return them. List checks wait on the adapter count because
 * rows arrive only after the server answers. Expected counts and names come from the seed data
 * plus these inserts.
 */
package com.obrinia.baomanyi;

import android.support.v4.app.Fragment;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.obrinia.baomanyi.webviewactivity.SquareDetailActivity;
import com.obrinia.fragment.GuestRecordProFragment;
import com.obrinia.fragment.GuestRecordZXFragment;
import com.obrinia.http.HttpUrl;

import org.junit.Test;

import java.io.IOException;

import stub.backend.Store;

import static com.obrinia.baomanyi.AgentTest.listOf;
import static com.obrinia.baomanyi.AgentTest.zone;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Agent jobs A8 (clients) and A9 (news to share), from the agent zone tab. */
public class AgentClientTest extends AppTest {

    /** A8: the client dashboard's counts, registered clients by level, direct clients and the search among them. */
    @Test
    public void clientsAndFriends() {
        MainActivity main = zone("13800000000");
        MyClientActivity clients = open(main, R.id.rl_myclient);
        // The dashboard's counts arrive with the server's answer, so the test waits on one and
        // then reads the others at once, which relies on them being filled together.
        waitFor(() -> "1人".equals(text(clients, R.id.tv_num3)));
        assertEquals("1人", text(clients, R.id.tv_num4));
        assertEquals("1人", text(clients, R.id.tv_num7));
        assertEquals("3000元", text(clients, R.id.tv_num9));

        RegisterClientAct registered = open(clients, R.id.ll_register_client);
        waitFor(() -> "1".equals(text(registered, R.id.tv_num1)));
        MyFriendActivity friends = open(registered, R.id.tv_look);
        ListView lv = (ListView) friends.findViewById(R.id.listview);
        // The friend list fills after its own request, so the row is read only once the adapter
        // holds the single friend.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(texts(row(lv, 0)).contains("李四"));

        MyFriendSearchAct search = open(friends, R.id.ll_search);
        ListView found = (ListView) search.findViewById(R.id.listview);
        // An empty query is refused with a toast before anything is searched.
        click(search, R.id.btn_search);
        assertEquals("请先输入姓名或者手机号", lastToast());
        // A query matching no friend gives the not-found toast, and the list counts as empty
        // whether it never got an adapter or got an empty one.
        type(search, R.id.edit_search, "王");
        click(search, R.id.btn_search);
        assertEquals("亲，未找到你的朋友", lastToast());
        assertTrue(found.getAdapter() == null || found.getAdapter().getCount() == 0);
        type(search, R.id.edit_search, "13800000001");
        ((EditText) search.findViewById(R.id.edit_search)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertTrue(rows(found).toString().contains("李四"));
    }

    /** A8: WeChat clients, the guest records of shared products and news (as many as the dashboard counts), and the customer dynamics with their unread count. */
    @Test
    public void wechatGuestsAndDynamics() {
        // Store.message adds one unread message of mold 3; the tab's tv_dynamic counts it, and
        // opening the dynamics screen later marks it read.
        Store.message("1", 3, "客户动态", "王五查看了您分享的产品");
        // With the seeded data, these two WeChat clients of user 1 make the three authorised users
        // that the WeChat screen's header counts.
        Store.insert("wechat_client", map("user_id", "1", "name", "赵六", "first", "Z", "last", "六", "source", "news", "datetime", "2024-05-08 09:00:00"));
        Store.insert("wechat_client", map("user_id", "1", "name", "孙七", "first", "S", "last", "七", "source", "invite", "datetime", "2024-05-09 09:00:00"));
        MainActivity main = zone("13800000000");
        waitFor(() -> "1".equals(text(main, R.id.tv_dynamic)));
        MyClientActivity clients = open(main, R.id.rl_myclient);
        WeChatClientActivity wechat = open(clients, R.id.ll_wechat_client);
        waitFor(() -> "微信授权用户3人".equals(text(wechat, R.id.tv_num)));
        assertTrue(rows((ListView) wechat.findViewById(R.id.brand_list_view)).toString().contains("王五"));

        GuestRecordActivity guests = open(clients, R.id.ll_pro);
        Fragment pro = fragment(guests, GuestRecordProFragment.class);
        waitFor(() -> listOf(pro).getAdapter().getCount() == 1);
        assertTrue(texts(row(listOf(pro), 0)).contains("王五"));
        GuestRecordActivity news = open(clients, R.id.ll_zx);
        Fragment zx = fragment(news, GuestRecordZXFragment.class);
        // The news fragment may have no view or adapter yet, so each is checked before the rows
        // are counted.
        waitFor(() -> zx.getView() != null && listOf(zx).getAdapter() != null && listOf(zx).getAdapter().getCount() > 0);
        assertTrue(texts(row(listOf(zx), 0)).contains("赵六"));
        // The dashboard's news-guest count must match the rows the news fragment lists, for
        // example 1 row and "1人".
        assertEquals(listOf(zx).getAdapter().getCount() + "人", text(clients, R.id.tv_num6));

        DynamicActivity dynamics = open(main, R.id.rl_dynamic);
        assertEquals("1", dynamics.getIntent().getStringExtra("unread_num"));
        ListView lv = (ListView) dynamics.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        assertTrue(texts(row(lv, 0)).contains("王五查看了您分享的产品"));
        // Opening the dynamics screen is expected to set the mold-3 message's read flag to "1" in
        // Store.
        assertEquals("1", Store.table("message").stream().filter(m -> "3".equals(m.get("mold"))).findFirst().get().get("read"));
    }

    /** A9: the news list for sharing shows the news articles; a tap opens the article's page, whose share icon opens the share dialog with its link. */
    @Test
    public void shareNews() throws IOException {
        MainActivity main = zone("13800000000");
        ShareNewsActivity news = open(main, R.id.rl_share_news);
        ListView lv = (ListView) news.findViewById(R.id.listview);
        waitFor(() -> lv.getAdapter().getCount() == 2);
        String shown = rows(lv).toString();
        assertTrue(shown, shown.contains("车险续保要注意什么") && shown.contains("重疾险怎么选"));
        tap(lv, 0);
        SquareDetailActivity article = next(news);
        // The tapped news row passes its id "1" and enterid "2" as string extras, read here from
        // the parcelled copy that next builds.
        assertEquals("1", article.getIntent().getStringExtra("id"));
        assertEquals("2", article.getIntent().getStringExtra("enterid"));
        WenDaTest.injected(article, HttpUrl.H5ZiXunDetail);
        String html = SquareTest.h5(article, HttpUrl.H5ZiXunDetail, "id,type");
        // The shared link is the news page for id 1 and type 1 under HomeTest.H5.
        assertEquals(HomeTest.H5 + "/view/guangchang/index.html?id=1&type=1", WebTest.share(article, HttpUrl.H5ZiXunDetail, html));
    }
}
