/*
 * Response that carries the single Recharge parsed from a recharge reply; it stays null until set.
 */
package com.zenletix.reader.library.ui.android.parser;

public class RechargeResponse extends BaseResponse {

    private Recharge recharge;

    public Recharge getRecharge() {
        return recharge;
    }

    public void setRecharge(Recharge recharge) {
        this.recharge = recharge;
    }
}
