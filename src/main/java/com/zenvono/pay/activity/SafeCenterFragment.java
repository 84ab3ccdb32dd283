/*
 * Shows the account security page with the bound phone and ID-card status and controls to bind or
 * unbind them. refreshBindStatus fills the text views from the user info read at construction.
 * onClick replaces this page with BindPhoneFragment, UnbindPhoneFragment or BindIdcardFragment,
 * depending on the control tapped and what is already bound. Each of these moves adds the next
 * page through the hosting MenuActivity before removing this one.
 */
package com.zenvono.pay.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.utils.ResUtil;

public class SafeCenterFragment extends Fragment implements View.OnClickListener {

    ImageView closeButton;
    TextView phoneControlView,phoneView,mailView,idcardControlView,idcardView,idnameView;

    /**
     * Captured once; the pages opened from here come back by pushing a new SafeCenterFragment,
     * which reads the user info again.
     */
    public UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_safe"), container, false);
        return rootView;
    }

    protected View findViewByName(View parent, String res) {
        return parent.findViewById(ResUtil.getId(getActivity(), res));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeButton = (ImageView) findViewByName(view, "iv_close");
        mailView = (TextView)findViewByName(view, "tv_mail");
        phoneView = (TextView)findViewByName(view, "tv_phone");
        phoneControlView = (TextView) findViewByName(view, "tv_phone_control");
        idcardView = (TextView)findViewByName(view, "tv_idcard");
        idnameView = (TextView)findViewByName(view, "tv_idname");
        idcardControlView = (TextView)findViewByName(view, "tv_idcard_control");

        closeButton.setOnClickListener(this);
        phoneControlView.setOnClickListener(this);
        idcardControlView.setOnClickListener(this);

        refreshBindStatus();
    }

    /**
     * With userInfo null, no text is changed, so the layout's default texts stay.
     */
    private void refreshBindStatus() {
        if(userInfo != null){
            if(TextUtils.isEmpty(userInfo.getPhoneNum())){
                phoneControlView.setText("绑定手机");
            }else{
                String phoneNum = userInfo.getPhoneNum();
                // Keeps the first three characters and everything from index 7 on, and masks
                // indices 3 to 6; for example, 12345678901 becomes 123****8901. A number shorter
                // than 7 characters makes substring throw.
                String maskedNum = phoneNum.substring(0, 3) + "****" + phoneNum.substring(7);
                phoneView.setText(maskedNum);
                phoneControlView.setText("解除绑定");
            }
        }
        if(userInfo != null){
            if(TextUtils.isEmpty(userInfo.getIdcardNum())){
                idcardControlView.setText("实名认证");
            }else{
                idcardView.setText(userInfo.getIdcardNum());
                idnameView.setText(userInfo.getIdcardName());
                // Once an ID card is bound, the number and name are shown in full and the control
                // text is emptied.
                idcardControlView.setText("");
            }
        }

    }


    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {


        if(v== closeButton){
            ( (MenuActivity)getActivity() ).removeFragmentAndSelectTab(this, 0 );
        }

        // Null user info asks the user to log in again; otherwise an empty phone number opens the
        // bind page and a bound number opens the unbind page.
        if(v==phoneControlView){
            if(userInfo == null) {
                Toast.makeText(getActivity(), "请重新登录", Toast.LENGTH_SHORT).show();
            }else if(TextUtils.isEmpty(userInfo.getPhoneNum()) ){
                ( (MenuActivity)getActivity()).addFragment(new BindPhoneFragment() );
                ( (MenuActivity)getActivity() ).removeFragment( this );
            }else{
                ( (MenuActivity)getActivity()).addFragment(new UnbindPhoneFragment() );
                ( (MenuActivity)getActivity() ).removeFragment( this );
            }
        }
        // Opens the ID-card page whatever the current bind state is, without checking userInfo.
        if(v==idcardControlView){
            ((MenuActivity)getActivity()).addFragment(new BindIdcardFragment());
            ((MenuActivity)getActivity()).removeFragment(this);
        }



    }
}
