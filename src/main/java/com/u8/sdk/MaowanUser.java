/*
 * Adapts the U8 user interface to MaowanSDK: constructing it initialises the vendor SDK, and each
 * supported call forwards to the singleton with the stored activity. For data type 3 it also
 * reports the role to the U8 server by HTTP GET on an AsyncTask.
 */
package com.u8.sdk;

import android.app.Activity;
import android.os.AsyncTask;

import com.u8.sdk.log.Log;
import com.u8.sdk.utils.Arrays;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class MaowanUser extends U8UserAdapter {

	private Activity activity;

	public MaowanUser(Activity context) {
		this.activity = context;

		// Each construction initialises again with the parameters U8SDK already holds.
		MaowanSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());

	}

	private String[] supportedMethods = new String[] { "login", "switchLogin",
			"submitExtraData", "logout", "exit" };

	@Override
	public boolean isSupportMethod(String methodName) {
		return Arrays.contain(supportedMethods, methodName);
	}
	
	@Override
	public void login() {
		MaowanSDK.getInstance().login(activity);
		
	}

	@Override
	public void switchLogin() {
		Log.d("U8SDK", "点击切换账号");
		MaowanSDK.getInstance().switchLogin(activity);
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		// 数据同时提交至u8server和sdk
		if(extraData.getDataType() == 3){
			final String url = U8SDK.getInstance().getU8ServerURL()+"/user/upserveruser";
			final Map<String,String> params = new HashMap<String, String>();
			params.put("userID",U8SDK.getInstance().getUToken().getUserID()+"");
			params.put("appID", U8SDK.getInstance().getAppID()+"");
			params.put("ServerID", extraData.getServerID()+"");
			params.put("ServerName",extraData.getServerName());
			params.put("ServerType","2");
			params.put("roleID", extraData.getRoleID());
			params.put("roleName", extraData.getRoleName());
			params.put("roleLevel", extraData.getRoleLevel());
			params.put("channelIDA", U8SDK.getInstance().getCurrChannel()+"");

			try {
				// A level of 1 or less gives "1" and a higher one "0", e.g. "5" gives "0"; a level
				// that does not parse, such as "abc" or null, gives "0".
				int roleLevel = Integer.parseInt(extraData.getRoleLevel());
				if(roleLevel>1){
					params.put("firstLogin","0");//是否创建角色，不是第一次进入游戏需要递交非“1”值
				}else{
					params.put("firstLogin","1");//是否创建角色，是第一次进入游戏递交“1”
				}
			} catch (Exception e) {
				params.put("firstLogin","0");//是否创建角色，不是第一次进入游戏需要递交非“1”值
			}




			// The request runs off the main thread and its response is only logged, so it does not
			// block the vendor submission.
			SubmitTask task = new SubmitTask(new ISubmitListener() {

				@Override
				public void run() {
					String result = U8HttpUtils.httpGet(url, params);
					Log.e("U8SDK", "result=="+result);
				}
			});
			task.execute();
		}
		// Runs for every data type, without waiting for the upload.
		MaowanSDK.getInstance().submitGameData(extraData);
	}

	@Override
	public void exit() {
		MaowanSDK.getInstance().exit();
	}

	@Override
	public void logout() {
		Log.d("U8SDK", "登出账号");
		MaowanSDK.getInstance().logout(activity);
	}

	interface ISubmitListener {
		void run();
	}

	class SubmitTask extends AsyncTask<Void, Void, Void> {

		private ISubmitListener runListener;

		public SubmitTask(ISubmitListener listener) {
			runListener = listener;
		}

		@Override
		protected Void doInBackground(Void... arg) {
			// A null listener leaves the task doing nothing.
			if(runListener != null){
				runListener.run();
			}
			return null;
		}

	}
}
