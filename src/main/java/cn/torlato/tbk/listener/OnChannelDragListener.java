/*
 * Adds a drag-start callback, which takes the dragged row's view holder, to the channel-move
 * callbacks.
 */
package cn.torlato.tbk.listener;

import com.chad.library.adapter.base.BaseViewHolder;

public interface OnChannelDragListener extends OnChannelListener{
    void onStarDrag(BaseViewHolder holder);
}
