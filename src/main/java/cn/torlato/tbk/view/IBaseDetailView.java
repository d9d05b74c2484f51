/*
 * Callbacks for loading a detail screen's news detail, banner and advertising, with one success
 * and one failure callback for each.
 */
package cn.torlato.tbk.view;

import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.Banner;
import cn.torlato.tbk.model.NewsDetail;

public interface IBaseDetailView {

    void onGetNewsDetailsFail();

    void onGetNewsDetailSuccess(NewsDetail newsDetail);

    void onGetBannerFail();

    void onGetBannerSuccess(Banner banner);

    void onGetAdvertisingFail();

    void onGetAdvertisingSuccess(AdvertisingBean advertisingBeanList);

}
