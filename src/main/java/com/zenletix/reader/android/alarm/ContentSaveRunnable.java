package com.zenletix.reader.android.alarm;

import com.zenletix.reader.library.ui.android.app.ReaderApplication;
import com.zenletix.reader.library.ui.android.parser.CheckUpdateResponse;

/**
 * Stores tab infos and goto targets from a config response, then passes the next check interval to
 * the checker.
 */
class ContentSaveRunnable implements Runnable {
    final CheckUpdateResponse content;
    final VersionCheckTask task;

    ContentSaveRunnable(VersionCheckTask task, CheckUpdateResponse content) {
        this.task = task;
        this.content = content;
    }

    @Override
    public void run(){
        ReaderApplication.getSettings()
                .saveTabInfos(

                content.getTabinfos());
        ReaderApplication.getSettings().saveShelfGoto(content.getShelfGoto());
        ReaderApplication.getSettings().saveDefaultGoto(content.getDefaultGoto());

        // Runs on the save thread, not the UI thread.
        task.checker.setCheckInterval(content.getNextInterval());
    }

}
