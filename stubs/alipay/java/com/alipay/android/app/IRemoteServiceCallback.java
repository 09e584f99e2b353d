// Stand-in for the Alipay app's pay service: the callback that the app registers while it pays.
package com.alipay.android.app;

public interface IRemoteServiceCallback {
}
