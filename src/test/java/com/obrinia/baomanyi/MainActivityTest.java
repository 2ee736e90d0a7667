/*
 * Checks that the manifest declares exactly one launcher activity, that it is MainActivity, and
 * that each of its five radio tabs shows the matching fragment in act_main_frame.
 */
package com.obrinia.baomanyi;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioButton;

import com.obrinia.fragment.BuyBaoXianFragment;
import com.obrinia.fragment.MainFragment;
import com.obrinia.fragment.MineFragment;
import com.obrinia.fragment.SquareFragment;
import com.obrinia.fragment.WenDaFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /** The tab fragment shown in the main frame. */
    private static Fragment shown(FragmentActivity a) {
        // A fragment counts as the shown tab when it sits in act_main_frame and isn't hidden; the
        // first such fragment is returned, null if none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden() && f.getId() == R.id.act_main_frame) return f;
        }
        return null;
    }

    /** S1: the launcher from the manifest opens MainActivity with its five tabs, each showing its fragment. */
    @Test
    public void launcherShowsFiveTabs() throws Exception {
        // Resolves the launcher through the package manager instead of naming MainActivity, so the
        // manifest entry itself is under test.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        Class<? extends android.app.Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(android.app.Activity.class);
        MainActivity main = (MainActivity) Robolectric.buildActivity(cls).setup().get();
        waitFor(() -> true);
        assertTrue(shown(main) instanceof MainFragment);
        // ids[i] and frags[i] pair up, from tab 2 (买保险, BuyBaoXianFragment) to tab 5
        // (MineFragment); the home tab's MainFragment is checked before the loop.
        int[] ids = {R.id.act_main_radiobutton2, R.id.act_main_radiobutton3, R.id.act_main_radiobutton4, R.id.act_main_radiobutton5};
        Class<?>[] frags = {BuyBaoXianFragment.class, SquareFragment.class, WenDaFragment.class, MineFragment.class};
        for (int i = 0; i < ids.length; i++) {
            ((RadioButton) main.findViewById(ids[i])).performClick();
            waitFor(() -> true);
            assertTrue(frags[i].getSimpleName(), frags[i].isInstance(shown(main)));
        }
        assertEquals("买保险", ((RadioButton) main.findViewById(R.id.act_main_radiobutton2)).getText().toString());
    }
}
