/*
 * Payment channels keyed by the integer codes 1 to 5. fromCode maps a code back to its channel and
 * returns Qihoo360 for any code that matches none.
 */
package com.zenletix.android.views;

public enum PayChannel {
	Qihoo360(1), Alipay(2), CmsChineMobile(3), CmsChinaUnicom(4), CmsChineTelecom(
			5);

	private int code;

	private PayChannel(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	public static PayChannel fromCode(int channelCode) {
		for (PayChannel channel : values()) {
			if (channel.getCode() == channelCode)
				return channel;
		}
		return Qihoo360;
	}
}
