/*
 * Binds a NewsListFragment's list, its refresh layout, and its own error page with a retry button,
 * all from the fragment's view. unbind sets all four fields back to null.
 */
package cn.torlato.tbk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.torlato.tbk.ui.view.refreshLayout.BGARefreshLayout;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  @UiThread
  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    // Every view here is required, so a layout lacking any of these ids fails at bind time rather
    // than later.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PowerfulRecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", BGARefreshLayout.class);
    // These error views belong to the fragment itself and are distinct from the page_net_error and
    // net_retry ids that HomeFragment looks up in the activity.
    target.net_retry2 = Utils.findRequiredViewAsType(source, R.id.net_retry2, "field 'net_retry2'", Button.class);
    target.page_net_error2 = Utils.findRequiredViewAsType(source, R.id.page_net_error2, "field 'page_net_error2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.srl = null;
    target.net_retry2 = null;
    target.page_net_error2 = null;
  }
}
