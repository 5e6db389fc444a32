package com.welnerio.Profile;

import c.d.d.a0.b_2;

import java.io.Serializable;

/**
 * Serializable so it can be put in a Bundle. The int counters stay 0 unless a value is assigned.
 */
public class ProfileEntity implements Serializable {

    @b_2("userId")
    public String userId;

    @b_2("userName")
    public String userName;

    @b_2("userImg")
    public String userImg;

    @b_2("followers")
    public int followers;

    @b_2("follow")
    public int follow;

    @b_2("followId")
    public int followId;

}
