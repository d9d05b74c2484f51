/*
 * Stores and reads the QQ sign-in records in the LitePal database. getQQUser returns the last
 * QQUser stored, or null when there is none; delete empties both tables.
 */
package cn.torlato.tbk.qqapi;

import org.litepal.crud.DataSupport;

public class QQRecordHelper {

    public static void saveQQUser(QQUser qqUser) {
        qqUser.saveOrUpdate();
    }

    public static void saveQQData(QQData qqData) {
        qqData.saveOrUpdate();
    }

    public static QQUser getQQUser() {
        return DataSupport.findLast(QQUser.class);
    }

    public static void delete() {
        DataSupport.deleteAll(QQUser.class);
        DataSupport.deleteAll(QQData.class);
    }

}
