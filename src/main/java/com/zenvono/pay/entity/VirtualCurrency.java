package com.zenvono.pay.entity;

import org.json.JSONObject;

/**
 * One entry of virtualCurrencies in the order/create reply: an amount the user's coins can deduct.
 */
public class VirtualCurrency {
    private final String amount;

    private VirtualCurrency(String amount) {
        this.amount = amount;
    }

    /**
     * Returns null when the entry has no numeric amount.
     */
    public static VirtualCurrency fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        String amount = json.optString("amount");
        try {
            Double.parseDouble(amount);
        } catch (NumberFormatException e) {
            return null;
        }
        return new VirtualCurrency(amount);
    }

    public String getAmount() {
        return amount;
    }
}
