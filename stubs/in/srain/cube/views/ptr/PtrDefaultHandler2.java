// Stand-in for Ultra-PTR's PtrDefaultHandler2 (not served on Maven Central: the served ultra-ptr
// 1.0.11, which stays in the build, lacks it): a PtrDefaultHandler that can also load more.
// The served PtrFrameLayout never calls onLoadMoreBegin; PtrLoadMoreFrameLayout (beside it) does,
// on a pull-up at the content's end.
package in.srain.cube.views.ptr;

import android.view.View;

public abstract class PtrDefaultHandler2 extends PtrDefaultHandler {

    public abstract void onLoadMoreBegin(PtrFrameLayout frame);

    /** True when the content cannot scroll further down, i.e. it shows its end. */
    public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
        return content != null && !content.canScrollVertically(1);
    }
}
