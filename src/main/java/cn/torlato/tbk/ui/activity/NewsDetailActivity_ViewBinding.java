/*
 * Binds NewsDetailActivity's view fields to views found under a source view, attaches click
 * handlers, and clears everything on unbind. The base class binds first through super. Each
 * required view is looked up by id and cast to its field's type; clickable ones are also kept in
 * private fields so unbind can remove their listeners. Every clickable view, including the
 * comment, favourite, share and publish views, calls target.onBackClick with the clicked view.
 * That method must therefore tell them apart by the view it receives.
 */
package cn.torlato.tbk.ui.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;

import com.wang.avi.AVLoadingIndicatorView;

public class NewsDetailActivity_ViewBinding extends BaseNewsActivity_ViewBinding {
  /**
   * Held until unbind. A null here means the bindings were already cleared, and unbind then
   * throws.
   */
  private NewsDetailActivity target;

  /**
   * These seven fields keep the views that got click listeners, so unbind can detach each one.
   */
  private View view2131755232;

  private View view2131755516;

  private View view2131755517;

  private View view2131755522;

  private View view2131755523;

  private View view2131755242;

  private View view2131755234;

  @UiThread
  public NewsDetailActivity_ViewBinding(NewsDetailActivity target) {
    // Uses the activity's decor view as the lookup root, so the content view must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsDetailActivity_ViewBinding(final NewsDetailActivity target, View source) {
    // The base binding runs first, so its own fields are bound before this class's.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is not under source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onBackClick'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    view2131755232 = view;
    // The debouncing listener calls doClick and drops further taps until the current one has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.detail_title = Utils.findRequiredViewAsType(source, R.id.detail_title, "field 'detail_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", PowerfulRecyclerView.class);
    target.top_layout = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout'", RelativeLayout.class);
    // The comment-writing view also goes to onBackClick, like each clickable view bound after it.
    view = Utils.findRequiredView(source, R.id.write_comment_layout, "field 'mTvComment' and method 'onBackClick'");
    target.mTvComment = Utils.castView(view, R.id.write_comment_layout, "field 'mTvComment'", TextView.class);
    view2131755516 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.mLlToolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'mLlToolBar'", LinearLayout.class);
    target.mLlNewsComment = Utils.findRequiredViewAsType(source, R.id.ll_news_comment, "field 'mLlNewsComment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.view_comment_layout, "field 'mFlComment' and method 'onBackClick'");
    target.mFlComment = Utils.castView(view, R.id.view_comment_layout, "field 'mFlComment'", FrameLayout.class);
    view2131755517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_favor, "field 'mIvCollection' and method 'onBackClick'");
    target.mIvCollection = Utils.castView(view, R.id.action_favor, "field 'mIvCollection'", ImageView.class);
    view2131755522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_repost, "field 'mIvShare' and method 'onBackClick'");
    target.mIvShare = Utils.castView(view, R.id.action_repost, "field 'mIvShare'", ImageView.class);
    view2131755523 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // Views without a click handler, such as this EditText, are assigned directly and need no
    // stored view.
    target.mEtComment = Utils.findRequiredViewAsType(source, R.id.et_news_comment, "field 'mEtComment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_news_comment, "field 'mTvPublish' and method 'onBackClick'");
    target.mTvPublish = Utils.castView(view, R.id.tv_news_comment, "field 'mTvPublish'", TextView.class);
    view2131755242 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.mTvCommentCount = Utils.findRequiredViewAsType(source, R.id.action_comment_count, "field 'mTvCommentCount'", TextView.class);
    target.mRlNetWorkError = Utils.findRequiredViewAsType(source, R.id.page_net_error, "field 'mRlNetWorkError'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onBackClick'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", ImageView.class);
    view2131755234 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.load_avi = Utils.findRequiredViewAsType(source, R.id.load_avi, "field 'load_avi'", AVLoadingIndicatorView.class);
  }

  @Override
  public void unbind() {
    NewsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backBtn = null;
    target.detail_title = null;
    target.recyclerView = null;
    target.top_layout = null;
    target.mTvComment = null;
    target.mLlToolBar = null;
    target.mLlNewsComment = null;
    target.mFlComment = null;
    target.mIvCollection = null;
    target.mIvShare = null;
    target.mEtComment = null;
    target.mTvPublish = null;
    target.mTvCommentCount = null;
    target.mRlNetWorkError = null;
    target.shareBtn = null;
    target.load_avi = null;

    // Removing the listeners drops the anonymous handlers, each of which holds a reference to the
    // activity.
    view2131755232.setOnClickListener(null);
    view2131755232 = null;
    view2131755516.setOnClickListener(null);
    view2131755516 = null;
    view2131755517.setOnClickListener(null);
    view2131755517 = null;
    view2131755522.setOnClickListener(null);
    view2131755522 = null;
    view2131755523.setOnClickListener(null);
    view2131755523 = null;
    view2131755242.setOnClickListener(null);
    view2131755242 = null;
    view2131755234.setOnClickListener(null);
    view2131755234 = null;

    super.unbind();
  }
}
