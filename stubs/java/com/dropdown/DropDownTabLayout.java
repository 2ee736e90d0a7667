// Stand-in for the drop-down tab view com.dropdown.DropDownTabLayout, a module that is not in the
// tree and not served. A row of tabs above the content (its XML children); tapping a tab drops its
// popup view over the content with a dim mask (a tap on the mask or on the same tab closes it).
// setTabText names the open tab.
package com.dropdown;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DropDownTabLayout extends LinearLayout {

    private static final int COLOR_SELECTED = Color.parseColor("#FF6900");
    private static final int COLOR_NORMAL = Color.parseColor("#808080");

    private final LinearLayout mTabBar;
    private final FrameLayout mContainer;
    private final View mMask;
    private final FrameLayout mPopupContainer;
    private final List<TextView> mTabs = new ArrayList<>();
    private int mCurrent = -1;

    public DropDownTabLayout(Context context) {
        this(context, null);
    }

    public DropDownTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTabBar = new LinearLayout(context);
        addView(mTabBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mContainer = new FrameLayout(context);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mMask = new View(context);
        mMask.setBackgroundColor(0x88000000);
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        mContainer.addView(mMask, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPopupContainer = new FrameLayout(context);
        mContainer.addView(mPopupContainer, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Moves the XML children under the tabs, below the mask and the popups. */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        while (getChildCount() > 2) {
            View content = getChildAt(2);
            removeViewAt(2);
            mContainer.addView(content, mContainer.getChildCount() - 2);
        }
    }

    public void setDropDownTab(List<String> tabTexts, List<View> popupViews) {
        mTabBar.removeAllViews();
        mPopupContainer.removeAllViews();
        mTabs.clear();
        mCurrent = -1;
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < tabTexts.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(tabTexts.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(pad, pad, pad, pad);
            tab.setTextColor(COLOR_NORMAL);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchMenu(index);
                }
            });
            mTabBar.addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mTabs.add(tab);
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            mPopupContainer.addView(popup, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void switchMenu(int index) {
        if (mCurrent == index) {
            closeMenu();
            return;
        }
        for (int i = 0; i < mTabs.size(); i++) {
            mTabs.get(i).setTextColor(i == index ? COLOR_SELECTED : COLOR_NORMAL);
            mPopupContainer.getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
        mMask.setVisibility(VISIBLE);
        mCurrent = index;
    }

    public void setTabText(String text) {
        if (mCurrent != -1) {
            mTabs.get(mCurrent).setText(text);
        }
    }

    public void closeMenu() {
        if (mCurrent == -1) {
            return;
        }
        mTabs.get(mCurrent).setTextColor(COLOR_NORMAL);
        mPopupContainer.getChildAt(mCurrent).setVisibility(GONE);
        mMask.setVisibility(GONE);
        mCurrent = -1;
    }
}
