/*
 * Generic server envelope implementing IResponse, with the reply fields success_code, error_code
 * and data. When no data arrives, it builds a ServiceCode from the two codes so callers still
 * receive a result.
 */
package cn.torlato.tbk.base;

import cn.torlato.tbk.model.ServiceCode;

import java.io.Serializable;

public class Response<T> implements IResponse<T> ,Serializable{

    private String success_code;
    private String error_code;
    private T data;

    public String getSuccess_code() {
        return success_code;
    }

    public void setSuccess_code(String success_code) {
        this.success_code = success_code;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public boolean isSuccess() {
        // A non-null payload counts as success whatever the codes say. Without data, only
        // success_code "1000000" (compared case-insensitively) succeeds, and a null code gives
        // false.
        return data==null?"1000000".equalsIgnoreCase(success_code):true;
    }

    @Override
    public String getErrorCode() {
        return error_code;
    }

    @Override
    public T getResults() {
        System.out.println("data = " + data);
        // Unchecked cast: with data null the result is a ServiceCode, which matches the
        // Response<ServiceCode> type used by ApiService's Observable endpoints.
        return data != null ? data : (T) new ServiceCode(success_code,error_code);
    }
}
