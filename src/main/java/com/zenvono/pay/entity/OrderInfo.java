/*
 * Holds the game-side order fields, fixed at construction, plus generateOrderId, which is null
 * until setGenerateOrderId is called. The object is parceled as five strings in field order, and
 * CREATOR reads them back in that same order.
 */
package com.zenvono.pay.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One purchase: the game's order id, amount ("0.00"), goods name and description, and the server's
 * order id once the order is created. Travels to the pay screen as an Intent extra.
 */
public class OrderInfo implements Parcelable {
    private final String orderId;
    private final String payAmount;
    private final String goodsName;
    private final String goodsDesc;
    /**
     * Not final, unlike the others, because it is filled in after construction;
     * BalancePayClickListener sends it as sn.
     */
    private String generateOrderId;

    public OrderInfo(String orderId, String payAmount, String goodsName, String goodsDesc) {
        this.orderId = orderId;
        this.payAmount = payAmount;
        this.goodsName = goodsName;
        this.goodsDesc = goodsDesc;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGenerateOrderId() {
        return generateOrderId;
    }

    public void setGenerateOrderId(String generateOrderId) {
        this.generateOrderId = generateOrderId;
    }

    @Override
    public int describeContents() {
        // 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the reads in createFromParcel; moving one line without the
        // other swaps fields on arrival.
        dest.writeString(orderId);
        dest.writeString(payAmount);
        dest.writeString(goodsName);
        dest.writeString(goodsDesc);
        // Written last and may be null, which writeString accepts and readString returns as null.
        dest.writeString(generateOrderId);
    }

    public static final Parcelable.Creator<OrderInfo> CREATOR = new Parcelable.Creator<OrderInfo>() {
        @Override
        public OrderInfo createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the four reads fill orderId, payAmount,
            // goodsName and goodsDesc in the order they were written.
            OrderInfo info = new OrderInfo(in.readString(), in.readString(), in.readString(), in.readString());
            // Set on the field directly, since the constructor does not take it.
            info.generateOrderId = in.readString();
            return info;
        }

        @Override
        public OrderInfo[] newArray(int size) {
            return new OrderInfo[size];
        }
    };
}
