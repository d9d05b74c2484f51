/*
 * Attaches a typed model to a view and later detaches it.
 */
package renbenix.raml.mvc.binder;

import android.view.View;

public interface IBinder<T> {
	void bind(View view, T model);
	void unbind(View view);
}
