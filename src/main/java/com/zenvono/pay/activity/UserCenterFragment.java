/*
 * Shows the user center page. It inflates its layout by name and binds seven rows to one shared
 * MenuClickListener. It restores the memory switch from preferences and attaches
 * MemorySwitchListener. Finally it fills in the uid, ucid and balance from the SDK user info. The
 * row fields are package-visible so the listener can compare the clicked view against them.
 */
package com.zenvono.pay.activity;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvono.pay.ZenvoNoPaySDK;
import com.zenvono.pay.entity.CPInfo;
import com.zenvono.pay.entity.UserInfo;
import com.zenvono.pay.inter.LogoutCallback;
import com.zenvono.pay.utils.ActionUtil;
import com.zenvono.pay.utils.PrefsUtils;
import com.zenvono.pay.utils.ResUtil;
import com.zenvono.pay.view.ShSwitchView;

import java.text.DecimalFormat;

public class UserCenterFragment extends Fragment {

    ImageView closeButton;
    LinearLayout msgLayout;
    LinearLayout safeLayout;
    LinearLayout pwdLayout;
    LinearLayout fmoneyLayout;
    LinearLayout fmoneyLayout1;
    LinearLayout changeUserLayout;
    TextView nameText;
    ShSwitchView memorySwitch;
    private View rootView;
    TextView ucidText;
    TextView moneyText;
    /**
     * Captured from the SDK when the fragment is constructed. showUserInfo leaves the labels unset
     * when it is null.
     */
    private UserInfo userInfo = ZenvoNoPaySDK.getUserInfo();
    private CPInfo cpInfo = ZenvoNoPaySDK.getCPInfo();
    /**
     * 退出登录回调接口
     */
    LogoutCallback logoutCallback = ZenvoNoPaySDK.getInstance().getLogoutCallback();
    /**
     * view点击事件
     */
    private View.OnClickListener clickListener = new MenuClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(ResUtil.getLayoutId(getActivity(), "fragment_one"), container, false);
        return rootView;
    }

    protected View findViewByName(View root, String name) {
        return root.findViewById(ResUtil.getId(getActivity(), name));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameText = (TextView) findViewByName(view, "tv_name");
        moneyText = (TextView) findViewByName(view, "tv_fmoney");
        ucidText = (TextView) findViewByName(view, "tv_ucid");
        memorySwitch = (ShSwitchView) findViewByName(view, "switch_view");
        msgLayout = (LinearLayout) findViewByName(view, "llt_mymsg");
        pwdLayout = (LinearLayout) findViewByName(view, "llt_pwd");
        safeLayout = (LinearLayout) findViewByName(view, "llt_safe");
        fmoneyLayout = (LinearLayout) findViewByName(view, "llt_fmoney");
        fmoneyLayout1 = (LinearLayout) findViewByName(view, "llt_fmoney1");
        changeUserLayout = (LinearLayout) findViewByName(view, "llt_change_user");
        closeButton = (ImageView) findViewByName(view, "iv_close");
        msgLayout.setOnClickListener(this.clickListener);
        safeLayout.setOnClickListener(this.clickListener);
        pwdLayout.setOnClickListener(this.clickListener);
        fmoneyLayout.setOnClickListener(this.clickListener);
        fmoneyLayout1.setOnClickListener(this.clickListener);
        changeUserLayout.setOnClickListener(this.clickListener);
        closeButton.setOnClickListener(this.clickListener);
        // When the key is absent the switch starts on. The listener is attached only after setOn,
        // so restoring the state does not pass through MemorySwitchListener.
        boolean memory = PrefsUtils.getBoolean(getActivity(), "isMemory", true);
        memorySwitch.setOn(memory);
        this.memorySwitch.setOnSwitchStateChangeListener(new MemorySwitchListener(this));
        // Called last, because it writes to the text views bound just above.
        showUserInfo();
    }

    /**
     * Shows the uid in the name label. Fmoney is parsed as a double and formatted to one decimal
     * place, so "12.34" shows as "12.3" and "5" as "5.0". Empty fmoney leaves the balance label
     * unchanged. A non-numeric value throws NumberFormatException from parseDouble.
     */
    private void showUserInfo() {
        if (this.userInfo != null) {
            this.nameText.setText(this.userInfo.getUid());
            this.ucidText.setText(this.userInfo.getUcid());
            if (!TextUtils.isEmpty(this.userInfo.getFmoney())) {
                String dMoney = new DecimalFormat("0.0").format(Double.parseDouble(this.userInfo.getFmoney()));
                // The span runs from 0 to the string's length, so the whole formatted amount is
                // red.
                this.moneyText.setText(ActionUtil.colorText(dMoney, Color.RED, 0, dMoney.length()));
            }
        }
    }
}
