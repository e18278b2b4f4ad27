/*
 * Drives the plug-in's pay flow end to end under Robolectric: each test launches the platform with
 * seeded app config and switches, sends a "stvPay" JSON order through the host, then checks what
 * the server recorded, which dialogs show and what payCallBack answered. Helpers read that state
 * back: payResults parses the host's calls, lastOrder and count inspect the server's orders and
 * requests, and shown finds live dialogs. runFor settles a short burst of work, while advance
 * steps the looper clock second by second so paylib's order polling and its time limits can be
 * reached without waiting in real time.
 */
package com.lordalia.stvgamesdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.lordalia.stvgamesdk.plugin.PlatformTestSupport.runFor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalia.paylib.OnStvPayQrListener;
import com.lordalia.paylib.StvPay;
import com.lordalia.paylib.pay.PaySelectModeDialog;
import com.lordalia.paylib.pay.QRCodeDialog;
import com.lordalia.paylib.view.PhoneQRDialog;
import com.lordalia.paylib.view.SelectStageDialog;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.LoginResult;
import com.lordalia.stvgamesdk.plugin.module.addication.AddictionDialog;
import com.lordalia.stvgamesdk.plugin.module.addication.CertificationHelper;
import com.lordalia.stvgamesdk.plugin.module.addication.bean.CardResult;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.net.okhttp.OkHttpUtils;
import com.lordalia.stvgamesdk.plugin.server.PlatformServer;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.PayConfirmDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

import okhttp3.Dispatcher;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

