/*
 * Detail view callbacks, with an added success callback that takes a list of news details.
 */
package cn.torlato.tbk.view;

import cn.torlato.tbk.model.NewsDetail;

import java.util.List;

public interface INewsDetailView extends IBaseDetailView {
    void onGetNewsDetailSuccess(List<NewsDetail> newsDetail);
}
