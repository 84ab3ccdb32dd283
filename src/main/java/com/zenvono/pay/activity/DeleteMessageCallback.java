/*
 * Removes one message from the adapter's list once the request succeeds, then redraws the list.
 * The adapter's shared progress dialog is shown for the request and dismissed on either outcome.
 */
package com.zenvono.pay.activity;

import com.zenvono.pay.entity.MessageInfo;
import com.zenvono.pay.net.RequestCallback;

class DeleteMessageCallback implements RequestCallback {

	final MessageInfo message;

	final MessageListAdapter adapter;

	DeleteMessageCallback(MessageListAdapter adapter, MessageInfo message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onSuccess(String url, String response) {
		adapter.progressDialog.dismiss();
		// List.remove(Object) matches by equals; the response body is not inspected before
		// removing.
		adapter.messages.remove(message);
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
