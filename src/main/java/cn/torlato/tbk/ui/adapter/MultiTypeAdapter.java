/*
 * Fills a RecyclerView from a mixed list: news items, in-app ads, NativeExpressADView ads, Baidu
 * banner slots and a load-more footer. getItemViewType maps each object to a type by its class,
 * and the type selects the layout and the binding. News rows follow three display settings: font
 * size, image mode and the abstract switch. Each is read from SharedPreferences until an RxBus
 * Notice changes it; after that the event value is used and every row is redrawn. The adapter
 * subscribes in the constructor and disposes the subscription when it is detached. Express ad
 * views can be inserted or removed at positions, and each bound one records its position in
 * NewsListFragment.mAdViewPositionMap.
 */
package cn.torlato.tbk.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.BaiduListBanner;
import cn.torlato.tbk.model.Foot;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.Type.TypeFactory;
import cn.torlato.tbk.ui.Type.TypeFactoryForList;
import cn.torlato.tbk.ui.fragment.NewsListFragment;
import cn.torlato.tbk.ui.holder.MultiTypeViewHolder;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.DateUtils;
import cn.torlato.tbk.utils.ImageLoaderUtils;
import cn.torlato.tbk.utils.RxBus;
import cn.torlato.tbk.utils.UIUtils;
import cn.jzvd.JZVideoPlayerStandard;

import com.baidu.mobads.AdView;
import com.baidu.mobads.AdViewListener;
import com.baidu.mobads.AppActivity;
import com.qq.e.ads.nativ.NativeExpressADView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

public class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeViewHolder> {
    /**
     * onCreateViewHolder and onBindViewHolder pick the layout and the binding by these values.
     */
    static final int TYPE_NEWS = 0;
    static final int TYPE_AWY_AD = 1;
    static final int TYPE_GDT_AD = 2;
    static final int TYPE_MOBADS = 3;
    static final int TYPE_FOOT = 4;


    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    /**
     * Reloaded from preferences on every news bind until an abstract event sets
     * isFromAbstractEvent.
     */
    private boolean isShowAbstract;

    private int fontTag;
    private int noWiFiTag;
    private Context context;
    private List<Object> models;

    /**
     * Once set, each of these flags stays true for the adapter's lifetime. From then on, binding
     * uses the last event value and no longer reads SharedPreferences for that setting.
     */
    private boolean isFromFontEvent = false;
    private boolean isFromImgEvent = false;
    private boolean isFromAbstractEvent = false;

    private TypeFactory typeFactory;
    private Disposable noticeDisposable;

