/*
 * Builds the channel screen. The presenter fetches the channel list, and onGetHomeSuccess stores
 * it and rebuilds one TextView tab per channel. A FragmentPagerAdapter over the same list gives
 * each page a NewsListFragment for that channel's info_tag. Tab taps move the pager, and page
 * changes restyle the tabs and scroll the selected one towards the middle of the strip. The static
 * titleMap and newsOtherInfos are reset together on each successful load, and a failed load shows
 * the activity's network error page only while no channels are held.
 */
package cn.torlato.tbk.ui.fragment;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseMvpFragment;
import cn.torlato.tbk.model.Channel;
import cn.torlato.tbk.model.NewsOtherInfo;
import cn.torlato.tbk.presenter.HomePresenter;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.utils.UIUtils;
import cn.torlato.tbk.view.IHomeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Channels page: a tab strip with one tab per channel over a pager of news lists.
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter> implements IHomeView {

    /** Channel code (info_tag) -> index of its tab and of its paging state. */
    public static Map<String, Integer> titleMap = new HashMap<>();
    /** Paging cursors of each channel, by tab index. */
    public static List<NewsOtherInfo> newsOtherInfos = new ArrayList<>();

    private HorizontalScrollView mTabScroll;
    private LinearLayout mTabs;
    private ViewPager mViewPager;
    /**
     * Feeds both the tabs and the pager; it lives as long as the fragment object, so when the view
     * is rebuilt, processLogic reuses it instead of requesting again.
     */
    private final List<Channel> mChannels = new ArrayList<>();

    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void bindViews(View view) {
        mTabScroll = get(R.id.home_tab_scroll);
        mTabs = get(R.id.home_tabs);
        mViewPager = get(R.id.home_view_pager);
    }

    @Override
    protected void processLogic() {
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A page's fragment is created only when the pager first needs that position, and
                // FragmentPagerAdapter then keeps it by position in the child fragment manager.
                return NewsListFragment.newInstance(mChannels.get(position).info_tag);
            }

            @Override
            public int getCount() {
                return mChannels.size();
            }
        });
        if (mChannels.isEmpty()) {
            mvpPresenter.getChannelList();
        } else {
            showTabs();
        }
    }

    @Override
    protected void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // The error page and its retry button belong to the hosting activity's layout, so they are
        // found through mContext and not this fragment's view.
        mContext.findViewById(R.id.net_retry).setOnClickListener(v -> {
            mContext.findViewById(R.id.page_net_error).setVisibility(View.GONE);
            mvpPresenter.getChannelList();
        });
    }

    @Override
    public void onGetHomeSuccess(List<Channel> channelList) {
        // Both static structures are cleared so indexes restart at 0; channels [a, b, c] give
        // titleMap a→0, b→1, c→2 and three fresh cursors, and a repeated info_tag keeps its later
        // index.
        titleMap.clear();
        newsOtherInfos.clear();
        for (int i = 0; i < channelList.size(); i++) {
            titleMap.put(channelList.get(i).info_tag, i);
            newsOtherInfos.add(new NewsOtherInfo(0, "", ""));
        }
        mChannels.clear();
        mChannels.addAll(channelList);
        showTabs();
    }

    @Override
    public void onGetHomeFail() {
        // When channels are already on screen, a failed reload leaves them visible instead of
        // showing the error page.
        if (mChannels.isEmpty()) {
            mContext.findViewById(R.id.page_net_error).setVisibility(View.VISIBLE);
        }
    }

    private void showTabs() {
        mTabs.removeAllViews();
        // 12 dp converted to pixels for this device, used as each tab's left and right padding.
        int padding = UIUtils.dip2Px(mContext, 12);
        for (int i = 0; i < mChannels.size(); i++) {
            // A final copy of i, so each click lambda captures its own tab index.
            final int position = i;
            TextView tab = new TextView(mContext);
            tab.setText(mChannels.get(i).info_name);
            tab.setTextSize(16);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, 0, padding, 0);
            tab.setOnClickListener(v -> mViewPager.setCurrentItem(position));
            mTabs.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Tells the pager the page count may have changed before the current tab is marked again.
        mViewPager.getAdapter().notifyDataSetChanged();
        selectTab(mViewPager.getCurrentItem());
    }

    /** Marks the current channel's tab again, e.g. after a day/night switch recoloured every tab. */
    public void markSelectedTab() {
        selectTab(mViewPager.getCurrentItem());
    }

    private void selectTab(int position) {
        for (int i = 0; i < mTabs.getChildCount(); i++) {
            TextView tab = (TextView) mTabs.getChildAt(i);
            tab.setTextColor(ResUtils.getColorRes(i == position ? R.color.main_tab_selected : R.color.main_tab_normal));
            tab.setTypeface(null, i == position ? Typeface.BOLD : Typeface.NORMAL);
        }
        View tab = mTabs.getChildAt(position);
        if (tab != null) {
            // Centres the tab: a 100 px tab at left 400 in a 300 px strip scrolls to 400 - (300 -
            // 100) / 2 = 300, and the scroll view clamps targets past either end.
            mTabScroll.smoothScrollTo(tab.getLeft() - (mTabScroll.getWidth() - tab.getWidth()) / 2, 0);
        }
    }
}
