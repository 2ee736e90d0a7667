/*
 * Robolectric tests that drive the account screens through their views and check every outcome
 * against the stub backend. Store holds users, tokens and feedback rows, Sms returns the codes it
 * sent, and the static fields of Wechat script the next WeChat sign-in. Most tests start from the
 * Mine tab built by mine(), move between screens with open and back, and wait on toasts or stored
 * state. Wechat's fields outlive a test, so resetWechat puts them back after each one.
 */
package com.obrinia.baomanyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.common.preferences.SharePref;
import com.obrinia.fragment.MineFragment;
import com.obrinia.http.HttpUrl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.sharesdk.wechat.friends.Wechat;
import stub.backend.Sms;
import stub.backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** U1-U9: log in, register, reset password, log out, settings, Mine page, profile, WeChat, real name. */
public class AccountTest extends AppTest {

    /**
     * The field is kept so minePage can pause and resume the same activity, which makes Mine
     * reload.
     */
    private ActivityController<MainActivity> mainController;

    @After
    public void resetWechat() {
        // These defaults mean the client is installed, no unionid is scripted and no error is
        // scripted.
        Wechat.clientValid = true;
        Wechat.nextUnionid = null;
        Wechat.nextError = null;
    }

    /** MainActivity with the Mine tab shown. */
    private MainActivity mine() {
        // setup() takes the activity through create, start and resume before the Mine radio button
        // is clicked.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ((RadioButton) main.findViewById(R.id.act_main_radiobutton5)).performClick();
        waitFor(() -> true);
        return main;
    }

    /** A view of the Mine tab (other tabs reuse some ids). */
    private static View mineView(MainActivity main, int id) {
        return fragment(main, MineFragment.class).getView().findViewById(id);
    }

    private static String mineText(MainActivity main, int id) {
        return ((TextView) mineView(main, id)).getText().toString();
    }

    /** Clicks a view of the dialog shown last. */
    private static void dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Clicks and waits until a toast with this text shows. */
    private static void clickUntilToast(Activity a, int id, String toast) {
        // Resetting first means a toast left from an earlier step with the same text cannot
        // satisfy the wait.
        ShadowToast.reset();
        a.findViewById(id).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    private static Map<String, Object> user(String phone) {
        return Store.userByPhone(phone);
    }

    /** U1: Mine → 登录 → phone and password → back on Mine with the user's name; the server's token kept. */
    @Test
    public void logIn() {
        MainActivity main = mine();
        LoginActivity login = open(fragment(main, MineFragment.class), R.id.tv_login);
        type(login, R.id.et_mobile, "13800000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        assertEquals("登录成功", lastToast());
        back(main, login);
        // The app must keep the exact token the Store issued, not just any login state.
        assertEquals(user("13800000000").get("token"), SharePref.user().getToken());
        assertEquals("1", SharePref.user().getUserId());
        assertEquals("张三", mineText(main, R.id.tv_name));
        assertEquals(View.GONE, mineView(main, R.id.tv_login).getVisibility());
    }

    /** U1 rules: phone format, password length and Chinese are checked before sending; a wrong password is refused. */
    @Test
    public void logInChecks() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_mobile, "13800000000");
        // With only the phone filled, the button stays disabled; each case below fills both
        // fields, so its click reaches the checks.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        // Each row holds the phone, the password and the expected toast. The rows run in order on
        // one screen, each overwriting both fields.
        String[][] cases = {{"1380000000", "123456", "手机号码格式不正确"}, {"13800000000", "12345", "对不起，密码不能少于6位"},
                {"13800000000", "密码123456", "对不起，密码中不能含有中文"}, {"13800000000", "654321", "手机号或密码错误"}};
        for (String[] c : cases) {
            type(login, R.id.et_mobile, c[0]);
            type(login, R.id.et_password, c[1]);
            clickUntilToast(login, R.id.btn_login, c[2]);
        }
        // No attempt may log in or close the login screen.
        assertFalse(PrefUtil.isLogin());
        assertFalse(login.isFinishing());
    }

