/*
 * Presenter for the video detail view; all behaviour comes from BaseDetailPresenter.
 */
package cn.torlato.tbk.presenter;

import cn.torlato.tbk.view.IVideoDetailView;

public class VideoDetailPresenter  extends BaseDetailPresenter{
    public VideoDetailPresenter(IVideoDetailView mvpView) {
        super(mvpView);
    }
}
