/*
 * Keeps activity.payChannel equal to the tag of the radio that is checked in the pay type group.
 */
package com.zenvono.pay.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class PayTypeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final MaowanPayTypeActivity activity;
    final View view;

    PayTypeCheckedListener(MaowanPayTypeActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int radioButtonId = group.getCheckedRadioButtonId();
        // The button is looked up in the given view, so every radio there needs a tag whose string
        // becomes payChannel.
        RadioButton rb = (RadioButton) view.findViewById(radioButtonId);
        activity.payChannel = rb.getTag().toString();
    }
}
