// Stand-in for the drop-down menu view com.dropdown.DropDownMenuLayout, a module that is not in
// the tree and not served. A FrameLayout: its XML children are the content; the view given to
// setDropDownMenu drops over them from the top, with a dim mask below it that closes it on a tap.
package com.dropdown;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class DropDownMenuLayout extends FrameLayout {

    public interface DropdownListener {
        void onDropdownOpen();

        void onDropdownClose();
    }

    private View mMask;
    private View mMenu;
    private DropdownListener mListener;

    public DropDownMenuLayout(Context context) {
        this(context, null);
    }

    public DropDownMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDropDownMenu(View menu) {
        if (mMenu != null) {
            removeView(mMask);
            removeView(mMenu);
        }
        mMask = new View(getContext());
        mMask.setBackgroundColor(0x88000000);
        mMask.setVisibility(GONE);
        mMask.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        addView(mMask, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mMenu = menu;
        mMenu.setVisibility(GONE);
        addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    public void setDropdownListener(DropdownListener listener) {
        mListener = listener;
    }

    public boolean isShowing() {
        return mMenu != null && mMenu.getVisibility() == VISIBLE;
    }

    public void showMenu() {
        if (mMenu == null || isShowing()) {
            return;
        }
        mMask.setVisibility(VISIBLE);
        mMenu.setVisibility(VISIBLE);
        if (mListener != null) {
            mListener.onDropdownOpen();
        }
    }

    public void closeMenu() {
        if (!isShowing()) {
            return;
        }
        mMask.setVisibility(GONE);
        mMenu.setVisibility(GONE);
        if (mListener != null) {
            mListener.onDropdownClose();
        }
    }
}
