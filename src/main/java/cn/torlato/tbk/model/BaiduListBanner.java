/*
 * Declares an empty model type with no fields or methods.
 */
package cn.torlato.tbk.model;

public class BaiduListBanner {
}
