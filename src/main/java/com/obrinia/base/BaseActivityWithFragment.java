package com.obrinia.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity that switches between fragments in one container. addFragment order gives the indexes
 * that showFragment takes.
 */
public class BaseActivityWithFragment extends BaseActivity {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    protected void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Adds the fragment to the container on first show, hides the others.
     */
    protected void showFragment(int index, int containerId) {
        showFragment(getSupportFragmentManager(), fragments, index, containerId);
    }

    /**
     * The switch itself, shared with BaseFragmentWithSon's child fragments.
     */
    static void showFragment(FragmentManager fm, List<Fragment> fragments, int index, int containerId) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment f = fragments.get(i);
            if (i == index) {
                if (!f.isAdded()) {
                    ft.add(containerId, f);
                }
                ft.show(f);
            } else if (f.isAdded()) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * 退出程序: finishes every open activity.
     */
    protected void closeApp() {
        mApplication.clearActivity();
    }
}
