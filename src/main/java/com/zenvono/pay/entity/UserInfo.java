package com.zenvono.pay.entity;

import org.json.JSONException;
import org.json.JSONObject;

import android.text.TextUtils;

/**
 * The logged-in user (from the uc/login reply) or a saved account (uid and password, from UserDao).
 */
public class UserInfo {
    public String uid;
    public String password;
    public String ucid;
    public String uuid;
    /**
     * 1 = the account used last, 0 = another saved account.
     */
    public int status;

    private String fmoney = "0";
    private String phoneNum = "";
    private String idcardNum = "";
    private String idcardName = "";

    public UserInfo() {
    }

    public UserInfo(String uid, String password) {
        this.uid = uid;
        this.password = password;
    }

    /**
     * Builds the user from the msg JSON of a successful login: uid, uuid, ucid, fmoney (coin
     * balance), phone (bound phone, "" when none), idcard_num and idcard_name (real-name data, ""
     * when none). Returns null when the text is not JSON or lacks one of the three ids.
     */
    public static UserInfo newUserInfoWithJson(String json) {
        try {
            JSONObject jo = new JSONObject(json);
            UserInfo info = new UserInfo();
            info.uid = jo.optString("uid");
            info.uuid = jo.optString("uuid");
            info.ucid = jo.optString("ucid");
            if (TextUtils.isEmpty(info.uid) || TextUtils.isEmpty(info.uuid) || TextUtils.isEmpty(info.ucid)) {
                return null;
            }
            info.setFmoney(jo.optString("fmoney"));
            info.phoneNum = jo.optString("phone");
            info.idcardNum = jo.optString("idcard_num");
            info.idcardName = jo.optString("idcard_name");
            return info;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUcid() {
        return ucid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFmoney() {
        return fmoney;
    }

    /**
     * Keeps the balance a number: anything that does not parse becomes "0".
     */
    public void setFmoney(String fmoney) {
        try {
            Double.parseDouble(fmoney);
            this.fmoney = fmoney;
        } catch (RuntimeException e) {
            this.fmoney = "0";
        }
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getIdcardNum() {
        return idcardNum;
    }

    public void setIdcardNum(String idcardNum) {
        this.idcardNum = idcardNum;
    }

    public String getIdcardName() {
        return idcardName;
    }

    public void setIdcardName(String idcardName) {
        this.idcardName = idcardName;
    }
}
