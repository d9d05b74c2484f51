/*
 * Shows a list of AdvertisingBean items in rows of the item_news layout, with BaseQuickAdapter
 * calling convert once for each row it binds. Each bind applies the current theme to the row,
 * hides every image area, sets the title and then shows only the centre image strip, loaded with
 * the ad's first image.
 */
package cn.torlato.tbk.ui.adapter;


import cn.torlato.tbk.R;
import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.theme.colorUi.util.ColorUiUtil;
import cn.torlato.tbk.utils.ImageLoaderUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AdvertiseAdater extends BaseQuickAdapter<AdvertisingBean> {

    public AdvertiseAdater(List<AdvertisingBean> ad) {
        super(R.layout.item_news, ad);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, AdvertisingBean advertisingBean) {
        ColorUiUtil.changeTheme(baseViewHolder.convertView, mContext.getTheme());
        // All image areas are hidden first so that a reused row shows only the strip that showImgs
        // turns back on.
        setGone(baseViewHolder);
        baseViewHolder.setText(R.id.tv_title, advertisingBean.getTitle());
        showImgs(baseViewHolder, advertisingBean);
    }

    private void setGone(BaseViewHolder baseViewHolder) {
        baseViewHolder.setVisible(R.id.viewFill, false)
                .setVisible(R.id.llCenterImg, false)
                .setVisible(R.id.rlBigImg, false)
                .setVisible(R.id.rlRightImg, false);

    }

    private void showImgs(BaseViewHolder baseViewHolder, AdvertisingBean advertisingBean) {
        baseViewHolder.setVisible(R.id.llCenterImg, true);
        // Needs a non-empty image list. Only the first URL is used, and it goes into the first
        // centre slot.
        ImageLoaderUtils.displayImage(advertisingBean.getImage_list().get(0).getUrl(),
                baseViewHolder.getView(R.id.ivCenterImg1));
    }

}
