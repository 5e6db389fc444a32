/*
 * Holds a user's id, name and image as strings plus three follow counts, mapped by Gson from the
 * same-named JSON keys and passed between screens as Serializable.
 */
package com.welnerio.Profile;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileEntity implements Serializable {

    @SerializedName("userId")
    public String userId;

    @SerializedName("userName")
    public String userName;

    @SerializedName("userImg")
    public String userImg;

    @SerializedName("followers")
    public int followers;

    @SerializedName("follow")
    public int follow;

    @SerializedName("followId")
    public int followId;

}
