/*
 * Forwards the login request's response text, with the Activity captured at construction, to the
 * owning LoginTask. String error bodies and successful bodies both reach
 * LoginTask.handleLoginResult with no flag, so that method must tell success from failure by the
 * text alone.
 */
package com.zenvovo.platform.android.game.proxy;

import android.app.Activity;

import com.zenvovo.platform.android.http.ZenvovoResponseCallback;
import com.zenvovo.platform.android.http.volley.VolleyError;

/**
 * Response callback that passes the login response text to the login task.
 */
final class LoginResponseCallback implements ZenvovoResponseCallback {

	final ZenvovoSessionManagerImpl.LoginTask loginTask;
	private final Activity activity;

	LoginResponseCallback(ZenvovoSessionManagerImpl.LoginTask task, Activity activity) {
		loginTask = task;
		this.activity = activity;
	}

	@Override
	public final void onErrorResponse(VolleyError response) {

	}

	@Override
	public final void onErrorResponse(String response) {
		loginTask.handleLoginResult(activity, response);
	}

	@Override
	public final void onResponse(String result) {

		loginTask.handleLoginResult(activity, result);
	}

}
