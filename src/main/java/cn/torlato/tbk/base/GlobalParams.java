/*
 * Declares an empty public class with no fields or methods.
 */
package cn.torlato.tbk.base;

public class GlobalParams {
}
