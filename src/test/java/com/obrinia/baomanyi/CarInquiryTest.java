/*
 * Robolectric tests drive the car-insurance inquiry flow through real activities and fragments
 * against the in-memory Store backend. They cover the hub's two quote tabs, the car form, the plan
 * screen, the confirm screens, agent choice, received quotes, inquiry records and car orders.
 * Static builders seed Store rows (car, inquiry, quote) or walk the UI to a given screen (hub,
 * precise, plan, loaded), and each test starts from a state reached the way a user reaches it.
 * Assertions read both the screen text and the rows written to the Store, so each case checks what
 * the UI shows and what reached the server.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.obrinia.fragment.CameraBaojiaFragment;
import com.obrinia.fragment.PreciseBaojiaFragment;
import com.obrinia.fragment.ReceiveQuoteFrag;
import com.obrinia.views.MyDialog1;
import com.obrinia.views.MyDialog2;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Map;

import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Car insurance quotes: the inquiry hub, precise, photo and new-car quotes, plans, agents, quotes, orders. */
public class CarInquiryTest extends AppTest {

    /** The phone is in 北京市东城区. */
    @Before
    public void located() {
        // Fixes the located coordinates, province, city and district before every test, so any
        // screen that reads the location gets a known insure city; noLocatedCity calls
        // PhoneGeocoder.off to cover the opposite case.
        PhoneGeocoder.locate(39.9289, 116.4164, "北京市", "北京市", "东城区");
        // Sets the shadowed external storage state to mounted for every test, ahead of the photo
        // steps.
        ShadowEnvironment.setExternalStorageState("mounted");
    }

