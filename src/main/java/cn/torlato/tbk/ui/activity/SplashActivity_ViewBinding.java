/*
 * Binds the splash screen's views to fields of a SplashActivity with ButterKnife's Utils helpers
 * and routes clicks on the skip text to the activity's onViewClicked. The constructor must run
 * after the activity's layout is set, because each required view is looked up in it. unbind nulls
 * every bound field and removes the click listener, and it works only once per binding.
 */
package cn.torlato.tbk.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  /**
   * Holds the clicked view so unbind can detach its listener.
   */
  private View view2131755646;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target) {
    // Searches from the window's decor view, which contains the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashActivity_ViewBinding(final SplashActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with the quoted field name when the id is missing or the view has a
    // different type.
    target.container = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'container'", ViewGroup.class);
    target.mSplashView = Utils.findRequiredViewAsType(source, R.id.splash_view, "field 'mSplashView'", ImageView.class);
    target.mAdClickSmall = Utils.findRequiredViewAsType(source, R.id.ad_click_small, "field 'mAdClickSmall'", ImageView.class);
    target.mSkipReal = Utils.findRequiredViewAsType(source, R.id.skip_real, "field 'mSkipReal'", TextView.class);
    target.mSplashVideoFrame = Utils.findRequiredViewAsType(source, R.id.splash_video_frame, "field 'mSplashVideoFrame'", FrameLayout.class);
    target.mSplashVideoLayout = Utils.findRequiredViewAsType(source, R.id.splash_video_layout, "field 'mSplashVideoLayout'", RelativeLayout.class);
    target.mGuideFragment = Utils.findRequiredViewAsType(source, R.id.guide_fragment, "field 'mGuideFragment'", FrameLayout.class);
    target.mAdClick = Utils.findRequiredViewAsType(source, R.id.ad_click, "field 'mAdClick'", LinearLayout.class);
    target.mAdSkipLoading = Utils.findRequiredViewAsType(source, R.id.ad_skip_loading, "field 'mAdSkipLoading'", ImageView.class);
    target.mBannerView = Utils.findRequiredViewAsType(source, R.id.banner_view, "field 'mBannerView'", ImageView.class);
    target.mAdIgnore = Utils.findRequiredViewAsType(source, R.id.ad_ignore, "field 'mAdIgnore'", FrameLayout.class);
    // skip_real is looked up again as a plain View for the click binding, separately from the
    // mSkipReal field.
    view = Utils.findRequiredView(source, R.id.skip_real, "method 'onViewClicked'");
    view2131755646 = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables itself on a later main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.container = null;
    target.mSplashView = null;
    target.mAdClickSmall = null;
    target.mSkipReal = null;
    target.mSplashVideoFrame = null;
    target.mSplashVideoLayout = null;
    target.mGuideFragment = null;
    target.mAdClick = null;
    target.mAdSkipLoading = null;
    target.mBannerView = null;
    target.mAdIgnore = null;

    // Removing the listener drops its captured reference to the activity.
    view2131755646.setOnClickListener(null);
    view2131755646 = null;
  }
}
