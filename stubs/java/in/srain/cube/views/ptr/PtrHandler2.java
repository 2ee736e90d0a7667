// Stand-in for the load-more fork of ultra-pull-to-refresh (in.srain.cube.views.ptr), which is not
// served: PtrHandler plus the pull-up load-more.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler2 extends PtrHandler {

    boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer);

    void onLoadMoreBegin(PtrFrameLayout frame);
}
