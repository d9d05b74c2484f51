/*
 * Callbacks a news list screen receives: failure and success of loading the list, separate success
 * callbacks for older items and their ads, and record, extra-info and general error notices.
 */
package cn.torlato.tbk.view;

import cn.torlato.tbk.model.AdvertisingBean;
import cn.torlato.tbk.model.NewsEntity;
import cn.torlato.tbk.model.NewsOtherInfo;

import java.util.List;

public interface INewsListView {

    void onGetNewsListFail();

    void onGetNewsListSuccess(List<NewsEntity> newsEntityList);

    void onGetOldNewsListSuccess(List<NewsEntity> newsEntityList);

    void onGetNewNewsListFail();

    void onGetNewsRecord();

    void onGetNewsOtherInfo(NewsOtherInfo newsOtherInfo);

    void onGetAdSuccess(AdvertisingBean advertisingBean);

    void onGetOldAdSuccess(AdvertisingBean advertisingBean);

    void onError();
}
