/*
 * Marks a footer item whose view type comes from the TypeFactory overload that takes a Foot.
 */
package cn.torlato.tbk.model;

import cn.torlato.tbk.ui.Type.TypeFactory;

public class Foot implements Visitable{
    public Foot() {
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }

}
