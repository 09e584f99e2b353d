package com.zenletix.reader.library.ui.android.parser;

import java.math.BigDecimal;

/**
 * Holds one recharge result; fields are filled one tag at a time by RechargeHandler, so any field
 * whose tag is absent keeps its default of null or 0.
 */
public class Recharge {

    /* 响应提示 */
    private String resultMsg;
    /* 充值令牌 */
    private String token;
    /* 充值校验码 */
    private String seckey;
    /* 充值的商品名 */
    private String productName;

    /* 用户ID */
    private long uid;
    /**
     * Kept as a string, so leading zeros and non-numeric codes survive as sent.
     */
    private String merTradeCode;
    /* 充值金额 */
    private BigDecimal recAmount;
    /* 充值渠道 */
    private long rechChannel;
    /**
     * Parsed with Long.valueOf, so a decimal value like "1.5" throws instead of being rounded.
     */
    private long productUnitNum;
    /* 响应码 */
    private long resultCode;

    /**
     * @param resultCode the resultCode to set
     */
    public void setResultCode(long resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * @param resultMsg the resultMsg to set
     */
    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    /**
     * @return the token
     */
    public String getToken() {
        return token;
    }

    /**
     * @param token the token to set
     */
    public void setToken(String token) {
        this.token = token;
    }

    /**
     * @return the seckey
     */
    public String getSeckey() {
        return seckey;
    }

    /**
     * @param seckey the seckey to set
     */
    public void setSeckey(String seckey) {
        this.seckey = seckey;
    }

    /**
     * @param productName the productName to set
     */
    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * @return the merTradeCode
     */
    public String getMerTradeCode() {
        return merTradeCode;
    }

    /**
     * @param merTradeCode the merTradeCode to set
     */
    public void setMerTradeCode(String merTradeCode) {
        this.merTradeCode = merTradeCode;
    }

    /**
     * @param recAmount the recAmount to set
     */
    public void setRecAmount(BigDecimal recAmount) {
        this.recAmount = recAmount;
    }

    /**
     * @param rechChannel the rechChannel to set
     */
    public void setRechChannel(long rechChannel) {
        this.rechChannel = rechChannel;
    }

    /**
     * @param uid the uid to set
     */
    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * @param productUnitNum the productUnitNum to set
     */
    public void setProductUnitNum(long productUnitNum) {
        this.productUnitNum = productUnitNum;
    }

    @Override
    public String toString() {
        // Prints token and seckey in full, so logging this object writes them out as they are.
        return "Recharge{" +
                "resultMsg='" + resultMsg + '\'' +
                ", token='" + token + '\'' +
                ", seckey='" + seckey + '\'' +
                ", productName='" + productName + '\'' +
                ", uid=" + uid +
                ", merTradeCode=" + merTradeCode +
                ", recAmount=" + recAmount +
                ", rechChannel=" + rechChannel +
                ", productUnitNum=" + productUnitNum +
                ", resultCode=" + resultCode +
                '}';
    }
}
