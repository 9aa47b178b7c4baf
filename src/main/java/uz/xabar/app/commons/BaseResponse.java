/*
 * Carries status, message, success flag and token from a server response, exposed through getters
 * only.
 */
package uz.xabar.app.commons;

public class BaseResponse {
    protected int status;

    protected String message;

    protected boolean success;

    protected String token;

    public BaseResponse() {
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccessful() {
        return success;
    }
    
    public boolean isLoginRequired() {
            // Login is required exactly when status is 400; the success flag plays no part.
            return status == 400;
    }

    public String getToken() {
        return token;
    }

}
