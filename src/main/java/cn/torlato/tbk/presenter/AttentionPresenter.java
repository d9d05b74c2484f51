/*
 * Binds an IAttentionView to BasePresenter through the constructor and adds no behavior of its
 * own.
 */
package cn.torlato.tbk.presenter;

import cn.torlato.tbk.base.BasePresenter;
import cn.torlato.tbk.view.IAttentionView;

public class AttentionPresenter extends BasePresenter<IAttentionView> {


    public AttentionPresenter(IAttentionView mvpView) {
        super(mvpView);
    }


}
