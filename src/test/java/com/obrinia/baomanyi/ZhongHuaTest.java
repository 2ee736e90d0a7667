/*
 * Walks the online car insurance screens with Robolectric. Each flow starts from the home grid
 * through online(), which logs in and waits for the two insurers. The ZhongHua path runs: entry
 * screen, district picker, car form, model list, insurance plan, order confirmation, shipping
 * addresses and the add-address form. Each screen is reached with next() from the one before it
 * and left with back(). The other tests check each screen's refusals one field at a time, and the
 * links the quote page opens. Cars and addresses are Store rows, seeded before an activity starts
 * and read after saving.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obrinia.baomanyi.webviewactivity.DaDiCarPiccActivity;
import com.obrinia.bean.ProductEntranceBean;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Online car insurance: the ZhongHua flow (C13) and the online quote page (C14). */
public class ZhongHuaTest extends AppTest {

    /** Home -> the "车险" tile -> the online quote page, its insurers loaded. */
    private static CarPiccOnlineActivity online() {
        // online() logs in itself, so every test using it acts as user 1: the user_id in the quote
        // URLs and the owner Store.mine reads.
        login();
        MainActivity main = start(MainActivity.class);
        waitFor(() -> count(main.findViewById(R.id.gridview)) > 0);
        GridView gv = main.findViewById(R.id.gridview);
        // The loop does not stop at a match, so each tile with entry id 1 is tapped; the activity
        // taken next must be the online quote page.
        for (int i = 0; i < gv.getAdapter().getCount(); i++) {
            if ("1".equals(((ProductEntranceBean) gv.getAdapter().getItem(i)).getId())) tap(gv, i);
        }
        CarPiccOnlineActivity online = next(main);
        // Waiting for exactly two insurers fixes the positions the tests tap: 0 opens a
        // direct-sale page, 1 the ZhongHua flow.
        waitFor(() -> count(online.findViewById(R.id.gv_company)) == 2);
        return online;
    }

