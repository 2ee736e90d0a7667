// Stand-in for the Highlight guide library (zhy.com.highlight), which is not served.
// show() lays a dim overlay over the activity's decor view, with a hole (drawn by the LightShape)
// over each highlighted view and that view's tip layout placed by its OnPosCallback. A tap on the
// overlay goes to the click callback; remove() takes the overlay away.
package zhy.com.highlight;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class HighLight {

    public interface OnClickCallback {
        void onClick();
    }

    /** Where the tip goes, from the highlighted rect and the space right of and below it. */
    public interface OnPosCallback {
        void getPos(float rightMargin, float bottomMargin, RectF rectF, MarginInfo marginInfo);
    }

    /** Cuts the highlighted rect out of the mask; paint clears what it draws. */
    public interface LightShape {
        void shape(Canvas canvas, RectF rectF, Paint paint);
    }

    public static class MarginInfo {
        public float topMargin;
        public float leftMargin;
        public float rightMargin;
        public float bottomMargin;
    }

    private static class ViewPosInfo {
        int viewId;
        int layoutId;
        OnPosCallback onPosCallback;
        LightShape lightShape;
    }

    private final Activity mActivity;
    private final List<ViewPosInfo> mViewRects = new ArrayList<>();
    private OnClickCallback clickCallback;
    private View mOverlay;

    public HighLight(Context context) {
        mActivity = (Activity) context;
    }

    public HighLight addHighLight(int viewId, int decorLayoutId, OnPosCallback onPosCallback, LightShape lightShape) {
        ViewPosInfo info = new ViewPosInfo();
        info.viewId = viewId;
        info.layoutId = decorLayoutId;
        info.onPosCallback = onPosCallback;
        info.lightShape = lightShape;
        mViewRects.add(info);
        return this;
    }

    public HighLight setClickCallback(OnClickCallback clickCallback) {
        this.clickCallback = clickCallback;
        return this;
    }

    public void show() {
        if (mOverlay != null) {
            return;
        }
        final ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
        final List<RectF> rects = new ArrayList<>();
        final List<LightShape> shapes = new ArrayList<>();
        FrameLayout overlay = new FrameLayout(mActivity) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                if (getWidth() > 0 && getHeight() > 0) {
                    Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                    Canvas maskCanvas = new Canvas(mask);
                    maskCanvas.drawColor(0xCC000000);
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    for (int i = 0; i < rects.size(); i++) {
                        shapes.get(i).shape(maskCanvas, rects.get(i), paint);
                    }
                    canvas.drawBitmap(mask, 0, 0, null);
                    mask.recycle();
                }
                super.dispatchDraw(canvas);
            }
        };
        overlay.setWillNotDraw(false);
        int[] decorLoc = new int[2];
        decor.getLocationInWindow(decorLoc);
        LayoutInflater inflater = LayoutInflater.from(mActivity);
        for (ViewPosInfo info : mViewRects) {
            View view = decor.findViewById(info.viewId);
            if (view == null) {
                continue;
            }
            int[] loc = new int[2];
            view.getLocationInWindow(loc);
            float left = loc[0] - decorLoc[0];
            float top = loc[1] - decorLoc[1];
            RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            rects.add(rect);
            shapes.add(info.lightShape);
            MarginInfo margin = new MarginInfo();
            info.onPosCallback.getPos(decor.getWidth() - rect.right, decor.getHeight() - rect.bottom, rect, margin);
            View tip = inflater.inflate(info.layoutId, overlay, false);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = (int) margin.leftMargin;
            lp.topMargin = (int) margin.topMargin;
            lp.rightMargin = (int) margin.rightMargin;
            lp.bottomMargin = (int) margin.bottomMargin;
            overlay.addView(tip, lp);
        }
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallback != null) {
                    clickCallback.onClick();
                }
            }
        });
        decor.addView(overlay, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mOverlay = overlay;
    }

    public void remove() {
        if (mOverlay != null) {
            ((ViewGroup) mOverlay.getParent()).removeView(mOverlay);
            mOverlay = null;
        }
    }
}
