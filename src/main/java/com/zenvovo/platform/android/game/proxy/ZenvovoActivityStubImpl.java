/*
 * Connects a game's activity lifecycle and SDK startup to the U8 platform. Most lifecycle hooks
 * pass straight to the U8SDK singleton. applicationInit registers, on the UI thread, one
 * U8InitListener whose callbacks turn U8 result codes into BaseZenvovoGameSdkProxy calls for init,
 * login, account switch, logout and payment. A payment success reads the parameters
 * ZenvovoChargerImpl saved in its latest pay call.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.u8.sdk.U8SDK;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

/**
 * 游戏的界面相应触发 Activity Life Cycle
 */
public class ZenvovoActivityStubImpl implements IZenvovoActivityStub {

	private static volatile ZenvovoActivityStubImpl instance;
	private Activity mContext;
	private String TAG = this.getClass().getSimpleName();

	@Override
	public void onCreate(Activity activity) {

	}

	@Override
	public void onStart(Activity activity) {
		U8SDK.getInstance().onStart();
	}

	@Override
	public void onStop(Activity activity) {
		U8SDK.getInstance().onStop();
	}

	@Override
	public void onRestart(Activity activity) {
		U8SDK.getInstance().onRestart();
	}

	@Override
	public void onResume(Activity activity) {
		Log.e(TAG, "****invoke--onResume");
		U8SDK.getInstance().onResume();
	}

	@Override
	public void onPause(Activity activity) {
		U8SDK.getInstance().onPause();
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.e(TAG, "****invoke--onDestroy");
		U8SDK.getInstance().onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onNewIntent(Intent intent) {
		U8SDK.getInstance().onNewIntent(intent);

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Lazily builds the single instance with double-checked locking. The unlocked check skips the
	 * lock once the instance is set. The second check inside the lock stops two threads that both
	 * saw null from each building one. The volatile field lets other threads see the fully built
	 * object.
	 */
	public static ZenvovoActivityStubImpl getInstance() {
		if (instance == null) {
			synchronized (ZenvovoActivityStubImpl.class) {
				if (instance == null) {
					instance = new ZenvovoActivityStubImpl();
				}
			}
		}
		return instance;
	}

	@Override
	public void applicationInit(final Activity act, final IZenvovoInitCallBack initCallBack,
			final IZenvovoSessionCallBack sessionCall, final IZenvovoPayCallBack payCallBack) {
		Log.e(TAG, "****invoke--applicationInit");
		mContext = act;
		// Init is posted to the activity's UI thread, so applicationInit returns before U8 init
		// runs and can be called from a non-UI thread.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				doInit(act, initCallBack, sessionCall);
			}
		});

	}
	
	private void doInit(final Activity act, final IZenvovoInitCallBack initCallBack,
			final IZenvovoSessionCallBack sessionCallBack){
		U8Platform.getInstance().init(act, new U8InitListener() {

			@Override
			public void onSwitchAccount(UToken token) {
				Log.e(TAG, "****switch accout call");
				// An account switch is reported as a login, with the U8 user id as both of the
				// first two id arguments and the U8 token. It also passes a trailing true, which
				// the normal login path below leaves out.
				BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act, "" + token.getUserID(), "" + token.getUserID(),
						token.getToken(), sessionCallBack, true);
			}

			// Only code 10 counts as success. Every other code, including unknown ones, goes to
			// BasePayFailure with U8's message.
			@Override
			public void onPayResult(int code, String message) {
				// 10: 支付成功
				if (code == 10) {
					// 充值时保存下来的游戏订单号，充值成功后直接回调支付成功，传递游戏的订单号
					Log.e(TAG, "****pay successed.code:" + code + ",message:" + message);
					// Reads the params saved by the last ZenvovoChargerImpl.pay call. GetPayParams
					// returns null until pay has run once. ORDER_STRING is the same bundle key pay
					// sent to U8 as the extension.
					String gameOrderId = ZenvovoChargerImpl.getInstance().GetPayParams().getmOrderId();
					String extra = ZenvovoChargerImpl.getInstance().GetPayParams().getmExtrasParams();
					String proxyOrderId = ZenvovoChargerImpl.getInstance().GetPayParams().getmBundle().getString("ORDER_STRING");
					// The game order id, the ORDER_STRING value and the extras all come from one
					// saved params object. Success goes straight to the stored pay callback, while
					// failure goes through a BaseZenvovoGameSdkProxy helper.
					BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack().onSuccess(gameOrderId, proxyOrderId, extra);
				} else {
					Log.e(TAG, "****pay failed.code:" + code + ",message:" + message);
					BaseZenvovoGameSdkProxy.getInstance().BasePayFailure(act, message, BaseZenvovoGameSdkProxy.getInstance().GetZenvovoPayCallBack());
				}
			}

			@Override
			public void onLogout() {
				Log.e(TAG, "****logout successed");
				BaseZenvovoGameSdkProxy.getInstance().BaseLogoutSuccess(sessionCallBack);
			}

			// Code 4 is success. Any other code is reported as a failure with the fixed text
			// "unknow", because this callback carries no message.
			@Override
			public void onLoginResult(int code, UToken token) {
				// 4: 登录成功
				if (code == 4) {
					BaseZenvovoGameSdkProxy.getInstance().BaseLoginSuccess(act, "" + token.getUserID(), "" + token.getUserID(),
							token.getToken(), sessionCallBack);
				} else {
					Log.e(TAG, "----login fail.code:" + code);
					BaseZenvovoGameSdkProxy.getInstance().BaseLoginFailure(act, "unknow", sessionCallBack);
				}
			}

			@Override
			public void onInitResult(int code, String message) {
				switch (code) {
					// 2: 初始化失败
					case 2:
						Log.e(TAG, "----init failed,code:" + code + ",message:" + message);
						BaseZenvovoGameSdkProxy.getInstance().BaseInitFailure(act, message, initCallBack);
						break;
					// 1: 初始化成功
					case 1:
						Log.e(TAG, "****init successed,code:" + code + ",message:" + message);
						BaseZenvovoGameSdkProxy.getInstance().BaseInitSuccess(act, initCallBack);
						break;
					// Init codes other than 1 and 2 fall through here, and initCallBack is never
					// told about them.
					default:
						break;
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Activity activity, Configuration newConfig) {

		U8SDK.getInstance().onConfigurationChanged(newConfig);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

		U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
	}

	@Override
	public Object callFunction(Activity activity, String jsonInfo, Object... params) {
		return null;
	}

}
