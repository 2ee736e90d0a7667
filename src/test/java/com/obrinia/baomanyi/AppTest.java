package com.obrinia.baomanyi;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrinia.common.preferences.PrefUtil;
import com.obrinia.fragment.MineFragment;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import stub.backend.Store;
import stub.backend.StubBackend;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the stand-in backend on port 80 (the hosts file points the app's hosts at it) and helpers to drive screens. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PhoneGeocoder.class)
public abstract class AppTest {

    private static StubBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        if (backend == null) backend = StubBackend.start(80);
    }

    @Before
    public void resetBackend() {
        Store.reset();
    }

    /** The phone is in 南京市鼓楼区, unless a test moves it. */
    @Before
    public void locatePhone() {
        PhoneGeocoder.locate(32.0663, 118.7778, "江苏省", "南京市", "鼓楼区");
    }

    /**
     * The device's media provider, which Robolectric lacks. Before it starts the camera for an app whose
     * target is below 30, Android has the file that the camera is to write scanned here and gives the
     * camera the content URI that the scan makes for it; the camera writes the photo through that URI.
     */
    public static class MediaProvider extends ContentProvider {
        private final List<File> files = new ArrayList<File>();

        @Override public Bundle call(String method, String arg, Bundle extras) {
            files.add(new File(arg));
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size()));
            return out;
        }

        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(files.get((int) ContentUris.parseId(uri) - 1), ParcelFileDescriptor.parseMode(mode));
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Before
    public void mediaProvider() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Lets the requests still on their way finish here, so that none answers into the next test. */
    @After
    public void drainRequests() {
        answered();
        // The activities of this test stay registered on the app-wide EventBus: start the next test with a new one.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper until the server has answered every request the app sent, and the app has handled the answers. */
    public static void answered() {
        okhttp3.Dispatcher d = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        waitFor(() -> d.runningCallsCount() == 0 && d.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, waiting for the app's HTTP answers. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        fail("timed out waiting");
    }

    public static <T extends Activity> T start(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls).setup();
        return c.get();
    }

    /** The copy of the Intent that the other side gets on a device: it went through a Parcel. */
    public static Intent parcelled(Intent intent) {
        if (intent == null) return null;
        Parcel p = Parcel.obtain();
        try {
            intent.writeToParcel(p, 0);
            p.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(p);
            copy.setExtrasClassLoader(RuntimeEnvironment.getApplication().getClassLoader());
            return copy;
        } finally {
            p.recycle();
        }
    }

    /** Starts the activity that the given one started last, as the system would: from a parcelled copy of its Intent. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) fail("nothing started");
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, parcelled(intent)).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** The activity the given one starts once the server has answered. */
    public static <T extends Activity> T opened(Activity from) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return next(from);
    }

    /** Taps the view (of an activity or a fragment) and returns the activity it started (after the server answered, if it had to). */
    public static <T extends Activity> T open(Object root, int id) {
        click(root, id);
        return opened(root instanceof Fragment ? ((Fragment) root).getActivity() : (Activity) root);
    }

    /** Hands the result the finished child set back to the activity that started it, as the system would: through a Parcel. */
    public static void back(Activity parent, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent()));
        waitFor(() -> true);
    }

    /** Home → Mine tab → one of its entries, logged in. */
    public static <T extends Activity> T mine(int entry) {
        login();
        MainActivity main = start(MainActivity.class);
        click(main, R.id.act_main_radiobutton5);
        click(fragment(main, MineFragment.class), entry);
        return next(main);
    }

    /** Logs in through LoginActivity, as the Mine page's login entry does. */
    public static void login(String phone, String password) {
        LoginActivity a = start(LoginActivity.class);
        ((EditText) a.findViewById(R.id.et_mobile)).setText(phone);
        ((EditText) a.findViewById(R.id.et_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        waitFor(PrefUtil::isLogin);
    }

    /** The seeded demo user of stubs/backend/data.json. */
    public static void login() {
        login("13800000000", "123456");
    }

    public static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** The texts of the visible TextViews under a view, in order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** The view to look in: an activity's window, a fragment's view, or the view itself. */
    public static View root(Object o) {
        return o instanceof Activity ? ((Activity) o).getWindow().getDecorView() : o instanceof Fragment ? ((Fragment) o).getView() : (View) o;
    }

    public static void type(Object root, int id, String text) {
        ((TextView) root(root).findViewById(id)).setText(text);
    }

    public static String text(Object root, int id) {
        return ((TextView) root(root).findViewById(id)).getText().toString();
    }

    /** What the empty text view shows in its place. */
    public static String hint(Object root, int id) {
        return String.valueOf(((TextView) root(root).findViewById(id)).getHint());
    }

    public static void click(Object root, int id) {
        root(root).findViewById(id).performClick();
        waitFor(() -> true);
    }

    /** Lets the main looper run its next frame, so that what changed is laid out and drawn, as a device does before the user sees it. */
    private static void nextFrame() {
        shadowOf(Looper.getMainLooper()).idleFor(ShadowChoreographer.getFrameDelay());
    }

    /** The row the list shows for position i, scrolled to as a user would when it is off the screen. */
    public static View row(AbsListView lv, int i) {
        for (int tries = 0; tries < 50; tries++) { // a user looks again while the screen is still being laid out
            nextFrame();
            if (i < lv.getFirstVisiblePosition() || i > lv.getLastVisiblePosition()) {
                lv.smoothScrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            View v = lv.getChildAt(i - lv.getFirstVisiblePosition());
            if (lv.isShown() && v != null && v.getHeight() > 0) return v;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("row " + i + " of " + count(lv) + " is not shown");
    }

    /** Each adapter row of a list as its visible texts joined by spaces; none while the list is not shown. */
    public static List<String> rows(View list) {
        AdapterView<?> lv = (AdapterView<?>) list;
        List<String> out = new ArrayList<>();
        for (int i = 0; lv.isShown() && i < lv.getAdapter().getCount(); i++) {
            out.add(String.join(" ", texts(lv.getAdapter().getView(i, null, lv))));
        }
        return out;
    }

    /** The position of the row whose texts are the text, else of the first that contains it. */
    public static int rowWith(View list, String text) {
        List<String> rows = rows(list);
        int i = rows.indexOf(text);
        for (int j = 0; i < 0 && j < rows.size(); j++) if (rows.get(j).contains(text)) i = j;
        if (i < 0) throw new AssertionError("no row " + text + " in " + rows);
        return i;
    }

    /** The number of the list's rows; -1 while it has no adapter. */
    public static int count(View list) {
        return ((AdapterView<?>) list).getAdapter() == null ? -1 : ((AdapterView<?>) list).getAdapter().getCount();
    }

    /** Taps the row at the position: a touch down and up on the shown row, which the list handles. */
    public static void tap(AbsListView lv, int pos) {
        touch(lv, row(lv, pos), ViewConfiguration.getPressedStateDuration());
    }

    /** Presses the shown row at the position as long as the phone takes for a long press, then lets go. */
    public static void longPress(AbsListView lv, int pos) {
        touch(lv, row(lv, pos), ViewConfiguration.getLongPressTimeout());
    }

    /** Touches the middle of the view (a shown row or a part of it) in the list, held down for the time given, and lets go. */
    public static void touch(AbsListView lv, View at, int millis) {
        int[] l = new int[2], a = new int[2];
        lv.getLocationInWindow(l);
        at.getLocationInWindow(a);
        float x = a[0] - l[0] + at.getWidth() / 2f, y = Math.min(a[1] - l[1] + at.getHeight() / 2f, lv.getHeight() - 1);
        long down = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + millis));
        lv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        waitFor(() -> true);
    }

    /** Swipes the shown row at the position leftwards from its middle to its left edge, as a finger opens what a row hides at its end. */
    public static void swipe(AbsListView lv, int pos) {
        View v = row(lv, pos);
        float half = v.getWidth() / 2f, x = v.getLeft() + half, y = Math.min(v.getTop() + v.getHeight() / 2f, lv.getHeight() - 1);
        long down = SystemClock.uptimeMillis();
        lv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) lv.dispatchTouchEvent(MotionEvent.obtain(down, down + 20 * i, MotionEvent.ACTION_MOVE, x - i * half / 4, y, 0));
        lv.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, x - half, y, 0));
        waitFor(() -> true);
    }

    public static <T extends Fragment> T fragment(FragmentActivity a, Class<T> cls) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) return cls.cast(f);
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Taps the right button of the two-button dialog shown last; the dialog's text. */
    public static String confirm() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_right) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        String t = String.join(" ", texts(d.getWindow().getDecorView()));
        d.findViewById(R.id.tv_right).performClick();
        waitFor(() -> true);
        return t;
    }

    /** Taps what shows at the title bar's right: its word or its icon. */
    public static void titleRight(Activity a) {
        ViewGroup right = (ViewGroup) ((ViewGroup) a.findViewById(R.id.title_bar)).getChildAt(2);
        for (int i = 0; i < right.getChildCount(); i++) {
            View v = right.getChildAt(i);
            if (v.isShown() && (v instanceof TextView ? ((TextView) v).length() > 0 : ((ImageView) v).getDrawable() != null)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing shows at the title bar's right");
    }

    public static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /**
     * Taps the button (R.id.openCamera or R.id.choosePhoto) of the photo dialog shown last: the camera writes a JPEG
     * where it was asked to, the gallery gives one; a crop that follows writes one to its output.
     */
    public static void givePhoto(Activity a, int dialogButton) {
        ShadowDialog.getLatestDialog().findViewById(dialogButton).performClick();
        Intent pick = shadowOf(a).getNextStartedActivity();
        Uri out = pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri picked = Uri.fromFile(new File(a.getCacheDir(), "picked.jpg"));
        writeJpeg(a, out != null ? out : picked);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, parcelled(new Intent().setData(out != null ? null : picked)));
        Intent crop = shadowOf(a).peekNextStartedActivity();
        if (crop != null && "com.android.camera.action.CROP".equals(crop.getAction())) {
            shadowOf(a).getNextStartedActivity();
            Uri to = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (to != null) writeJpeg(a, to);
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        }
        waitFor(() -> true);
    }

    private static void writeJpeg(Activity a, Uri to) {
        if ("file".equals(to.getScheme())) new File(to.getPath()).getParentFile().mkdirs();
        try (OutputStream o = "file".equals(to.getScheme()) ? new FileOutputStream(to.getPath()) : a.getContentResolver().openOutputStream(to)) {
            ImageIO.write(new BufferedImage(80, 50, BufferedImage.TYPE_INT_RGB), "jpg", o);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
