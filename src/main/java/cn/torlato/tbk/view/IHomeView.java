/*
 * Callbacks that report whether loading the home channel list failed or succeeded.
 */
package cn.torlato.tbk.view;

import cn.torlato.tbk.model.Channel;

import java.util.List;

public interface IHomeView {

    void onGetHomeFail();

    void onGetHomeSuccess(List<Channel> channelList);

}
