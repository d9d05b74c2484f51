package cn.torlato.tbk.ui.holder;

import android.view.View;

import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;

/**
 * Holder binding one model of type T; the chainable view helpers are MultiTypeViewHolder's.
 */
public abstract class BaseViewHolder<T> extends MultiTypeViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Fills holder's views from model, the item at position in adapter.
     */
    public abstract void setUpView(BaseViewHolder holder, T model, int position, MultiTypeAdapter adapter);
}
