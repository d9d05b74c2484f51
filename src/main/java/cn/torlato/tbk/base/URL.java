/*
 * Constant-holder interface with a single string field, URL_HOW_PLAY.
 */
package cn.torlato.tbk.base;

public interface URL {
    String URL_HOW_PLAY ="";


}
