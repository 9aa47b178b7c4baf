/*
 * Reply to email login and signup, carrying email and, from the fullname key, fullName.
 */
package uz.xabar.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import uz.xabar.app.commons.BaseResponse;

public class SignInResponse extends BaseResponse {
    protected String email;
    @SerializedName("fullname")
    protected String fullName;

    public String getEmail() {
        return email;
    }

    public String getFullName() {
        return fullName;
    }

    /**
     * Returns the token field inherited from BaseResponse as parsed.
     */
    @Override
    public String getToken() {
        return token;
    }
}
