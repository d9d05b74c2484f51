/*
 * Lets each list item return its int view type from a TypeFactory.
 */
package cn.torlato.tbk.model;

import cn.torlato.tbk.ui.Type.TypeFactory;

public interface Visitable {
    int type(TypeFactory typeFactory);
}
