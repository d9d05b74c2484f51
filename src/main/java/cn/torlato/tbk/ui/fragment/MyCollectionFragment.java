/*
 * Shows the news items saved in the local LitePal database as a pull-to-refresh list, or an
 * empty-state layout when none are saved. loadCollectionNews reads every NewsEntity row and
 * switches which of the two containers is visible. initRecyclerView then copies those rows into
 * the list that backs the adapter and reattaches the adapter. This reload runs in processLogic, on
 * every onResume and on each pull-down refresh. Tapping a news item opens it through
 * BaseNewsActivity, and the empty-state button closes the hosting activity. bindViews must run
 * before processLogic and setListener, because both use the views and the adapter it creates.
 */
package cn.torlato.tbk.ui.fragment;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseFragment;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.Visitable;
import cn.torlato.tbk.ui.activity.BaseNewsActivity;
import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.torlato.tbk.ui.view.refreshLayout.BGANormalRefreshViewHolder;
import cn.torlato.tbk.ui.view.refreshLayout.BGARefreshLayout;
import cn.torlato.tbk.utils.ResUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class MyCollectionFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.recyclerView)
    PowerfulRecyclerView mRecyclerView;
    @BindView(R.id.collection_srl)
    BGARefreshLayout mCollectionSrl;
    private RelativeLayout mLlCollectionNo;
    private Button mBtnLook;
    /*
    * 和适配器绑定的数据源
    * */
    private List<Visitable> mCollectionNews = new ArrayList<>();
    private MultiTypeAdapter mAdapter;
    Unbinder unbinder;
    @Override
    protected View loadViewLayout(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_collection, container, false);
        // ButterKnife.bind fills the @BindView fields, mRecyclerView and mCollectionSrl, from the
        // inflated view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void bindViews(View view) {
        mLlCollectionNo = view.findViewById(R.id.rl_collection_no);
        mBtnLook = view.findViewById(R.id.btn_collection_look);
        // The adapter receives the mCollectionNews list itself, so later in-place changes to that
        // list are what it displays.
        mAdapter = new MultiTypeAdapter(mCollectionNews, getContext());
    }

    /**
     * 初始化数据,获取数据库数据
     */
    @Override
    protected void processLogic() {
        List<NewsEntity> collectionNews = loadCollectionNews();

        for (int i = 0; i < collectionNews.size(); i++) {
        }

        initRecyclerView(collectionNews);
    }

    /**
     * 获取收藏数据集
     */
    @Nullable
    private List<NewsEntity> loadCollectionNews() {
        // Passing true asks LitePal to load associated models eagerly along with each NewsEntity.
        List<NewsEntity> collectionNews = DataSupport.findAll(NewsEntity.class, true);
        // Zero saved rows hides the refresh layout and shows the placeholder; one or more rows
        // does the reverse.
        if (collectionNews == null || collectionNews.size() == 0) {
            mCollectionSrl.setVisibility(View.GONE);
            mLlCollectionNo.setVisibility(View.VISIBLE);
        } else {
            mCollectionSrl.setVisibility(View.VISIBLE);
            mLlCollectionNo.setVisibility(View.GONE);
        }
        // An empty result is still returned, so the caller clears the displayed list instead of
        // keeping stale items.
        return collectionNews;
    }

    /**
     * 初始化RecycleView
     *
     * @param collectionNews
     */
    private void initRecyclerView(List<NewsEntity> collectionNews) {
        // 先清除之前的数据
        if (mCollectionNews != null && mCollectionNews.size() > 0) {
            // Clearing before addAll keeps reloads from piling up. With three saved items, a
            // second onResume would otherwise show six.
            mCollectionNews.clear();
        }
        mCollectionNews.addAll(collectionNews);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // The layout manager and adapter are set again on every reload, which rebinds all rows
        // from the refreshed list.
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mAdapter);

        // Ends the refresh indicator one second later. This runs on every reload, including
        // onResume, when no refresh may be in progress.
        mCollectionSrl.postDelayed(() -> mCollectionSrl.endRefreshing(), 1000L);
    }

    @Override
    protected void setListener() {
        mBtnLook.setOnClickListener((v) -> getActivity().finish());
        mCollectionSrl.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(mContext, false);
        refreshViewHolder.setRefreshViewBackgroundColorRes(R.color.white);
        refreshViewHolder.setPullDownRefreshText(ResUtils.getStringRes(R.string.pull_down_to_refresh));
        refreshViewHolder.setReleaseRefreshText(ResUtils.getStringRes(R.string.release_to_refresh));
        refreshViewHolder.setRefreshingText(ResUtils.getStringRes(R.string.loading));
        mCollectionSrl.setRefreshViewHolder(refreshViewHolder);
        // The backing list is typed as Visitable, so only NewsEntity items open on tap. The
        // entity's tag is passed along as the title code.
        mAdapter.setOnItemClickListener((view, i) -> {
            if (mCollectionNews.get(i) instanceof NewsEntity) {
                NewsEntity newsEntity = (NewsEntity) mCollectionNews.get(i);
                String titleCode = newsEntity.getTag();
                BaseNewsActivity.startNews(mContext, newsEntity, titleCode);
            }
        });
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        initRecyclerView(loadCollectionNews());
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more; every saved item is already loaded in one read.
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MyCollectionFragment");
        // Reloading on each resume means items saved or removed elsewhere appear when the user
        // returns to this screen.
        initRecyclerView(loadCollectionNews());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pairs with onPageStart in onResume so Umeng Analytics records how long this page was
        // visible.
        MobclickAgent.onPageEnd("MyCollectionFragment");

    }

}
