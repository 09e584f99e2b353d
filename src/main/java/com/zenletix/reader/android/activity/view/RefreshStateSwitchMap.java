/*
 * Maps each RefreshState ordinal to a case number, IDLE to 1 and LOADING to 2; a constant missing
 * at run time is skipped and keeps 0.
 */
package com.zenletix.reader.android.activity.view;

class RefreshStateSwitchMap {

    static final int caseNumbers[];

    static {
        caseNumbers = new int[RefreshState.values().length];

            try {
                caseNumbers[RefreshState.IDLE.ordinal()] = 1;
            } catch (NoSuchFieldError ignore) {
            }

            try {
                caseNumbers[RefreshState.LOADING.ordinal()] = 2;
            } catch (NoSuchFieldError ignore) {
            }
    }
}
