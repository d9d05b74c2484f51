package cn.torlato.tbk.ui.view.refreshLayout;

import android.content.Context;

/**
 * Look of a BGARefreshLayout's refresh indicator: its background colour and its texts.
 * The spinner of SwipeRefreshLayout has no text, so the texts are only held.
 */
public class BGANormalRefreshViewHolder {

    private int mBackgroundColorRes;
    private String mPullDownRefreshText;
    private String mReleaseRefreshText;
    private String mRefreshingText;

    /**
     * Both arguments are unused. Every value starts unset, and a background colour of 0 means
     * none.
     */
    public BGANormalRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
    }

    /**
     * Takes a colour resource id. 0 leaves the spinner's background unchanged when applied.
     */
    public void setRefreshViewBackgroundColorRes(int colorRes) {
        mBackgroundColorRes = colorRes;
    }

    int getRefreshViewBackgroundColorRes() {
        return mBackgroundColorRes;
    }

    public void setPullDownRefreshText(String text) {
        mPullDownRefreshText = text;
    }

    public void setReleaseRefreshText(String text) {
        mReleaseRefreshText = text;
    }

    public void setRefreshingText(String text) {
        mRefreshingText = text;
    }
}
