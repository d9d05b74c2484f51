/*
 * Holds an error code and a new token string, each with a getter and a setter and no other logic.
 */
package cn.torlato.tbk.model;

public class Token{
    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    private String error_code;

    public String getNewToken() {
        return newToken;
    }

    public void setNewToken(String newToken) {
        this.newToken = newToken;
    }

    private String newToken;

}
