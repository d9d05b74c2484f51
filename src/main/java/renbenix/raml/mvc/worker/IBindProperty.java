/*
 * Reads one property value, typed K, from a model object.
 */
package renbenix.raml.mvc.worker;

public interface IBindProperty<T,K> {
	K getProperty(T model);
}
