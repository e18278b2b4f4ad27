/*
 * Same shape as UserInfo; setReleaseCid reads only userId from it.
 */
package com.privilin.hmcp.beans;

public class UserInfo2 {
    public String userId;
    public String userToken;
}
