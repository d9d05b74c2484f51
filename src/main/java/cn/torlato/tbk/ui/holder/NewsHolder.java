/*
 * Binds a news row: title, source name, relative time, an optional abstract, and either no image,
 * one image or three images. Three display settings control text size, images and the abstract. On
 * each bind, a setting is read from the stored preferences unless a Notice on RxBus has set it for
 * this holder; the pushed value then wins until the row is detached. setUpView resets visibility,
 * applies the text size, resolves the settings and then picks the image layout from the image
 * count.
 */
package cn.torlato.tbk.ui.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.Notice;
import cn.torlato.tbk.theme.colorUi.util.SharedPreferencesMgr;
import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;
import cn.torlato.tbk.utils.ConstanceValue;
import cn.torlato.tbk.utils.DateUtils;
import cn.torlato.tbk.utils.ImageLoaderUtils;
import cn.torlato.tbk.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class NewsHolder extends BaseViewHolder<NewsEntity> {

    /**
     * fontTag picks a text size step from 0 to 3, and a noWiFiTag of 2 turns images off; both come
     * from preferences or from a notice.
     */
    private int fontTag;
    private int noWiFiTag;
    private boolean isShowAbstract;
    /**
     * Each flag marks that its setting came from a notice, so setUpView skips the preference read
     * for that setting.
     */
    private boolean isFromFontEvent=false;
    private boolean isFromImgEvent=false;
    private boolean isFromAbstractEvent=false;
    private Disposable disposable;

    public NewsHolder(View itemView) {
        super(itemView);
        // Every holder subscribes to font, no-image and abstract notices until its row leaves the
        // window. Once a notice arrives, its value overrides the stored preference for this holder.
        disposable = RxBus.getDefault().toObservable(Notice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(notice -> {
                    // notice.content is cast according to the notice type, so a font or image
                    // notice must carry an Integer and an abstract notice must carry a Boolean.
                    if (notice.type==ConstanceValue.MSG_TYPE_FONT_SIZE){//字体大小
                        fontTag= (int) notice.content;
                        isFromFontEvent=true;
                    } else if (notice.type==ConstanceValue.MSG_TYPE_DOWNLOAD_IMG){//无图模式
                        noWiFiTag= (int) notice.content;
                        isFromImgEvent=true;
                    } else if (notice.type==ConstanceValue.MSG_TYPE_ABSTRACT){//显示摘要
                        isShowAbstract= (boolean) notice.content;
                        isFromAbstractEvent=true;
                    }
                });
        // After the row left the window the stored preferences, which the settings also write, are
        // read again.
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The subscription is made only in the constructor, so after this dispose the
                // holder gets no more notices. Clearing the flags makes later binds use the
                // preferences again.
                disposable.dispose();
                isFromFontEvent = isFromImgEvent = isFromAbstractEvent = false;
            }
        });
    }


    @Override
    public void setUpView(BaseViewHolder baseViewHolder, NewsEntity model, int position, MultiTypeAdapter adapter) {
        // Hide all optional parts first, since a recycled holder may still show the previous row's
        // layout.
        setGone(baseViewHolder);
        initTextSize( baseViewHolder);
        if (!isFromImgEvent){
            // Defaults when nothing is stored are images on (0) and the abstract shown.
            noWiFiTag= SharedPreferencesMgr.getInt(ConstanceValue.DOWNLOAD_IMG,0);
        }
        if (!isFromAbstractEvent){
            isShowAbstract= SharedPreferencesMgr.getBoolean(ConstanceValue.IS_SHOW_ABSTRACT,true);
        }
        // The abstract shows only when switched on and present.
        baseViewHolder.setText(R.id.tv_news_list_abstract, model.getSnippet())
                .setVisible(R.id.tv_news_list_abstract, isShowAbstract && !TextUtils.isEmpty(model.getSnippet()));

        // create_time is taken as seconds; multiplying by 1000L turns it into milliseconds in long
        // arithmetic.
        baseViewHolder.setText(R.id.tvTitle, model.getTitle())
                .setText(R.id.tvAuthorName, model.getMedia().getName())
                .setText(R.id.tvTime, DateUtils.getShortTime(model.getCreate_time()*1000L));

        // No images, or the no-image mode (2): only the text is shown.
        if (noWiFiTag == 2 || model.getImage() == null || model.getImage().size() == 0) {

        } else if (model.getImage() != null && model.getImage().size() < 3) {
            ImageLoaderUtils.displayImage(model.getImage().get(0).getUrl(), (ImageView) baseViewHolder.getView(R.id
                    .ivRightImg1));
            baseViewHolder.setVisible(R.id.rlRightImg, true).setVisible(R.id.viewFill, true);
        } else if (model.getImage() != null && model.getImage().size() >= 3) {
            baseViewHolder.setVisible(R.id.llCenterImg, true);
            ImageLoaderUtils.displayImage(model.getImage().get(0).getUrl(), (ImageView) baseViewHolder.getView(R.id
                    .ivCenterImg1));
            ImageLoaderUtils.displayImage(model.getImage().get(1).getUrl(), (ImageView) baseViewHolder.getView(R.id
                    .ivCenterImg2));
            ImageLoaderUtils.displayImage(model.getImage().get(2).getUrl(), (ImageView) baseViewHolder.getView(R.id
                    .ivCenterImg3));
        }
    }

    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.viewFill, false);
        baseViewHolder.setVisible(R.id.llCenterImg, false);
        baseViewHolder.setVisible(R.id.rlBigImg, false);
        baseViewHolder.setVisible(R.id.rlRightImg, false);
        baseViewHolder.setVisible(R.id.tv_news_list_abstract, false);
    }
    /**
     * Maps fontTag to a title size in sp: 0 to 14, 1 to 17, 2 to 20, 3 to 26, and any other value
     * to 17. The other texts are 4 sp smaller, so tag 2 gives a title of 20 and author, time and
     * abstract of 16.
     */
    private void initTextSize(BaseViewHolder baseViewHolder) {
        if (!isFromFontEvent){
            fontTag= SharedPreferencesMgr.getInt(ConstanceValue.FONT_SIZE,1);
        }

        int textSize;
        if (fontTag==0){
            textSize = 14;
        }else if (fontTag==1){
            textSize = 17;
        }else if (fontTag==2){
            textSize = 20;
        }else if (fontTag==3){
            textSize = 26;
        }else {
            textSize = 17;
        }

        TextView tvTitle= (TextView) baseViewHolder.getView(R.id.tvTitle);
        tvTitle.setTextSize(textSize);
        TextView tvChannel= (TextView) baseViewHolder.getView(R.id.tvAuthorName);
        tvChannel.setTextSize(textSize-4);
        TextView tvTime= (TextView) baseViewHolder.getView(R.id.tvTime);
        tvTime.setTextSize(textSize-4);
        TextView tvAbstract= (TextView) baseViewHolder.getView(R.id.tv_news_list_abstract);
        tvAbstract.setTextSize(textSize-4);

    }


}
