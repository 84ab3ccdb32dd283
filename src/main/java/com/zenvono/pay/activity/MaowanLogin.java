/*
 * One activity hosts every account screen of the SDK login flow: password login, phone
 * registration, guest auto login, password recovery, phone binding, ID card binding and a customer
 * service panel. onCreate inflates maowan_login, binds each view by resource name, routes their
 * clicks to one shared listener, prefills saved credentials and loads the stored accounts. The
 * show methods switch panels by toggling visibility and record the panel in currentMode. Network
 * actions build parameters and hand a result callback object to NormalRequest or SecureRequest,
 * while three countdown timers lock each code button while a code is pending.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.ServiceConfig;
import com.zenvono.pay.db.UserDao;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LoginCallback;
import com.zenvono.pay.net.HttpUtil;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.SecureRequest;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.PrefsUtils;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.view.AccountListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MaowanLogin extends BaseActivity implements View.OnClickListener,AccountListView.OnAccountSelectedListener{
	
	RelativeLayout loginTab,registerTab;//切换两个页面的view
	View loginIndicator,registerIndicator;
	TextView forgetButton,autoLoginLabel,complaintButton;
	TextView registerCodeButton;//获取验证码
	RelativeLayout loginButton;
	EditText registerPhoneInput,registerPwdInput,registerCodeInput;
	EditText registerUserInput;
	EditText accountNameInput,pwdInput;// 用户名，密码
	LinearLayout loginSection,registerSection,autoLoginSection;//登陆面板，注册面板，自动登陆
	LinearLayout findPasswordSection;
	LinearLayout kefuSection,mainTabSection,autoLoginTabSection,loginContainer;
	RelativeLayout kefuOkButton;
	TextView kefuPhone,kefuQq,kefuQqGroup;
	ImageView selectUserIcon;//选择账号框
	PopupWindow accountPopup;
	List accountList;
	int currentMode = 0;//0登陆1注册2自动登陆3找回密码4绑定手机5绑定身份证
	/**
	 * Set from the isMemory preference in loadSavedAccount, and true when that key is absent.
	 */
	private boolean isAutoLogin = false;//自动登陆
	ProgressDialog progressDialog;
	static String TAG = MaowanLogin.class.getSimpleName();
	/**
	 * Read once, when the activity object is constructed; onBackPressed reports cancellation
	 * through it.
	 */
	LoginCallback loginCallback = ZenvoNoPaySDK.getInstance().getLoginCallback();
	String extraInfo = "";
	String inputText = "";//最近输入的手机号或账号
	EditText registerPwdConfirmInput;
	
	/**
	 * Each of these fields must hold the timer that is actually running, because that timer's
	 * onFinish cancels whatever object sits in its field.
	 */
	FindPwdTimer findTimer;
	RegisterTimer registerTimer;
	BindTimer bindTimer;
	
	TextView screenshotButton;
	EditText findPhoneInput,findCodeInput,findNewPwdInput;
	TextView findCodeButton;
	
	LinearLayout bindPhoneSection;
	EditText bindPhoneInput;
	EditText bindCodeInput;
	TextView bindCodeButton;
	RelativeLayout bindOkButton;
	
	EditText idCardNameInput,idCardNumInput;
	
	
	LinearLayout bindIdCardSection;
	RelativeLayout idCardOkButton;
	
		@Override
		public View createContentView() {		
			return null;
		}
	
	  @Override
	protected void onCreate(Bundle savedInstanceState) {
		  // The base onCreate runs first: it sets its own root and calls initViews and initData
		  // before any field here is bound. The setContentView further down then replaces that
		  // root.
		  super.onCreate(savedInstanceState);
		  adjustDialogSize();		
		  progressDialog = new ProgressDialog(this);
		  progressDialog.setMessage("提交中...");
		  progressDialog.setCanceledOnTouchOutside(true);
		  View contentView = inflateLayout("maowan_login");
		  loginTab = (RelativeLayout) findViewByName(contentView, "rlt_login_tab");
		  registerTab = (RelativeLayout) findViewByName(contentView, "rlt_register_tab");
		  loginIndicator = findViewByName(contentView,"view_login");
		  registerIndicator = findViewByName(contentView,"view_regist");
		  forgetButton = (TextView) findViewByName(contentView,"tv_forget");
		  autoLoginLabel = (TextView) findViewByName(contentView,"tv_auto");
		  complaintButton = (TextView) findViewByName(contentView,"tv_shensu");
		  loginSection = (LinearLayout) findViewByName(contentView,"llt_lg");
		  mainTabSection = (LinearLayout) findViewByName(contentView,"llt_main_tab");
		  registerSection = (LinearLayout) findViewByName(contentView,"llt_zc");
		  autoLoginTabSection = (LinearLayout) findViewByName(contentView,"llt_auto");
		  kefuSection = (LinearLayout) findViewByName(contentView,"llt_kefu");
		  loginContainer = (LinearLayout) findViewByName(contentView,"ll_login");//登陆大框框
		  findPasswordSection = (LinearLayout) findViewByName(contentView,"llt_findpwd");//找回密码
		  autoLoginSection = (LinearLayout) findViewByName(contentView,"llt_autologin");
		  loginButton = (RelativeLayout) findViewByName(contentView, "rlt_login");
		  selectUserIcon = (ImageView) findViewByName(contentView, "iv_select_user");
		  accountNameInput = (EditText) findViewByName(contentView, "et_name");
		  pwdInput = (EditText) findViewByName(contentView, "et_pwd");
		  registerCodeButton = (TextView) findViewByName(contentView, "tv_getcode");//获取验证码
		  registerPhoneInput = (EditText) findViewByName(contentView,"et_phone");
		  registerPwdInput = (EditText) findViewByName(contentView,"et_setpwd");
		  registerCodeInput = (EditText) findViewByName(contentView,"et_code");
		  findPhoneInput = (EditText) findViewByName(contentView, "et_find_phone");
		  findCodeInput = (EditText) findViewByName(contentView, "et_find_code");
		  findNewPwdInput = (EditText) findViewByName(contentView, "et_find_setpwd");
		  findCodeButton = ((TextView) findViewByName(contentView, "tv_find_getcode"));
		  bindPhoneSection = (LinearLayout) findViewByName(contentView, "llt_bind_phone");
		  bindPhoneInput = (EditText) findViewByName(contentView,"et_bind_phone");
		  bindCodeInput = (EditText) findViewByName(contentView,"et_bind_code");
		  bindCodeButton = (TextView) findViewByName(contentView,"tv_bind_getcode");
		  bindOkButton = (RelativeLayout) findViewByName(contentView, "rlt_bind_ok");
		  bindIdCardSection = (LinearLayout) findViewByName(contentView,"llt_bind_idcard");
		  idCardNameInput = (EditText) findViewByName(contentView,"et_idcard_name");
		  idCardNumInput = (EditText) findViewByName(contentView,"et_idcard_num");
		  idCardOkButton = (RelativeLayout) findViewByName(contentView, "rlt_idcard_ok");
		  kefuOkButton = (RelativeLayout) findViewByName(contentView, "rlt_kefu_ok");
		  kefuPhone = (TextView) findViewByName(contentView,"tv_kefu_phone");
		  kefuQqGroup = (TextView) findViewByName(contentView,"tv_kefu_qq2");
		  kefuQq = (TextView) findViewByName(contentView,"tv_kefu_qq1");
		  screenshotButton = ((TextView) findViewByName(contentView, "tv_cut"));
		  registerUserInput = (EditText) findViewByName(contentView, "et_user2");
		  registerPwdConfirmInput = (EditText) findViewByName(contentView, "et_pwd2");
		  // Every view shares clickListener, which the field initializer created before onCreate
		  // ran, so it is non-null here.
		  findCodeButton.setOnClickListener(clickListener);
		  screenshotButton.setOnClickListener(clickListener);
		  registerCodeButton.setOnClickListener(clickListener);
		  loginTab.setOnClickListener(clickListener);
		  registerTab.setOnClickListener(clickListener);
		  forgetButton.setOnClickListener(clickListener);
		  loginButton.setOnClickListener(clickListener);
		  selectUserIcon.setOnClickListener(clickListener);
		  kefuOkButton.setOnClickListener(clickListener);
		  bindOkButton.setOnClickListener(clickListener);
		  bindOkButton.setOnClickListener(clickListener);
		  idCardOkButton.setOnClickListener(clickListener);
		  complaintButton.setOnClickListener(clickListener);
		  autoLoginSection.setOnClickListener(clickListener);
		  bindCodeButton.setOnClickListener(clickListener);
		  setContentView(contentView);
		  // Prefilling needs the input fields bound above, so it must follow the lookups.
		  loadSavedAccount();
		  // Loaded once here; the account popup reads this list only when it is first built.
		  this.accountList = UserDao.getInstance(this).getAllUsers();	     
	}
	
	/**
	 * A single listener object serves every button and receives this activity as its argument.
	 */
	private View.OnClickListener clickListener = new LoginClickListener(this);
	
	@SuppressLint("WrongConstant")
	final void showLoginTab(){
		loginIndicator.setBackgroundColor(getResources().getColor(ResUtil.getColorId(this, "anfan_word_red")));
		registerIndicator.setBackgroundColor(Color.parseColor("#969292"));
		forgetButton.setVisibility(View.VISIBLE);
		loginSection.setVisibility(View.VISIBLE);
		registerSection.setVisibility(View.GONE);
		autoLoginTabSection.setVisibility(View.GONE);
		autoLoginSection.setVisibility(View.VISIBLE);
		findPasswordSection.setVisibility(View.GONE);
		forgetButton.setText("忘记密码");
		mainTabSection.setVisibility(View.VISIBLE);
		complaintButton.setVisibility(View.GONE);
		bindPhoneSection.setVisibility(View.GONE);
		bindIdCardSection.setVisibility(View.GONE);
		
		currentMode = 0;
	}
	
	@SuppressLint("WrongConstant")
	final void showBindPhone(){
		findPasswordSection.setVisibility(View.GONE);
		kefuSection.setVisibility(View.GONE);
		complaintButton.setVisibility(View.GONE);
		loginSection.setVisibility(View.GONE);
		forgetButton.setVisibility(View.GONE);
		mainTabSection.setVisibility(View.GONE);
		autoLoginTabSection.setVisibility(View.GONE);
		forgetButton.setVisibility(View.VISIBLE);
		forgetButton.setText("关闭");
		loginButton.setVisibility(View.GONE);
		bindPhoneSection.setVisibility(View.VISIBLE);
		bindIdCardSection.setVisibility(View.GONE);
		autoLoginSection.setVisibility(View.GONE);
		currentMode = 4;
	}
	
	@SuppressLint("WrongConstant")
	final void showBindIdCard(){
		findPasswordSection.setVisibility(View.GONE);
		kefuSection.setVisibility(View.GONE);
		complaintButton.setVisibility(View.GONE);
		loginSection.setVisibility(View.GONE);
		mainTabSection.setVisibility(View.GONE);
		autoLoginTabSection.setVisibility(View.GONE);
		forgetButton.setVisibility(View.VISIBLE);
		forgetButton.setText("跳过");
		loginButton.setVisibility(View.GONE);
		bindPhoneSection.setVisibility(View.GONE);
		autoLoginSection.setVisibility(View.GONE);
		bindIdCardSection.setVisibility(View.VISIBLE);
		currentMode = 5;
	}
	
	@SuppressLint("WrongConstant")
	final void showFindPassword(){
		forgetButton.setVisibility(View.VISIBLE);
		forgetButton.setText("返回登录");
		findPasswordSection.setVisibility(View.VISIBLE);
		loginSection.setVisibility(View.GONE);
		mainTabSection.setVisibility(View.GONE);
		autoLoginSection.setVisibility(View.GONE);
		autoLoginTabSection.setVisibility(View.GONE);
		complaintButton.setVisibility(View.VISIBLE);
		kefuSection.setVisibility(View.GONE);
		bindIdCardSection.setVisibility(View.GONE);
		loginButton.setVisibility(View.VISIBLE);
		currentMode = 3;
	}

	@SuppressLint("WrongConstant")
	final void showRegisterTab(){
		registerIndicator.setBackgroundColor(getResources().getColor(ResUtil.getColorId(this,"anfan_word_red")));
		loginIndicator.setBackgroundColor(Color.parseColor("#969292"));
		forgetButton.setVisibility(View.INVISIBLE);
		loginSection.setVisibility(View.GONE);
		registerSection.setVisibility(View.VISIBLE);
		autoLoginTabSection.setVisibility(View.GONE);
		autoLoginSection.setVisibility(View.GONE);
		bindIdCardSection.setVisibility(View.GONE);
		currentMode = 1;
	}
	
	@SuppressLint("WrongConstant")
	final void showAutoLogin(){
		
		loginSection.setVisibility(View.GONE);
		autoLoginTabSection.setVisibility(View.VISIBLE);
		bindIdCardSection.setVisibility(View.GONE);
		autoLoginLabel.setText("账号登录");
		currentMode = 2;
		
		if(TextUtils.isEmpty(registerUserInput.getText().toString())){
			createGuestUser();
		}
	}
	
	@SuppressLint("WrongConstant")
	final void showKefu(){
		bindPhoneSection.setVisibility(View.GONE);
		findPasswordSection.setVisibility(View.GONE);
		kefuSection.setVisibility(View.VISIBLE);
		complaintButton.setVisibility(View.GONE);
		bindIdCardSection.setVisibility(View.GONE);
		forgetButton.setVisibility(View.GONE);
		loginButton.setVisibility(View.GONE);
		if(!ActionUtil.isEmpty(ServiceConfig.getServicePhone())){
			kefuPhone.setText("客服电话："+ServiceConfig.getServicePhone());
		}
		if(!ActionUtil.isEmpty(ServiceConfig.getServiceQq())){
			kefuQq.setText("客服QQ："+ServiceConfig.getServiceQq());
		}
		if(!ActionUtil.isEmpty(ServiceConfig.getServiceQqGroup())){
			kefuQqGroup.setText("猫玩Q群："+ServiceConfig.getServiceQqGroup());
		}
	}
	
	/**
	 * Built lazily on the first call and reused afterwards, so the account list and width are
	 * those captured at that first call.
	 */
	final void showAccountPopup(){
		if(this.accountPopup == null){
			AccountListView listView = new AccountListView(this, this.accountNameInput.getCompoundPaddingLeft());
			listView.setAccountData(accountList);
			listView.setOnItemClickListener(this);
			// The width matches loginContainer as measured at first display. The popup is
			// focusable, and the empty BitmapDrawable background plus outside-touchable lets a tap
			// outside dismiss it.
			accountPopup = new PopupWindow(listView, loginContainer.getWidth(), LayoutParams.WRAP_CONTENT, true);
			accountPopup.setOutsideTouchable(true);
			accountPopup.setBackgroundDrawable(new BitmapDrawable());	
		}
		accountPopup.showAsDropDown(accountNameInput, 0, 0);
		
	}
	
	
	/**
	 * Fills the name and password fields only when a current user exists, both its uid and
	 * password are non-empty, and the isMemory preference is true. Otherwise the fields stay as
	 * the layout left them.
	 */
	private void loadSavedAccount(){
		isAutoLogin = PrefsUtils.getBoolean(this, "isMemory", true);
		UserInfo currentUser = UserDao.getInstance(getActivity()).getCurrentUser();
		if(currentUser != null){
			if(!TextUtils.isEmpty(currentUser.uid) && !TextUtils.isEmpty(currentUser.password)){
				
			
				Log.e(TAG, "isAutoLogin:"+isAutoLogin);
				
				if(isAutoLogin){
					LogUtil.e(TAG, "找到在线用户");
					
					accountNameInput.setText(currentUser.uid);
					pwdInput.setText(currentUser.password);
				}
			}
			
		}else{
			LogUtil.e(TAG, "账号未登录");
		}
	}
	
	
	@SuppressLint("WrongConstant")
	void doLogin(String username, String pwd){
		NormalRequest request = new NormalRequest();
		request.request(this, RequestParams.buildApiUrl("uc/login"), 				
				new PasswordLoginCallback(MaowanLogin.this, username, pwd),
				RequestParams.loginParams(username, pwd, MaowanLogin.this));
		
	}

	 /**
	  * Compares the class name of the top activity in the most recent task with activityName, so
	  * the caller must pass a fully qualified name such as com.zenvono.pay.activity.MaowanLogin; a
	  * simple name never matches.
	  */
	 public static boolean isAppOnForeground(Context context, String activityName) {  
		 LogUtil.e(TAG, "in isAppOnForeground() activityName is "+activityName);
		    ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);   
		    // Only the top task is fetched, and an empty result counts as not in front.
		    List<ActivityManager.RunningTaskInfo> taskInfos=activityManager.getRunningTasks(1);
		    if(taskInfos.size()>0){
		    String topActivityName = taskInfos.get(0).topActivity.getClassName();   
		    LogUtil.e(TAG,"topActivity is "+topActivityName);
		       if(activityName.equals(topActivityName)){   
		        return true;   
		       }else{   
		        return false;   
		       }
		    }else return false; 
		   }  


		/**
		 * Requests a recovery code for the phone from uc/authCode2; SmsCodeCallback handles the
		 * reply.
		 */
		final void sendFindPasswordCode(String phone){
			
			NormalRequest normalRequest = new NormalRequest();
			normalRequest.request(this, RequestParams.buildApiUrl("uc/authCode2"),
					new SmsCodeCallback(MaowanLogin.this), RequestParams.phoneParams(phone));		
	}
		
	 
	 
		/**
		 * Checks run in order, and only the first failure is toasted. For example, a valid account
		 * with an empty code gets the verification-code prompt, and with code "1234" and password
		 * "12345" (5 characters) it gets the six-character message. code and pwd must be non-null.
		 */
		final boolean checkRegisterInput(String phone,String code,String pwd){
			if(!ActionUtil.isValidAccount(phone)){
				showToast("请输入正确的账号");
				return false;
			}else if (code.equals("")) {
				showToast("请输入验证码");
				return false;
			}else if(pwd.length() < 6){
				showToast("密码不能少于6位");
				return false;
			}else{
				return true;
			}
		}
		/**
		 * Reuses the registration parameter builder with the new password and code.
		 * ResetPasswordCallback receives the phone and new password.
		 */
		final void resetPassword(String phone,String code,String newPwd){
			
			NormalRequest normalRequest = new NormalRequest();
			normalRequest.request(this, RequestParams.buildApiUrl("uc/phone/ResetPwd"),
					new ResetPasswordCallback(MaowanLogin.this, phone, newPwd), RequestParams.registerParams(phone, newPwd, code));
			
		}
		
		/**
		 * Goes to the site host rather than the API host, using SecureRequest in mode 2 with
		 * encrypted phone parameters; PhoneCodeCallback handles the reply.
		 */
		final void requestRegisterCode(String phone){
			LogUtil.i(TAG, "tel=="+phone);
			LogUtil.i(TAG, "RegisterGetCode=3333="+RequestParams.buildSiteUrl("api/login/getCode"));
			SecureRequest secureRequest = new SecureRequest();
			secureRequest.requestWithMode(this, 
					RequestParams.buildSiteUrl("api/login/getCode"), 
					new PhoneCodeCallback(this), 
					RequestParams.encryptedPhoneParams(phone), 
					2);
		}
		/**
		 * Sends a binding code to uc/authCode, with parameters that combine the phone and the
		 * SDK's current user.
		 */
		final void sendAuthCode(String phone){
			
			NormalRequest normalRequest = new NormalRequest();
			normalRequest.request(getActivity(), RequestParams.buildApiUrl("uc/authCode"),
					new BindPhoneCodeCallback(MaowanLogin.this), RequestParams.userPhoneParams(phone, ZenvoNoPaySDK.getUserInfo()));
			
		}
		
		//绑定手机
		final void bindPhone(String phone,String verifyCode){
			
			NormalRequest normalRequest = new NormalRequest();
			// The request carries the phone, the code and the current user, and
			// PhoneBindResponseHandler also receives the phone.
			normalRequest.request(getActivity(), RequestParams.buildApiUrl("uc/phone/bind"),
					new PhoneBindResponseHandler(MaowanLogin.this, phone), RequestParams.verifyCodeParams(phone, verifyCode, ZenvoNoPaySDK.getUserInfo()));
			
		}
		
		//绑定身份证
		public void bindIdCard(){
			// ucid and uuid come from the SDK's current user. The name and number are read from
			// the inputs with surrounding whitespace trimmed.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("ucid", ZenvoNoPaySDK.getUserInfo().getUcid());
			params.put("uuid", ZenvoNoPaySDK.getUserInfo().getUuid());
			params.put("name", idCardNameInput.getText().toString().trim());
			params.put("num", idCardNumInput.getText().toString().trim());
					
			NormalRequest normalRequest = new NormalRequest();
			normalRequest.request(getActivity(), RequestParams.buildApiUrl("2.4.4/idcard/bind"),
					new IdcardBindResponseHandler(MaowanLogin.this), params);
			
		}
		
		//注册手机
		final void registerPhone(String phone,String code,String pwd){
			// The password is sent in the parameter map with is_encrypt set to "1", and
			// RegisterResponseHandler receives it too.
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("phone", phone);
			params.put("code", code);
			params.put("password", pwd);
			params.put("channel_id", HttpUtil.retailer);
			params.put("game_id", ZenvoNoPaySDK.getCPInfo().getAppId());
			params.put("is_encrypt", "1");
			LogUtil.i(TAG, "hashmap=="+params.keySet());
			
			SecureRequest secureRequest = new SecureRequest();
			secureRequest.request(this, 
					RequestParams.buildSiteUrl("api/login/phonereg"), 
					new RegisterResponseHandler(MaowanLogin.this, pwd),
					params);
		}
		private void createGuestUser(){
			// Sends only the channel and game ids with is_encrypt "1" and no credentials;
			// RegisterCallback handles the created account.
			HashMap<String, String> params = new HashMap<String, String>();
			
			params.put("channel_id", HttpUtil.retailer);
			params.put("game_id", ZenvoNoPaySDK.getCPInfo().getAppId());
			params.put("is_encrypt", "1");
			LogUtil.i(TAG, "hashmap=="+params.toString());
			
			SecureRequest secureRequest = new SecureRequest();
			secureRequest.request(this, 
					RequestParams.buildSiteUrl("api/login/createuser"), 
					new RegisterCallback(MaowanLogin.this),
					params);
		}
		
		
		//截图
		public void takeScreenshot(){
			// Captures the whole window through the decor root view's drawing cache and copies it
			// into a new Bitmap before saving.
			View dView = this.getWindow().getDecorView();
			View rootView = dView.getRootView();
			rootView.setDrawingCacheEnabled(true);
			saveScreenshot(Bitmap.createBitmap(rootView.getDrawingCache()));
		}
		
		public File saveScreenshot(Bitmap screenshot){
			// Writes a JPEG at quality 100, named by the current time in milliseconds, into a
			// folder on external storage that mkdir creates when missing. Success or failure is
			// reported by toast, and the method returns null in every path.
			File picFolder = new File(Environment.getExternalStorageDirectory(), "Boohee");
			if (!picFolder.exists()) {
				picFolder.mkdir();
			}
			String name = System.currentTimeMillis() + ".jpg";
			File imgFile = new File(picFolder, name);
			try {
				FileOutputStream fos = new FileOutputStream(imgFile);
				screenshot.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				fos.flush();
				fos.close();
				showLongToast("截图成功，图片保存至" + imgFile.getAbsolutePath());
			} catch (FileNotFoundException e) {
				showLongToast("截图失败");
				e.printStackTrace();
			} catch (IOException e) {
				showLongToast("截图失败");
				e.printStackTrace();
			}
			return null;
		}
	public void checkIdCardExist(final UserInfo userInfo,final IdCardCallback callback){
		// callback.onPrepare runs before the request is sent. IdcardVerifyCallback receives the
		// user and the callback for the reply.
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("ucid", userInfo.ucid);
		params.put("uuid", userInfo.uuid);
		
		callback.onPrepare();
		
		NormalRequest normalRequest = new NormalRequest();
		normalRequest.request(this.getActivity(), RequestParams.buildApiUrl("2.4.4/idcard/bind/exist"), 
				new IdcardVerifyCallback(MaowanLogin.this, userInfo, callback), params);
	}
	
	/**
	 * checkIdCardExist calls onPrepare just before it sends its existence check.
	 */
	interface IdCardCallback{
		void onPrepare();
		void onCancel();
	}
	
	/**
	 * Each tick locks the button and shows the whole seconds left. For example, 59999 ms gives
	 * 59999 / 1000 = 59, shown as 重新发送(59s). onFinish restores the label and unlocks the button.
	 */
	class FindPwdTimer extends CountDownTimer {
		public FindPwdTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			}
			@Override
			public void onFinish() {
				findCodeButton.setText("获取验证码");
			    findCodeButton.setClickable(true);
			    findTimer.cancel();
			 }
			@Override
			 public void onTick(long millisUntilFinished) {
			    findCodeButton.setClickable(false);
				 findCodeButton.setText("重新发送(" + millisUntilFinished / 1000
				              + "s)");
			}
	}
	
	/**
	 * Same countdown behaviour as FindPwdTimer, applied to the registration code button.
	 */
	class RegisterTimer extends CountDownTimer {

		public RegisterTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onFinish() {
			registerCodeButton.setText("获取验证码");
			registerCodeButton.setClickable(true);
			registerTimer.cancel();
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			registerCodeButton.setClickable(false);
			registerCodeButton.setText("重新发送(" + millisUntilFinished / 1000
	              + "s)");
			
		}
		
	}
	
	/**
	 * Same countdown behaviour as FindPwdTimer, applied to the phone-binding code button.
	 */
	class BindTimer extends CountDownTimer {

		public BindTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			
		}

		@Override
		public void onFinish() {
			bindCodeButton.setText("获取验证码");
			bindCodeButton.setClickable(true);
			bindTimer.cancel();
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			bindCodeButton.setClickable(false);
			bindCodeButton.setText("重新发送(" + millisUntilFinished / 1000
	              + "s)");
			
		}
		
	}

	@Override
	public void onAccountSelected(UserInfo user) {
		LogUtil.i(TAG, "触发了点击事件2");
		accountNameInput.setText(user.uid);
		pwdInput.setText(user.password);
		accountPopup.dismiss();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		loginCallback.onLoginCancel();
	}

}
