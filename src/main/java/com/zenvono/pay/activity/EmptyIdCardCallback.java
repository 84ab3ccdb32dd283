package com.zenvono.pay.activity;

class EmptyIdCardCallback implements MaowanLogin.IdCardCallback {

final LoginCallback2 owner;

EmptyIdCardCallback(LoginCallback2 loginCallback2) {
    this.owner = loginCallback2;
}

@Override
public void onPrepare() {

}

@Override
public void onCancel() {

}
}
