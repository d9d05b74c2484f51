/*
 * Shows a list of objects, but only binds the items that are NewsEntity: their title, media name,
 * short time, and zero, one or three images depending on how many images the item has. Rows are
 * inflated from item_hot, and their views are looked up once in HotViewHolder. The click and
 * long-click listeners given to the setters are attached while binding, so a row only gets a
 * listener that was set before the row was bound. Rows for other object types get the listeners
 * but no content binding.
 */
package cn.torlato.tbk.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.utils.DateUtils;
import cn.torlato.tbk.utils.ImageLoaderUtils;

import java.util.List;

public class HotAdapter extends RecyclerView.Adapter<HotAdapter.HotViewHolder> {

    private Activity activity;
    /**
     * Kept by reference. getItemCount and binding read the caller's list as it is at that moment.
     */
    private List<Object> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public HotAdapter(Activity activity, List<Object> mDatas) {
        this.activity = activity;
        this.mDatas = mDatas;
    }

    @Override
    public HotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so that RecyclerView adds the row itself, while the parent still
        // supplies the layout params.
        return new HotAdapter.HotViewHolder(LayoutInflater.from(activity).inflate(R.layout.item_hot, parent,
                false));
    }

    @Override
    public void onBindViewHolder(HotAdapter.HotViewHolder holder, int position) {

        if (mDatas.get(position) instanceof NewsEntity) {
            NewsEntity news = (NewsEntity) mDatas.get(position);
            // A recycled row may still show the images of an earlier item, so they are hidden first.
            holder.hot_ivRightImg1.setVisibility(View.GONE);
            holder.hot_viewFill.setVisibility(View.GONE);
            holder.hot_llCenterImg.setVisibility(View.GONE);
            // With a null or empty image list, no image is shown.
            if (news.getImage() == null || news.getImage().size() == 0) {

            } else if (news.getImage() != null && news.getImage().size() < 3) {
                // One or two images in the list give the right thumbnail plus the fill view, but
                // only when image_count is also below 3. For example, a list of 2 with image_count
                // 5 shows no image.
                if (news.getImage_count() < 3) {
                    ImageLoaderUtils.displayImage(news.getImage().get(0).getUrl(),
                            holder.hot_ivRightImg1);
                    holder.hot_ivRightImg1.setVisibility(View.VISIBLE);
                    holder.hot_viewFill.setVisibility(View.VISIBLE);
                }
            } else if (news.getImage() != null && news.getImage().size() >= 3) {
                holder.hot_llCenterImg.setVisibility(View.VISIBLE);
                // The size check above makes indexes 0 to 2 exist. If any of the three loads
                // throws, the exception is printed, the later slots are skipped, and the text
                // below is still bound.
                try {
                    ImageLoaderUtils.displayImage(news.getImage().get(0).getUrl(),
                            holder.hot_ivCenterImg1);
                    ImageLoaderUtils.displayImage(news.getImage().get(1).getUrl(),
                            holder.hot_ivCenterImg2);
                    ImageLoaderUtils.displayImage(news.getImage().get(2).getUrl(),
                            holder.hot_ivCenterImg3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            holder.hot_tvTitle.setText(news.getTitle());
            // getMedia() must not return null here, or binding throws.
            holder.hot_tvAuthorName.setText(news.getMedia().getName());
            // create_time is treated as seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic.
            holder.hot_tvTime.setText(DateUtils.getShortTime(news.getCreate_time() * 1000L));


        }

        // The position is read with getLayoutPosition when the click happens, not at bind time, so
        // a click after inserts or removals reports the row's current place.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(v -> {
                int layoutPosition = holder.getLayoutPosition();
                mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                int layoutPosition = holder.getLayoutPosition();
                mOnItemLongClickListener.onItemLongClick(holder.itemView, layoutPosition);
                // Returning true consumes the long press, so no ordinary click follows it.
                return true;
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas != null ? mDatas.size() : 0;
    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }


    /**
     * Each inflated row looks up its child views once here. Binding then reuses these references
     * instead of searching again.
     */
    public class HotViewHolder extends RecyclerView.ViewHolder {
        ImageView hot_ivRightImg1;
        RelativeLayout hot_rlRightImg;
        View hot_viewFill;
        LinearLayout hot_llCenterImg;
        ImageView hot_ivCenterImg1;
        ImageView hot_ivCenterImg2;
        ImageView hot_ivCenterImg3;
        TextView hot_tvTitle;
        TextView hot_tvAuthorName;
        TextView hot_tvTime;
        RelativeLayout hot_rlBigImg;

        public HotViewHolder(View view) {
            super(view);
            hot_ivRightImg1 = view.findViewById(R.id.hot_ivRightImg1);
            hot_rlRightImg = view.findViewById(R.id.hot_rlRightImg);
            hot_viewFill = view.findViewById(R.id.hot_viewFill);
            hot_llCenterImg = view.findViewById(R.id.hot_llCenterImg);
            hot_ivCenterImg1 = view.findViewById(R.id.hot_ivCenterImg1);
            hot_ivCenterImg2 = view.findViewById(R.id.hot_ivCenterImg2);
            hot_ivCenterImg3 = view.findViewById(R.id.hot_ivCenterImg3);
            hot_tvTitle = view.findViewById(R.id.hot_tvTitle);
            hot_tvAuthorName = view.findViewById(R.id.hot_tvAuthorName);
            hot_tvTime = view.findViewById(R.id.hot_tvTime);
            hot_rlBigImg = view.findViewById(R.id.hot_rlBigImg);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
