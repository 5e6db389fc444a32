/*
 * Login data record. The SerializedName keys let Gson map JSON fields of these names, and
 * Serializable lets it be stored in a Bundle.
 */
package app.main;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserProfile implements Serializable {

    // define the keys
    @SerializedName("loginType")
    public String loginType;
    @SerializedName("token")
    public String token;
    /**
     * MainFragment treats a null fToken as logged out, and this value is sent as the ftoken
     * request header.
     */
    @SerializedName("fToken")
    public String fToken;
    @SerializedName("uId")
    public String uId;
    @SerializedName("uName")
    public String uName;
    @SerializedName("uImg")
    public String uImg;
    @SerializedName("gender")
    public String gender;

    /**
     * Leaves every field null, which MainFragment reads as logged out.
     */
    public UserProfile() {
    }

    public UserProfile(String loginType, String token, String fToken, String uId, String uName, String uImg, String gender) {
        this.loginType = loginType;
        this.token = token;
        this.fToken = fToken;
        this.uId = uId;
        this.uName = uName;
        this.uImg = uImg;
        this.gender = gender;
    }
}