    /** C13: ZhongHua insurer -> a saved car's plate and city, a district -> car form with a model -> plan -> order -> a new shipping address. */
    @Test
    public void zhongHuaOrderToShippingAddress() {
        ShadowEnvironment.setExternalStorageState("mounted");
        // The car saved for user 1 before the entry opens matches the city the entry shows, and
        // its plate is the one the entry shows after the picker steps.
        Map<String, Object> car = new LinkedHashMap<String, Object>();
        car.put("user_id", "1");
        car.put("car_number", "苏A12345");
        car.put("owner_name", "王五");
        car.put("region", Collections.singletonMap("name", "南京市"));
        Store.insert("car", car);
        CarPiccOnlineActivity online = online();
        tap(online.findViewById(R.id.gv_company), 1);
        CarPiccOfZhongHuaActivity zh = next(online);
        // The window's texts are read in view order: the title, the saved-cars entry, city,
        // district, the new-car switch and the province prefix.
        assertEquals("[中华联合车险, 我的车辆, 南京市, 鼓楼区, 新车未上牌, 苏]", texts(zh.getWindow().getDecorView()).subList(0, 6).toString());
        type(zh, R.id.et_carnumber, "B00000"); // no saved car has this plate; 确定 with the picker untouched
        zh.findViewById(R.id.addcar).performClick();
        // The wait needs both a dialog and its tv_ok view, so a dialog without that view does not
        // satisfy it.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // After the two untouched confirmations and the district pick, the plate reads 苏 and
        // A12345, as asserted below.
        type(zh, R.id.et_carnumber, "");
        zh.findViewById(R.id.addcar).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        zh.findViewById(R.id.tv_city_next).performClick();
        MyCityNextActivity district = next(zh);
        waitFor(() -> count(district.findViewById(R.id.listview)) > 0);
        // District position 0 must replace the district shown with 玄武区.
        tap(district.findViewById(R.id.listview), 0);
        back(zh, district);
        assertEquals("[南京市, 玄武区, 新车未上牌, 苏, A12345]", texts(zh.getWindow().getDecorView()).subList(2, 7).toString());
        zh.findViewById(R.id.btn_next).performClick();

        FillInfoZHActivity fill = next(zh);
        // A car with a 苏 plate shows the ll_is_code row.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.ll_is_code).getVisibility());
        type(fill, R.id.et_name, "王五");
        type(fill, R.id.et_brand_size, "大众朗逸");
        type(fill, R.id.et_shibiema, "LSVAB4180E2123456");
        type(fill, R.id.et_engineNumber, "E12345");
        // Asking for the model before a registration date only shows a notice under the date
        // field; the same click after the date is typed opens the model list.
        fill.findViewById(R.id.tv_carType).performClick();
        assertEquals("[请选择车辆注册日期]", texts(fill.findViewById(R.id.tv_notice_registetDate)).toString());
        type(fill, R.id.tv_registDate, "2020-01-01");
        fill.findViewById(R.id.tv_carType).performClick();
        CarTypeZHActivity type = next(fill);
        waitFor(() -> count(type.findViewById(R.id.listview)) == 2);
        PtrFrameLayout types = type.findViewById(R.id.rotate_header_grid_view_frame);
        // Loading more on the two-row model list must end its refresh without adding rows.
        types.autoLoadMore();
        waitFor(() -> !types.isRefreshing());
        assertEquals(2, count(type.findViewById(R.id.listview)));
        tap(type.findViewById(R.id.listview), 1);
        back(fill, type);
        assertEquals("大众朗逸\n1.5L 自动 豪华版\n参考价：125900", texts(fill.findViewById(R.id.tv_carType)).get(0));
        assertEquals("5座", texts(fill.findViewById(R.id.tv_seatingNumber)).get(0));
        // Next without an ID number must show the notice and start no activity.
        fill.findViewById(R.id.btn_next).performClick();
        assertEquals("[请输入身份证号]", texts(fill.findViewById(R.id.tv_notice_idcard)).toString());
        assertNull(shadowOf(fill).getNextStartedActivity());
        type(fill, R.id.et_idCard, "110101199003070011");
        fill.findViewById(R.id.btn_next).performClick();
        answered();

        InsuranceSchemeZHActivity plan = next(fill);
        waitFor(() -> texts(plan.findViewById(R.id.tv_choose_tancan)).contains("基础套餐"));
        // One tap on img_syx must leave no insurance kind selected, so commit is refused; tapping
        // img_jqx then selects one.
        plan.findViewById(R.id.img_syx).performClick();
        plan.findViewById(R.id.btn_commit).performClick();
        assertEquals("至少选择一个险种", lastToast());
        plan.findViewById(R.id.img_jqx).performClick();
        // The date is typed into the field first. The picker opened next is confirmed untouched,
        // and the field must keep the typed date.
        type(plan, R.id.tv_date2, "2030-01-02");
        plan.findViewById(R.id.rl_picc_date2).performClick();
        // The dialog is cast to the framework AlertDialog to reach its positive button; another
        // dialog type would throw ClassCastException.
        android.app.AlertDialog picker = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !picker.isShowing());
        assertEquals("2030-01-02", ((TextView) plan.findViewById(R.id.tv_date2)).getText().toString());
        plan.findViewById(R.id.btn_commit).performClick();
        ZHSureOrderActivity sure = next(plan);
        sure.findViewById(R.id.rl_add_address).performClick();
        ShippingAddressActivity ship = next(sure);
        // User 1 starts with no addresses, so the no-data view is shown.
        waitFor(() -> ship.findViewById(R.id.ll_noData).getVisibility() == View.VISIBLE);
        ship.findViewById(R.id.btn_add_address).performClick();
        AddAddressActivity add = next(ship);
        type(add, R.id.et_name, "王五");
        type(add, R.id.et_phone, "13912345678");
        type(add, R.id.et_address, "长江路100号");
        add.findViewById(R.id.btn_save).performClick();
        waitFor(add::isFinishing);
        back(ship, add);
        // Back on the list, the new address must be the only row, and loading more must keep it at
        // one.
        waitFor(() -> count(ship.findViewById(R.id.listview)) == 1);
        PtrFrameLayout addresses = ship.findViewById(R.id.rotate_header_grid_view_frame);
        addresses.autoLoadMore();
        waitFor(() -> !addresses.isRefreshing());
        assertEquals(1, count(ship.findViewById(R.id.listview)));
        // The row view is built straight from the adapter with no parent, and its texts are
        // searched for the typed name and phone.
        List<String> row = texts(((AdapterView<?>) ship.findViewById(R.id.listview)).getAdapter().getView(0, null, null));
        assertTrue(row.toString(), row.contains("王五") && row.contains("13912345678"));
        List<Map<String, Object>> saved = Store.mine("address", "1");
        assertEquals(1, saved.size());
        assertEquals("长江路100号", saved.get(0).get("address"));
        // The saved city is checked although no city was typed on the form.
        assertEquals("合肥市", saved.get(0).get("city"));
    }

    /** C13 rules: the entry's plate, city and district checks (the phone has no location); the car form's checks before the model list. */
    @Test
    public void entryAndFormChecks() {
        // With the geocoder off, nothing fills the province, so its field shows only the 省份 hint.
        PhoneGeocoder.off();
        CarPiccOnlineActivity online = online();
        tap(online.findViewById(R.id.gv_company), 1);
        CarPiccOfZhongHuaActivity zh = next(online);
        zh.findViewById(R.id.btn_next).performClick();
        // The checks come in this order: an empty plate, a bad plate format (苏 with A1), then the
        // missing city, once the new-car switch waives the plate.
        assertEquals("请填写正确车辆号码", lastToast());
        assertEquals("省份", hint(zh, R.id.tv_provinceName));
        type(zh, R.id.tv_provinceName, "苏");
        type(zh, R.id.et_carnumber, "A1");
        zh.findViewById(R.id.btn_next).performClick();
        assertEquals("车牌号格式不正确", lastToast());
        zh.findViewById(R.id.tv_newcar).performClick();
        zh.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择投保城市", lastToast());
        // None of the refused attempts may start the next screen.
        assertNull(shadowOf(zh).getNextStartedActivity());

        // A new car has no registration date: the form hides it and the Jiangsu code.
        FillInfoZHActivity fill = next(newCarForm(zh));
        // newCarForm has already pressed next on the entry, so the activity taken is the car form.
        assertEquals(View.GONE, fill.findViewById(R.id.ll_registDate).getVisibility());
        // A single Latin letter, a three-character identification code and an empty engine number
        // are refused together: one click shows all three notices and opens no model list.
        type(fill, R.id.et_name, "W");
        type(fill, R.id.et_shibiema, "123");
        fill.findViewById(R.id.tv_carType).performClick();
        assertEquals("车主姓名最少两个汉字", texts(fill.findViewById(R.id.tv_notice_hostName)).get(0));
        assertEquals("请输入正确的车辆识别码", texts(fill.findViewById(R.id.tv_notice_shibiema)).get(0));
        assertEquals("请输入发动机号", texts(fill.findViewById(R.id.tv_notice_enginerNumber)).get(0));
        assertNull(shadowOf(fill).getNextStartedActivity());
    }

    /** The entry with a city and district, as its pickers leave them, then "下一步". */
    private static CarPiccOfZhongHuaActivity newCarForm(CarPiccOfZhongHuaActivity zh) {
        // City and then district are picked at position 0 each; between them, next must stop at
        // the missing district.
        zh.findViewById(R.id.tv_city).performClick();
        MyCityActivity city = next(zh);
        waitFor(() -> count(city.findViewById(R.id.gv_hotCity)) > 0);
        tap(city.findViewById(R.id.gv_hotCity), 0);
        back(zh, city);
        zh.findViewById(R.id.btn_next).performClick();
        assertEquals("请选择投保区县", lastToast());
        zh.findViewById(R.id.tv_city_next).performClick();
        MyCityNextActivity district = next(zh);
        waitFor(() -> count(district.findViewById(R.id.listview)) > 0);
        tap(district.findViewById(R.id.listview), 0);
        back(zh, district);
        // The final next is pressed here, so callers take the started car form with next().
        zh.findViewById(R.id.btn_next).performClick();
        return zh;
    }

    /** C13 rules of a shipping address: name, phone and address checks; a server refusal keeps the form. */
    @Test
    public void addressChecks() {
        login();
        AddAddressActivity add = start(AddAddressActivity.class);
        // Each case breaks one rule while keeping the other two fields valid, so the expected
        // toast names that rule. The same activity is retyped for every case.
        String[][] cases = {
                {"Wang", "13912345678", "长江路100号", "收件人姓名只能为汉字"},
                {"王五", "1391234", "长江路100号", "请真确填写收件人电话"},
                {"王五", "13912345678", "长江路", "收件人详细地址不能少于五位"},
        };
        for (String[] c : cases) {
            type(add, R.id.et_name, c[0]);
            type(add, R.id.et_phone, c[1]);
            type(add, R.id.et_address, c[2]);
            add.findViewById(R.id.btn_save).performClick();
            assertEquals(c[3], lastToast());
        }
        // An edit form for aid 999, which no stored address has: the server must refuse with
        // 地址不存在, the form must stay open and the address table must stay empty.
        AddAddressActivity edit = withAid("999");
        type(edit, R.id.et_name, "王五");
        type(edit, R.id.et_phone, "13912345678");
        type(edit, R.id.et_address, "长江路100号");
        edit.findViewById(R.id.btn_save).performClick();
        waitFor(() -> "地址不存在".equals(lastToast()));
        assertTrue(!edit.isFinishing() && Store.table("address").isEmpty());
    }

    private static AddAddressActivity withAid(String aid) {
        // setup() takes the activity through create, start and resume before it is returned, so
        // its views are ready for typing.
        return Robolectric.buildActivity(AddAddressActivity.class, parcelled(new Intent().putExtra("aid", aid))).setup().get();
    }

    /** C14: a direct-sale insurer opens its own page; "立即报价" the quote engine; the title's right button the comparison page. */
    @Test
    public void onlineQuotePage() {
        CarPiccOnlineActivity online = online();
        tap(online.findViewById(R.id.gv_company), 0);
        // The start may be queued after the tap returns, so the test waits for it. peek leaves it
        // in place for next() to take.
        waitFor(() -> shadowOf(online).peekNextStartedActivity() != null);
        DaDiCarPiccActivity dadi = next(online);
        assertEquals("http://www.service.example/view/online/dadi.html?user_id=1", dadi.getIntent().getStringExtra("url"));
        // 立即报价 opens the same activity class with a different page in its url extra.
        online.findViewById(R.id.ll_lijiquote).performClick();
        DaDiCarPiccActivity quote = next(online);
        assertEquals("http://www.service.example/view/online/zhitong.html?user_id=1", quote.getIntent().getStringExtra("url"));
        ArrayList<View> right = new ArrayList<View>();
        // findViewsWithText matches any text containing the string, ignoring case, and the first
        // match is clicked; with no match, get(0) throws IndexOutOfBoundsException.
        online.getWindow().getDecorView().findViewsWithText(right, "比价说明", View.FIND_VIEWS_WITH_TEXT);
        right.get(0).performClick();
        CarNextActivity page = next(online);
        assertTrue(texts(page.getWindow().getDecorView()).contains("车险在线比价"));
    }
}
