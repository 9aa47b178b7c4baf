/*
 * Reply to account/auth with Lombok getters; the JSON keys fullname and avatar_url map onto
 * fullName and avatar, and the rest map by field name.
 */
package uz.xabar.app.retrofit.response;

import com.google.gson.annotations.SerializedName;

import lombok.Getter;

import uz.xabar.app.commons.BaseResponse;

public class SocialSignInResponse extends BaseResponse {
    @Getter private String email;
    @SerializedName("fullname")
    @Getter private String fullName;
    @Getter private String login;
    @Getter private String client;
    @SerializedName("avatar_url")
    @Getter private String avatar;
}
