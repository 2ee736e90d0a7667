// Stand-in for AndroidSwipeLayout's SimpleSwipeListener (com.daimajia.swipe is not served):
// a SwipeListener that does nothing until overridden.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {

    @Override
    public void onOpen(SwipeLayout layout) {
    }
}
