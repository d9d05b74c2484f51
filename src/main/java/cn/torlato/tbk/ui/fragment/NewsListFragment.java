/*
 * Shows one news channel as a scrolling list that mixes news entries and native template ad views
 * in the single list mDatas, which MultiTypeAdapter renders. lazyLoad creates the ad loader and
 * asks NewsListPresenter for the channel's news. The presenter answers through the INewsListView
 * callbacks, which prepend fresh news, append older news or fall back to the last cached
 * NewsRecord. Pull-down refresh asks for newer items and reaching the last row asks for older
 * ones, both using cursors kept for this channel in HomeFragment.newsOtherInfos. ADLoadFlag,
 * AWYnumber and oldAdapterSize, set along those paths, decide where onADLoaded puts any ad views
 * it receives.
 */
package cn.torlato.tbk.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseMvpFragment;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.NewsOtherInfo;
import cn.torlato.tbk.model.NewsRecord;
import cn.torlato.tbk.presenter.NewsListPresenter;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.activity.AdActivity;
import cn.torlato.tbk.ui.activity.BaseNewsActivity;
import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;
import cn.torlato.tbk.ui.view.TipView;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.torlato.tbk.ui.view.refreshLayout.BGANormalRefreshViewHolder;
import cn.torlato.tbk.ui.view.refreshLayout.BGARefreshLayout;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.NetworkUtil;
import cn.torlato.tbk.utils.ResUtils;
import cn.torlato.tbk.view.INewsListView;
import cn.jzvd.JZVideoPlayer;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Serves as the presenter's view, the refresh layout's delegate and the ad loader's listener, so
 * all three report into the same fields below.
 */
