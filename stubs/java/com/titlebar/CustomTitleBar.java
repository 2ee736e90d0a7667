// Stand-in for the title bar view com.titlebar.CustomTitleBar, a module that is not in the tree
// and not served. Built in code: a back arrow at the left, the title in the centre, a text or an
// image at the right, a thin line at the bottom. Taps on the left and the right go to the
// OnTitleBarClickListener the host sets. From XML it reads android:title (the title),
// android:text (the right text) and android:src (the right image).
package com.titlebar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomTitleBar extends RelativeLayout {

    public interface OnTitleBarClickListener {
        void onLeftClick();

        void onRightClick();
    }

    private static final int[] ATTRS = {android.R.attr.src, android.R.attr.text, android.R.attr.title};

    private final ImageView mLeft;
    private final TextView mTitle;
    private final LinearLayout mRight;
    private final TextView mRightText;
    private final ImageView mRightImg;
    private final View mLine;
    private OnTitleBarClickListener mListener;

    public CustomTitleBar(Context context) {
        this(context, null);
    }

    public CustomTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (12 * density);
        setMinimumHeight((int) (48 * density));
        setBackgroundColor(Color.WHITE);

        OnClickListener leftClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick();
                }
            }
        };
        OnClickListener rightClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null && mRight.isEnabled()) {
                    mListener.onRightClick();
                }
            }
        };

        mLeft = new ImageView(context);
        mLeft.setPadding(pad, pad, pad, pad);
        mLeft.setImageDrawable(backArrow(density));
        mLeft.setOnClickListener(leftClick);
        LayoutParams leftLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        leftLp.addRule(ALIGN_PARENT_LEFT);
        leftLp.addRule(CENTER_VERTICAL);
        addView(mLeft, leftLp);

        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setTextColor(Color.parseColor("#333333"));
        mTitle.setSingleLine(true);
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.addRule(CENTER_IN_PARENT);
        addView(mTitle, titleLp);

        mRight = new LinearLayout(context);
        mRight.setGravity(Gravity.CENTER_VERTICAL);
        mRight.setPadding(pad, 0, pad, 0);
        mRightText = new TextView(context);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRightText.setTextColor(Color.parseColor("#333333"));
        mRightText.setOnClickListener(rightClick);
        mRightText.setVisibility(GONE);
        mRight.addView(mRightText);
        mRightImg = new ImageView(context);
        mRightImg.setOnClickListener(rightClick);
        mRightImg.setVisibility(GONE);
        mRight.addView(mRightImg);
        LayoutParams rightLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightLp.addRule(ALIGN_PARENT_RIGHT);
        addView(mRight, rightLp);

        mLine = new View(context);
        mLine.setBackgroundColor(Color.parseColor("#DDDDDD"));
        LayoutParams lineLp = new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, (int) (0.5f * density)));
        lineLp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mLine, lineLp);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
            int img = a.getResourceId(0, 0);
            CharSequence rightText = a.getText(1);
            CharSequence title = a.getText(2);
            a.recycle();
            if (img != 0) {
                setRightImg(img);
            }
            if (rightText != null) {
                setRightText(rightText.toString());
            }
            if (title != null) {
                setTitle(title.toString());
            }
        }
    }

    /** A bar of its own height: without this, its bottom line and full-height right side stretch it over the whole screen. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getSuggestedMinimumHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private static ShapeDrawable backArrow(float density) {
        Path path = new Path();
        path.moveTo(10, 1);
        path.lineTo(2, 10);
        path.lineTo(10, 19);
        ShapeDrawable arrow = new ShapeDrawable(new PathShape(path, 12, 20));
        arrow.getPaint().setColor(Color.parseColor("#333333"));
        arrow.getPaint().setStyle(Paint.Style.STROKE);
        arrow.getPaint().setStrokeWidth(2);
        arrow.setIntrinsicWidth((int) (12 * density));
        arrow.setIntrinsicHeight((int) (20 * density));
        return arrow;
    }

    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        mListener = listener;
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setTitleColor(int color) {
        mTitle.setTextColor(color);
    }

    public void setLeftImg(int resId) {
        mLeft.setImageResource(resId);
    }

    public void hideLeft() {
        mLeft.setVisibility(GONE);
    }

    public void showLeft() {
        mLeft.setVisibility(VISIBLE);
    }

    public void setRightText(String text) {
        mRightText.setText(text);
        mRightText.setVisibility(VISIBLE);
        mRightImg.setVisibility(GONE);
    }

    public void setRightImg(int resId) {
        mRightImg.setImageResource(resId);
        mRightImg.setVisibility(VISIBLE);
        mRightText.setVisibility(GONE);
    }

    /** colorRes is a colour resource id. */
    public void setRightTxtColor(int colorRes) {
        mRightText.setTextColor(getResources().getColor(colorRes));
    }

    /** A disabled right side ignores taps; colorRes is a colour resource id for its text. */
    public void setRightEnabled(boolean enabled, int colorRes) {
        mRight.setEnabled(enabled);
        mRightText.setEnabled(enabled);
        mRightText.setTextColor(getResources().getColor(colorRes));
    }

    public void hideRight() {
        mRight.setVisibility(GONE);
    }

    public void showRight() {
        mRight.setVisibility(VISIBLE);
    }

    public void hideLine() {
        mLine.setVisibility(GONE);
    }
}
