/*
 * Public-field holder for a status, a numeric status code, a message and a payload;
 * SubscriberCallBack judges success from the message alone.
 */
package cn.torlato.tbk.base;

public class ResultResponse<T> {
    public String status;
    public int status_code;
    public String message;
    public T data;

    public ResultResponse(String _status, int _status_code, String _message, T result) {
        status = _status;
        status_code = _status_code;
        message = _message;
        data = result;
    }
}
