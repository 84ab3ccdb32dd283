/*
 * Base class for the SDK's windows. onCreate removes the title bar, records the activity in a
 * shared static list, and wraps whatever createContentView returns in a scroll container from the
 * anfan_container layout. It then calls initViews and initData, in that order. Subclasses override
 * those hooks and handleClick, while onClick sends the back and close views to back navigation and
 * finishAll. Helpers resolve views and layouts by resource name through ResUtil, show toasts, and
 * size the window as a dialog according to screen orientation.
 */
package com.zenvono.pay.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.utils.LogUtil;
import com.zenvono.pay.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends Activity implements View.OnClickListener{
	
	private ScrollView scrollView;
	private View backButton;
	private TextView closeButton;
	/**
	 * Shared by every subclass instance: onCreate adds each activity, onDestroy removes it, and
	 * finishAll finishes and clears them all. It is raw-typed, so entries are cast to Activity
	 * when read.
	 */
	public static List activityStack = new ArrayList();
	
	public abstract View createContentView();
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
		activityStack.add(this);
		LinearLayout root = (LinearLayout) View.inflate(this, ResUtil.getLayoutId(this, "anfan_container"), null);
		scrollView = (ScrollView) root.findViewById(ResUtil.getId(this, "anfan_container"));
		View contentView = createContentView();
		
		// A null content view leaves the scroll container empty; subclasses that build their own
		// layout return null here.
		if(contentView != null){
			scrollView.addView(contentView, new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		
		setContentView(root);
		
		// Both hooks run after setContentView, so overrides can already look up views in the root.
		this.initViews();
		this.initData();
	}
	
	public static void finishAll(){
		// finish only schedules destruction, so each onDestroy's remove runs after this loop and
		// the clear, and the indexed loop walks a list that does not shrink.
		for (int i = 0; i < activityStack.size(); i++) {
			Activity a=(Activity) activityStack.get(i);
			if(a !=null){
				a.finish();
			}
		}
		activityStack.clear();
	}
	
	@Override 
	protected void onDestroy(){
		super.onDestroy();
		activityStack.remove(this);
	}
	@Override
	public void onClick(View v) {

		// Dispatch is by identity: the back view goes to onBackPressed, the close view finishes
		// every tracked activity, and any other view is passed to handleClick.
		if(v == backButton){
			onBackPressed();
		}else if (v == closeButton) {
			finishAll();
		}else {
			this.handleClick(v);
		}
	}
	
	protected void handleClick(View v){
		
	}
	
	protected void initViews(){
		
	}
	
	protected void initData(){
		
	}

	public Activity getActivity(){
		return this;
	}

	protected View findViewByName(View parent,String viewName){
		return parent.findViewById(ResUtil.getId(getActivity(),viewName));
	}
	
	protected View inflateLayout(String layoutName){
		return View.inflate(getActivity(), ResUtil.getLayoutId(getActivity(),layoutName), null);
	}
	
	protected String getPageName(){
		return getClass().getSimpleName();
	}
	
	public void showLongToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	
	public void showToast(String msg){
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 设置弹窗的大小，使其适配屏幕的不同
	 */	
	protected void adjustDialogSize() {
		// The window width is a fraction of the screen width, and the height wraps the content.
		// For example, 1080 px portrait gives (int)(1080 * 0.9) = 972, and 1920 px landscape gives
		// (int)(1920 * 0.45) = 864. Any other orientation leaves the window untouched.
		final Configuration config = getResources().getConfiguration();
		int screenWidth = getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams params = getWindow().getAttributes();
		
		if(config.orientation == Configuration.ORIENTATION_PORTRAIT){
			LogUtil.i(getPageName(), "竖屏");
			params.height  = LayoutParams.WRAP_CONTENT;
			params.width = (int)(screenWidth * 0.9);
			getWindow().setAttributes(params);
		}else if(config.orientation == Configuration.ORIENTATION_LANDSCAPE){
			LogUtil.i(getPageName(), "横屏");
			params.height  = LayoutParams.WRAP_CONTENT;
			params.width = (int)(screenWidth * 0.45);
			getWindow().setAttributes(params);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {		
		return super.onKeyDown(keyCode, event);
	}
}
