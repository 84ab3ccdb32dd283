/*
 * An IdCardCallback for a PasswordLoginCallback owner whose prepare and cancel handlers both do
 * nothing.
 */
package com.zenvono.pay.activity;

class EmptyIdCardCallback implements MaowanLogin.IdCardCallback {

final PasswordLoginCallback owner;

EmptyIdCardCallback(PasswordLoginCallback loginCallback) {
    this.owner = loginCallback;
}

@Override
public void onPrepare() {

}

@Override
public void onCancel() {

}
}
