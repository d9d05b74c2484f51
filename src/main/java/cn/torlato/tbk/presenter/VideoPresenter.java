/*
 * Presenter binding an IVideoView to BasePresenter, adding no requests or state of its own.
 */
package cn.torlato.tbk.presenter;

import cn.torlato.tbk.base.BasePresenter;
import cn.torlato.tbk.view.IVideoView;

public class VideoPresenter extends BasePresenter<IVideoView> {
    public VideoPresenter(IVideoView mvpView) {
        super(mvpView);
    }
}
