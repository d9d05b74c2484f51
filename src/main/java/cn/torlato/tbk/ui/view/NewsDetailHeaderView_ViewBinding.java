/*
 * Connects NewsDetailHeaderView to its layout for ButterKnife. The constructor finds each view by
 * id inside a source view, checks its type and stores it in the target's matching field. unbind
 * clears those fields again. ButterKnife.bind(this, this) in the header's initView reaches this
 * class, so the fields are set before the header's constructor returns. The ids and field names
 * here must match the @BindView annotations in the header.
 */
package cn.torlato.tbk.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.jzvd.JZVideoPlayerStandard;

import com.youth.banner.Banner;

public class NewsDetailHeaderView_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which uses it to detect a second call.
   */
  private NewsDetailHeaderView target;

  /**
   * Uses the target itself as the view tree to search.
   */
  @UiThread
  public NewsDetailHeaderView_ViewBinding(NewsDetailHeaderView target) {
    this(target, target);
  }

  @UiThread
  public NewsDetailHeaderView_ViewBinding(NewsDetailHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, and it names the field from the description string.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'mTvDate'", TextView.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", ProgressWebView.class);
    target.mRaml_view = Utils.findRequiredViewAsType(source, R.id.raml_view, "field 'mRaml_view'", FrameLayout.class);
    target.detail_ad_tvTitle = Utils.findRequiredViewAsType(source, R.id.detail_ad_tvTitle, "field 'detail_ad_tvTitle'", TextView.class);
    target.detail_ad_ivBigImg = Utils.findRequiredViewAsType(source, R.id.detail_ad_ivBigImg, "field 'detail_ad_ivBigImg'", ImageView.class);
    target.hot_recyclerview = Utils.findRequiredViewAsType(source, R.id.hot_recyclerview, "field 'hot_recyclerview'", PowerfulRecyclerView.class);
    target.mtvProviderName = Utils.findRequiredViewAsType(source, R.id.tvProviderName, "field 'mtvProviderName'", TextView.class);
    target.hot_ly = Utils.findRequiredViewAsType(source, R.id.hot_linearlayout, "field 'hot_ly'", LinearLayout.class);
    target.disclaimer_ly = Utils.findRequiredViewAsType(source, R.id.disclaimer_ly, "field 'disclaimer_ly'", LinearLayout.class);
    target.detail_banner = Utils.findRequiredViewAsType(source, R.id.detail_banner, "field 'detail_banner'", Banner.class);
    target.detail_ad_cardview = Utils.findRequiredViewAsType(source, R.id.detail_ad_cardview, "field 'detail_ad_cardview'", CardView.class);
    target.detail_ad_videoplayer = Utils.findRequiredViewAsType(source, R.id.detail_ad_videoplayer, "field 'detail_ad_videoplayer'", JZVideoPlayerStandard.class);
    target.bannerContainer = Utils.findRequiredViewAsType(source, R.id.bannerContainer, "field 'bannerContainer'", ViewGroup.class);
    target.native_express_container = Utils.findRequiredViewAsType(source, R.id.native_express_container, "field 'native_express_container'", ViewGroup.class);
  }

  /**
   * Clears target first, so a second unbind throws IllegalStateException, then nulls every bound
   * field so the header no longer holds its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    NewsDetailHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvDate = null;
    target.mWebView = null;
    target.mRaml_view = null;
    target.detail_ad_tvTitle = null;
    target.detail_ad_ivBigImg = null;
    target.hot_recyclerview = null;
    target.mtvProviderName = null;
    target.hot_ly = null;
    target.disclaimer_ly = null;
    target.detail_banner = null;
    target.detail_ad_cardview = null;
    target.detail_ad_videoplayer = null;
    target.bannerContainer = null;
    target.native_express_container = null;
  }
}
