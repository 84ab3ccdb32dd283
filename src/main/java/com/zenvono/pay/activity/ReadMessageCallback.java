/*
 * Finishes the mark-as-read request: the adapter's shared progress dialog is shown at start and
 * dismissed on either outcome. Success redraws the list so the row's unread tag, already cleared
 * locally, disappears.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.net.RequestCallback;

class ReadMessageCallback implements RequestCallback {
	final MessageListAdapter adapter;

	ReadMessageCallback(MessageListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(String url, String response) {
		adapter.progressDialog.dismiss();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onFailure(String url, int errorCode, String msg) {
		adapter.progressDialog.dismiss();
	}

	@Override
	public void onStart(String url) {
		adapter.progressDialog.show();
	}
}
