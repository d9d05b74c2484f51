/*
 * Template for news-detail screens. startNews puts the item and channel code into the intent. The
 * steps in BaseActivity's onCreate then bind the views, install a one-row header list, create the
 * detail presenter and request the detail. A failure reported by the presenter shows the error
 * page; retry hides it and sends the same request again from the intent extras. The presenter is
 * detached in onDestroy.
 */
package cn.torlato.tbk.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.torlato.tbk.R;
import cn.torlato.tbk.base.BaseActivity;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.presenter.BaseDetailPresenter;
import cn.torlato.tbk.ui.view.recyclerview.PowerfulRecyclerView;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.view.IBaseDetailView;

/**
 * News detail base: a list whose only row is the subclass's header, the detail loaded for the
 * "bundle_new" extra, and the error page with its retry.
 */
public abstract class BaseNewsActivity extends BaseActivity implements IBaseDetailView {

    @BindView(R.id.recyclerView)
    PowerfulRecyclerView mRvDetail;
    @BindView(R.id.page_net_error)
    RelativeLayout mRlError;
    @BindView(R.id.net_retry)
    Button mBtnRetry;

    protected BaseDetailPresenter mDetailPresenter;

    /**
     * Always opens NewsDetailActivity; loadDetail reads both extras back.
     */
    public static void startNews(Context context, NewsEntity news, String titleCode) {
        Intent intent = new Intent(context, NewsDetailActivity.class);
        intent.putExtra(ConstanceValue.BUNDLE_NEW, news);
        intent.putExtra(ConstanceValue.TITLE_CODE, titleCode);
        context.startActivity(intent);
    }

    /** The view shown at the top of the list, made once in loadViewLayout. */
    public abstract View createHeader();

    /** Called by the subclass after its setContentView. */
    @Override
    protected void loadViewLayout() {
        // The subclass binds its own swipe-to-close layout.
        setEnableSwipe(false);
        // Works only because the subclass has already called setContentView; the bound fields are
        // null before this line.
        ButterKnife.bind(this);
        mRvDetail.setLayoutManager(new LinearLayoutManager(this));
        // createHeader runs here, before processLogic, so the header cannot use mDetailPresenter
        // yet.
        mRvDetail.setAdapter(new HeaderAdapter(createHeader()));
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {
        // Created after the views are bound, so its callbacks find the list and the error page
        // ready.
        mDetailPresenter = new BaseDetailPresenter(this);
        loadDetail();
    }

    @Override
    protected void setListener() {
        // Hiding the page before reloading means a second failure shows it again through
        // onGetNewsDetailsFail.
        mBtnRetry.setOnClickListener(v -> {
            mRlError.setVisibility(View.GONE);
            loadDetail();
        });
    }

    private void loadDetail() {
        // Read again on every load, so a retry sends the same qiniu url, udid and channel code.
        NewsEntity news = (NewsEntity) getIntent().getSerializableExtra(ConstanceValue.BUNDLE_NEW);
        String titleCode = getIntent().getStringExtra(ConstanceValue.TITLE_CODE);
        mDetailPresenter.getRenbenixDetail(news.getQiniu_url(), news.getUdid(), titleCode);
    }

    @Override
    public void onGetNewsDetailsFail() {
        mRlError.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDetailPresenter != null) {
            mDetailPresenter.detachView();
        }
    }

    /** One-row adapter holding the header view. */
    private static class HeaderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final View mHeader;

        HeaderAdapter(View header) {
            mHeader = header;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView requires its own LayoutParams type, so these full-width, wrap-content
            // params replace any params the header had.
            mHeader.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(mHeader) {
            };
        }

        /**
         * The header is not rebound for each position.
         */
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return 1;
        }
    }
}