    /**
     * A position inside the list inserts there, and a position at or past the end appends. For
     * example, with size 5, position 7 adds at index 5. A negative position or a null view changes
     * nothing. No notify call is made here, so the caller must notify the adapter.
     */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        if (position >= 0 && position < models.size() && adView != null) {
            models.add(position, adView);
        } else if (position >= 0 && adView != null) {
            models.add(adView);
        }
    }

    public void removeADView(int position, NativeExpressADView adView) {

        // The view is removed by index. notifyItemRemoved animates the removal, and
        // notifyItemRangeChanged over the whole list then rebinds the remaining rows, so each
        // express ad row stores its new index in the position map.
        models.remove(position);
        notifyItemRemoved(position);
        this.notifyItemRangeChanged(0, models.size());
    }

    public MultiTypeAdapter(List models, Context context) {
        this.models = models;
        this.context = context;
        this.typeFactory = new TypeFactoryForList();
        // Settings events redraw every row. Type 106 carries the font tag, 108 the no-WiFi image
        // tag and 107 the abstract switch. Handling is moved to the main thread because
        // notifyDataSetChanged has to run on the UI thread. Disposed when the adapter leaves its
        // RecyclerView.
        noticeDisposable = RxBus.getDefault().toObservable(Notice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(n -> {
                    // The casts expect an Integer for the font and image events and a Boolean for
                    // the abstract event. Any other content type throws ClassCastException inside
                    // the subscriber.
                    if (n.type == ConstanceValue.MSG_TYPE_FONT_SIZE) {
                        fontTag = (int) n.content;
                        isFromFontEvent = true;
                        notifyDataSetChanged();
                    } else if (n.type == ConstanceValue.MSG_TYPE_DOWNLOAD_IMG) {
                        noWiFiTag = (int) n.content;
                        isFromImgEvent = true;
                        notifyDataSetChanged();
                    } else if (n.type == ConstanceValue.MSG_TYPE_ABSTRACT) {
                        isShowAbstract = (boolean) n.content;
                        isFromAbstractEvent = true;
                        notifyDataSetChanged();
                    }
                });


    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Only the constructor subscribes, so an adapter attached again after this no longer
        // reacts to settings events.
        noticeDisposable.dispose();
    }

    @Override
    public MultiTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View types not listed below fall back to the news layout.
        int layoutId = R.layout.item_news2;
        if (viewType == TYPE_NEWS) {
            layoutId = R.layout.item_news2;
        } else if (viewType == TYPE_AWY_AD) {
            layoutId = R.layout.item_ad;
        } else if (viewType == TYPE_GDT_AD) {
            layoutId = R.layout.item_express_ad;
        } else if (viewType == TYPE_MOBADS) {
            //百度的adview
            layoutId = R.layout.mobads_h5_item_placement;
        } else if (viewType == TYPE_FOOT) {
            //加载更多的footview
            layoutId = R.layout.foot_item_layout;
        }
        // With a null parent, the layout_width and layout_height of the XML root are ignored and
        // the LayoutManager supplies its default params.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, null);
        return new MultiTypeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MultiTypeViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case TYPE_NEWS:
                // Visibility is reset before the per-item rules because a reused holder still
                // carries the previous item's state.
                setGone(holder);
                initTextSize(holder);
                NewsEntity newsEntity = (NewsEntity) models.get(position);
                Log.d("zy", "onBindViewHolder: " + newsEntity.getSnippet());
                // Abstracts switched off, or a null or empty snippet, hide the whole abstract
                // container. The stored switch (default on) is read until an abstract event comes.
                if (!isFromAbstractEvent) {
                    isShowAbstract = SharedPreferencesMgr.getBoolean(ConstanceValue.IS_SHOW_ABSTRACT, true);
                }
                if (!isShowAbstract || newsEntity.getSnippet() == null || newsEntity.getSnippet().equals("")) {
                    Log.d("zy", "onBindViewHolder: 空");
                    holder.setVisible(R.id.ly_news_list_abstract, false);
                } else {
                    holder.setVisible(R.id.ly_news_list_abstract, true);
                }
                Log.d("zy", "onBindViewHolder: ----------" + holder.getView(R.id.ly_news_list_media).getVisibility());

                // The media row is shown only for a non-null, non-empty name. getMedia() itself
                // must not be null.
                holder.setVisible(R.id.ly_news_list_media, !(newsEntity.getMedia().getName() == null || newsEntity.getMedia().getName().equals("")));
                Log.d("zy", "onBindViewHolder: ----------" + holder.getView(R.id.ly_news_list_media).getVisibility());

                holder.setText(R.id.tvTitle, newsEntity.getTitle())
                        .setText(R.id.tvAuthorName, newsEntity.getMedia().getName())
                        .setText(R.id.tv_news_list_abstract, newsEntity.getSnippet());
                Log.d("zy", "onBindViewHolder: " + newsEntity.getSnippet());

                // A time of 0 means no time, so a blank is shown. Otherwise seconds are turned
                // into milliseconds for getShortTime.
                if (newsEntity.getTime() != 0L) {
                    holder.setText(R.id.tvTime, DateUtils.getShortTime(newsEntity.getTime() * 1000L));
                    Log.d("zy", "onBindViewHolder: Time");
                } else {
                    holder.setText(R.id.tvTime, " ");

                }
                // Only the first image is shown, as the right thumbnail; none in the no-image mode
                // (2). The stored mode is read until an image event comes.
                if (!isFromImgEvent) {
                    noWiFiTag = SharedPreferencesMgr.getInt(ConstanceValue.DOWNLOAD_IMG, 0);
                }
                if (noWiFiTag == 2 || newsEntity.getImage() == null || newsEntity.getImage().size() == 0) {

                } else if (newsEntity.getImage() != null && newsEntity.getImage().size() > 0) {
                    // Showing rlRightImg here undoes the hide done in setGone. In the no-image
                    // case it stays hidden.
                    ImageLoaderUtils.displayImage(newsEntity.getImage().get(0).getUrl(), (ImageView) holder.getView(R.id.ivRightImg1));
                    holder.setVisible(R.id.rlRightImg, true);
                }
                break;
            case TYPE_AWY_AD:
                AdvertisingBean ad = (AdvertisingBean) models.get(position);
                // A recycled holder may still show the video or big image of another ad.
                holder.setText(R.id.ad_tvTitle, ad.getTitle())
                        .setVisible(R.id.ad_ivBigImg, false)
                        .setVisible(R.id.ad_videoplayer, false);
                // Types 1 and 3 both show the big image, type 2 shows the video player with the
                // first image as its thumbnail, and any other type shows only the title. Every
                // shown type needs a non-empty image list.
                if (ad.getType() == 1) {
                    ImageLoaderUtils.displayImage(ad.getImage_list().get(0).getUrl(),
                            (ImageView) holder.getView(R.id.ad_ivBigImg));
                    holder.setVisible(R.id.ad_ivBigImg, true);
                } else if (ad.getType() == 2) {
                    JZVideoPlayerStandard jzVideoPlayerStandard = (JZVideoPlayerStandard) holder.getView(R.id.ad_videoplayer);
                    // Set up with the ad's video URL, in normal in-list screen mode, titled with
                    // the ad title.
                    jzVideoPlayerStandard.setUp(ad.getVideo()
                            , JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, ad.getTitle());
                    ImageLoaderUtils.displayImage(ad.getImage_list().get(0).getUrl(), jzVideoPlayerStandard.thumbImageView);
                    holder.setVisible(R.id.ad_videoplayer, true);
                } else if (ad.getType() == 3) {
                    ImageLoaderUtils.displayImage(ad.getImage_list().get(0).getUrl(),
                            (ImageView) holder.getView(R.id.ad_ivBigImg));
                    holder.setVisible(R.id.ad_ivBigImg, true);
                }
                break;
            case TYPE_GDT_AD:
                NativeExpressADView adView = ((NativeExpressADView) models.get(position));
                // The position is recorded before the early return, so a holder that already shows
                // this view still updates its index.
                NewsListFragment.mAdViewPositionMap.put(adView, position); // 广点通的 view 对象作为 key
                // If the holder already contains this exact view, nothing is changed and render is
                // not called again.
                if (holder.container.getChildCount() > 0 && holder.container.getChildAt(0) == adView) {
                    return;
                }
                if (holder.container.getChildCount() > 0) {
                    holder.container.removeAllViews();
                }

                // A View can have only one parent, and addView on a view that is still attached
                // elsewhere throws IllegalStateException, so it is detached first.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }
                holder.container.addView(adView);
                // render is called after the view is attached to the holder's container.
                adView.render();
                break;
            case TYPE_MOBADS:
                final RelativeLayout rl = (RelativeLayout) holder.mobads_container;
                // The container is cleared and a new AdView is created on every bind, so each
                // banner row holds exactly one banner.
                rl.removeAllViews();
                AppActivity.setActionBarColorTheme(
                        AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
                AdView baidu_ad = new AdView(context, "YOUR_BAIDU_AD_PLACE_ID");
                baidu_ad.setListener(new AdViewListener() {

                    @Override
                    public void onAdSwitch() {
                    }

                    @Override
                    public void onAdShow(JSONObject info) {
                    }

                    @Override
                    public void onAdReady(AdView adView) {

                    }

                    @Override
                    public void onAdFailed(String reason) {
                        com.umeng.socialize.utils.Log.i("jh", "onAdFailed " + reason);
                    }

                    @Override
                    public void onAdClick(JSONObject info) {
                    }

                    @Override
                    public void onAdClose(JSONObject info) {
                    }
                });
                //得到屏幕宽高，根据dpi计算比例
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                        .getDefaultDisplay().getMetrics(dm);

                // Banner size comes from the narrower of the screen width less 20dp and the screen
                // height, with height at 3/20 of that width. For example, with width 1080 px,
                // dip2Px giving 60 and height 1920: winW is 1020, width is 1020, and height is
                // 1020*3/20 = 153 after integer division.
                int winW = dm.widthPixels - UIUtils.dip2Px(context, 20);
                int winH = dm.heightPixels;
                int width = Math.min(winW, winH);
                int height = (width * 3) / 20;

                RelativeLayout.LayoutParams rllp =
                        new RelativeLayout.LayoutParams(width, height);
                // The banner sits at the bottom of the container.
                rllp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rl.addView(baidu_ad, rllp);
                break;
            case TYPE_FOOT:
                // The footer row has nothing to bind.
                break;

        }
        // Listeners are attached for every view type, including ads and the footer. The position
        // is read when the click happens.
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
                return true;
            });
        }
    }

    /**
     * Resets a news row: hides the thumbnail and shows the abstract text and the media row. The
     * later rules then hide what the item lacks.
     */
    private void setGone(MultiTypeViewHolder multiTypeViewHolder) {
        multiTypeViewHolder.setVisible(R.id.rlRightImg, false);
        multiTypeViewHolder.setVisible(R.id.tv_news_list_abstract, true);
        multiTypeViewHolder.setVisible(R.id.ly_news_list_media, true);

    }

    @Override
    public int getItemCount() {
        // A null or empty list gives no rows.
        if (models == null || models.size() == 0) {
            return 0;
        }
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {


        if (models.get(position) instanceof NewsEntity) {
            return TYPE_NEWS;
        } else if (models.get(position) instanceof AdvertisingBean) {
            return TYPE_AWY_AD;
        } else if (models.get(position) instanceof NativeExpressADView) {
            return TYPE_GDT_AD;
        } else if (models.get(position) instanceof BaiduListBanner) {
            return TYPE_MOBADS;
        } else if (models.get(position) instanceof Foot) {
            return TYPE_FOOT;
        }
        // Other classes fall back to the news type, but binding then casts them to NewsEntity, so
        // only the five listed classes may be in the list.
        return TYPE_NEWS;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }


    /**
     * Maps fontTag to a title size in sp: 0 gives 14, 1 gives 17, 2 gives 20, 3 gives 26, and
     * anything else gives 17. Author, time and abstract are each 4 smaller. For example, tag 2
     * gives a title of 20 and the others 16. The stored tag defaults to 1.
     */
    private void initTextSize(MultiTypeViewHolder multiTypeViewHolder) {
        if (!isFromFontEvent) {
            fontTag = SharedPreferencesMgr.getInt(ConstanceValue.FONT_SIZE, 1);
        }
        int textSize;
        if (fontTag == 0) {
            textSize = 14;
        } else if (fontTag == 1) {
            textSize = 17;
        } else if (fontTag == 2) {
            textSize = 20;
        } else if (fontTag == 3) {
            textSize = 26;
        } else {
            textSize = 17;
        }
        TextView tvTitle = (TextView) multiTypeViewHolder.getView(R.id.tvTitle);
        tvTitle.setTextSize(textSize);
        TextView tvChannel = (TextView) multiTypeViewHolder.getView(R.id.tvAuthorName);
        tvChannel.setTextSize(textSize - 4);
        TextView tvTime = (TextView) multiTypeViewHolder.getView(R.id.tvTime);
        tvTime.setTextSize(textSize - 4);
        TextView tvAbstract = (TextView) multiTypeViewHolder.getView(R.id.tv_news_list_abstract);
        tvAbstract.setTextSize(textSize - 4);

    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
