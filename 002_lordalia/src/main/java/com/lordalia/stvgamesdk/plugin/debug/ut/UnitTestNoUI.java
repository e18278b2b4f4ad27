/*
 * Provides debug test cases with no UI of their own that exercise file syncing and APK install.
 * Both sync methods base64-encode a notices.json file, hash it with MD5 and pass it to the
 * FileSyncManager singleton's send path. Each send callback parses the reply as an ApiEventMsg and
 * feeds its value straight back into the receive path, so one call runs a full send-and-receive
 * round trip. The `context` field from BaseUnitTest must be set before any case runs.
 */
package com.lordalia.stvgamesdk.plugin.debug.ut;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.cloud.ApiEventMsg;
import com.lordalia.stvgamesdk.plugin.cloud.FileUtil;
import com.lordalia.stvgamesdk.plugin.cloud.comment.FileSyncManager;
import com.lordalia.stvgamesdk.plugin.utils.GsonUtil;
import com.lordalia.stvgamesdk.plugin.utils.ToastUtil;

import java.io.File;

/**
 * 需要测试的逻辑代码 可在给定的函数中进行测试
 */
public class UnitTestNoUI extends BaseUnitTest {

	public UnitTestNoUI(Context context, String arrss, String param) {
		super(context, arrss, param);
	}

	@Override
	public void execute() {
		// Hands this instance to the base class's invokeMethod, which is what runs whichever test
		// case was selected.
		invokeMethod(this);
	}

	/**
	 * Reads the copy kept under the cloud mirror folder: for package p, localPath is
	 * /data/data/p/files/notices.json and the file read is
	 * <filesDir>/cloudfilepath/data/data/p/files/notices.json. localPath, not cloudPath, is sent
	 * as the file's identity, and the received data is written to wherever getCloudFile maps that
	 * path.
	 */
	public void syncFileStreamToCloud() {
		String localPath = "/data/data/" + context.getPackageName() + "/files/notices" + ".json";
		String cloudPath = context.getFilesDir().getAbsolutePath() + "/cloudfilepath" + localPath;

		File file = new File(cloudPath);
		if (file.exists()) {
			String base64Value = FileUtil.fileToBase64NoLimit(cloudPath);
			String md5 = com.lordalia.stvgamesdk.plugin.utils.FileUtil.getFileMD5ToString(cloudPath);
			FileSyncManager.getInstance().sendBase64File(localPath, md5, base64Value, new FileSyncManager.SendHandle() {
				@Override
				public void sendByCloudSdk(String msg) {
					ApiEventMsg apiEventMsg = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
					FileSyncManager.getInstance().receiveBase64File(apiEventMsg.getValue(), new FileSyncManager.ReceiveHandle() {
						@Override
						public String destFile(String path) {
							return FileSyncManager.getInstance().getCloudFile(path);
						}
					});
				}
			});
		} else {
			ToastUtil.show(context, "文件不存在");
		}
	}

	/**
	 * Copies notices.json from assets over localPath first, so the existence check fails only when
	 * that copy did not produce the file. The received data is routed through getStreamFile rather
	 * than getCloudFile, which is the reverse of the method above.
	 */
	public void syncFileCloudToStream() {
		final String localPath = "/data/data/" + context.getPackageName() + "/files/notices" + ".json";
		com.lordalia.stvgamesdk.plugin.utils.FileUtil.copyFileFromAssets(context, "notices.json", localPath);

		File file = new File(localPath);
		if (file.exists()) {
			String base64Value = FileUtil.fileToBase64NoLimit(localPath);
			String md5 = com.lordalia.stvgamesdk.plugin.utils.FileUtil.getFileMD5ToString(file);
			FileSyncManager.getInstance().sendBase64File(localPath, md5, base64Value, new FileSyncManager.SendHandle() {
				@Override
				public void sendByCloudSdk(String msg) {
					ApiEventMsg apiEventMsg = GsonUtil.parseJsonToBean(msg, ApiEventMsg.class);
					FileSyncManager.getInstance().receiveBase64File(apiEventMsg.getValue(), new FileSyncManager.ReceiveHandle() {
						@Override
						public String destFile(String path) {
							return FileSyncManager.getInstance().getStreamFile(path);
						}
					});
				}
			});
		} else {
			ToastUtil.show(context, "文件不存在");
		}
	}

	/**
	 * Makes sure the apks download folder exists, then installs the named APK. If it is absent, it
	 * is copied out of assets first, so the second install branch depends on that copy succeeding.
	 */
	private void testInstall(){
		File file = new File(context.getFilesDir().getAbsolutePath()+"/xiaoy/sdk/download/apks/");
		String apk = file.getAbsolutePath()+"/XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk";
		com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.createDirs(file);
		if (new File(apk).exists()){
			com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(apk);
		}else {
			com.lordalia.stvgamesdk.plugin.utils.FileUtil.copyFileFromAssets(context,"XiaoYTV_release_v3.1.1.0_guan_2019_06_20_15_52.apk",apk);
			com.lordalia.stvgamesdk.plugin.framework.utils.FileUtil.install(apk);

		}
	}
}
