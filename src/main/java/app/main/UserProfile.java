package app.main;

import c.d.d.a0.b_2;

import java.io.Serializable;

/**
 * Stored login data. Every field may be null, and the no-arg constructor leaves all of them null.
 */
public class UserProfile implements Serializable {

    // define the keys
    @b_2("loginType")
    public String loginType;
    @b_2("token")
    public String token;
    /**
     * A null fToken is treated as logged out by MainFragment.
     */
    @b_2("fToken")
    public String fToken;
    @b_2("uId")
    public String uId;
    @b_2("uName")
    public String uName;
    @b_2("uImg")
    public String uImg;
    @b_2("gender")
    public String gender;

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