/**
 * The pay jobs as a host runs them: the "stvPay" event on its Observable, against the platform server stand-in.
 * paylib is instrumented so that its clock (System.currentTimeMillis, which ends the order polling) is the looper's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land", instrumentedPackages = "com.lordalia.paylib")
public class PayJobsTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own platform and host; tearDown
     * stops the platform after every test.
     */
    private final PlatformTestSupport platform = new PlatformTestSupport();
    private final PlatformTestSupport.Host host = new PlatformTestSupport.Host();

    @After
    public void tearDown() {
        platform.stop();
    }

    /**
     * Seeds the app config and the "main_config" online parameter between start and started, so
     * they are already on the server when the plug-in is started for the host with commodity code
     * 1001 and channel "test"; switches is the raw JSON for main_config, e.g. "{}" or a wallet
     * switch.
     */
    private void launch(String switches) throws Exception {
        platform.start("test");
        Map<String, Object> config = new HashMap<>();
        config.put("qqAppId", "qq-1001");
        config.put("xyPayAppid", "APP-1001");
        platform.server.seedAppConfig(PlatformTestSupport.APP_ID, config);
        platform.server.seedOnlineParam("main_config", switches);
        platform.started(Activity.class, host, 1001, "test");
    }

    /**
     * The 500 ms run lets the pay event's requests and their callbacks finish before the test
     * looks at results or dialogs.
     */
    private void pay(String json) {
        host.send("stvPay", json);
        runFor(500);
    }

    /** The host's payCallBack calls so far, as "payType,status,msg". */
    private List<String> payResults() {
        List<String> results = new ArrayList<>();
        // host.calls is never cleared, so results pile up across pay() calls in one test, which is
        // why later checks index into the list.
        for (String call : host.calls) {
            // A limit of 4 keeps any colons inside the message in the last part instead of
            // splitting it further.
            String[] c = call.split(":", 4);
            if (c[0].equals("payCallBack")) results.add(c[1] + "," + c[2] + "," + c[3]);
        }
        return results;
    }

    /**
     * Returns the first dialog of the given type that is still showing, or null; getShownDialogs
     * also lists dismissed dialogs, hence the isShowing check.
     */
    private static <T extends Dialog> T shown(Class<T> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return type.cast(dialog);
        }
        return null;
    }

    /** A host order: 6 yuan total (no cash fee given), for a TV or a phone. */
    private static String order(String orderId, int payType, String tvOrPhone, String extra) {
        // extra is spliced raw before the closing brace, so it must be empty or begin with a
        // comma, e.g. ",\"currentPayType\":\"alipay\"".
        return "{\"orderId\":\"" + orderId + "\",\"body\":\"60 钻石\",\"detail\":\"60钻石\",\"cpName\":\"TestGame\","
                + "\"goodsId\":\"g60\",\"attach\":\"a1\",\"totalFee\":6.0,\"payType\":" + payType
                + ",\"goodsType\":0,\"tvOrPhone\":\"" + tvOrPhone + "\"" + extra + "}";
    }

    /** The last order the server recorded under this key/value (order record or pre-order). */
    private PlatformServer.Order lastOrder(String key, String value) {
        // Later matches overwrite earlier ones, so a re-created pre-order for the same order id is
        // the one returned; the result is null when nothing matches.
        PlatformServer.Order found = null;
        for (PlatformServer.Order o : platform.server.getOrders()) {
            if (value.equals(o.params.get(key))) found = o;
        }
        return found;
    }

    private int count(String path) {
        int n = 0;
        // Counts only exact path matches.
        for (String r : platform.server.getRequests()) if (r.equals(path)) n++;
        return n;
    }

    /** Lets the plug-in's clock run on (polling) a second at a time, each second's requests answered before the next. */
    private static void advance(int seconds) {
        // Tracks OkHttp's dispatcher so each simulated second waits until the requests it fired
        // have been answered.
        Dispatcher http = OkHttpUtils.getClient().dispatcher();
        for (int i = 0; i < seconds; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // The 5 000 ms deadline bounds the wait, so a call that never finishes cannot hang the
            // test.
            long end = System.currentTimeMillis() + 5_000;
            do PlatformTestSupport.idle(); while (http.runningCallsCount() > 0 && System.currentTimeMillis() < end);
            // A final idle runs the callbacks posted by the last responses before the next second
            // starts.
            PlatformTestSupport.idle();
        }
    }

    /**
     * Throws ClassCastException if the view is not a TextView.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void payTypesOrderRecordAndMoneyRules() throws Exception {
        launch("{}");
        // payType 1 is answered at once with status 0 and no order is recorded.
        pay("{\"orderId\":\"G1\",\"payType\":1}");
        assertEquals("[1,0,三方支付]", payResults().toString());

        // payType 2: the order record, then the channel layer, which answers unpaid (11)
        pay(order("G2", 2, "TV", ""));
        PlatformServer.Order record = lastOrder("longOrderNo", "G2");
        // totalFee 6.0 yuan is sent in fen: 6.0 × 100 = 600, and with no cashFee in the order the
        // cash fee equals the total.
        assertEquals("600", record.params.get("cashFee"));
        assertEquals("2", record.params.get("requestType"));
        assertEquals("2,-1,支付失败", payResults().get(1));

        // a main order with no cash to pay succeeds once recorded; yuan -> fen rounds half up
        pay("{\"orderId\":\"G3\",\"body\":\"b\",\"totalFee\":0.125,\"cashFee\":0,\"mainId\":\"M1\",\"mainType\":\"1\",\"payType\":0,\"goodsType\":0}");
        record = lastOrder("longOrderNo", "G3");
        assertEquals("13", record.params.get("totalFee"));
        assertEquals("0", record.params.get("cashFee"));
        // extend arrives URL-encoded, so it is decoded before being parsed as JSON.
        JSONObject extend = new JSONObject(URLDecoder.decode(record.params.get("extend"), "utf-8"));
        assertEquals("M1", extend.getString("mainId"));
        // commodCode and channelName come from the values launch passes to started.
        assertEquals("1001", extend.getString("commodCode"));
        assertEquals("test", extend.getString("channelName"));
        assertEquals("0,0,G3", payResults().get(2));
        assertEquals(3, payResults().size());
    }

    @Test
    public void tvPayShowsTheQrPollsAndEndsPaidWhenTheOrderIsMarkedPaid() throws Exception {
        // With the wallet switch open the TV QR pre-order starts on "ypay".
        launch("{\"wallet\":{\"open\":true}}");
        pay(order("G4", 0, "TV", ""));
        QRCodeDialog dialog = shown(QRCodeDialog.class);
        assertEquals("¥6", text(dialog, R.id.pay_qr_amount));
        assertEquals("60 钻石", text(dialog, R.id.pay_qr_body));
        PlatformServer.Order preOrder = lastOrder("outTradeNo", "G4");
        assertEquals("ypay", preOrder.params.get("payChannel"));
        assertNotNull(((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.pay_qr_image)).getDrawable()).getBitmap());

        // Focusing another channel button is enough to replace the pre-order, so the latest one
        // for G4 now carries "tenpay".
        dialog.findViewById(R.id.pay_btn_tenpay).requestFocus();
        runFor(500);
        preOrder = lastOrder("outTradeNo", "G4");
        assertEquals("tenpay", preOrder.params.get("payChannel"));
        // Eight seconds of polling an unpaid order give no callback; once the server marks it
        // paid, the next polls within three seconds end the pay, show the toast and dismiss the
        // dialog.
        advance(8);
        assertTrue(payResults().isEmpty());
        platform.server.markPaid(preOrder.orderNo);
        advance(3);
        assertEquals("[0,0,G4]", payResults().toString());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTvPayForGoodsType1DoesNotUseAStoredCoinWalletChannel() throws Exception {
        launch("{}");
        // A stored TV channel of "ypay" is ignored for goodsType 1, so no pre-order uses it and
        // the default "huabeiqrpay" is chosen instead.
        com.lordalia.paylib.utils.PreferenceUitl.getInstance(platform.app).saveString("PREF_KEY_TV_PAY_CHANNEL", "ypay");
        pay("{\"orderId\":\"G15\",\"body\":\"月卡\",\"goodsId\":\"g1\",\"totalFee\":6.0,\"payType\":0,\"goodsType\":1,\"tvOrPhone\":\"TV\"}");
        assertNull(lastOrder("payChannel", "ypay"));
        assertEquals("huabeiqrpay", lastOrder("outTradeNo", "G15").params.get("payChannel"));
    }

    @Test
    public void aFailedOrderRecordOrPreOrderEndsThePayWithAFailure() throws Exception {
        launch("{}");
        // With preOrder down, choosing QQ in the phone chooser fails before any QR or polling.
        platform.server.takeDown("/pay/preOrder");
        pay(order("G16", 0, "Phone", ""));
        shown(PaySelectModeDialog.class).findViewById(R.id.pay_select_qq).performClick();
        runFor(500);
        assertEquals("[0,-1,创建预支付订单失败]", payResults().toString());

        // With the order record down, payType 2 fails before reaching the channel layer; its
        // result is appended after G16's.
        platform.server.takeDown("/order/record");
        pay(order("G17", 2, "TV", ""));
        assertEquals("[0,-1,创建预支付订单失败, 2,-1,backupAction error]", payResults().toString());
    }

    @Test
    public void anUnpaidTvOrderIsPolledOnTheSchedulesThenPollingStops() throws Exception {
        launch("{}");
        pay(order("G5", 0, "TV", ""));
        assertEquals("huabeiqrpay", lastOrder("outTradeNo", "G5").params.get("payChannel"));
        // After 310 simulated seconds the schedule's time limit has passed, so the query count is
        // final.
        advance(310);
        // 5 s, then every 3 s to 90 s, 10 s to 180 s, 30 s to 300 s
        assertEquals(43, count("/pay/queryOrder"));
        // Another 60 seconds adds no query, proving polling stopped, and an order that was never
        // paid produces no callback at all.
        advance(60);
        assertEquals(43, count("/pay/queryOrder"));
        assertTrue(payResults().isEmpty());
    }

    @Test
    public void phonePayChooserQrAndInAppChannels() throws Exception {
        launch("{\"wallet\":{\"open\":true}}");
        pay(order("G6", 0, "Phone", ""));
        PaySelectModeDialog chooser = shown(PaySelectModeDialog.class);
        assertEquals("60钻石", text(chooser, R.id.pay_select_product));
        assertEquals("6元", text(chooser, R.id.pay_select_money));
        // The y-coin entry is visible only because launch opened the wallet switch.
        assertTrue(chooser.findViewById(R.id.pay_select_ypay).isShown());

        // a QR channel: the phone QR dialog with its pre-order
        chooser.findViewById(R.id.pay_select_ali_qr).performClick();
        runFor(500);
        assertNotNull(shown(PhoneQRDialog.class));
        assertEquals("alipay", lastOrder("outTradeNo", "G6").params.get("payChannel"));
        // QQ wallet in the app: no mobile QQ here; the order is polled and ends paid once marked paid
        chooser.findViewById(R.id.pay_select_qq).performClick();
        runFor(500);
        PlatformServer.Order qq = lastOrder("outTradeNo", "G6");
        assertEquals("qqphpay", qq.params.get("payChannel"));
        platform.server.markPaid(qq.orderNo);
        advance(6);
        assertEquals("[0,0,G6]", payResults().toString());

        // y-coin: the confirm dialog with the amount, then the wallet answers unpaid
        pay(order("G8", 0, "Phone", ""));
        shown(PaySelectModeDialog.class).findViewById(R.id.pay_select_ypay).performClick();
        runFor(500);
        PayConfirmDialog confirm = shown(PayConfirmDialog.class);
        assertEquals("支付金额: 6.0元", text(confirm, R.id.pay_confirm_amount));
        confirm.findViewById(R.id.pay_confirm_ok).performClick();
        runFor(500);
        // The y-coin wallet's unpaid answer carries code 150 joined to the pre-order number.
        assertEquals("0,-1,150-" + lastOrder("outTradeNo", "G8").orderNo, payResults().get(1));

        // instalments: the stage count first, then Alipay in the app, which answers unpaid
        pay(order("G9", 0, "Phone", ""));
        shown(PaySelectModeDialog.class).findViewById(R.id.pay_select_hbfq).performClick();
        SelectStageDialog stages = shown(SelectStageDialog.class);
        // The stage total is 6.0 yuan shown with two decimals.
        assertEquals("分期总额: 6.00元 (不含手续费)", text(stages, R.id.pay_stage_total));
        stages.findViewById(R.id.pay_stage_confirm).performClick();
        runFor(500);
        // Confirming without changing the stage count sends 3 instalments.
        assertEquals("3", lastOrder("outTradeNo", "G9").params.get("stagesNum"));
        assertEquals("0,-1,支付宝SDK不可用, 订单未支付", payResults().get(2));
        assertEquals(3, payResults().size());
    }

    @Test
    public void aCallerWithAQrListenerGetsTheQrAndThePaidAnswerWithoutADialog() throws Exception {
        launch("{}");
        final List<String> qr = new CopyOnWriteArrayList<>();
        // The listener is static in StvPay, so the finally block clears it; otherwise later tests
        // would get no QR dialog.
        StvPay.setOnStvPayQrListener(new OnStvPayQrListener() {
            public void onStvQr(String codeUrl) {
                qr.add(codeUrl);
            }

            public void paySuccess() {
                qr.add("paid");
            }
        });
        try {
            pay(order("G10", 0, "TV", ",\"currentPayType\":\"alipay\""));
            assertNull(shown(QRCodeDialog.class));
            PlatformServer.Order preOrder = lastOrder("outTradeNo", "G10");
            assertEquals("alipay", preOrder.params.get("payChannel"));
            assertEquals(1, qr.size());
            // The code URL handed to the listener ends with the pre-order number, and no QR dialog
            // is shown.
            assertTrue(qr.get(0).endsWith(preOrder.orderNo));
            platform.server.markPaid(preOrder.orderNo);
            advance(6);
            // paySuccess reaches the listener as well as payCallBack reaching the host.
            assertEquals("paid", qr.get(1));
            assertEquals("[0,0,G10]", payResults().toString());
        } finally {
            StvPay.setOnStvPayQrListener(null);
        }
    }

    @Test
    public void theRealNameGateThenThePayLimitStopTheOrder() throws Exception {
        launch("{}");
        Map<String, Object> config = new HashMap<>();
        config.put("xyPayAppid", "APP-1001");
        Map<String, Object> switches = new HashMap<>();
        switches.put("certification", true);
        switches.put("payLimit", true);
        config.put("certificationSwitch", switches);
        // Re-seeding after launch replaces the app config with one whose certification and
        // pay-limit switches are on.
        platform.server.seedAppConfig(PlatformTestSupport.APP_ID, config);
        final PlatformTestSupport.Result<LoginResult> login = new PlatformTestSupport.Result<>();
        Map<String, String> user = new HashMap<>();
        user.put("thirdPartyUserId", "kid");
        Api.tripartiteLogin(user, new JsonCallback<LoginResult>() {
            public void onError(Exception e) {
                login.set(e);
            }

            public void onResponse(LoginResult r) {
                login.set(r);
            }
        });
        // The user token from the login must be saved before the switch request.
        InitInfo.saveUserTk(platform.app, login.value().getUserTk());
        // the switches as UserLogin keeps them after a login
        final PlatformTestSupport.Result<CardResult> card = new PlatformTestSupport.Result<>();
        Api.certificationSwitch(new JsonCallback<CardResult>() {
            public void onError(Exception e) {
                card.set(e);
            }

            public void onResponse(CardResult r) {
                card.set(r);
            }
        });
        CertificationHelper.getInstance().saveCardInfo(card.value());
        // Marking the user not yet real-name certified makes the next pay stop at the
        // certification dialog.
        CertificationHelper.getInstance().setRealNameState(false);

        pay(order("G11", 0, "TV", ""));
        CertificationDialog certification = shown(CertificationDialog.class);
        // The gate runs before the order record, so nothing for G11 reaches the server.
        assertNull(lastOrder("longOrderNo", "G11"));
        ((TextView) certification.findViewById(R.id.certification_name)).setText("张小明");
        ((TextView) certification.findViewById(R.id.certification_id_card)).setText("110101201501010011");
        certification.findViewById(R.id.certification_submit).performClick();
        runFor(500);
        assertFalse(certification.isShowing());
        // Submitting certifies the user and closes the dialog but does not resume G11.
        assertNull(lastOrder("longOrderNo", "G11"));

        // certified as a minor: the pay-limit check answers warrant 2
        pay(order("G12", 0, "TV", ""));
        // The ID number certifies a minor, so the pay-limit check blocks G12 with the addiction
        // dialog, before any order record and with no callback.
        AddictionDialog addiction = shown(AddictionDialog.class);
        assertEquals("未成年人单次充值金额受限", text(addiction, R.id.addiction_tips));
        assertNull(lastOrder("longOrderNo", "G12"));
        assertTrue(payResults().isEmpty());
    }

    @Test
    public void backingOutCancelsAndTellsTheHost() throws Exception {
        launch("{}");
        pay(order("G13", 0, "Phone", ""));
        // Backing out of the chooser reports status -2 to payCallBack and also sends a plug-in
        // message with code -1.
        shown(PaySelectModeDialog.class).onBackPressed();
        assertEquals("[0,-2,取消支付]", payResults().toString());
        assertTrue(host.got("onPluginMessage:{\"msg\":\"支付取消\",\"code\":-1}"));

        pay(order("G14", 0, "TV", ""));
        QRCodeDialog dialog = shown(QRCodeDialog.class);
        // Both the down and the up key events are dispatched, as a real back press would send
        // them.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isShowing());
        assertEquals("0,-2,取消支付", payResults().get(1));
        advance(10);
        // Cancelling the TV QR dialog also cancels its polling, so no query is made in the next
        // ten seconds.
        assertEquals(0, count("/pay/queryOrder"));
    }
}
