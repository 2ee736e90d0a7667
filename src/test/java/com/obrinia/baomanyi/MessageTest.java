/*
 * Tests the notice centre reached from the Mine tab: its four category rows with unread counts,
 * the announcements and messages they open, and the read marks stored on the server. centre()
 * opens the centre through WalletTest.mine() and waits for the four rows, and openRow() taps a row
 * and returns the activity it started.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessageTest extends AppTest {

    /**
     * Waits for exactly four rows so callers can index positions 0 to 3.
     */
    private static NoticeCenterAct centre() {
        MainActivity main = WalletTest.mine();
        main.findViewById(R.id.ll_message).performClick();
        NoticeCenterAct c = next(main);
        waitFor(() -> rows(c.findViewById(R.id.listview)).size() == 4);
        return c;
    }

    /** Taps a row and returns the screen it started. */
    private static <T extends Activity> T openRow(Activity from, int position) {
        tap(from.findViewById(R.id.listview), position);
        return next(from);
    }

    /** W6: the centre lists the four categories with unread counts; a notice opens its page and is read on the server. */
    @Test
    public void centreAndAnnouncements() {
        NoticeCenterAct c = centre();
        List<String> rows = rows(c.findViewById(R.id.listview));
        // Row 0 starts with its unread count, 2 for the seeded announcements.
        assertTrue(rows.get(0), rows.get(0).startsWith("2 平台公告"));
        assertTrue(rows.get(3).contains("预约咨询"));

        tap(c.findViewById(R.id.listview), 0);
        // The intent is peeked before next() so its result can be handed back to the centre later.
        Intent toNotices = shadowOf(c).peekNextStartedActivity();
        NoticeFragActivity n = next(c);
        View list = n.findViewById(R.id.listview);
        waitFor(() -> rows(list).size() == 2);
        assertTrue(rows(list).get(1).contains("满意币规则调整"));
        tap(n.findViewById(R.id.listview), 1);
        waitFor(() -> shadowOf(n).peekNextStartedActivity() != null);
        assertEquals("http://www.service.example/view/notice/2.html", shadowOf(n).getNextStartedActivity().getStringExtra("url"));
        // Opening notice 2 records one notice_view row and sets RESULT_OK.
        assertEquals(1, Store.where("notice_view", v -> "2".equals(v.get("notice_id"))).size());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());

        // Delivering RESULT_OK to the centre makes it reload, and the announcement count drops
        // from 2 to 1.
        shadowOf(c).receiveResult(toNotices, Activity.RESULT_OK, null);
        waitFor(() -> rows(c.findViewById(R.id.listview)).get(0).startsWith("1 平台公告"));
    }

    /** W6: system messages show and are read on the server; no consultations shows the empty view. */
    @Test
    public void systemAndConsultationMessages() {
        // A message for user 1 that the centre lists in row 1, the system category.
        Store.message("1", 2, "保单生效", "您的保单已生效");
        NoticeCenterAct c = centre();
        assertTrue(rows(c.findViewById(R.id.listview)).get(1).contains("保单生效"));

        MessageFragActivity m = openRow(c, 1);
        waitFor(() -> rows(m.findViewById(R.id.listview)).size() == 1);
        assertTrue(rows(m.findViewById(R.id.listview)).get(0).contains("您的保单已生效"));
        // Opening the list marks the message read on the server.
        assertEquals("1", Store.mine("message", "1").get(0).get("read"));
        assertEquals(Activity.RESULT_OK, shadowOf(m).getResultCode());

        // Row 3 is 预约咨询; with no consultations its empty view reads 没有新咨询.
        MessageFragActivity q = openRow(c, 3);
        waitFor(() -> q.findViewById(R.id.ll_noData).isShown());
        assertEquals("没有新咨询", text(q, R.id.tv_noData));
    }

    /** W6: announcements published after an empty page show on a refresh. */
    @Test
    public void announcementsAfterEmptyPage() {
        // Clearing notices makes the announcement page start empty.
        Store.table("notices").clear();
        NoticeCenterAct c = centre();
        NoticeFragActivity n = openRow(c, 0);
        waitFor(() -> n.findViewById(R.id.ll_noData).isShown());
        answered(); // the load in onResume too, so that its empty answer can't come after the refresh
        assertEquals("没有新公告", text(n, R.id.tv_noData));
        Map<String, Object> notice = new LinkedHashMap<>();
        notice.put("title", "新公告");
        notice.put("short_des", "新功能上线");
        notice.put("datetime", "2024-06-01 10:00:00");
        notice.put("location_url", "http://www.service.example/view/notice/3.html");
        // A notice inserted after the empty load only shows once autoRefresh asks again, and the
        // no-data view then hides.
        Store.insert("notices", notice);
        ((PtrFrameLayout) n.findViewById(R.id.rotate_header_grid_view_frame)).autoRefresh();
        waitFor(() -> rows(n.findViewById(R.id.listview)).size() == 1);
        assertFalse(n.findViewById(R.id.ll_noData).isShown());
    }
}
