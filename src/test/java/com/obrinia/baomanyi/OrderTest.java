package com.obrinia.baomanyi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.obrinia.baomanyi.webviewactivity.LifeProductWebviewActivity;

import org.junit.Test;

import java.util.LinkedHashMap;
import java.util.Map;

import in.srain.cube.views.ptr.PtrFrameLayout;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrderTest extends AppTest {

    private static void order(String id, String module, String payStatus, String payMsg) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("user_id", "1");
        o.put("order_id", id);
        o.put("product_id", "31");
        o.put("synchid", "s" + id);
        o.put("company_name", "中国人寿");
        o.put("content", "订单" + id);
        o.put("module", module);
        o.put("pay_status", payStatus);
        o.put("pay_msg", payMsg);
        o.put("applicant", "张三");
        Store.insert("order", o);
    }

    private static MyOrderActivity orders() {
        MainActivity main = WalletTest.mine();
        main.findViewById(R.id.rl_order).performClick();
        return next(main);
    }

    /** The view of the tab at position (0 all, 1 to confirm, 2 done). */
    private static View page(MyOrderActivity o, int position) {
        return o.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewFlipper1 + ":" + position).getView();
    }

    private static ListView tab(MyOrderActivity o, int position) {
        return page(o, position).findViewById(R.id.listview);
    }

    /** Opens the filter and picks an option (0 all, 1 car, 2 life), as the dialog returns it. */
    private static void filter(MyOrderActivity o, int position) {
        o.findViewById(R.id.ll_order).performClick();
        OrderMenuDialog d = next(o);
        ListView lv = d.findViewById(R.id.listview);
        tap(lv, position);
        back(o, d);
    }

    /** Taps the action button of a row and returns the intent of the page it opens. */
    private static Intent button(Activity o, ListView lv, int position) {
        row(lv, position).findViewById(R.id.tv_caozuo).performClick();
        waitFor(() -> shadowOf(o).peekNextStartedActivity() != null);
        return shadowOf(o).getNextStartedActivity();
    }

    /** W7: orders by tab, the filter by kind, and paying an order through its H5 page. */
    @Test
    public void myOrders() {
        order("1", "1", "4", "已完成");
        order("2", "2", "2", "待付款");
        MyOrderActivity o = orders();
        waitFor(() -> rows(tab(o, 0)).size() == 2 && rows(tab(o, 1)).size() == 1);
        assertTrue(rows(tab(o, 0)).get(0).contains("订单2"));
        assertTrue(rows(tab(o, 1)).get(0).contains("去付款"));

        filter(o, 1);
        waitFor(() -> rows(tab(o, 0)).size() == 1 && rows(tab(o, 0)).get(0).contains("订单1"));

        o.findViewById(R.id.ll_wait).performClick();
        filter(o, 2);
        waitFor(() -> rows(tab(o, 1)).size() == 1);
        Intent pay = button(o, tab(o, 1), 0);
        assertEquals(LifeProductWebviewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getStringExtra("url").contains("/view/product_life/pay.html?product_id=31&order_id=2"));
        assertEquals("2", pay.getStringExtra("orderId"));
    }

    /** A filter, or the first tab shown again after the last, loads from page 1 again; a filter without orders empties the list; each page gets only its own order. */
    @Test
    public void filterPagesAndButtons() {
        for (int i = 1; i <= 11; i++) order("c" + i, "1", "4", "已完成");
        order("p", "2", "2", "待付款");
        order("r", "2", "1", "投保失败");
        MyOrderActivity o = orders();
        ListView all = tab(o, 0);
        waitFor(() -> rows(all).size() == 10);
        ((PtrFrameLayout) page(o, 0).findViewById(R.id.rotate_header_grid_view_frame)).autoLoadMore();
        waitFor(() -> rows(all).size() == 13);
        o.findViewById(R.id.ll_complete).performClick(); // the first tab's view goes, and comes back from page 1
        NewCarTest.until(() -> NewCarTest.frame(o) && page(o, 0) == null);
        o.findViewById(R.id.ll_all).performClick();
        ListView again = tab(o, 0);
        waitFor(() -> rows(again).size() == 10);
        filter(o, 2);
        waitFor(() -> rows(again).size() == 2);

        Intent pay = button(o, again, 1);
        assertEquals("p", pay.getStringExtra("orderId"));
        Intent insure = button(o, again, 0);
        assertTrue(insure.getStringExtra("url").contains("/insure.html"));
        assertNull(insure.getStringExtra("orderId"));

        assertEquals(1, rows(tab(o, 1)).size());
        filter(o, 1);
        waitFor(() -> rows(tab(o, 1)).isEmpty() && page(o, 1).findViewById(R.id.ll_noData).isShown());
    }
}
