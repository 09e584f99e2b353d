package com.zenletix.reader.android.activity.view;

class LoadStateSwitchMap {

    /**
     * Maps each LoadState ordinal to a case number: IDLE to 1 and LOADING to 2; a missing constant
     * leaves 0.
     */
    static final int $SwitchMap$com$zenletix$reader$android$activity$view$LoadState[];

    static {
        $SwitchMap$com$zenletix$reader$android$activity$view$LoadState = new int[LoadState.values().length];

            try {
                $SwitchMap$com$zenletix$reader$android$activity$view$LoadState[LoadState.IDLE.ordinal()] = 1;
            } catch (NoSuchFieldError ignore) {
            }

            try {
                $SwitchMap$com$zenletix$reader$android$activity$view$LoadState[LoadState.LOADING.ordinal()] = 2;
            } catch (NoSuchFieldError ignore) {
            }
    }
}
