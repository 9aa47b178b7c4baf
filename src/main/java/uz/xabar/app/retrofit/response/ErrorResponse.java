/*
 * Gson parses error bodies into this shape, and ErrorUtils reads only errorMessage from it.
 */
package uz.xabar.app.retrofit.response;

import uz.xabar.app.commons.BaseResponse;

public class ErrorResponse extends BaseResponse {
    private String data;
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
