/*
 * Opens the detail dialog for one row's message, asks the server to mark it read, and sets the
 * local read status to "1" so the next redraw hides the unread tag.
 */
package com.zenvono.pay.activity;

import android.view.View;

import com.zenvono.pay.entity.MessageInfo;
import com.zenvono.pay.view.MessageDetailDialog;

class OpenMessageClickListener implements View.OnClickListener {
	final MessageInfo message;

	final MessageListAdapter adapter;

	OpenMessageClickListener(MessageListAdapter adapter, MessageInfo message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		// Open the message and mark it as read
		new MessageDetailDialog(this.adapter.context, this.message, this.adapter);
		this.adapter.markAsRead(message.getId());
		message.setReadStatus("1");
	}
}
