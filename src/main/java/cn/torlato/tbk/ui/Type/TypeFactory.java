package cn.torlato.tbk.ui.Type;

import cn.torlato.tbk.model.Foot;
import cn.torlato.tbk.model.NewsEntity;

/**
 * Gives the list view type of each Visitable model.
 */
public interface TypeFactory {

    /**
     * The overload is chosen by the argument's static type at compile time.
     */
    int type(Foot foot);

    int type(NewsEntity newsEntity);
}
