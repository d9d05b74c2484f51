/*
 * Applies the stored day or night theme before the layout is inflated and adds the two fragments
 * only on first creation. It switches pages by toggling visibility, not by replacing fragments. It
 * subscribes to RxBus for theme-change notices and recolours the views already on screen. It
 * starts a version check once at creation. The subscription lasts from processLogic until
 * onDestroy.
 */
package cn.torlato.tbk.ui.activity;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseActivity;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.presenter.CheckNewVersionPresenter;
import cn.torlato.tbk.theme.colorUi.util.ColorUiUtil;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.fragment.HomeFragment;
import cn.torlato.tbk.ui.fragment.MeFragment;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Main screen: the channels page and the user page, switched by the two tabs of the bottom bar.
 */
public class MainActivity extends BaseActivity {

    private View mRootView;
    private View mHomePage;
    private View mMeContainer;
    private TextView mTabHome;
    private TextView mTabMe;
    private Disposable mDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate, which inflates the layout through loadViewLayout; a
        // theme set later would not reach those views.
        setTheme(themeRes());
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void loadViewLayout() {
        // Set before onCreate reaches its swipe check, so the root screen gets no swipe-to-close.
        setEnableSwipe(false);
        setContentView(R.layout.activity_main);
    }

    @Override
    protected void bindViews() {
        mRootView = findViewById(R.id.main_root);
        mHomePage = findViewById(R.id.main_home_page);
        mMeContainer = findViewById(R.id.main_me_container);
        mTabHome = findViewById(R.id.main_tab_home);
        mTabMe = findViewById(R.id.main_tab_me);
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // On recreation the fragment manager restores both fragments itself, and adding them again
        // would create duplicates.
        if (savedInstanceState == null) {
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction()
                    .add(R.id.main_home_container, new HomeFragment())
                    .add(R.id.main_me_container, new MeFragment())
                    .commit();
        }
        // Always starts on the home tab, also after recreation.
        selectTab(true);
        CheckNewVersionPresenter.checkVersion(this, this);
        // Observed on the main thread, because the handler changes views.
        mDisposable = RxBus.getDefault().toObservable(Notice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(notice -> {
                    // Colours of the choice MeFragment has stored (setTheme only layers it over the old one).
                    if (notice.type == ConstanceValue.MSG_TYPE_CHANGE_THEME) {
                        Resources.Theme theme = getResources().newTheme();
                        theme.applyStyle(themeRes(), true);
                        ColorUiUtil.changeTheme(mRootView, theme);
                        // changeTheme gives every TextView, the tabs included, the primary text
                        // colour, so this call restores the selected and normal tab colours for
                        // the page that is showing.
                        selectTab(mHomePage.getVisibility() == View.VISIBLE);
                        // The tab strip inside the home fragment was recoloured too, so it marks
                        // its selected tab again. The fragment is null if it has not been added.
                        HomeFragment home = (HomeFragment) getSupportFragmentManager().findFragmentById(R.id.main_home_container);
                        if (home != null) {
                            home.markSelectedTab();
                        }
                    }
                });
    }

    @Override
    protected void setListener() {
        mTabHome.setOnClickListener(v -> selectTab(true));
        mTabMe.setOnClickListener(v -> selectTab(false));
    }

    /**
     * true shows the channels page and hides the user container; false does the reverse. The two
     * tabs swap the selected and normal colours.
     */
    private void selectTab(boolean home) {
        mHomePage.setVisibility(home ? View.VISIBLE : View.GONE);
        mMeContainer.setVisibility(home ? View.GONE : View.VISIBLE);
        mTabHome.setTextColor(ResUtils.getColorRes(home ? R.color.main_tab_selected : R.color.main_tab_normal));
        mTabMe.setTextColor(ResUtils.getColorRes(home ? R.color.main_tab_normal : R.color.main_tab_selected));
    }

    /** Theme of the stored day/night choice. */
    private static int themeRes() {
        // Any stored value other than THEME_NIGHT, including a missing key, which reads as
        // THEME_LIGHT, gives the light theme.
        return SharedPreferencesMgr.getInt(ConstanceValue.SP_THEME, ConstanceValue.THEME_LIGHT) == ConstanceValue.THEME_NIGHT
                ? R.style.Theme_Night : R.style.Theme_Light;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the subscription, so notices no longer reach this activity after it is destroyed.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
}
