/*
 * Binds the views of a MeFragment layout to the fragment's fields, sends clicks on eighteen views
 * to the fragment's single onBackClick handler, and undoes all of it in unbind. The constructor
 * looks up each view by id under the source view, casting it where the fragment field needs a
 * specific type. It also keeps its own reference to every view that gets a listener, so unbind can
 * detach that listener later. The constructor must run first. unbind clears the fragment's sixteen
 * view fields and all eighteen listeners, and works only once: a second call finds the target
 * already null and throws IllegalStateException.
 */
package cn.torlato.tbk.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.torlato.tbk.R;
import cn.torlato.tbk.ui.settings.SwitchButton;

import com.wang.avi.AVLoadingIndicatorView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It is set to null in unbind and doubles as the marker
   * that bindings were already cleared.
   */
  private MeFragment target;

  /**
   * Each of these eighteen view fields holds a view that received a click listener. They exist
   * only so unbind can remove those listeners; views bound without a listener get no field here.
   */
  private View view2131755497;

  private View view2131755498;

  private View view2131755499;

  private View view2131755500;

  private View view2131755501;

  private View view2131755365;

  private View view2131755490;

  private View view2131755484;

  private View view2131755485;

  private View view2131755504;

  private View view2131755507;

  private View view2131755510;

  private View view2131755622;

  private View view2131755624;

  private View view2131755626;

  private View view2131755628;

  private View view2131755630;

  private View view2131755633;

  @UiThread
  public MeFragment_ViewBinding(final MeFragment target, View source) {
    this.target = target;

    View view;
    // For a view that is both a field and a click target, the plain view is found once and then
    // cast. The field, the local reference and the listener therefore all share the same View
    // instance.
    view = Utils.findRequiredView(source, R.id.phone_login, "field 'phone_login' and method 'onBackClick'");
    target.phone_login = Utils.castView(view, R.id.phone_login, "field 'phone_login'", CircleImageView.class);
    view2131755497 = view;
    // DebouncingOnClickListener collapses rapid repeated taps into a single doClick, so one tap
    // does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this constructor calls the same onBackClick with the tapped view. The
        // fragment has to tell the eighteen sources apart from that view, for example by its id.
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_login, "field 'wechat_login' and method 'onBackClick'");
    target.wechat_login = Utils.castView(view, R.id.wechat_login, "field 'wechat_login'", CircleImageView.class);
    view2131755498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_login, "field 'qq_login' and method 'onBackClick'");
    target.qq_login = Utils.castView(view, R.id.qq_login, "field 'qq_login'", CircleImageView.class);
    view2131755499 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btn_login' and method 'onBackClick'");
    target.btn_login = Utils.castView(view, R.id.btn_login, "field 'btn_login'", Button.class);
    view2131755500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one step. They need
    // no stored reference because no listener is attached to them.
    target.circleTextview = Utils.findRequiredViewAsType(source, R.id.circle_textview, "field 'circleTextview'", TextView.class);
    target.circleImageView = Utils.findRequiredViewAsType(source, R.id.circle_imageview, "field 'circleImageView'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_user_info, "field 'll_user_info' and method 'onBackClick'");
    target.ll_user_info = Utils.castView(view, R.id.layout_user_info, "field 'll_user_info'", LinearLayout.class);
    view2131755501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    target.ll_user_login = Utils.findRequiredViewAsType(source, R.id.layout_user_lgoin, "field 'll_user_login'", LinearLayout.class);
    target.mTvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_setting_cache, "field 'mTvCacheSize'", TextView.class);
    target.fonts_type = Utils.findRequiredViewAsType(source, R.id.fonts_type, "field 'fonts_type'", TextView.class);
    target.mSbSettingAbstract = Utils.findRequiredViewAsType(source, R.id.sb_setting_abstract, "field 'mSbSettingAbstract'", SwitchButton.class);
    target.noWiFi_Type = Utils.findRequiredViewAsType(source, R.id.noWiFi_Type, "field 'noWiFi_Type'", TextView.class);
    target.mSbSettingPush = Utils.findRequiredViewAsType(source, R.id.sb_setting_push, "field 'mSbSettingPush'", SwitchButton.class);
    target.mAviLoading = Utils.findRequiredViewAsType(source, R.id.avi_setting_loading, "field 'mAviLoading'", AVLoadingIndicatorView.class);
    target.check_version_textview = Utils.findRequiredViewAsType(source, R.id.check_version_textview, "field 'check_version_textview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logout, "field 'logout' and method 'onBackClick'");
    target.logout = Utils.castView(view, R.id.logout, "field 'logout'", LinearLayout.class);
    view2131755365 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    // From here on, views are only click targets: no fragment field is set, just the local
    // reference that unbind uses.
    view = Utils.findRequiredView(source, R.id.ll_language, "method 'onBackClick'");
    view2131755490 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorite, "method 'onBackClick'");
    view2131755484 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onBackClick'");
    view2131755485 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_protocol, "method 'onBackClick'");
    view2131755504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_secret, "method 'onBackClick'");
    view2131755507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_right, "method 'onBackClick'");
    view2131755510 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clear_cache, "method 'onBackClick'");
    view2131755622 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_fonts, "method 'onBackClick'");
    view2131755624 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_setting_abstract, "method 'onBackClick'");
    view2131755626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.noWiFi, "method 'onBackClick'");
    view2131755628 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_push, "method 'onBackClick'");
    view2131755630 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.check_new_version, "method 'onBackClick'");
    view2131755633 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the instance field is cleared, so its fields can
    // still be nulled after this.target becomes null.
    MeFragment target = this.target;
    // Repeated unbind calls fail fast here, before any listener is touched a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment release the views of a layout that is being torn down.
    target.phone_login = null;
    target.wechat_login = null;
    target.qq_login = null;
    target.btn_login = null;
    target.circleTextview = null;
    target.circleImageView = null;
    target.ll_user_info = null;
    target.ll_user_login = null;
    target.mTvCacheSize = null;
    target.fonts_type = null;
    target.mSbSettingAbstract = null;
    target.noWiFi_Type = null;
    target.mSbSettingPush = null;
    target.mAviLoading = null;
    target.check_version_textview = null;
    target.logout = null;

    // The anonymous listeners capture the fragment, so leaving them attached would keep it
    // reachable from the views. Each listener is removed first and then the stored reference is
    // dropped. These fields are non-null only because the constructor completed.
    view2131755497.setOnClickListener(null);
    view2131755497 = null;
    view2131755498.setOnClickListener(null);
    view2131755498 = null;
    view2131755499.setOnClickListener(null);
    view2131755499 = null;
    view2131755500.setOnClickListener(null);
    view2131755500 = null;
    view2131755501.setOnClickListener(null);
    view2131755501 = null;
    view2131755365.setOnClickListener(null);
    view2131755365 = null;
    view2131755490.setOnClickListener(null);
    view2131755490 = null;
    view2131755484.setOnClickListener(null);
    view2131755484 = null;
    view2131755485.setOnClickListener(null);
    view2131755485 = null;
    view2131755504.setOnClickListener(null);
    view2131755504 = null;
    view2131755507.setOnClickListener(null);
    view2131755507 = null;
    view2131755510.setOnClickListener(null);
    view2131755510 = null;
    view2131755622.setOnClickListener(null);
    view2131755622 = null;
    view2131755624.setOnClickListener(null);
    view2131755624 = null;
    view2131755626.setOnClickListener(null);
    view2131755626 = null;
    view2131755628.setOnClickListener(null);
    view2131755628 = null;
    view2131755630.setOnClickListener(null);
    view2131755630 = null;
    view2131755633.setOnClickListener(null);
    view2131755633 = null;
  }
}