public class NewsListFragment extends BaseMvpFragment<NewsListPresenter> implements INewsListView,
        BGARefreshLayout.BGARefreshLayoutDelegate, NativeExpressAD.NativeExpressADListener {

    /**
     * Channel code read from the "data" argument; it keys the presenter calls, the cached-record
     * query and the lookups in HomeFragment.titleMap.
     */
    private String mTitleCode = "";

    LinearLayoutManager layoutManager;
    @BindView(R.id.recyclerView)
    public PowerfulRecyclerView recyclerView;
    @BindView(R.id.srl)
    BGARefreshLayout srl;
    TipView mTipView;
    @BindView(R.id.net_retry2)
    Button net_retry2;
    @BindView(R.id.page_net_error2)
    RelativeLayout page_net_error2;
    public static int FIRST_AD_POSITION = 3;

    private NewsRecord mNewsRecord;
    protected List<Object> mDatas = new ArrayList<>();
    public int native_list_ad_type = SharedPreferencesMgr.getInt(ConstanceValue.NATIVE_LIST_AD_TYPE, 1);
    /**
     * True means a request for older news may be sent; only one such request is meant to be in
     * flight at a time.
     */
    private boolean isLoadingMore = true;
    protected MultiTypeAdapter mAdapter;
    public String TAG = "zy";

    /**
     * onADLoaded reads this to choose between an ad position counted from the top and one counted
     * from the end of the list before the older batch.
     */
    public int ADLoadFlag = 1;//1：刷新/首次加载，2：加载更早的新闻

    public int other_ad = 0;
    private double ratio = 0.45;
    /**
     * Offset added to ad positions in onADLoaded: reset to 0 whenever a news batch arrives and set
     * to 1 by the two ad-success callbacks.
     */
    private int AWYnumber = 0;
    /**
     * Static, so it is shared by every instance of this fragment; onADClosed looks the closed
     * view's position up here. Each fragment removes its own ad views on destroy.
     */
    public static HashMap<NativeExpressADView, Integer> mAdViewPositionMap = new HashMap<NativeExpressADView, Integer>();
    private NativeExpressAD mADManager;
    private List<NativeExpressADView> mAdViewList;
    /**
     * Item count before the latest older-news batch, or after the cached record was restored; the
     * base for ad positions when ADLoadFlag is 2.
     */
    private int oldAdapterSize = 0;

    public static int ITEMS_PER_AD = 4;

    public List<Object> mMobadsList;

    @Override
    protected NewsListPresenter createPresenter() {
        return new NewsListPresenter(this);
    }

    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        layoutManager = new LinearLayoutManager(mContext);
        View v = inflater.inflate(R.layout.layout_recyclerview, null);
        // The @BindView fields stay null until this bind call on the inflated view.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Keeps the channel code in the arguments, which Android restores with the fragment, so
     * processLogic and lazyLoad can read it back after re-creation.
     */
    public static NewsListFragment newInstance(String titleCode) {
        NewsListFragment newsFragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putString("data", titleCode);
        newsFragment.setArguments(args);
        return newsFragment;
    }

    @Override
    protected void bindViews(View view) {

    }

    @Override
    protected void processLogic() {
        // The tip banner is looked up in mContext's layout, not in this fragment's view, so that
        // layout must contain R.id.tip_view.
        mTipView = mContext.findViewById(R.id.tip_view);
        mTitleCode = getArguments().getString("data");
        mMobadsList = new ArrayList<Object>();
        mAdapter = new MultiTypeAdapter(mDatas, getContext());
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
            // 初始化原生模板广告AD
            initNativeExpressAD();
            // Reads the channel code from the arguments again if the field is still empty when
            // lazy loading starts.
            if (TextUtils.isEmpty(mTitleCode)) {
                mTitleCode = getArguments().getString("data");
            }

            // A presenter whose view reference is gone is replaced, so its callbacks reach this
            // fragment again.
            if (mvpPresenter.mvpView == null) {
                mvpPresenter = createPresenter();
            }

            getData();

    }

    private void getData() {

        if (mDatas.size() == 0) {
        }

        // Flag 1 places ads near the top: with AWYnumber 0, onADLoaded puts an ad at index 8.
        ADLoadFlag = 1;
        mvpPresenter.getNewsList(mTitleCode, mvpPresenter.mvpView);
    }

    private void getNewData() {
        // With neither Wi-Fi nor mobile data, the spinner stops at once and no request is sent, so
        // isLoadingMore and ADLoadFlag keep their values.
        if (!NetworkUtil.isConnectedWifi(mContext) && !NetworkUtil.isConnectedMobile(mContext)) {
            srl.endRefreshing();
            mTipView.show(ResUtils.getStringRes(R.string.network_unavailable));

        } else {
            isLoadingMore = true;
            ADLoadFlag = 1;
            // The newer-news cursor comes from this channel's NewsOtherInfo, found through
            // HomeFragment.titleMap, so the channel code must be a key of that map.
            mvpPresenter.getNewNewsList(mTitleCode, HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(mTitleCode)).getNew_current());
        }
    }

    /**
     * 获取下一次的新闻
     */
    private void getOldData() {
        // Flag 2 makes onADLoaded place ads relative to oldAdapterSize.
        ADLoadFlag = 2;
        // Passes the history cursor, where a refresh passes the new-news cursor.
        mvpPresenter.getOldNewsList(mTitleCode, HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(mTitleCode)).getHistory_current());
    }

    @Override
    protected void setListener() {
        srl.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mContext, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        refreshViewHolder.setPullDownRefreshText(ResUtils.getStringRes(R.string.pull_down_to_refresh));
        refreshViewHolder.setReleaseRefreshText(ResUtils.getStringRes(R.string.release_to_refresh));
        refreshViewHolder.setRefreshingText(ResUtils.getStringRes(R.string.loading));
        srl.setRefreshViewHolder(refreshViewHolder);
        // Older news is requested from the scroll listener below;
        // onBGARefreshLayoutBeginLoadingMore only returns false.
        srl.shouldHandleRecyclerViewLoadingMore(recyclerView);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int lastVisibleItem = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is zero-based, so with 20 items the final row shows when
                // lastVisibleItem is 19 and 19 + 1 equals getItemCount.
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();


                // Fires once when the last item is visible; isLoadingMore stays false until older
                // news succeeds, a request fails or a refresh starts, so repeated scroll events do
                // not send duplicate requests.
                if ((lastVisibleItem + 1 == mAdapter.getItemCount()) && isLoadingMore) {
                    isLoadingMore = false;
                    getOldData();
                    mAdapter.notifyDataSetChanged();
                }
            }
        });

        // Clicks branch on the item's class: news opens the detail screen after an analytics event
        // carrying the channel and title, and ad beans act on their type; NativeExpressADView
        // items match neither branch.
        mAdapter.setOnItemClickListener((view, i) -> {
            if (mDatas.get(i) instanceof NewsEntity) {
                NewsEntity newsEntity = (NewsEntity) mDatas.get(i);
                HashMap<String, String> map = new HashMap<>();
                map.put("channel", mTitleCode);
                map.put("title", newsEntity.getTitle());
                MobclickAgent.onEvent(mContext, ConstanceValue.detail_tag, map);
                BaseNewsActivity.startNews(mContext, newsEntity, mTitleCode);
            } else if (mDatas.get(i) instanceof AdvertisingBean) {
                //广告点击事件
                AdvertisingBean advertisingBean = (AdvertisingBean) mDatas.get(i);
                // Types 1 and 2 both open AdActivity with the bean; type 3 opens its URL in
                // whichever app handles ACTION_VIEW; any other type does nothing.
                if (advertisingBean.getType() == 1) {
                    Intent intent = new Intent(mContext, AdActivity.class);
                    intent.putExtra("ad", advertisingBean);
                    startActivity(intent);
                } else if (advertisingBean.getType() == 2) {
                    Intent intent = new Intent(mContext, AdActivity.class);
                    intent.putExtra("ad", advertisingBean);
                    startActivity(intent);
                } else if (advertisingBean.getType() == 3) {
                    String url = advertisingBean.getUrl();
                    // A type 3 bean must carry a URL here, since Uri.parse throws on null.
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            }
        });

    }

    /**
     * 新闻的获取成功
     */
    @Override
    public void onGetNewsListSuccess(List<NewsEntity> response) {
        Log.d("zy", "srl: ");
        srl.endRefreshing();
        // Fresh items go in front, so with 10 received they fill indices 0 to 9 and the earlier
        // rows shift down by 10.
        mDatas.addAll(0, response);
        AWYnumber = 0;
        mAdapter.notifyItemRangeInserted(0, response.size());
        // An insertion above the first row keeps that row in view; the list goes to the newest.
        recyclerView.scrollToPosition(0);
        // The count in the tip is the presenter's static newsListLength, not response.size().
        mTipView.show(ResUtils.getStringRes(R.string.discover) + NewsListPresenter.newsListLength + ResUtils.getStringRes(R.string.news_counts));
    }

    @Override
    public void onGetNewsListFail() {

        // The full-page error view covers the list until the retry button hides it again.
        page_net_error2.setVisibility(View.VISIBLE);
        //点击重新加载
        net_retry2.setOnClickListener(view -> {
            getData();
            page_net_error2.setVisibility(View.GONE);
            mAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onGetNewNewsListFail() {
        srl.endRefreshing();
        mTipView.show(ResUtils.getStringRes(R.string.no_new_content));
    }

    @Override
    public void onGetOldNewsListSuccess(List<NewsEntity> response) {
        // The adapter count doubles as the insert index into mDatas, so the two must stay equal;
        // with 20 items and 10 received, the new ones take 20 to 29 and oldAdapterSize stays 20.
        oldAdapterSize = mAdapter.getItemCount();
        mDatas.addAll(oldAdapterSize, response);
        AWYnumber = 0;
        mAdapter.notifyItemRangeInserted(oldAdapterSize, response.size());
        // Lets the scroll listener ask for the next older batch.
        isLoadingMore = true;

    }

    @Override
    public void onGetNewsOtherInfo(NewsOtherInfo newsOtherInfo) {

    }

    @Override
    public void onError() {
        srl.endRefreshing();
        // Any request error also reopens load-more, so a failed older-news fetch can be retried by
        // scrolling to the end again.
        isLoadingMore = true;
        mTipView.show(ResUtils.getStringRes(R.string.network_unavailable));
    }

    @Override
    public void onGetNewsRecord() {
        // With an empty list the last stored record for this channel is restored; otherwise the
        // shown items stay and only the no-new-content tip appears.
        if (mDatas.size() == 0) {
            //获取该分类下的最后一条数据库
            mNewsRecord = DataSupport.where("channelCode=?", mTitleCode).findLast(NewsRecord.class);
            if (mNewsRecord != null) {
                mDatas.addAll(mvpPresenter.getNewsRecord(mNewsRecord.getDatajson()));
                mAdapter.notifyDataSetChanged();
                // Records the restored size as the base for older-batch ad positions.
                oldAdapterSize = mAdapter.getItemCount();
                NewsOtherInfo info = mvpPresenter.getNewsRequest(mNewsRecord.getRequestjson());
                // The stored request JSON restores both cursors and the time, so refresh and
                // load-more continue from where that record ended.
                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(mTitleCode)).setNew_current(info.new_current);
                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(mTitleCode)).setHistory_current(info.history_current);
                HomeFragment.newsOtherInfos.get(HomeFragment.titleMap.get(mTitleCode)).setTime(info.time);
            } else {
                // No cached record either, so the full-page error with its retry button is shown.
                onGetNewsListFail();
            }
        } else {
            onGetNewNewsListFail();
        }


    }

    @Override
    public void onGetAdSuccess(AdvertisingBean advertisingBean) {
        int position = advertisingBean.getIn_location();
        if (position == 5) {
            position--;
        }
        // The next ad from onADLoaded goes one row further down, for example index 9 instead of 8
        // after a refresh.
        AWYnumber = 1;

    }

    @Override
    public void onGetOldAdSuccess(AdvertisingBean advertisingBean) {
        int position = advertisingBean.getIn_location();
        if (position == 5) {
            position--;
        }
        AWYnumber = 1;

    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        getNewData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page timer that onPause ends under the same name.
        MobclickAgent.onPageStart("NewslistFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("NewslistFragment");
        // Stops any playing video once the page leaves the foreground; onStop and onDestroy
        // release again.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onStop() {
        super.onStop();
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter drops its bus subscription when it leaves the list; processLogic makes a new
        // one with the next view.
        recyclerView.setAdapter(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (layoutManager != null) {
            layoutManager = null;
        }
        JZVideoPlayer.releaseAllVideos();
        // Ad views sit in mDatas alongside news items, so this loop finds them there and drops
        // each from the shared static map before destroying it.
        for (Object item : mDatas) {
            if (item instanceof NativeExpressADView) {
                mAdViewPositionMap.remove(item);
                ((NativeExpressADView) item).destroy();
            }
        }
    }

    /**
     * 初始化广点通广告
     */
    private void initNativeExpressAD() {
        // The loader reports to this fragment through the NativeExpressADListener methods below.
        this.mADManager = new NativeExpressAD(this.getActivity(), getMyADSize(), "YOUR_APP_ID", "YOUR_POS_ID", this);

    }

    /**
     * 广告尺寸：宽度撑满，高度自适应
     */
    private ADSize getMyADSize() {
        int w = -1;
        int h = -2;


        return new ADSize(w, h);
    }


    @Override
    public void onNoAD(AdError adError) {
    }

    /**
     * 获取到广告数据
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        this.mAdViewList = list;
        for (int i = 0; i < mAdViewList.size(); i++) {
            // Every view in one batch gets the same position: a refresh gives AWYnumber + 8, an
            // older batch gives oldAdapterSize + 8 + AWYnumber, for example 20 + 8 + 0 = 28.
            int position = 0;
            if (ADLoadFlag == 1) {
                position = AWYnumber + 8;
            } else if (ADLoadFlag == 2) {
                position = oldAdapterSize + 8+AWYnumber;
            }
            // Stored so onADClosed can find the index this view was inserted at.
            mAdViewPositionMap.put(mAdViewList.get(i), position);
            mAdapter.addADViewToPosition(position, mAdViewList.get(i));
        }
        // A single full refresh after all insertions.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }            //广告模板加载失败调用

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }         //广告模板加载成功调用

    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    } //广告曝光的时候调用

    @Override
    public void onADClicked(NativeExpressADView view) {

    }               //广告点击的时候调用

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {
        //某个广告被关闭的时候调用
        if (mAdapter != null) {
            // The closed view must be present in the map, because the stored Integer is unboxed to
            // int here.
            int removedPosition = mAdViewPositionMap.get(nativeExpressADView);//nativeExpressADView点击关闭按钮的那个广告View
            mAdapter.removeADView(removedPosition, nativeExpressADView);//通知更新
        }
    }


    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
        //广告点击退出后调用
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView view) {

    }


}
