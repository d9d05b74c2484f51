/*
 * Binds a feed advertisement row. The title is always set, and the type code then picks which
 * media view is revealed: 1 shows a large image, and 2 shows a video player with the first image
 * as its thumbnail. Both media views are hidden first, so a reused row never keeps another ad's
 * media. Any other type leaves only the title visible.
 */
package cn.torlato.tbk.ui.holder;

import android.view.View;
import android.widget.ImageView;

import cn.torlato.tbk.R;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;
import cn.torlato.tbk.utils.ImageLoaderUtils;
import cn.jzvd.JZVideoPlayerStandard;

/***
 * 信息流广告*
 */
public class AdViewHolder extends BaseViewHolder<AdvertisingBean> {

    public AdViewHolder(View itemView) {
        super(itemView);

    }

    @Override
    public void setUpView(BaseViewHolder baseViewHolder, AdvertisingBean model, int position, MultiTypeAdapter
            adapter) {
        setGone(baseViewHolder);
        baseViewHolder.setText(R.id.ad_tvTitle, model.getTitle());
        if (model.getType() == 1) {//大图广告
            // Both media branches read image_list at index 0, so an ad of type 1 or 2 must carry
            // at least one image.
            ImageLoaderUtils.displayImage(model.getImage_list().get(0).getUrl(), (ImageView) baseViewHolder.getView(R
                    .id.ad_ivBigImg));
            baseViewHolder.setVisible(R.id.ad_ivBigImg, true);
        } else if (model.getType() == 2) {//视频广告
            JZVideoPlayerStandard jzVideoPlayerStandard= (JZVideoPlayerStandard) baseViewHolder.getView(R.id
                    .ad_videoplayer);
            jzVideoPlayerStandard.setUp(model.getVideo(), JZVideoPlayerStandard.SCREEN_WINDOW_NORMAL, model.getTitle());
            ImageLoaderUtils.displayImage(model.getImage_list().get(0).getUrl(), jzVideoPlayerStandard.thumbImageView);
            baseViewHolder.setVisible(R.id.ad_videoplayer, true);

        }
    }

    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.ad_ivBigImg, false);
        baseViewHolder.setVisible(R.id.ad_videoplayer, false);

    }
}
