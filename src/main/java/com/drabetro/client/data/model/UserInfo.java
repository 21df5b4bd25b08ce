package com.drabetro.client.data.model;

/**
 * Profile data that AccountUtils stores as JSON and UserInfoPresent parses from /user.json.
 */
public class UserInfo {
    public String alias;
    public String sign;
    public String avatar;
    public boolean aliasReviewing;
    public boolean signReviewing;
    public boolean avatarReviewing;
}
