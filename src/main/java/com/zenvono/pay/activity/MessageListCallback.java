/*
 * Handles one page of MessageFragment's message list. onStart shows the progress dialog. Both
 * outcomes dismiss it and stop the list's refresh indicator. On status 1 the nested data object
 * gives the page count and an item array, and each item is added to fragment.messages. The mode
 * then chooses between creating a new adapter and refreshing the existing one. Any other status
 * shows the server's info text as a toast.
 */
package com.zenvono.pay.activity;

import android.widget.Toast;

import com.zenvono.pay.entity.MessageInfo;
import com.zenvono.pay.net.RequestCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MessageListCallback implements RequestCallback {

    final int mode;
    final MessageFragment fragment;

    MessageListCallback(MessageFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onSuccess(String url, String body) {
        fragment.progressDialog.dismiss();
        fragment.listView.stopRefresh();
        // A page left before its reply has no activity to show the list in.
        if (fragment.getActivity() == null) {
            return;
        }
        try {
            JSONObject data = new JSONObject(body);
            int status = data.getInt("status");
            if (status == 1) {
                // The "data" value is itself a JSON-encoded string, so it is parsed a second time.
                data = new JSONObject(data.getString("data"));
                JSONArray arr = data.getJSONArray("list");
                // Overwritten by each reply, so it always reflects the latest page received.
                fragment.totalPages = data.getInt("countpage");
                // A missing key in any item throws JSONException and ends the loop. Items already
                // added stay in the list, but the adapter is neither set nor notified.
                for (int i = 0; i < arr.length(); i++) {
                    MessageInfo message = new MessageInfo();
                    JSONObject obj = arr.getJSONObject(i);
                    message.setId(obj.getString("id"));
                    message.setQuestionTitle(obj.getString("question_title"));
                    message.setReadStatus(obj.getString("is_read"));
                    message.setMsgType(obj.getString("msg_type"));
                    message.setTitle(obj.getString("title"));
                    message.setContent(obj.getString("content"));
                    message.setCreateTime(obj.getString("create_time"));
                    message.setQuestion(obj.getString("question"));
                    // Items are appended and never replaced, so successive pages build up one
                    // list.
                    fragment.messages.add(message);
                }
                // mode 1 is the first page: a new adapter is set, later pages only refresh it
                if (mode == 1) {
                    fragment.adapter = new MessageListAdapter(fragment.getActivity(), fragment.messages);
                    fragment.listView.setAdapter(fragment.adapter);
                } else {
                    // Relies on an earlier mode-1 reply having already created and set the
                    // adapter.
                    fragment.adapter.notifyDataSetChanged();
                }
            } else {
                Toast.makeText(fragment.getActivity(), data.getString("info"), Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(String url, int code, String body) {
        fragment.progressDialog.dismiss();
        fragment.listView.stopRefresh();
    }

    @Override
    public void onStart(String url) {
        fragment.progressDialog.show();
    }
}
