/*
 * Maps each list model to the view-type number the adapter switches on. Overload resolution on the
 * argument's static type picks the method, e.g. a Foot gives 4.
 */
package cn.torlato.tbk.ui.Type;

import cn.torlato.tbk.model.Foot;
import cn.torlato.tbk.model.NewsEntity;

/**
 * View types of MultiTypeAdapter (its TYPE_NEWS and TYPE_FOOT).
 */
public class TypeFactoryForList implements TypeFactory {

    public static final int TYPE_NEWS = 0;
    public static final int TYPE_FOOT = 4;

    @Override
    public int type(Foot foot) {
        return TYPE_FOOT;
    }

    @Override
    public int type(NewsEntity newsEntity) {
        return TYPE_NEWS;
    }
}
