/*
 * One-method callback that receives a boolean telling whether a state is now open.
 */
package com.zenletix.reader.android.alarm;

public interface PushStateListener  {
    void onStateChanged(boolean isOpen);
    
}
