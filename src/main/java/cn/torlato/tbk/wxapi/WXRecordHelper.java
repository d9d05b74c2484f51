/*
 * Stores and reads WeChat login records through LitePal. Saving inserts or updates a row, the
 * getters return the last stored row, and delete clears both tables.
 */
package cn.torlato.tbk.wxapi;

import org.litepal.crud.DataSupport;

public class WXRecordHelper {

    public static void saveWXUser(WXUser wxUser) {
        wxUser.saveOrUpdate();
    }

    public static void saveWXData(WXData wxData) {
        wxData.saveOrUpdate();
    }


    public static WXUser getWXUser() {
        return DataSupport.findLast(WXUser.class);
    }

    public static WXData getWXData() {
        return DataSupport.findLast(WXData.class);
    }

    public static void delete() {
        DataSupport.deleteAll(WXUser.class);
        DataSupport.deleteAll(WXData.class);
    }

}
