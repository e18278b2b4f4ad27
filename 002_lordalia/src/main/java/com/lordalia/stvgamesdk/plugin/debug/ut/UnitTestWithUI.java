/*
 * Provides debug cases that open SDK windows and dialogs, such as the questionnaire, player,
 * debug, websocket, log, certification, cloud-game sync, QR-pay tip, resource-upgrade and
 * user-center guide. Most cases build a fresh window each call. The debug dialog and the
 * cloud-game sync window are created once and kept in fields, so repeated calls reuse the same
 * instance.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.Launcher;
import com.lordalia.stvgamesdk.plugin.bean.InitInfo;
import com.lordalia.stvgamesdk.plugin.bean.Questionnaire;
import com.lordalia.stvgamesdk.plugin.module.sidemenu.UserCenterGuideWindow;
import com.lordalia.stvgamesdk.plugin.net.Api;
import com.lordalia.stvgamesdk.plugin.net.JsonCallback;
import com.lordalia.stvgamesdk.plugin.utils.ResUpgradeManager;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;
import com.lordalia.stvgamesdk.plugin.windows.CertificationDialog;
import com.lordalia.stvgamesdk.plugin.windows.DebugDialog;
import com.lordalia.stvgamesdk.plugin.windows.FloatTipsWiew;
import com.lordalia.stvgamesdk.plugin.windows.LogWindow;
import com.lordalia.stvgamesdk.plugin.windows.PlayerDialog;
import com.lordalia.stvgamesdk.plugin.windows.QuestionnaireWindow;
import com.lordalia.stvgamesdk.plugin.windows.ResUpgradeWindow;
import com.lordalia.stvgamesdk.plugin.windows.SyncCloudGame;
import com.lordalia.stvgamesdk.plugin.windows.WebSocketWindow;

/**
 * 含有页面的逻辑测试，需要先切换调试模式，才能测试相关功能
 */
public class UnitTestWithUI extends BaseUnitTest {

	/**
	 * Created lazily by debugger() and reused afterwards.
	 */
	private DebugDialog mDebugDialog;
	/**
	 * Created lazily by syncCloudGameShow() and reused, so its showing and dialog state persist
	 * between calls.
	 */
	private SyncCloudGame syncCloudGame;


	public UnitTestWithUI(Context context, String arrss, String param) {
		super(context, arrss, param);
	}

	@Override
	public void execute() {
		invokeMethod(this);
	}

	/**
	 * Fetches the questionnaire with the stored user token. A flag of "1" only toasts the server
	 * message; any other flag opens the questionnaire window with the coin count from the
	 * response.
	 */
	public void showQuestion(){
		Api.getQuestionInfo(InitInfo.getUserTk(context), new JsonCallback<Questionnaire>() {
			@Override
			public void onResponse(final Questionnaire data) {
				if ("1".equals(data.getFlag())){
					ToastUtil.getInstance(context).makeText(data.getMessage());
				}else{
					QuestionnaireWindow window = new QuestionnaireWindow(context,data);
					window.setYCoin(data.getYCount());
					window.show();
				}
			}

			@Override
			public void onError(Exception e) {
				// Shows the exception message as a toast, so a network error is visible without
				// opening the logs.
				ToastUtil.getInstance(context).makeText(e.getMessage());
			}
		});
	}

	public void showPlayerDialog(){
		new PlayerDialog(context).show();
	}

	private void startScanner(){
		Launcher.getInstance().startScanner("");
	}

	private void debugger(){
		if (mDebugDialog == null)
			mDebugDialog = new DebugDialog(context);
		mDebugDialog.show();
	}

	private void showWebsocket() {
		new WebSocketWindow(context).show();
	}

	private void showLogWindow(){
		LogWindow.show(context,null);
	}

	/**
	 * Both callbacks are empty, so OK and cancel only dismiss whatever the dialog itself handles.
	 */
	private void certification(){
		new CertificationDialog(context, new CertificationDialog.CertificationDialogCallback() {
			@Override
			public void ok() {

			}

			@Override
			public void cancel() {
			}
		}).show();
	}

	private void syncCloudGameShow(){
		if (syncCloudGame == null) {
			syncCloudGame = new SyncCloudGame(context);
		}

		// Returns without showing when the window is already up or has a child dialog open, so
		// repeated calls never stack it.
		if (syncCloudGame.isShowing() || syncCloudGame.hasOneOrMoreDialog()){
			return;
		}
		syncCloudGame.show();
	}
	private void QRPayTipDialog(){
		new com.lordalia.stvgamesdk.plugin.cloud.dialog.QRPayTipDialog(context).show();
	}

	private void showSubPackUI() {
		// The manager is set up with Launcher's activity before the window is built, and the work
		// model is switched to 4 after building but before show().
		ResUpgradeManager.getInstance().init(Launcher.activity);
		ResUpgradeWindow dialog = new ResUpgradeWindow(context);
		ResUpgradeManager.getInstance().onWorkModelChanged(4);
		dialog.show();
	}
	private void showUserCenterGuide(){
		new UserCenterGuideWindow(context).show();
	}


	private void showSceneBackEvent() {
		// Sends a tipsBackBg config with showBackClick 1 at position (500, 500) with an image URL.
		// The matching hide case below sends showBackClick 0 at (100, 100).
		FloatTipsWiew.executeBackClick( "{\"showType\":\"tipsBackBg\",\"showBackClick\":1,\"showPosX\":500,\"showPosY\":500,\"localImage\":\"http://bbs" +
				".example/static/image/common/security.png\",\"isClick\":1}","showBackClick");
	}

	private void hideSceneBackEvent(){
		FloatTipsWiew.executeBackClick( "{\"showType\":\"tipsBackBg\",\"showBackClick\":0,\"showPosX\":100,\"showPosY\":100,\"isClick\":1}","showBackClick");
	}
}