    /** U2: Login → 注册 → SMS code → the new user exists on the server and is logged in; Mine shows the masked phone. */
    @Test
    public void register() {
        MainActivity main = mine();
        LoginActivity login = open(fragment(main, MineFragment.class), R.id.tv_login);
        RegisterActivity reg = open(login, R.id.tv_register);
        type(reg, R.id.et_mobile, "13912345678");
        clickUntilToast(reg, R.id.tv_getCode, "验证码已发送");
        // Sms.code returns the code sent for this phone under the "reg" purpose, so the getCode
        // click must come first.
        type(reg, R.id.et_code, Sms.code("13912345678", "reg"));
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.btn_regist);
        waitFor(reg::isFinishing);
        back(login, reg);
        back(main, login);
        Map<String, Object> u = user("13912345678");
        // The new Store row must carry the typed password and the same id and token the app saved.
        assertEquals("abc123", u.get("password"));
        assertEquals(u.get("user_id"), SharePref.user().getUserId());
        assertEquals(u.get("token"), SharePref.user().getToken());
        assertEquals("0", SharePref.user().getScore());
        // Without a name, Mine shows the phone with its middle four digits starred.
        assertEquals("139****5678", mineText(main, R.id.tv_name));
    }

    /** U2 rules: no phone, a phone already registered, no agreement, a wrong code. */
    @Test
    public void registerChecks() {
        RegisterActivity reg = start(RegisterActivity.class);
        clickUntilToast(reg, R.id.tv_getCode, "请输入手机号码");
        type(reg, R.id.et_mobile, "13800000000");
        // A phone that Store already has is refused before any code is sent.
        clickUntilToast(reg, R.id.tv_getCode, "该手机号已注册");
        type(reg, R.id.et_mobile, "13912345678");
        clickUntilToast(reg, R.id.tv_getCode, "验证码已发送");
        type(reg, R.id.et_password, "abc123");
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(false);
        // This picks a code that is surely wrong: 111111 if the sent code happens to be 000000,
        // otherwise 000000.
        type(reg, R.id.et_code, "000000".equals(Sms.code("13912345678", "reg")) ? "111111" : "000000");
        clickUntilToast(reg, R.id.btn_regist, "对不起，只有同意用户协议才能注册");
        ((CheckBox) reg.findViewById(R.id.cb_agreement)).setChecked(true);
        assertTrue(reg.findViewById(R.id.btn_regist).isEnabled()); // ticking the agreement again enables 注册
        clickUntilToast(reg, R.id.btn_regist, "验证码错误");
        // The refused attempts must not have created the user.
        assertNull(user("13912345678"));
        assertFalse(PrefUtil.isLogin());
    }

    /** U3: Login → 忘记密码 → SMS code → new password; the login screen gets the phone back and the new password logs in. */
    @Test
    public void resetPassword() {
        LoginActivity login = start(LoginActivity.class);
        UpdatePwdActivity upd = open(login, R.id.tv_updatepwd);
        type(upd, R.id.et_mobile, "13800000000");
        clickUntilToast(upd, R.id.tv_getCode, "验证码已发送");
        // Resetting uses its own code purpose, "updatepass", separate from registration.
        type(upd, R.id.et_code, Sms.code("13800000000", "updatepass"));
        type(upd, R.id.et_password, "newpass1");
        click(upd, R.id.btn_update);
        waitFor(upd::isFinishing);
        assertEquals("重置密码成功,请使用新密码重新登录", lastToast());
        assertEquals("newpass1", user("13800000000").get("password"));
        back(login, upd);
        // The login screen gets the phone back, so only the new password has to be typed.
        assertEquals("13800000000", text(login, R.id.et_mobile));
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.btn_login);
        waitFor(PrefUtil::isLogin);
    }

    /** U3 rules: an unknown phone gets no code; a wrong code changes nothing. */
    @Test
    public void resetPasswordChecks() {
        UpdatePwdActivity upd = start(UpdatePwdActivity.class);
        type(upd, R.id.et_mobile, "13912345678");
        clickUntilToast(upd, R.id.tv_getCode, "该手机号未注册");
        type(upd, R.id.et_mobile, "13800000000");
        clickUntilToast(upd, R.id.tv_getCode, "验证码已发送");
        // The same wrong-code choice is used here as in registerChecks.
        type(upd, R.id.et_code, "000000".equals(Sms.code("13800000000", "updatepass")) ? "111111" : "000000");
        type(upd, R.id.et_password, "newpass1");
        clickUntilToast(upd, R.id.btn_update, "验证码错误");
        // The stored password must still be the seed value.
        assertEquals("123456", user("13800000000").get("password"));
        assertFalse(upd.isFinishing());
    }

    /** U4: 设置 → 退出登录 → confirm: the session ends on the server, SharePref is cleared, Mine and tab 2 go back to the guest look. */
    @Test
    public void logOut() {
        login();
        MainActivity main = mine();
        // Tab 2 shows the logged-in label here, and the fresh MainActivity after logout must show
        // the guest label.
        assertEquals("经纪人专区", text(main, R.id.act_main_radiobutton2));
        String token = SharePref.user().getToken();
        SettingActivity set = open(fragment(main, MineFragment.class), R.id.rl_setting);
        assertEquals("退出登录", text(set, R.id.btn_exit));
        click(set, R.id.btn_exit);
        // Clicking the exit button only opens a confirm dialog, and tv_right confirms it.
        dialogClick(R.id.tv_right);
        waitFor(() -> !PrefUtil.isLogin());
        // The old token must be unknown to the Store, so the session ended on the backend as well.
        assertNull(Store.userByToken(token));
        assertTrue(SharePref.user().getToken() == null || SharePref.user().getToken().isEmpty());
        assertTrue(main.isFinishing() && set.isFinishing());
        // Logging out finishes both screens and starts Login with fromExitAct set.
        Intent to = shadowOf(set).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), to.getComponent().getClassName());
        assertTrue(to.getBooleanExtra("fromExitAct", false));
        // The old MainActivity has finished, so mine() builds a new one.
        main = mine();
        assertEquals("买保险", text(main, R.id.act_main_radiobutton2));
        assertEquals(View.VISIBLE, mineView(main, R.id.tv_login).getVisibility());
        assertEquals("0", mineText(main, R.id.tv_my_money));
    }

    /** U5: settings entries: clear cache, hotline, FAQ / agreement / about pages, rating, push switch, 登录 while logged out. */
    @Test
    public void settings() throws Exception {
        MainActivity main = mine();
        SettingActivity set = open(fragment(main, MineFragment.class), R.id.rl_setting);
        // A 4 KB file in the cache dir gives clearing something to delete.
        File cached = new File(set.getCacheDir(), "old.tmp");
        try (FileOutputStream fo = new FileOutputStream(cached)) {
            fo.write(new byte[4096]);
        }
        click(set, R.id.rl_clear_cache);
        assertEquals("操作成功", lastToast());
        assertFalse(cached.exists());
        click(set, R.id.rl_customer_telephone);
        Intent dial = shadowOf(set).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + set.getString(R.string.hotline_phone), dial.getDataString());
        // The rows and urls arrays are paired by index, and each click must start a page carrying
        // that url extra.
        int[] rows = {R.id.rl_problems_common, R.id.rl_user_agreement, R.id.rl_about_us};
        String[] urls = {HttpUrl.H5OftenQuestionSetting, HttpUrl.H5UserAgreement, HttpUrl.H5aboutUs};
        for (int i = 0; i < rows.length; i++) {
            click(set, rows[i]);
            assertEquals(urls[i], shadowOf(set).getNextStartedActivity().getStringExtra("url"));
        }
        click(set, R.id.rl_pingjia);
        // Rating opens the store page for the app's own package.
        assertEquals("market://details?id=com.obrinia.baomanyi", shadowOf(set).getNextStartedActivity().getDataString());
        // The first click turns the push switch off, so it starts on; the second turns it back on.
        click(set, R.id.iv_onoff);
        assertEquals("close", set.findViewById(R.id.iv_onoff).getTag());
        click(set, R.id.iv_onoff);
        assertEquals("open", set.findViewById(R.id.iv_onoff).getTag());
        // For a guest, the exit button reads as login and opens Login with fromExitAct set.
        assertEquals("登录", text(set, R.id.btn_exit));
        LoginActivity login = open(set, R.id.btn_exit);
        assertTrue(login.getIntent().getBooleanExtra("fromExitAct", false));
    }

    /** U5: 意见反馈 asks a guest to log in first, then sends the opinion; the server keeps it. */
    @Test
    public void feedback() {
        MainActivity main = mine();
        SettingActivity set = open(fragment(main, MineFragment.class), R.id.rl_setting);
        // A guest tapping feedback gets Login first.
        LoginActivity login = open(set, R.id.rl_advice_back);
        type(login, R.id.et_mobile, "13800000000");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        back(set, login);
        // After the login returns, settings goes on to the feedback screen.
        AdviceBackActivity advice = next(set);
        // Submit stays disabled while the text is empty.
        assertFalse(advice.findViewById(R.id.btn_submit).isEnabled());
        StringBuilder tooLong = new StringBuilder();
        // 301 characters are refused with the same toast as bad input, and nothing reaches the
        // table.
        for (int i = 0; i < 301; i++) tooLong.append('字');
        type(advice, R.id.edit_content, tooLong.toString());
        clickUntilToast(advice, R.id.btn_submit, "请留下准确的反馈意见");
        assertTrue(Store.table("feedback").isEmpty());
        type(advice, R.id.edit_content, "希望增加夜间模式");
        click(advice, R.id.btn_submit);
        waitFor(advice::isFinishing);
        assertEquals("提交成功", lastToast());
        Map<String, Object> row = Store.table("feedback").get(0);
        // The row is tied to the user who just logged in.
        assertEquals("1", row.get("user_id"));
        assertEquals("希望增加夜间模式", row.get("opinion"));
    }

    /** U6: a guest taps 满意币 / 积分 on Mine: login first, then the tapped screen opens; back on Mine the header shows the server's balances. */
    @Test
    public void minePage() {
        MainActivity main = mine();
        assertEquals(View.VISIBLE, mineView(main, R.id.tv_login).getVisibility());
        assertEquals("0", mineText(main, R.id.tv_my_point));
        int[] tiles = {R.id.ll_my_money, R.id.ll_my_point};
        Class<?>[] opens = {MyMoneyAct.class, MyScoreAct.class};
        for (int i = 0; i < tiles.length; i++) {
            // The session is cleared each round, so every tile tap is made as a guest and goes
            // through Login.
            SharePref.user().clear();
            LoginActivity login = open(fragment(main, MineFragment.class), tiles[i]);
            type(login, R.id.et_mobile, "13800000000");
            type(login, R.id.et_password, "123456");
            click(login, R.id.btn_login);
            waitFor(login::isFinishing);
            back(main, login);
            // After login, Mine starts the tapped tile's screen; the tiles and opens arrays are
            // paired by index.
            assertEquals(opens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The score is changed only in the Store, so the new value can only reach Mine through a
        // reload.
        user("13800000000").put("score", "60");
        // Pausing and resuming makes Mine fetch the user again.
        mainController.pause().resume();
        waitFor(() -> "60".equals(mineText(main, R.id.tv_my_point)));
        assertEquals("133.0", mineText(main, R.id.tv_my_money));
        assertEquals("张三", mineText(main, R.id.tv_name));
        assertFalse(mineView(main, R.id.img_status).isEnabled());
        // The cars row opens its screen directly because the user is logged in by now.
        assertEquals(MyCarActivity.class.getName(), open(fragment(main, MineFragment.class), R.id.rl_cars).getClass().getName());
    }

    /** U7: profile: name, QQ and e-mail through the edit screen, sex from the wheel (with none set, the row shown is the one kept), region from the area dialog. */
    @Test
    public void profile() {
        login("13800000001", "123456");
        MainActivity main = mine();
        PersonInfoActivity info = open(fragment(main, MineFragment.class), R.id.ll_editInfo);
        // The four arrays are paired by index: the row clicked, the text view that shows it, the
        // value typed, and the Store key that must hold it.
        int[] rows = {R.id.rl_name, R.id.rl_qq, R.id.rl_email};
        int[] shown = {R.id.tv_name, R.id.tv_qq, R.id.tv_email};
        String[] values = {"王小五", "12345678", "wang@mail.example"};
        String[] keys = {"real_name", "qq", "email"};
        for (int i = 0; i < rows.length; i++) {
            UpdateInfoActivity edit = open(info, rows[i]);
            type(edit, R.id.editText, values[i]);
            titleRight(edit);
            waitFor(edit::isFinishing);
            back(info, edit);
            // After titleRight the edit screen must finish, and the value must show on the profile
            // and in the Store.
            assertEquals(values[i], text(info, shown[i]));
            assertEquals(values[i], user("13800000001").get(keys[i]));
        }
        click(info, R.id.rl_sex); // a phone without external storage takes the sex, too
        ViewGroup wv = ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_wv), wheel = (ViewGroup) wv.getChildAt(0);
        // Rows are equal in height, so scrollY / row height is the top visible row and one more is
        // the middle one. For example, scrollY 80 with 40 px rows reads child 3.
        String middle = ((TextView) wheel.getChildAt(wv.getScrollY() / wheel.getChildAt(0).getHeight() + 1)).getText().toString();
        dialogClick(R.id.tv_ok);
        // The wait lasts until the sex row leaves its initial "不限".
        waitFor(() -> !"不限".equals(text(info, R.id.tv_sex)));
        assertEquals(middle, text(info, R.id.tv_sex));
        ShadowEnvironment.setExternalStorageState("mounted");
        click(info, R.id.rl_sex);
        wheel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.wheel_view_wv)).getChildAt(0);
        // With storage mounted, tapping child 2 picks that row instead of keeping the middle one.
        wheel.getChildAt(2).performClick();
        dialogClick(R.id.tv_ok);
        waitFor(() -> "女".equals(text(info, R.id.tv_sex)));
        // The Store keeps sex as a code, not the label shown.
        assertEquals("2", user("13800000001").get("sex"));
        click(info, R.id.rl_area);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.listview) != null);
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // There are three levels, province, city and district, and each tap on row 0 moves the
        // list down one level.
        for (int level = 0; level < 3; level++) {
            tap(list, 0);
        }
        waitFor(() -> "北京市-北京市-东城区".equals(text(info, R.id.tv_area)));
        assertEquals("北京市", user("13800000001").get("province"));
        assertEquals("东城区", user("13800000001").get("region"));
        // The area data is replaced with two provinces: the first has no cities, and the second
        // has one city with no districts.
        SharePref.local().setCityWithQuJson("{\"city\":{\"city\":[{\"id\":\"710000\",\"name\":\"台湾省\",\"city\":[]},"
                + "{\"id\":\"440000\",\"name\":\"广东省\",\"city\":[{\"id\":\"441900\",\"name\":\"东莞市\",\"city\":[]}]}]}}");
        click(info, R.id.rl_area); // a city without districts, and a province without cities, open an empty list
        ListView places = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // Row 1 is the province with one city, and its row 0 is the city with no districts, which
        // leaves an empty list.
        tap(places, 1);
        tap(places, 0);
        assertEquals(0, count(places));
        // rl1 returns the dialog to the province list, where row 0 is the province with no cities.
        dialogClick(R.id.rl1);
        tap(places, 0);
        assertEquals(0, count(places));
        ((ViewGroup) info.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        back(main, info);
        assertEquals("王小五", mineText(main, R.id.tv_name));
        // Reopening the profile must show the sex that was saved, not just the label set in place.
        assertEquals("女", text(open(main, R.id.ll_editInfo), R.id.tv_sex));
    }

    /** U7 rules: name must be Chinese and longer than one character, QQ 5-15 digits, e-mail well formed; a verified user's name is locked. */
    @Test
    public void profileChecks() {
        login("13800000001", "123456");
        String[][] cases = {{"姓名", "Wang", "姓名格式输入有误,请输入中文"}, {"姓名", "王", "姓名格式输入有误,不能为一个字"},
                {"QQ", "1234", "QQ号格式不正确"}, {"邮箱", "wang@", "邮箱格式不正确"}};
        for (String[] c : cases) {
            // The title extra chooses which field the edit screen checks, so each case starts a
            // fresh screen.
            Intent i = new Intent(RuntimeEnvironment.getApplication(), UpdateInfoActivity.class).putExtra("title", c[0]);
            UpdateInfoActivity edit = Robolectric.buildActivity(UpdateInfoActivity.class, parcelled(i)).setup().get();
            type(edit, R.id.editText, c[1]);
            titleRight(edit);
            // There is no wait here, so the toast must already be there when titleRight returns.
            assertEquals(c[2], lastToast());
            assertFalse(edit.isFinishing());
        }
        // The seeded name is still unchanged after every refused edit.
        assertEquals("李四", user("13800000001").get("real_name"));
        SharePref.user().clear();
        // Switching to the default login puts the verified user on the profile.
        login();
        PersonInfoActivity info = start(PersonInfoActivity.class);
        assertFalse(info.findViewById(R.id.rl_name).isEnabled());
        assertEquals("认证通过", text(info, R.id.tv_rengzheng));
    }

    /** U7: avatar from the camera, cropped and uploaded; the server keeps the picture and Mine is told. */
    @Test
    public void avatar() throws Exception {
        login("13800000001", "123456");
        MainActivity main = mine();
        PersonInfoActivity info = open(fragment(main, MineFragment.class), R.id.ll_editInfo);
        click(info, R.id.rl_head);
        // The photo is taken with the camera option of the sheet opened by the head row.
        givePhoto(info, R.id.openCamera);
        waitFor(() -> "操作成功".equals(lastToast()));
        String avatar = (String) user("13800000001").get("avator");
        assertTrue(avatar, avatar.startsWith("http://jc.service.example/uploads/avatar2_"));
        // The app must keep the same avatar URL that the Store recorded.
        assertEquals(avatar, SharePref.user().getAvator());
        ((ViewGroup) info.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        // Leaving the profile reports UPDATE_INFO, so the caller knows to refresh.
        assertEquals(PersonInfoActivity.UPDATE_INFO, shadowOf(info).getResultCode());
    }

    /** U8: 满意币 → 绑定微信: the warning first, then WeChat sign-in (answered off the main thread); the server binds the unionid. */
    @Test
    public void bindWechat() {
        login("13800000001", "123456");
        MainActivity main = mine();
        MyMoneyAct money = open(fragment(main, MineFragment.class), R.id.ll_my_money);
        assertEquals("绑定微信", text(money, R.id.tv_bindWechat));
        click(money, R.id.tv_bindWechat);
        // The first click only shows the warning, and tv_button closes it.
        dialogClick(R.id.tv_button);
        // The unionid is scripted before the second click, which goes straight to sign-in.
        Wechat.nextUnionid = "wx-union-42";
        clickUntilToast(money, R.id.tv_bindWechat, "绑定成功");
        assertEquals("wx-union-42", user("13800000001").get("wechat"));
        assertEquals("wx-union-42", SharePref.user().getWechat());
        // Once bound, the bind link is hidden.
        assertEquals(View.GONE, money.findViewById(R.id.tv_bindWechat).getVisibility());
    }

    /** U8 rules: no WeChat client, a sign-in error, a WeChat already bound to another user (from the profile row). */
    @Test
    public void bindWechatChecks() {
        login("13800000001", "123456");
        PersonInfoActivity info = start(PersonInfoActivity.class);
        Wechat.clientValid = false;
        clickUntilToast(info, R.id.rl_wechat, "您未安装微信");
        Wechat.clientValid = true;
        // A scripted error makes the sign-in fail, which gives the error toast.
        Wechat.nextError = new RuntimeException("denied");
        clickUntilToast(info, R.id.rl_wechat, "绑定出错");
        Wechat.nextError = null;
        // This unionid is already held by another Store user, so binding must be refused.
        Wechat.nextUnionid = "demo-wechat-1";
        clickUntilToast(info, R.id.rl_wechat, "对不起，该微信号已绑定其他用户");
        // The refused attempts leave the user's wechat field as an empty string.
        assertEquals("", user("13800000001").get("wechat"));
        assertEquals("未绑定", text(info, R.id.tv_wechat));
        Wechat.nextUnionid = "wx-union-43";
        // No toast is checked for this one, so the wait is on the row's status text.
        info.findViewById(R.id.rl_wechat).performClick();
        waitFor(() -> "已绑定".equals(text(info, R.id.tv_wechat)));
        assertEquals("wx-union-43", user("13800000001").get("wechat"));
        // A bound row can no longer be tapped.
        assertFalse(info.findViewById(R.id.rl_wechat).isEnabled());
    }

    /** U9: profile → 实名认证: name, ID number, ID photo from the gallery; the server holds the request and the profile shows 认证中. */
    @Test
    public void realName() throws Exception {
        login("13800000001", "123456");
        MainActivity main = mine();
        PersonInfoActivity info = open(fragment(main, MineFragment.class), R.id.ll_editInfo);
        RealNameRenZhengActivity rn = open(info, R.id.rl_rengzheng);
        type(rn, R.id.edit_name, "李四");
        type(rn, R.id.edit_id_card, "11010519491231002X");
        click(rn, R.id.img_id_card);
        // The ID photo comes from the gallery option of the sheet opened by the photo view.
        givePhoto(rn, R.id.choosePhoto);
        click(rn, R.id.btn_submit);
        waitFor(rn::isFinishing);
        Map<String, Object> u = user("13800000001");
        // Status "2" is the value the profile shows as 认证中 below.
        assertEquals("2", u.get("auth_status"));
        assertEquals("11010519491231002X", u.get("id_card"));
        assertTrue(((String) u.get("id_card_img")).startsWith("http://jc.service.example/uploads/idcard2_"));
        back(info, rn);
        assertEquals("认证中", text(info, R.id.tv_rengzheng));
        assertFalse(info.findViewById(R.id.rl_rengzheng).isEnabled());
    }

    /** U9 rules: the name (2-6 Chinese characters), the ID number (format, then the server's check), the photo. */
    @Test
    public void realNameChecks() {
        login("13800000001", "123456");
        RealNameRenZhengActivity rn = start(RealNameRenZhengActivity.class);
        // Each row gets one more field right than the row before it, so every toast shows the next
        // check in order, with the photo checked last.
        String[][] cases = {{"李", "11010519491231002X", "请填写正确的姓名"}, {"Li Si", "11010519491231002X", "请填写正确的姓名"},
                {"李四", "1101051949", "请填写有效的身份证号码"}, {"李四", "110105194912310021", "请填写有效的身份证号"},
                {"李四", "11010519491231002X", "请上传身份证照片"}};
        for (String[] c : cases) {
            type(rn, R.id.edit_name, c[0]);
            type(rn, R.id.edit_id_card, c[1]);
            clickUntilToast(rn, R.id.btn_submit, c[2]);
        }
        // The status stays "0", so no request reached the Store.
        assertEquals("0", user("13800000001").get("auth_status"));
        assertFalse(rn.isFinishing());
    }
}
