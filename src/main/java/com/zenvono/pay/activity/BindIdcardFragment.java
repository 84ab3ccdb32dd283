/*
 * Shows a form that binds a real name and ID-card number to the signed-in user. A tap on OK trims
 * both fields and rejects empty input or a number that IdCardValidator refuses, each with a short
 * toast. Otherwise it posts ucid, uuid, name and num to the idcard bind endpoint and hands the
 * reply to IdcardVerifyResponseHandler. The close button swaps this page back for
 * SafeCenterFragment through the host, so the hosting activity must be a MenuActivity.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.net.NormalRequest;
import com.zenvono.pay.net.RequestParams;
import com.zenvono.pay.utils.IdCardValidator;
import com.zenvono.pay.utils.ResUtil;

import java.util.HashMap;

public class BindIdcardFragment extends Fragment implements View.OnClickListener {
    private EditText nameEdit, idcardEdit;

    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * Read once when the fragment is constructed, so a later login change is not seen here;
     * submitIdcard takes ucid and uuid from it.
     */
    UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();

    RelativeLayout okButton;
    ImageView closeButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is looked up by name through ResUtil; attachToRoot is false because the
        // fragment manager adds the view to container itself.
        rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_bind_idcard"), container, false);
        return rootView;
    }

    protected View findViewByName(View parent, String res) {
        return parent.findViewById(ResUtil.getId(getActivity(), res));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) findViewByName(view, "iv_close");
        nameEdit = (EditText) findViewByName(view, "et_name");
        idcardEdit = (EditText) findViewByName(view, "et_idcard");

        okButton = (RelativeLayout) findViewByName(view, "rlt_ok");
        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // Built here but not shown by any code in this file; a touch outside it dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("提交中...");
        progressDialog.setCanceledOnTouchOutside(true);
    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {

        // Close first removes this page and selects tab 0, then pushes a fresh SafeCenterFragment;
        // both casts need the host to be a MenuActivity.
        if (v == closeButton) {
            ((MenuActivity)getActivity()).removeFragmentAndSelectTab(BindIdcardFragment.this, 0);
            ((MenuActivity)getActivity()).addFragment(new SafeCenterFragment());
        }
        if (v == okButton) {
            String name = nameEdit.getText().toString().trim();
            String number = idcardEdit.getText().toString().trim();
            // Checks run in order, empty fields first and the format check second, so
            // IdCardValidator never gets an empty string; for example, name "A" with an empty
            // number only shows the empty-field toast.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(number))
                showToast("身份证或者姓名不能为空");
            else if (!IdCardValidator.isValid(number)) {
                showToast("身份证号码不合法，请重新输入");
            }else{
                submitIdcard();
            }
        }


    }

    @SuppressLint("WrongConstant")
    private void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 提交身份证验证信息
     */
    public void submitIdcard() {
        HashMap<String, String> params = new HashMap<>();

        // Name and number are read and trimmed again the same way as in onClick, which calls this
        // method at once, so the values sent are the ones that passed validation.
        params.put("ucid", userInfo.getUcid());
        params.put("uuid", userInfo.getUuid());
        params.put("name", nameEdit.getText().toString().trim());
        params.put("num", idcardEdit.getText().toString().trim());
        new NormalRequest().request(getActivity(), RequestParams.buildApiUrl("2.4.4/idcard/bind"), new IdcardVerifyResponseHandler(this), params);
    }

}
