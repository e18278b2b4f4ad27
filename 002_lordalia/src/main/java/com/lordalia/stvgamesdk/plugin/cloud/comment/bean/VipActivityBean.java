/*
 * QueryVipPopupManager only checks whether this whole object is null.
 */
package com.lordalia.stvgamesdk.plugin.cloud.comment.bean;

import java.util.List;

public class VipActivityBean {
    private String title;
    private List<GoodsVip> goods;
}
