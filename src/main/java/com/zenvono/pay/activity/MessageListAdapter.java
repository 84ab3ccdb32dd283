/*
 * Backs a list of MessageInfo items and offers two server actions on them, mark-as-read and
 * delete, each posted through SecureRequest in mode 2 with the user's ucid. Each row is inflated
 * once and reused through a ViewHolder stored in the view's tag. Every bind attaches an
 * OpenMessageClickListener for that row's message and shows the unread tag unless the read status
 * is "1". The callbacks share this adapter's one ProgressDialog and its messages list, removing
 * deleted items and redrawing.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.MessageInfo;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.net.SecureRequest;
import com.zenvono.pay.utils.ResUtil;

import java.util.HashMap;
import java.util.List;

public class MessageListAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list shared with DeleteMessageCallback, which removes items from it; getView casts each
	 * element to MessageInfo.
	 */
	List messages;
	ProgressDialog progressDialog;
	private int position = -1;
	private LayoutInflater inflater;

	public MessageListAdapter(Context context, List messages) {
		this.context = context;
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("提交中...");
		progressDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	/**
	 * Uses the position as the id, so ids shift when an earlier message is deleted.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only starts the delete request; the row leaves the list when DeleteMessageCallback gets a
	 * success.
	 */
	public void deleteItem(MessageInfo message) {
		deleteMessage(message.getId(), message);
	}

	static class ViewHolder {
		TextView title;
		TextView content;
		TextView subContent;
		RelativeLayout okLayout;
		ImageView tagIcon;
	}

	/**
	 * Called from OpenMessageClickListener, which sets the local status to "1" right away;
	 * ReadMessageCallback redraws the list after the server replies.
	 */
	void markAsRead(String messageId) {
		HashMap params = new HashMap();
		params.put("user_id", ZenvoNoPaySDK.getUserInfo().getUcid());
		params.put("id", messageId);
		params.put("is_encrypt", "2");

		new SecureRequest().requestWithMode(this.context,
				RequestParams.buildSiteUrl("api/message/readmessage"),
				new ReadMessageCallback(this), params, 2);
	}

	private void deleteMessage(String messageId, MessageInfo message) {
		HashMap params = new HashMap();
		params.put("user_id", ZenvoNoPaySDK.getUserInfo().getUcid());
		params.put("msg_id", messageId);
		params.put("is_encrypt", "2");

		new SecureRequest().requestWithMode(this.context,
				RequestParams.buildSiteUrl("api/message/delmessage"),
				new DeleteMessageCallback(this, message), params, 2);
	}

	@Override
	@SuppressLint({ "WrongConstant" })
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// With a null root, the layout params declared on the row's XML root are not applied.
			convertView = inflater.inflate(
					ResUtil.getLayoutId(this.context, "msg_list_item"), null);
			holder.title = (TextView) convertView.findViewById(ResUtil
					.getId(this.context, "tv_title"));
			holder.content = (TextView) convertView.findViewById(ResUtil
					.getId(this.context, "tv_content"));
			holder.subContent = (TextView) convertView.findViewById(ResUtil
					.getId(this.context, "tv_content1"));
			holder.okLayout = (RelativeLayout) convertView.findViewById(ResUtil
					.getId(this.context, "rlt_ok"));
			holder.tagIcon = (ImageView) convertView.findViewById(ResUtil.getId(
					this.context, "iv_tag"));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MessageInfo message = (MessageInfo) messages.get(position);
		// Attached again on every bind because a reused row may have shown a different message.
		holder.okLayout.setOnClickListener(new OpenMessageClickListener(this,
				message));

		if (message != null) {
			holder.title.setText(message.getTitle());
			// Two ideographic spaces (U+3000) indent the first line of the content.
			holder.subContent.setText("\u3000\u3000" + message.getContent());

			// "1" marks a message that has already been read
			String status = message.getReadStatus();
			// getReadStatus must not be null here; equals is called on it directly.
			if (status.equals("1")) {
				holder.tagIcon.setVisibility(View.GONE);
			} else {
				holder.tagIcon.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

}
