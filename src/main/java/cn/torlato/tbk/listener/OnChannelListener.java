package cn.torlato.tbk.listener;

public interface OnChannelListener {

    /**
     * Reports that the item at starPos was dragged to endPos within the same list.
     */
    void onItemMove(int starPos, int endPos);

    /**
     * @param starPos 点击位置
     * @param endPos  我的频道去往其他频道的最后一个位置
     */
    void onMoveToMyChannel(int starPos, int endPos);

    /**
     * @param starPos 点击位置
     * @param endPos  其他频道去往我的频道的第一个位置
     */
    void onMoveToOtherChannel(int starPos, int endPos);

}