    /** Home → 车险咨询, logged in. */
    static CarPiccAdviseActivity hub() {
        // Logs the demo user in first; the rows seeded by car and inquiry carry user_id 1, which
        // the assertions read back through Store.mine with the same id.
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.ask_car_insurence);
        CarPiccAdviseActivity hub = next(main);
        waitFor(() -> true);
        return hub;
    }

    /** A saved car of the demo user, insured in the given city. */
    static Map<String, Object> car(String number, String city) {
        // Builds the row in the shape the server stores: region's name is the insure city while
        // city_name stays fixed, so a car saved with another region brings that region onto the
        // precise tab (C2).
        Map<String, Object> car = map("user_id", "1", "car_number", number, "owner_name", "王小明", "owner_phone", "13912345678",
                "post_card", "110101199003070011", "brand_size", "大众汽车牌SVW7152", "frame_number", "LSVAB4187J2000001",
                "engine_number", "DJS123456", "registration_date", "2018-06-01", "is_transfer", "0", "is_new", "0", "img_url", "",
                "drive_img", "", "city_name", "北京市", "region", map("id", "", "name", city));
        // insert returns the stored map and gives the row its id; cid is copied from that id, so
        // the same car answers to either key.
        Store.insert("car", car).put("cid", car.get("id"));
        return car;
    }

    /** A live precise inquiry for a saved car insured in Beijing, as the comparison makes it. */
    static Map<String, Object> inquiry(String plate) {
        // One compulsory-coverage item, with keys as the app reads them, including
        // insucrance_content.
        Map<String, Object> item = map("insurance_id", "1", "insurance_name", "交强险", "insurance_catid", "1",
                "insurance_catname", "强制险", "insucrance_content", "投保", "bjmp_status", "1");
        // Type 3 is the kind C4 asserts for a precise comparison; status 1 keeps it live, and the
        // embedded car is saved with the same plate, so a lookup by plate finds both.
        Map<String, Object> q = map("user_id", "1", "type", "3", "car_number", plate, "car", car(plate, "北京市"),
                "inquiry_info", new ArrayList<>(Collections.singletonList(item)), "insurance_dt", "2030-06-01",
                "create_dt", Store.now(), "cityName", "北京市", "status", "1", "reason", "");
        // order_id mirrors the assigned id; chosen_agent rows and quote rows are matched against
        // this inquiry's id.
        Store.insert("inquiry", q).put("order_id", q.get("id"));
        return q;
    }

    /**
     * Adds a live quote from one agent to the inquiry, keyed by the inquiry id as order_id; C8
     * seeds two so the list has two rows to tell apart.
     */
    static void quote(Map<String, Object> q, String agent, String price) {
        Store.insert("quote", map("order_id", q.get("id"), "agent_id", agent, "user_id", "1", "price", price, "status", "1", "create_dt", Store.now()));
    }

    /** The precise tab filled in and sent; the car form it opens. */
    static FillInfoActivity precise(CarPiccAdviseActivity hub, String plate) {
        // The plate is typed without its province prefix, which the tab supplies itself (the
        // located province, as C2's assert on the form shows).
        PreciseBaojiaFragment p = fragment(hub, PreciseBaojiaFragment.class);
        type(p, R.id.et_name, "王小明");
        type(p, R.id.et_carnumber, plate);
        click(p, R.id.btn_next);
        // Returns the car form the hub started, so callers can go on filling it.
        return opened(hub);
    }

    /** The precise path to the plan screen: the car form filled from the licence photo and sent. */
    static InsuranceSchemeActivity plan() {
        // The plate is new to the Store, so the form opens empty and is filled from the licence
        // photo.
        FillInfoActivity fill = precise(hub(), "A12345");
        click(fill, R.id.ll_photo);
        givePhoto(fill, R.id.openCamera);
        // Recognition of the photo fills the fields later; the frame-number field getting text
        // marks that it has finished.
        waitFor(() -> text(fill, R.id.et_shibiema).length() > 0);
        type(fill, R.id.et_mobile, "13912345678");
        type(fill, R.id.et_idcard, "110101199003070011");
        click(fill, R.id.btn_next);
        // loaded waits for the basic coverage list, so callers can tap its rows at once.
        return loaded(opened(fill));
    }

    static InsuranceSchemeActivity loaded(InsuranceSchemeActivity scheme) {
        // The basic list is filled after a load; a count above zero marks the plan as ready.
        waitFor(() -> ((ListView) scheme.findViewById(R.id.lv_jiben)).getCount() > 0);
        return scheme;
    }

    /** C1: the hub shows the server's banner and switches between the precise and photo quote tabs. */
    @Test
    public void hubShowsBannerAndTabs() {
        CarPiccAdviseActivity hub = hub();
        // The banner text comes from the server, so the test waits until it is among the hub's
        // texts instead of checking at once.
        waitFor(() -> texts(root(hub)).contains("一次询价，多位经纪人报价"));
        assertTrue(fragment(hub, PreciseBaojiaFragment.class).isVisible());
        // The right title button swaps to the photo tab; the precise tab is then hidden, not
        // removed, which the next asserts tell apart.
        click(hub, R.id.rightbutton);
        assertTrue(fragment(hub, CameraBaojiaFragment.class).isVisible());
        assertTrue(fragment(hub, PreciseBaojiaFragment.class).isHidden());
    }

    /** C2: a precise quote for a new plate opens the car form; a saved car picked fills the tab. */
    @Test
    public void preciseQuoteOpensFormAndPicksSavedCar() {
        // A saved car insured in another region, so that picking it visibly changes province,
        // plate and city on the tab.
        car("苏A88888", "南京市");
        CarPiccAdviseActivity hub = hub();
        FillInfoActivity fill = precise(hub, "A12345");
        // Province, plate, name and city are joined into one string and checked in a single
        // assert.
        assertEquals("京A12345王小明北京市", text(fill, R.id.tv_provinceName) + text(fill, R.id.et_carnumber)
                + text(fill, R.id.et_name) + text(fill, R.id.tv_city));

        PreciseBaojiaFragment p = fragment(hub, PreciseBaojiaFragment.class);
        // The tab is first set to other values, so the later assert can only pass if the saved car
        // replaced them.
        type(p, R.id.et_name, "");
        type(p, R.id.et_carnumber, "B00000");
        click(p, R.id.addcar);
        // Waits until the latest dialog is one that has an OK button, not merely until any dialog
        // exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals("苏A88888王小明南京市", text(p, R.id.tv_provinceName) + text(p, R.id.et_carnumber)
                + text(p, R.id.et_name) + text(p, R.id.tv_city));
    }

    /** C3: the licence photo fills the vehicle fields, the sample shows, and the form saves the car, transferred once it has its registration date. */
    @Test
    public void carFormScansLicenceAndSavesCar() {
        FillInfoActivity fill = precise(hub(), "A12345");
        // Asking for a transfer before any registration date is set only raises a prompt, and its
        // button dismisses it.
        click(fill, R.id.rb_yes);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_button).performClick(); // 请先选择车辆注册日期
        click(fill, R.id.ll_photo);
        givePhoto(fill, R.id.openCamera);
        waitFor(() -> text(fill, R.id.et_shibiema).length() > 0);
        // One photo fills brand, frame number and registration date together.
        assertEquals("大众汽车牌SVW7152 LSVAB4187J2000001 2018-06-01",
                text(fill, R.id.et_brand_size) + " " + text(fill, R.id.et_shibiema) + " " + text(fill, R.id.tv_registDate));
        click(fill, R.id.tv_howWrite);
        // The how-to link opens a sample screen; a background on its photo view is the sample
        // being shown.
        assertNotNull(next(fill).findViewById(R.id.ll_photo).getBackground());
        click(fill, R.id.rb_yes);
        // With the registration date now set, the same yes tap shows the transfer-date row.
        assertEquals(View.VISIBLE, fill.findViewById(R.id.ll_guohu).getVisibility());
        click(fill, R.id.tv_guohuDate);
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2020, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);

        type(fill, R.id.et_mobile, "13912345678");
        type(fill, R.id.et_idcard, "110101199003070011");
        click(fill, R.id.btn_next);
        InsuranceSchemeActivity scheme = opened(fill);
        // The plate passed on carries the province prefix, not just the typed part.
        assertEquals("京A12345", scheme.getIntent().getStringExtra("car_number"));
        // The form has saved the car for the demo user; the first row is their only car in this
        // test.
        Map<String, Object> saved = Store.mine("car", "1").get(0);
        assertEquals("京A12345", saved.get("car_number"));
        assertEquals("LSVAB4187J2000001", saved.get("frame_number"));
        assertEquals("110101199003070011", saved.get("post_card"));
        // is_transfer 1 together with the picked date shows that the transfer was saved.
        assertEquals("1 2020-01-15", saved.get("is_transfer") + " " + saved.get("transfer_date"));
    }

    /** C4: the default plan plus one coverage option (1万, then changed to 2万) and a preset one confirmed untouched, confirmed, starts the comparison: an inquiry on the server. */
    @Test
    public void planConfirmedStartsComparison() {
        InsuranceSchemeActivity scheme = plan();
        assertEquals("基础套餐", text(scheme, R.id.choose_tancan));
        ListView basic = scheme.findViewById(R.id.lv_jiben);
        // Two passes over the third basic row: the first picks option 0 and the second replaces it
        // with option 1, so the row ends with the second amount only.
        for (int pick = 0; pick < 2; pick++) {
            tap(basic, 2);
            InsuredSideslipActivity option = next(scheme);
            assertEquals("司机座位险", text(option, R.id.tv_title));
            ListView credits = option.findViewById(R.id.credit_listview);
            tap(credits, pick);
            // The confirm button sits in the last row of the options list, hence the row at count
            // minus one.
            row(credits, credits.getCount() - 1).findViewById(R.id.tv_confirm).performClick();
            back(scheme, option);
        }
        assertTrue(texts(row(basic, 2)).contains("2万"));
        tap(basic, 1); // 第三者责任险, which the package set: confirmed as it is
        InsuredSideslipActivity preset = next(scheme);
        ListView presetCredits = preset.findViewById(R.id.credit_listview);
        // Confirming without a tap keeps the option the package preset; the inquiry is later
        // expected to carry that option's id as well.
        row(presetCredits, presetCredits.getCount() - 1).findViewById(R.id.tv_confirm).performClick();
        back(scheme, preset);

        click(scheme, R.id.btn_commit);
        PreciseInfoSureActivity sure = next(scheme);
        // The confirm screen fills the plate after a load, so the test waits for it.
        waitFor(() -> text(sure, R.id.tv_carNumber).length() > 0);
        assertEquals("京A12345 110101199003070011", text(sure, R.id.tv_carNumber) + " " + text(sure, R.id.tv_idCard));
        click(sure, R.id.btn_sure);
        // Confirming creates the inquiry and opens the agent list, whose orderid extra must be
        // that inquiry's id.
        CarPeopleListActivity people = opened(sure);
        Map<String, Object> inquiry = Store.mine("inquiry", "1").get(0);
        assertEquals(inquiry.get("id"), people.getIntent().getStringExtra("orderid"));
        assertEquals("3 京A12345", inquiry.get("type") + " " + inquiry.get("car_number"));
        // inquiry_info is compared as its string form, so the checks look for key=value fragments
        // of the coverage maps.
        String coverages = inquiry.get("inquiry_info").toString();
        assertTrue(coverages, coverages.contains("交强险") && coverages.contains("第三者责任险") && coverages.contains("司机座位险"));
        // The changed option must appear with the second pick's amount and id, not the first
        // pick's.
        assertTrue(coverages, coverages.contains("insucrance_content=2万") && coverages.contains("insucrance_contentId=502"));
        assertTrue(coverages, coverages.contains("insucrance_contentId=402"));
    }

    /** C5: photo quote: the licence photo saved with the car, plan, confirm; the owner changed and re-checked; the inquiry made. */
    @Test
    public void photoQuoteConfirmEditAndSubmit() {
        CarPiccAdviseActivity hub = hub();
        // Switches to the photo tab, whose fields are separate views from those of the precise
        // tab.
        click(hub, R.id.rightbutton);
        CameraBaojiaFragment c = fragment(hub, CameraBaojiaFragment.class);
        type(c, R.id.et_name, "王小明");
        type(c, R.id.et_mobile, "13912345678");
        type(c, R.id.et_carnumber, "B54321");
        click(c, R.id.iv_photo);
        // The camera choice is given through the hub's window, although the tap was on the
        // fragment's photo view.
        givePhoto(hub, R.id.openCamera);
        click(c, R.id.btn_next);
        InsuranceSchemeActivity scheme = loaded(opened(hub));
        // The uploaded licence photo is stored on the car as a URL; startsWith only checks that
        // form.
        assertTrue(Store.mine("car", "1").get(0).get("drive_img").toString().startsWith("http"));
        click(scheme, R.id.btn_commit);
        CameraInfoSureActivity sure = next(scheme);
        // The owner field fills after a load; waiting on the exact name avoids reading it while
        // still empty.
        waitFor(() -> text(sure, R.id.tv_hostName).equals("王小明"));

        click(sure, R.id.tv_update1);
        CameraInfoUpdateActivity update = next(sure);
        type(update, R.id.et_name, "王大明");
        // The update is sent only once photoLoaded reports that the stored photo has been fetched
        // into the form.
        waitFor(() -> photoLoaded(update));
        click(update, R.id.btn_ensure);
        // Saving the update opens a fresh confirm screen, which must show the new owner name.
        CameraInfoSureActivity again = opened(update);
        waitFor(() -> text(again, R.id.tv_hostName).equals("王大明"));
        click(again, R.id.btn_sure);
        assertTrue(opened(again) instanceof CarPeopleListActivity);
        Map<String, Object> inquiry = Store.mine("inquiry", "1").get(0);
        // Photo inquiries are type 2; status and plate are checked in the same string.
        assertEquals("2 1 京B54321", inquiry.get("type") + " " + inquiry.get("status") + " " + inquiry.get("car_number"));
        // The car stored inside the inquiry holds the edited owner name, not the first one.
        assertTrue(inquiry.get("car").toString().contains("王大明"));
    }

    /** The stored licence photo has been downloaded into the form (nothing on screen tells). */
    private static boolean photoLoaded(CameraInfoUpdateActivity a) {
        try {
            // Reads the private field by reflection, since no view shows the download; any
            // non-null value counts as loaded.
            java.lang.reflect.Field f = CameraInfoUpdateActivity.class.getDeclaredField("base64Imag");
            f.setAccessible(true);
            return f.get(a) != null;
        } catch (ReflectiveOperationException e) {
            // A missing field ends the wait with an exception instead of leaving it polling false.
            throw new RuntimeException(e);
        }
    }

    /** C6: a new car without a plate: form with invoice date, plan, confirm: a type 5 inquiry with the car's details. */
    @Test
    public void newCarWithoutPlate() {
        CarPiccAdviseActivity hub = hub();
        PreciseBaojiaFragment p = fragment(hub, PreciseBaojiaFragment.class);
        type(p, R.id.et_name, "王小明");
        // The new-car link carries the name typed on the tab into the new-car form.
        click(p, R.id.tv_newcar);
        NewCarFillInActivity fill = next(hub);
        assertEquals("王小明", text(fill, R.id.et_name));
        type(fill, R.id.et_brand_size, "大众汽车牌SVW7152");
        type(fill, R.id.et_shibiema, "LSVAB4187J2000009");
        type(fill, R.id.et_engineNumber, "DJS999999");
        type(fill, R.id.et_mobile, "13912345678");
        type(fill, R.id.et_idcard, "110101199003070011");
        click(fill, R.id.btn_next);
        // The first send is refused until the invoice date is set; the notice view then holds only
        // that prompt.
        assertEquals("[请选择购车发票开票日期]", texts(fill.findViewById(R.id.tv_notice_buyCarDate)).toString());
        click(fill, R.id.tv_buyCarDate); // while the notice shows, a tap only hides it
        click(fill, R.id.tv_buyCarDate);
        AlertDialog date = ShadowAlertDialog.getLatestAlertDialog();
        ((DatePicker) date.findViewById(R.id.datepicker)).updateDate(2024, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        assertEquals("2024-01-15", text(fill, R.id.tv_buyCarDate));
        click(fill, R.id.btn_next);
        InsuranceSchemeActivity scheme = loaded(opened(fill));
        click(scheme, R.id.btn_commit);
        NewCarInfoSureActivity sure = next(scheme);
        // The confirm screen shows the frame number typed on the form.
        assertEquals("LSVAB4187J2000009", text(sure, R.id.tv_shibiemae));
        click(sure, R.id.btn_sure);
        assertTrue(opened(sure) instanceof CarPeopleListActivity);
        Map<String, Object> inquiry = Store.mine("inquiry", "1").get(0);
        // New-car inquiries are stored as type 5.
        assertEquals("5", inquiry.get("type"));
        String car = inquiry.get("car").toString();
        // The inquiry's car keeps the frame number, the invoice date and the located city.
        assertTrue(car, car.contains("LSVAB4187J2000009") && car.contains("2024-01-15") && car.contains("北京市"));
    }

    /**
     * C7: a plate with a live inquiry offers its agents; filtered by 30岁以下 and 3年以下 they are the one agent of those
     * years (王芳, made 25 with a year in practice); one chosen is on the server, shown among the chosen, and removed.
     */
    @Test
    public void chooseAgentsViewAndRemove() {
        Map<String, Object> q = inquiry("京A12345");
        // Birth and practice years are stored as years, so they are derived from the current year
        // to fit the filters whenever the test runs: the current year minus 25 gives age 25, and
        // the current year minus 1 gives one year of practice.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Store.insert("agent", map("user_id", "101", "kind", "car", "birth_year", String.valueOf(year - 25), "practise_year", String.valueOf(year - 1)));
        CarPiccAdviseActivity hub = hub();
        PreciseBaojiaFragment p = fragment(hub, PreciseBaojiaFragment.class);
        type(p, R.id.et_name, "王小明");
        // The same plate as the seeded live inquiry, so sending leads, after a confirm, to its
        // agent list instead of the car form.
        type(p, R.id.et_carnumber, "A12345");
        click(p, R.id.btn_next);
        confirm();
        CarPeopleListActivity people = next(hub);
        // The agent list opens on the existing inquiry's id.
        assertEquals(q.get("id"), people.getIntent().getStringExtra("orderid"));
        ListView list = people.findViewById(R.id.listview);
        // Waits for more than one agent and for the progress dialog to close, so the list is not
        // read while loading.
        waitFor(() -> list.getCount() > 1 && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof MyProgressDialog && d.isShowing()));
        answered();
        click(people, R.id.sv_shaixuan);
        View filter = popup();
        // Each pair is a filter-menu row and a wheel item, choosing the two bands named in the
        // heading; pick[1] + 1 steps past the wheel's leading child.
        for (int[] pick : new int[][]{{2, 1}, {3, 1}}) {
            tap((ListView) filter.findViewById(R.id.lv_popu_menu), pick[0]);
            ViewGroup wheel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_wv)).getChildAt(0);
            wheel.getChildAt(pick[1] + 1).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        }
        click(filter, R.id.btn_sure);
        // After filtering, only the seeded agent is left.
        waitFor(() -> list.getCount() == 1);
        assertTrue(texts(row(list, 0)).contains("王芳"));
        // rowWith finds the row by agent name instead of relying on a position.
        click(row(list, rowWith(list, "王芳")), R.id.checkBox);
        click(people, R.id.btn_compare);
        assertTrue(opened(people) instanceof PeopleSubmitDialogActivity);
        // The choice is stored as a chosen_agent row for this inquiry's id.
        assertEquals("101", Store.where("chosen_agent", x -> q.get("id").equals(x.get("order_id"))).get(0).get("agent_id"));

        // The title's right button opens the list of chosen agents.
        titleRight(people);
        ChoosePeopleListActivity chosen = next(people);
        ListView cl = chosen.findViewById(R.id.listview);
        waitFor(() -> cl.getCount() > 0);
        assertEquals(1, cl.getCount());
        assertTrue(texts(row(cl, 0)).contains("王芳"));
        // A long press asks to remove the agent; once confirmed, the row leaves both the list and
        // the Store.
        longPress(cl, 0);
        confirm();
        waitFor(() -> cl.getCount() == 0);
        assertTrue(Store.table("chosen_agent").isEmpty());
    }

    /** C8: my inquiry's received quotes; accepting one makes a car order waiting for payment, and it stays shown accepted. */
    @Test
    public void receivedQuotesAccept() {
        Map<String, Object> q = inquiry("京A12345");
        // Two agents quote different prices, so the inquiry has two quotes and the accepted one
        // can be told apart.
        quote(q, "101", "3200.00");
        quote(q, "102", "2980.00");
        CarAdvisoryRecordActivity records = mine(R.id.rl_car_insurence);
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 0);
        TextView check = row(list, 0).findViewById(R.id.tv_checkQuote);
        // The check-quote link carries the quote count.
        assertTrue(check.getText().toString().contains("2"));
        check.performClick();
        QuotePeopleActivity quotes = next(records);
        ListView ql = fragment(quotes, ReceiveQuoteFrag.class).getView().findViewById(R.id.listview);
        waitFor(() -> ql.getCount() == 2);
        assertTrue(texts(row(ql, rowWith(ql, "王芳"))).contains("报价¥3200.00"));
        // Ticking the agent's row and then the contact button accepts that quote.
        click(row(ql, rowWith(ql, "王芳")), R.id.cb_choose);
        click(quotes, R.id.btn_conneteMe);
        // Acceptance counts as done once the success toast appears.
        waitFor(() -> "采纳成功".equals(lastToast()));
        Map<String, Object> order = Store.mine("order", "1").get(0);
        // The new order copies the accepted quote's price and agent, with module and pay_status as
        // this test expects them for a car order.
        assertEquals("1 2 3200.00 101", order.get("module") + " " + order.get("pay_status") + " " + order.get("preminum") + " " + order.get("agent_id"));
        int accepted = tag(ql, "王芳");
        assertEquals(R.drawable.hq_tagycn, accepted);

        // Reopening from the same record link reloads the quotes; the accepted tag must persist
        // and differ from the other quote's tag.
        check.performClick();
        QuotePeopleActivity reopened = next(records);
        ListView rl = fragment(reopened, ReceiveQuoteFrag.class).getView().findViewById(R.id.listview);
        waitFor(() -> rl.getCount() == 2);
        assertEquals(accepted, tag(rl, "王芳"));
        assertNotEquals(accepted, tag(rl, "刘强"));
    }

    /** The resource of the tag a settled quote row shows. */
    private static int tag(ListView list, String agent) {
        // Looks the row up by agent name; the tag must be visible before its drawable is compared.
        View tag = row(list, rowWith(list, agent)).findViewById(R.id.tv_accept);
        assertEquals(View.VISIBLE, tag.getVisibility());
        // Robolectric records which resource a drawable was built from, and that id is what tells
        // the tags apart.
        return shadowOf(tag.getBackground()).getCreatedFromResId();
    }

    /** C9: my inquiries list the inquiry; a row opens its plan and car. */
    @Test
    public void myInquiries() {
        inquiry("京A12345");
        CarAdvisoryRecordActivity records = mine(R.id.rl_car_insurence);
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 0);
        // The row must show the plate and the label of the precise kind.
        assertTrue(texts(row(list, 0)).containsAll(java.util.Arrays.asList("京A12345", "精准")));
        tap(list, 0);
        QuoteOrderDetailActivity detail = next(records);
        // Either the coverage list or the plate may appear first, so both are awaited.
        waitFor(() -> texts(root(detail)).contains("交强险") && !text(detail, R.id.tv_carNumber).isEmpty());
        assertEquals("京A12345", text(detail, R.id.tv_carNumber));
    }

    /** C10: a car order's detail with its premium breakdown; deleting it removes it from the server. */
    @Test
    public void carOrderDetailAndDelete() {
        // An order seeded directly and linked to a fresh inquiry, so its detail has coverage items
        // to break down.
        Map<String, Object> o = map("user_id", "1", "product_id", "", "company_name", "平安保险", "company_id", "2",
                "preminum", "3200.00", "several", "1", "applicant", "王小明", "recognizee", "王小明", "content", "京A12345 车险",
                "module", "1", "pay_status", "2", "datetime", Store.now(), "pay_msg", "待付款", "personal_commission", "0",
                "agent_id", "101", "inquiry_id", inquiry("京A12345").get("id"));
        // order_id mirrors the id that insert assigned; synchid is built from that id, so it can
        // only be set after the insert.
        Store.insert("order", o).put("order_id", o.get("id"));
        o.put("synchid", "CX" + o.get("id"));
        MyOrderActivity orders = mine(R.id.rl_order);
        // The order list sits inside a view flipper, so it is found through the flipper.
        ListView list = orders.findViewById(R.id.viewFlipper1).findViewById(R.id.listview);
        waitFor(() -> list.getCount() > 0);
        tap(list, 0);
        CarOrderDetailActivity detail = next(orders);
        waitFor(() -> text(detail, R.id.tv_baofei).length() > 0);
        assertEquals("¥3200.00 待付款 京A12345", text(detail, R.id.tv_baofei) + " " + text(detail, R.id.tv_status) + " " + text(detail, R.id.tv_carNumber));
        click(detail, R.id.rl_quote);
        // The premium breakdown dialog lists the inquiry's compulsory item in its first row.
        ListView items = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        assertTrue(texts(row(items, 0)).contains("强制险"));
        ShadowDialog.getLatestDialog().dismiss();
        click(detail, R.id.btn_pay);
        back(orders, detail);
        // Pay opens a web page whose url carries an empty product_id and this order's id.
        assertTrue(AppTest.<Activity>opened(orders).getIntent().getStringExtra("url").contains("/pay.html?product_id=&order_id=" + o.get("id")));
        tap(list, 0);
        CarOrderDetailActivity again = next(orders);
        waitFor(() -> text(again, R.id.tv_baofei).length() > 0);
        click(again, R.id.tv_delete);
        confirm();
        waitFor(again::isFinishing);
        // The detail closes with DETAIL_DELETE as its result code.
        assertEquals(CarOrderDetailActivity.DETAIL_DELETE, shadowOf(again).getResultCode());
        assertTrue(Store.mine("order", "1").isEmpty());
    }

    /** Incomplete input stays off the server: name, plate, photo; choosing or accepting no agent is refused too. */
    @Test
    public void incompleteInputIsRefused() {
        Map<String, Object> q = inquiry("京A12345");
        CarPiccAdviseActivity hub = hub();
        PreciseBaojiaFragment p = fragment(hub, PreciseBaojiaFragment.class);
        // Checks run in order: the empty name is reported before the plate is looked at.
        click(p, R.id.btn_next);
        assertEquals("请填写车主姓名", lastToast());
        type(p, R.id.et_name, "王小明");
        // A four-digit plate fails the format check.
        type(p, R.id.et_carnumber, "1234");
        click(p, R.id.btn_next);
        assertEquals("车牌号格式不正确", lastToast());
        click(hub, R.id.rightbutton);
        CameraBaojiaFragment c = fragment(hub, CameraBaojiaFragment.class);
        type(c, R.id.et_name, "王小明");
        type(c, R.id.et_mobile, "13912345678");
        type(c, R.id.et_carnumber, "B54321");
        // The photo tab refuses to send without a licence photo, even when the other fields are
        // filled.
        click(c, R.id.btn_next);
        assertEquals("请上传行驶证照片", lastToast());
        // None of the refused sends started an activity.
        assertNull(shadowOf(hub).peekNextStartedActivity());

        // Builds the agent list directly with the extras the hub passes; the intent goes through
        // parcelled before the activity sees it.
        CarPeopleListActivity people = Robolectric.buildActivity(CarPeopleListActivity.class,
                parcelled(new Intent().putExtra("insure_city", "北京市").putExtra("orderid", (String) q.get("id")))).setup().get();
        waitFor(() -> ((ListView) people.findViewById(R.id.listview)).getCount() > 0);
        // Comparing with no agent ticked is refused, and no choice is stored.
        click(people, R.id.btn_compare);
        assertEquals("至少选择一个经济人", lastToast());
        assertTrue(Store.table("chosen_agent").isEmpty());
    }

    /** With no location the plate's province and the insure city (on both tabs) show where to pick and must be picked; one other than the located city is confirmed first. */
    @Test
    public void noLocatedCity() {
        // With location off, no province or city is prefilled.
        PhoneGeocoder.off();
        CarPiccAdviseActivity hub = hub();
        click(hub, R.id.rightbutton);
        // The photo tab's city field shows only its hint.
        assertEquals("请选择投保城市", hint(fragment(hub, CameraBaojiaFragment.class), R.id.tv_city));
        click(hub, R.id.leftbutton);
        PreciseBaojiaFragment p = fragment(hub, PreciseBaojiaFragment.class);
        assertEquals("省份 请选择投保城市", hint(p, R.id.tv_provinceName) + " " + hint(p, R.id.tv_city));
        click(p, R.id.tv_provinceName);
        // Picking the first province fills the prefix but not the city, so sending still asks for
        // a city.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        type(p, R.id.et_name, "王小明");
        type(p, R.id.et_carnumber, "A12345");
        click(p, R.id.btn_next);
        assertEquals("请选择投保城市", lastToast());
        click(p, R.id.tv_city);
        MyCityActivity city = next(hub);
        waitFor(() -> ((ListView) city.findViewById(R.id.listview)).getCount() > 1);
        // Searching fills a second list, whose first row is picked.
        type(city, R.id.edit_search_city, "南京");
        tap(city.findViewById(R.id.search_listview), 0);
        back(hub, city);
        click(p, R.id.btn_next);
        // A city other than the located one raises a confirm dialog before the form opens.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyDialog2);
        assertTrue(texts(root(ShadowDialog.getLatestDialog().getWindow().getDecorView())).toString().contains("当前定位城市不符"));
        confirm();
        // Once confirmed, the form opens with the picked city.
        assertEquals("南京市", text(next(hub), R.id.tv_city));
    }

    /** The car form: a saved plate brings its car's details, a new plate none; an ID card the server rejects stops it. */
    @Test
    public void carFormDetailsAndRejectedIdCard() {
        car("京A88888", "北京市");
        CarPiccAdviseActivity hub = hub();
        // A saved plate fills the frame number from the stored car.
        assertEquals("LSVAB4187J2000001", text(precise(hub, "A88888"), R.id.et_shibiema));
        FillInfoActivity fill = precise(hub, "A12345");
        // A new plate leaves the frame number empty.
        assertEquals("", text(fill, R.id.et_shibiema));
        type(fill, R.id.et_brand_size, "大众汽车牌SVW7152");
        type(fill, R.id.et_shibiema, "LSVAB4187J2000002");
        type(fill, R.id.et_engineNumber, "DJS123456");
        type(fill, R.id.et_mobile, "13912345678");
        // The last digit differs from the seeded ID number; this is the number the server turns
        // down.
        type(fill, R.id.et_idcard, "110101199003070012");
        click(fill, R.id.btn_next);
        assertEquals("[请选择车辆注册日期]", texts(fill.findViewById(R.id.tv_notice_registetDate)).toString());
        ((TextView) fill.findViewById(R.id.tv_registDate)).setText("2018-06-01");
        click(fill, R.id.btn_next);
        // The ID notice appears after the server's answer, so it is awaited.
        waitFor(() -> fill.findViewById(R.id.tv_notice_idcard).getVisibility() == View.VISIBLE);
        assertEquals("请输入有效的身份证号", text(fill, R.id.tv_notice_idcard));
        assertNull(shadowOf(fill).peekNextStartedActivity());
        // Only the seeded car is stored: the rejected form saved nothing.
        assertEquals(1, Store.mine("car", "1").size());
    }

    /** An option must be chosen to confirm; coverages set to "不投" leave the plan; with none left it cannot be sent. */
    @Test
    public void planNeedsCoverage() {
        InsuranceSchemeActivity scheme = plan();
        tap(scheme.findViewById(R.id.lv_jiben), 2);
        InsuredSideslipActivity option = next(scheme);
        ListView credits = option.findViewById(R.id.credit_listview);
        ((CheckBox) option.findViewById(R.id.cb_notQuote)).setChecked(false);
        row(credits, credits.getCount() - 1).findViewById(R.id.tv_confirm).performClick();
        assertEquals("至少选择一项才能提交", lastToast());
        // After the refusal, the option screen stays open.
        assertTrue(!option.isFinishing());
        // Sets the compulsory row and the preset basic row to not-quote; the compulsory screen has
        // its own confirm button, the others have it in the last list row.
        for (int[] c : new int[][]{{R.id.lv_qiangzhi, 0}, {R.id.lv_jiben, 1}}) {
            tap(scheme.findViewById(c[0]), c[1]);
            InsuredSideslipActivity off = next(scheme);
            ((CheckBox) off.findViewById(R.id.cb_notQuote)).setChecked(true);
            ListView l = off.findViewById(R.id.credit_listview);
            (c[1] == 0 ? off.findViewById(R.id.tv_confirm) : row(l, l.getCount() - 1).findViewById(R.id.tv_confirm)).performClick();
            back(scheme, off);
        }
        // Sending the plan now shows a dialog and starts no activity.
        click(scheme, R.id.btn_commit);
        assertTrue(ShadowDialog.getLatestDialog() instanceof MyDialog1);
        assertNull(shadowOf(scheme).peekNextStartedActivity());
    }
}
