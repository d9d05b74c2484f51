/*
 * Unbinder for BaseNewsActivity's three bound fields. The one-argument constructor searches the
 * window's decor view, and the other searches any root it is given. findRequiredViewAsType throws
 * when an id is missing or has the wrong view type, naming the field in its message. unbind clears
 * the fields again.
 */
package cn.torlato.tbk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;

public class BaseNewsActivity_ViewBinding implements Unbinder {
  private BaseNewsActivity target;

  @UiThread
  public BaseNewsActivity_ViewBinding(BaseNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseNewsActivity_ViewBinding(BaseNewsActivity target, View source) {
    this.target = target;

    target.mRvDetail = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRvDetail'", PowerfulRecyclerView.class);
    target.mRlError = Utils.findRequiredViewAsType(source, R.id.page_net_error, "field 'mRlError'", RelativeLayout.class);
    target.mBtnRetry = Utils.findRequiredViewAsType(source, R.id.net_retry, "field 'mBtnRetry'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseNewsActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvDetail = null;
    target.mRlError = null;
    target.mBtnRetry = null;
  }
}
