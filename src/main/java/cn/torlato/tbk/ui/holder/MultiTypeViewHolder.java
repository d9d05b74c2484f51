/*
 * Holds one RecyclerView row and offers view access in two ways. The public fields are looked up
 * once in the constructor, while getView finds a view by id on first request and caches it for
 * later calls. setVisible and setText go through getView and return the holder, so calls can be
 * chained.
 */
package cn.torlato.tbk.ui.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.jzvd.JZVideoPlayerStandard;

public class MultiTypeViewHolder extends RecyclerView.ViewHolder {

    /**
     * Cache of row views keyed by resource id, filled lazily by getView.
     */
    private SparseArray<View> views;
    private View mItemView;

    public TextView tvTitle, tvAuthorName, tvTime;
    public RelativeLayout rlRightImg;
    public ImageView ivRightImg1;
    public View viewFill;
    public LinearLayout llCenterImg;
    public ImageView ivCenterImg1, ivCenterImg2, ivCenterImg3;
    public TextView ad_tvTitle;
    public ImageView ad_ivBigImg;
    public JZVideoPlayerStandard ad_videoplayer;
    public ViewGroup container, mobads_container;

    public MultiTypeViewHolder(View itemView) {
        super(itemView);
        this.views = new SparseArray<>();
        this.mItemView = itemView;
        tvTitle = itemView.findViewById(R.id.tvTitle);
        tvAuthorName = itemView.findViewById(R.id.tvAuthorName);
        tvTime = itemView.findViewById(R.id.tvTime);
        rlRightImg = itemView.findViewById(R.id.rlRightImg);
        ivRightImg1 = itemView.findViewById(R.id.ivRightImg1);
        viewFill = itemView.findViewById(R.id.viewFill);
        llCenterImg = itemView.findViewById(R.id.llCenterImg);
        ivCenterImg1 = itemView.findViewById(R.id.ivCenterImg1);
        ivCenterImg2 = itemView.findViewById(R.id.ivCenterImg2);
        ivCenterImg3 = itemView.findViewById(R.id.ivCenterImg3);
        ad_tvTitle = itemView.findViewById(R.id.ad_tvTitle);
        ad_ivBigImg = itemView.findViewById(R.id.ad_ivBigImg);
        ad_videoplayer = itemView.findViewById(R.id.ad_videoplayer);
        // These two fields take views whose ids differ from the field names: express_ad_container
        // and native_outer_view.
        container = itemView.findViewById(R.id.express_ad_container);
        mobads_container = itemView.findViewById(R.id.native_outer_view);
    }

    public MultiTypeViewHolder setVisible(int viewId, boolean visible) {
        View view = getView(viewId);
        // Hidden views use GONE rather than INVISIBLE, so they take no layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public View getView(int resID) {
        // A view that is not found is stored as null, so the next request for that id searches the
        // row again.
        View view = views.get(resID);
        if (view == null) {
            view = mItemView.findViewById(resID);
            views.put(resID, view);
        }
        return view;
    }

    public MultiTypeViewHolder setText(int viewId, CharSequence value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
        return this;
    }
}
