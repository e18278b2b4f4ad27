/*
 * User identity pair: an ID and its token, both strings.
 */
package com.privilin.hmcp.beans;

public class UserInfo {
    public String userId;
    public String userToken;
}
