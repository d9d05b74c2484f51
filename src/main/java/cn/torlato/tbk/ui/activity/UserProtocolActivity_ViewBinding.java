/*
 * Binds the protocol activity's views and back-button click, and releases them in unbind. The
 * constructor finds each required view under source and fails if one is missing. unbind clears the
 * fields and the listener, and a second unbind throws.
 */
package cn.torlato.tbk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;

public class UserProtocolActivity_ViewBinding implements Unbinder {
  private UserProtocolActivity target;

  /**
   * Kept so unbind can remove the click listener from the back button.
   */
  private View view2131755232;

  @UiThread
  public UserProtocolActivity_ViewBinding(UserProtocolActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserProtocolActivity_ViewBinding(final UserProtocolActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'back_btn' and method 'onViewClicked'");
    target.back_btn = Utils.castView(view, R.id.back_btn, "field 'back_btn'", ImageView.class);
    view2131755232 = view;
    // The debouncing listener ignores rapid repeat taps and forwards a tap to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // Each lookup checks the view's type and fails if the id is absent or the type does not match.
    target.mTvUserTitle = Utils.findRequiredViewAsType(source, R.id.protocol_title, "field 'mTvUserTitle'", TextView.class);
    target.mWvUserServiceProtocolWeb = Utils.findRequiredViewAsType(source, R.id.wv_user_web, "field 'mWvUserServiceProtocolWeb'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserProtocolActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind reach the exception above.
    this.target = null;

    target.back_btn = null;
    target.mTvUserTitle = null;
    target.mWvUserServiceProtocolWeb = null;

    view2131755232.setOnClickListener(null);
    view2131755232 = null;
  }
}
