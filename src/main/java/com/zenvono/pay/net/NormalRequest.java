/*
 * Runs one HTTP request off the main thread and reports it to a RequestCallback. request() checks
 * its arguments, stores the context and callback in fields, and starts a NormalTask. The task's
 * background step POSTs through HttpUtil.httpPost when params are given and otherwise sends a GET.
 * onStart is called before the work; afterwards onSuccess is called for a non-empty string or
 * onFailure for null.
 */
package com.zenvono.pay.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.zenvono.pay.utils.LogUtil;

import java.util.Map;

public class NormalRequest {
	/**
	 * Holds the most recently started task; each request() replaces it.
	 */
	private NormalRequest.NormalTask task;
	/**
	 * When non-null, the reply text is passed to it and its result is returned instead of the
	 * string.
	 */
	private JsonParser parser;
	/**
	 * The task reads context and listener from these fields when it runs, so a later request() on
	 * the same object redirects the callbacks of a task still in flight.
	 */
	private Context context;
	private RequestCallback listener;

	private class NormalTask extends AsyncTask<Void, Void, Object> {
		String url;
		Map params;

		protected Object doInBackground(Void... args) {
			return runRequest(args);
		}

		public NormalTask(String url, Map params) {
			this.url = url;
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			listener.onStart(url);
			super.onPreExecute();
		}

		protected Object runRequest(Void... args) {
			String response = null;
			Object result = null;
			// With no network nothing is sent, and the null result leads onPostExecute to
			// onFailure.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				return null;
			}
			LogUtil.i("NormalThread", "srcUrl" + url + "  normal begin");
			try {
				if (params != null) {
					response = HttpUtil.httpPost(url, params);
					LogUtil.d("NormalThread", "srcUrl" + url + " httping "
							+ params.keySet());

				} else {
					response = HttpUtil.httpGet(url);
				}

			} catch (Exception e) {
				LogUtil.i("NormalThread", "请求数据异常：srcUrl" + url + "  Exception "
						+ e.getMessage());
				e.printStackTrace();
			}
			// A null or empty reply skips parsing and leaves result null.
			if (!TextUtils.isEmpty(response)) {
				LogUtil.i("NormalThread", "result  http ok  " + response);
				if (parser != null) {
					try {
						result = parser.parse(response);
					} catch (Exception e) {
						LogUtil.i("NormalThread", "转json异常：srcUrl" + url
								+ "  Exception " + e.getMessage());
						return null;
					}
					// A parser that throws or returns null is treated as a failure.
					if (null == result) {
						return null;
					}
					LogUtil.i("NormalThread", "srcUrl" + url + "  handleJson OK");
				} else {
					result = response;
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
			// Only a non-empty String counts as success. A null result calls onFailure with code 0
			// and an empty message whatever the cause, preceded by a toast if the network is down
			// at that moment.
			if (result instanceof String && !TextUtils.isEmpty((String) result)) {
				listener.onSuccess(url, (String) result);
			} else {
				if (result == null) {
					if (!NetworkUtil.isNetworkAvailable(context)) {
						Toast.makeText(context, "网络异常", Toast.LENGTH_SHORT).show();
					}
					listener.onFailure(url, 0, "");
				}
			}
		}
	}





	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void executeTask(String url, Map params) {
		task = new NormalTask(url, params);
		// When ExecutorHelper.supportsExecutor() is true the task runs on AsyncTask's shared
		// thread pool, so several requests can run at once; otherwise plain execute() is used.
		if (ExecutorHelper.supportsExecutor())
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		else
			task.execute();
	}

	/**
	 * Returns false and starts nothing when url is empty or callback or ctx is null; otherwise
	 * returns true as soon as the task is started, before any result.
	 */
	public boolean request(Context ctx, String url, RequestCallback callback,
			Map params) {
		if (TextUtils.isEmpty(url) || callback == null || ctx == null) {
			return false;
		}

		this.context = ctx;
		this.listener = callback;
		executeTask(url, params);

		return true;
	}

}
