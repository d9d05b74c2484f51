/*
 * Footer row holder whose bind step does nothing, so the row shows its layout as inflated.
 */
package cn.torlato.tbk.ui.holder;

import android.view.View;

import cn.torlato.tbk.ui.adapter.MultiTypeAdapter;

public class FootViewHolder extends BaseViewHolder {

    public FootViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setUpView(BaseViewHolder baseViewHolder, Object model, int position, MultiTypeAdapter adapter) {
    }
}
