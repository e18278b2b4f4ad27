/*
 * Banner title and image URL, with no accessors or constructor.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

public class CloudGameBannerItem {
    private String title;
    private String imgUrl;
}
