package com.zenvono.pay.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvono.pay.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of the saved accounts under the login screen's account field, one row per account
 * showing its uid.
 */
public class AccountListView extends ListView {

    public interface OnAccountSelectedListener {
        void onAccountSelected(UserInfo user);
    }

    private final int leftPadding;
    private List accounts = new ArrayList();

    /**
     * @param leftPadding the account field's left padding, so the rows line up with its text
     */
    public AccountListView(Context context, int leftPadding) {
        super(context);
        this.leftPadding = leftPadding;
        setBackgroundColor(Color.WHITE);
    }

    public void setAccountData(List accounts) {
        this.accounts = accounts;
        setAdapter(new AccountAdapter());
    }

    public void setOnItemClickListener(final OnAccountSelectedListener listener) {
        super.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onAccountSelected((UserInfo) accounts.get(position));
            }
        });
    }

    private class AccountAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return accounts.size();
        }

        @Override
        public Object getItem(int position) {
            return accounts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
            int vertical = (int) (10 * getResources().getDisplayMetrics().density);
            row.setPadding(leftPadding, vertical, leftPadding, vertical);
            row.setTextColor(Color.BLACK);
            row.setText(((UserInfo) accounts.get(position)).uid);
            return row;
        }
    }
}
