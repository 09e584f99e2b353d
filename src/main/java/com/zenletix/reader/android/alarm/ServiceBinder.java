/*
 * Binder that holds the UpdateService it was created for, so a bound client in this package can
 * reach it.
 */
package com.zenletix.reader.android.alarm;

import android.os.Binder;

public class ServiceBinder extends Binder {
    final UpdateService service;
    public ServiceBinder(UpdateService service){
        this.service = service;
    }
    
}
