package com.zenletix.reader.android.activity.view;

class RefreshStateSwitchMap {

    /**
     * Maps each RefreshState ordinal to a case number: IDLE to 1, LOADING to 2, and 0 for any
     * constant not found.
     */
    static final int $SwitchMap$com$zenletix$reader$android$activity$view$RefreshState[];

    static {
        $SwitchMap$com$zenletix$reader$android$activity$view$RefreshState = new int[RefreshState.values().length];

            try {
                $SwitchMap$com$zenletix$reader$android$activity$view$RefreshState[RefreshState.IDLE.ordinal()] = 1;
            } catch (NoSuchFieldError ignore) {
            }

            try {
                $SwitchMap$com$zenletix$reader$android$activity$view$RefreshState[RefreshState.LOADING.ordinal()] = 2;
            } catch (NoSuchFieldError ignore) {
            }
    }
}
