package com.zenvono.pay.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zenvono.pay.activity.MessageListAdapter;
import com.zenvono.pay.entity.MessageInfo;
import com.zenvono.pay.utils.ResUtil;

/**
 * Shows one message as soon as it is built. Close dismisses it; delete asks the adapter to delete
 * the message (the row goes once the server answers) and dismisses it.
 */
public class MessageDetailDialog extends Dialog implements View.OnClickListener {

    private final MessageInfo message;
    private final MessageListAdapter adapter;
    private final View closeButton;
    private final View deleteButton;

    public MessageDetailDialog(Context context, MessageInfo message, MessageListAdapter adapter) {
        super(context);
        this.message = message;
        this.adapter = adapter;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(context, ResUtil.getLayoutId(context, "msg_content"), null);
        setContentView(view);
        ((TextView) view.findViewById(ResUtil.getId(context, "tv_title"))).setText(message.getTitle());
        ((TextView) view.findViewById(ResUtil.getId(context, "tv_content1"))).setText(message.getContent());
        closeButton = view.findViewById(ResUtil.getId(context, "rlt_close"));
        deleteButton = view.findViewById(ResUtil.getId(context, "rlt_delete"));
        closeButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == deleteButton) {
            adapter.deleteItem(message);
        }
        dismiss();
    }
}
