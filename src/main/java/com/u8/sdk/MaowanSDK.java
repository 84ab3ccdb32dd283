/*
 * Bridges the U8 framework to the ZenvoNoPaySDK vendor SDK through one lazily created instance.
 * initSDK reads the app key from the SDK parameters, registers a destroy hook and initialises the
 * vendor SDK. Login, pay and exit pass vendor callbacks that forward outcomes to U8SDK as numeric
 * result codes, a login token or logout events.
 */
package com.u8.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.OrderInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.inter.PayCallback;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MaowanSDK {	
	enum SDKState{
		StateDefault,
		StateIniting,
		StateInited,
		StateLogin,
		StateLogined,
	}
	private static final String TAG = "U8SDK";
	private String appkey;
	private static MaowanSDK instance;
	ZenvoNoPaySDK sdk =  ZenvoNoPaySDK.getInstance();
	private MaowanSDK()
	{
		
	}

	public static MaowanSDK getInstance() {
		if(instance == null){
			instance = new MaowanSDK();
		}
		return instance;
	}


	/**
	 * Parameters are parsed first so appkey is set before the CPInfo is built from it; the
	 * activity comes from U8SDK, not from params.
	 */
	public void initSDK(SDKParams params){	
		parseSDKParams(params);
		initSDK(U8SDK.getInstance().getContext());
	}

	private void initSDK(Activity context)
	{
		// The update check runs before init, and code 1 is reported as soon as sdk.init returns,
		// without any vendor callback; the listener then turns a vendor logout into
		// U8SDK.onLogout.
		sdk.checkGameUpdate(context);
		CPInfo info = new CPInfo(appkey);
		sdk.init(context, info);
		U8SDK.getInstance().onResult(1, "init success");
		sdk.addOnLogoutListener(new LogoutCallback() {

			@Override
			public void onLogout() {
				U8SDK.getInstance().onLogout();
			}
		});
	}

	private void parseSDKParams(SDKParams params){

		// The destroy hook registered next removes the float ball that a successful login adds.
		appkey = params.getString("MAOWAN_APPKEY");
		U8SDK.getInstance().setActivityCallback(
			new ActivityCallbackAdapter(){
				@Override
				public void onDestroy(){
					super.onDestroy();
					sdk.removeFloatball(U8SDK.getInstance().getContext());

				}
			});
		
	}

	 
	public void login(Activity context)
	{
		// Success reports code 4 and then the token; failure and cancel both report 5 with
		// different messages.
		sdk.anfanLogin(context, new LoginCallback() {
			
			@Override
			public void onLoginSuccess(String uid, String uuid, String ucid) {
				try {
					Log.d("U8SDK", "onLoginSuccess==");
					// The three vendor ids go into one JSON object; a JSONException skips the
					// float ball and both result calls.
					JSONObject token = new JSONObject();
					token.put("uid", uid);
					token.put("uuid", uuid);
					token.put("ucid", ucid);
					sdk.addFloatBall(U8SDK.getInstance().getContext());
					U8SDK.getInstance().onResult(4, "login success");
					U8SDK.getInstance().onLoginResult(token.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onLoginFailure() {
				U8SDK.getInstance().onResult(5, "maowan sdk login failed.");
			}
			
			@Override
			public void onLoginCancel() {
				U8SDK.getInstance().onResult(5, "maowansdk login canceled.");
			}
		});
	}

	public void switchLogin(Activity context)
	{
		// Only informs U8SDK of a logout; the vendor SDK is not called.
		U8SDK.getInstance().onLogout();
	}

	public void logout(Activity context)
	{
		U8SDK.getInstance().onLogout();
	}

	public void showUserCenter(Activity context)
	{
		
		
	}

	public void exit(){
		
	
		// Confirming logs out through the vendor, whose callback finishes the activity and ends
		// the process; the cancel button has no listener and only closes the dialog.
		new AlertDialog.Builder(U8SDK.getInstance().getContext())
		.setMessage("是否确定退出游戏")
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sdk.gameLogout(U8SDK.getInstance().getContext(), new LogoutCallback() {
					
					@SuppressLint("ShowToast")
					@Override
					public void onLogout() {
						U8SDK.getInstance().getContext().finish();
						System.exit(0);
					}
				});
			}
		})
		.setNegativeButton("取消",null)
		.show();			
	}

	public void submitGameData(UserExtraData data)
	{
		Log.d("U8SDK", "dateType=="+data.getDataType());
       
        Log.d("U8SDK", "submitGameData,RoleID=="+
                data.getRoleID()+";RoleName=="+data.getRoleName()+";RoleLevel=="+data.getRoleLevel()+
                ";RoleCreateTime=="+data.getRoleCreateTime()+";RoleLevelUpTime=="+data.getRoleLevelUpTime()+
                ";ServerID=="+data.getServerID()+";ServerName=="+data.getServerName()+";VIP=="+data.getVip());
        // Only data types 2 and 3 reach the vendor; serverID is made a string by concatenation.
        if(data.getDataType()==3 || data.getDataType()==2)
        {
        	sdk.setRoleData(U8SDK.getInstance().getContext(), data.getRoleID(),
        			data.getRoleName(), data.getRoleLevel(), data.getServerID()+"", data.getServerName());
        }
	}

	public void pay(PayParams data,Activity context)
	{	
		OrderInfo info= buildOrderInfo(data);
		// The extension travels beside the OrderInfo; success, failure and cancel report 10, 11
		// and 33, and the returned order ids are ignored.
		sdk.anFanPay(context, info, data.getExtension(), new PayCallback() {
			
			@Override
			public void onPaySuccess(String orderid) {
				U8SDK.getInstance().onResult(10, "maowan sdkpaysuccess.");
			}
			
			@Override
			public void onPayFailure(String order) {
				U8SDK.getInstance().onResult(11, "maowan sdkpayfailed.");
			}
			
			@Override
			public void onPayCancel() {
				U8SDK.getInstance().onResult(33, "maowan sdkpaycanceled.");
			}
		});
	}

	public OrderInfo buildOrderInfo(PayParams data){

		String orderId = data.getOrderID();
		Log.d("maowan","orderId=="+orderId);
        // Locale.US forces a dot separator with two decimals, so a price of 6 becomes "6.00" on
        // any device locale.
        DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
		String productName = data.getProductName();
		Log.d("maowan","productName=="+productName);
		String productDesc = data.getProductDesc();
		Log.d("maowan","productDesc=="+productDesc);	
		return new OrderInfo(orderId, df.format(data.getPrice()), productName,productDesc);
	}

}
