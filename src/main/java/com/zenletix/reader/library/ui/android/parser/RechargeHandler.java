/*
 * Parses a recharge reply into a RechargeResponse: a state tag creates the status, a recharge tag
 * creates the Recharge that later end tags fill, and each end tag's trimmed text is converted
 * according to the tag name, ignoring case. Neither callback catches exceptions, so a non-numeric
 * or missing value makes the exception leave the SAX callback and reach the code running the
 * parser.
 */
package com.zenletix.reader.library.ui.android.parser;

import java.math.BigDecimal;

import org.xml.sax.Attributes;

public class RechargeHandler extends BaseXmlHandler {


    public RechargeHandler(ParseCallback listener) {
        // The RechargeResponse starts without a Recharge object.
        super(new RechargeResponse(), listener);
    }

    @Override
    protected void onEndElement(String name, String text) {
        // Recharge fields must follow an opening recharge tag, since getRecharge returns null
        // until then and the call throws; token and payInfo both write the token, so whichever
        // comes later in the document wins.
        if (name.equalsIgnoreCase("status")) {

            ((RechargeResponse) getResult()).getStatus().setCode(Integer.valueOf(text.trim()));
        } else if (name.equalsIgnoreCase("message")) {

            ((RechargeResponse) getResult()).getStatus().setMessage(text.trim());
        } else if (name.equalsIgnoreCase("rid")) {

            ((RechargeResponse) getResult()).setRid(Long.valueOf(text.trim()));
        } else if (name.equalsIgnoreCase("uid")) {

            ((RechargeResponse) getResult()).getRecharge().setUid(Long.valueOf(text.trim()));
        } else if (name.equalsIgnoreCase("token")) {

            ((RechargeResponse) getResult()).getRecharge().setToken(text.trim());
        } else if (name.equalsIgnoreCase("seckey")) {

            ((RechargeResponse) getResult()).getRecharge().setSeckey(text.trim());
        } else if (name.equalsIgnoreCase("recAmount")) {

            ((RechargeResponse) getResult()).getRecharge().setRecAmount(new BigDecimal(text.trim()));
        } else if (name.equalsIgnoreCase("resultMsg")) {

            ((RechargeResponse) getResult()).getRecharge().setResultMsg(text.trim());
        } else if (name.equalsIgnoreCase("resultCode")) {

            ((RechargeResponse) getResult()).getRecharge().setResultCode(Long.valueOf(text.trim()));
        } else if (name.equalsIgnoreCase("productName")) {

            ((RechargeResponse) getResult()).getRecharge().setProductName(text.trim());
        } else if (name.equalsIgnoreCase("rechChannel")) {

            ((RechargeResponse) getResult()).getRecharge().setRechChannel(Long.valueOf(text.trim()));
        } else if (name.equalsIgnoreCase("merTradeCode")) {

            ((RechargeResponse) getResult()).getRecharge().setMerTradeCode(text.trim());
        } else if (name.equalsIgnoreCase("productUnitNum")) {

            ((RechargeResponse) getResult()).getRecharge().setProductUnitNum(Long.valueOf(text.trim()));
        } else if (name.equalsIgnoreCase("payInfo")) {

            ((RechargeResponse) getResult()).getRecharge().setToken(text.trim());
        }
    }

    @Override
    protected void onStartElement(String name, Attributes attributes) {
        // Only these two tags create objects; a second recharge tag replaces the Recharge and
        // drops the values already parsed.
        if (name.equalsIgnoreCase("state")) {

            ((RechargeResponse) getResult()).setStatus(new ResponseState());
        } else if (name.equalsIgnoreCase("recharge")) {

            ((RechargeResponse) getResult()).setRecharge(new Recharge());
        }
    }
}
