/*
 * Contract for a wrapped server reply: a success flag, an error code and a typed payload.
 */
package cn.torlato.tbk.base;

public interface IResponse<T> {

	/**是否成功*/
	boolean isSuccess();
	
	/**错误编码*/
	String getErrorCode();

	
	/**结果泛型*/
	T getResults();
	
}
