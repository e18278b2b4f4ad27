/*
 * Provides quick debug cases for payment. One path builds paySuccess or payFailure ApiEventMsg
 * payloads and only logs their JSON. The other fills a StvPayInfo order from the subject name, app
 * id and device type, serializes it and runs it through a StvPayEvent.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.paylib.StvPayInfo;
import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.business.StvPayEvent;
import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.framework.utils.Logger;
import com.lordalia.stvgamesdk.plugin.utils.DensityUtil;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速执行的测试用例
 */
public class UnitTestPay extends BaseUnitTest {


	public UnitTestPay(Context context, String arrss, String param) {
		super(context, arrss, param);
	}

	@Override
	public void execute() {
		invokeMethod(this);
	}

	/**
	 * Fires both outcomes in a row, first a success and then a failure with code -1, for the same
	 * order string.
	 */
	private void sendPayResult(){
		sendPayResult(0,0,"123451234");
		sendPayResult(0,-1,"123451234");
	}

	/**
	 * Acts only when initOrSet is 0 or 2; any other value sends nothing. Code 0 builds paySuccess
	 * with the orderCode. Any other code builds payFailure, where the third argument is reused as
	 * the message, e.g. (0, -1, "123451234") gives payFailure {code: -1, message: "123451234"}.
	 */
	public void sendPayResult(final int initOrSet, final int code,final String orderCode) {
		if (initOrSet == 0 || initOrSet == 2) {
			if (code == 0) {
				ApiEventMsg result = new ApiEventMsg("paySuccess");
				Map<String, Object> val = new HashMap<>();
				val.put("orderCode", orderCode);
				result.setValue(val);
				sendCloudMessage(GsonUtil.bean2Json(result));
			}else{
				ApiEventMsg result = new ApiEventMsg("payFailure");
				Map<String, Object> val = new HashMap<>();
				val.put("code", code);
				val.put("message",orderCode);
				result.setValue(val);
				sendCloudMessage(GsonUtil.bean2Json(result));
			}
		}

	}

	/**
	 * Logs the message and sends nothing anywhere.
	 */
	private void sendCloudMessage(String msg){
		LOG.i("sendCloudMsg","msg:"+msg);
	}

	private void payTest() {
		StvPayInfo stvPayInfo = new StvPayInfo();
		// 商品详情
		stvPayInfo.setDetail("测试支付");
		Logger.i(" payTest stvpayinfo:" + stvPayInfo.getDetail());
		// Goods id and order id come from two separate current-time readings in milliseconds, so
		// they can differ by a tick. The fee is 6.
		toPay(String.valueOf(System.currentTimeMillis()),String.valueOf(System.currentTimeMillis()),6);

	}

	/**
	 * Fills every field of the order, including Phone or TV as reported by DensityUtil and pay
	 * type 0. It then serializes the order to JSON as the event's data and runs the event
	 * synchronously on the calling thread.
	 */
	private void toPay(String goodsId,String orderId,double expenseFee) {
		StvPayInfo stvPayInfo = new StvPayInfo();
		stvPayInfo.setOrderId(orderId);
		stvPayInfo.setGoodsId(goodsId);
		stvPayInfo.setCpName(SubjectManager.getInstance().getSubjectName());
		stvPayInfo.setBody("测试下单");
		stvPayInfo.setAttach(String.valueOf(Launcher.mAppId));
		stvPayInfo.setTvOrPhone(DensityUtil.isPhone(context) ? "Phone" : "TV");
		stvPayInfo.setPayType(0);
		stvPayInfo.setDetail("测试下单");
		stvPayInfo.setTotalFee(expenseFee);
		StvPayEvent stvPayEvent = new StvPayEvent();
		stvPayEvent.setData(GsonUtil.bean2Json(stvPayInfo));
		stvPayEvent.run();

	}
}
