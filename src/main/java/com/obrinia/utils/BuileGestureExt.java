/*
 * Wraps a GestureDetector whose listener turns each fling into one of four direction constants.
 * The direction goes to the OnGestureResult given at construction. The caller must pass touch
 * events to the detector returned by Buile(), or nothing is reported.
 */
package com.obrinia.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Builds a GestureDetector that reports flings as a direction: GESTURE_UP, GESTURE_DOWN,
 * GESTURE_LEFT or GESTURE_RIGHT.
 */
public class BuileGestureExt {

    public static final int GESTURE_UP = 0;
    public static final int GESTURE_DOWN = 1;
    public static final int GESTURE_LEFT = 2;
    public static final int GESTURE_RIGHT = 3;

    /**
     * Shortest fling distance in px.
     */
    private static final int MIN_DISTANCE = 100;

    private Context context;
    private OnGestureResult onGestureResult;

    public BuileGestureExt(Context context, OnGestureResult onGestureResult) {
        this.context = context;
        this.onGestureResult = onGestureResult;
    }

    public GestureDetector Buile() {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The first event can be null; without a start point no direction can be computed,
                // so the fling is ignored.
                if (e1 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The axis with the larger movement decides the direction. For example, dx 150 and
                // dy 40 report GESTURE_RIGHT, while dx -30 and dy -120 report GESTURE_UP. A move
                // of 100 px or less on the chosen axis reports nothing.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) > MIN_DISTANCE) {
                        onGestureResult.onGestureResult(dx > 0 ? GESTURE_RIGHT : GESTURE_LEFT);
                    }
                } else if (Math.abs(dy) > MIN_DISTANCE) {
                    onGestureResult.onGestureResult(dy > 0 ? GESTURE_DOWN : GESTURE_UP);
                }
                // Always returns false, even after reporting a direction.
                return false;
            }
        });
    }

    public interface OnGestureResult {
        void onGestureResult(int direction);
    }
}
