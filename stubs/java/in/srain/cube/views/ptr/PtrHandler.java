// Stand-in for the load-more fork of ultra-pull-to-refresh (in.srain.cube.views.ptr), which is not
// served: what PtrFrameLayout asks before and tells when a pull-down refresh starts.
package in.srain.cube.views.ptr;

import android.view.View;

public interface PtrHandler {

    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    void onRefreshBegin(PtrFrameLayout frame);
}
