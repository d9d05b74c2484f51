/*
 * Binds a MyCollectionFragment's list and refresh layout from the fragment's inflated view, and
 * unbind sets both fields back to null.
 */
package cn.torlato.tbk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.torlato.tbk.ui.view.refreshLayout.BGARefreshLayout;

public class MyCollectionFragment_ViewBinding implements Unbinder {
  private MyCollectionFragment target;

  /**
   * source must be the fragment's own view; both ids are required, so a missing or mistyped view
   * throws at bind time.
   */
  @UiThread
  public MyCollectionFragment_ViewBinding(MyCollectionFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", PowerfulRecyclerView.class);
    target.mCollectionSrl = Utils.findRequiredViewAsType(source, R.id.collection_srl, "field 'mCollectionSrl'", BGARefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCollectionFragment target = this.target;
    // Only the first unbind clears the fields; a later call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mCollectionSrl = null;
  }
}
