package com.obrinia.base;

import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment that switches between child fragments in one container of its view. addFragment order
 * gives the indexes that showFragment takes.
 */
public class BaseFragmentWithSon extends BaseFragment {

    private List<Fragment> fragments = new ArrayList<Fragment>();

    protected void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    /**
     * Adds the child to the container on first show, hides the others.
     */
    protected void showFragment(int index, int containerId) {
        BaseActivityWithFragment.showFragment(getChildFragmentManager(), fragments, index, containerId);
    }
}
