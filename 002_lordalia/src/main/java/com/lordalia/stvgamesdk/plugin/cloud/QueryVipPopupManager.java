/*
 * Asks the server for a VIP purchase activity on each call and, when a non-null result arrives,
 * opens the VIP mall through CloudVipManager. Errors and null results are only logged, so a failed
 * query shows nothing and is not retried.
 */
package com.lordalia.stvgamesdk.plugin.cloud;

import com.lordalia.stvgamesdk.plugin.cloud.comment.bean.VipActivityBean;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.CloudVipManager;
import com.lordalia.stvgamesdk.plugin.utils.LOG;

/**
 * 播流开始后查询会员购买活动; 服务端有活动时弹出会员商城
 */
public class QueryVipPopupManager {
    private static final String TAG = "QueryVipPopupManager";
    private static final QueryVipPopupManager INSTANCE = new QueryVipPopupManager();

    public static QueryVipPopupManager getInstance() {
        return INSTANCE;
    }

    public void queryVipPopupAll() {
        Api.getVipBuyActivity(new JsonCallback<VipActivityBean>() {
            @Override
            public void onError(Exception e) {
                LOG.i(TAG, "getVipBuyActivity:" + e.getMessage());
            }

            @Override
            public void onResponse(VipActivityBean response) {
                if (response == null) {
                    LOG.i(TAG, "没有会员活动");
                    return;
                }
                // The bean's title and goods are never read here; any non-null response opens the
                // mall.
                CloudVipManager.getInstance().openVipMall();
            }
        });
    }
}
