/*
 * Holds a success code and an error code as strings, set together through the constructor or one
 * at a time through the setters.
 */
package cn.torlato.tbk.model;

public class ServiceCode {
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

    private String success_code;
    private String  error_code;

    public ServiceCode(String success_code, String  error_code) {
        this.success_code = success_code;
        this.error_code = error_code;
    }

    /**
     * Prints only success_code; error_code is not part of the text.
     */
    @Override
    public String toString() {
        return "ServiceCode{" +
                "success_code='" + success_code + '\'' +
                '}';
    }
}
