/*
 * Empty placeholder type; HmcpRequest passes empty lists of it with meta infos.
 */
package com.privilin.hmcp.beans;

public class IntroImageInfo {
}
