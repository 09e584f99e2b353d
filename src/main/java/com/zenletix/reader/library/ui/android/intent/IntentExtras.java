package com.zenletix.reader.library.ui.android.intent;

import com.zenletix.reader.library.ui.android.db.ReaderIntents;

/**
 * The reader's intent extras under the name the presenter uses; they are ReaderIntents'.
 */
public abstract class IntentExtras extends ReaderIntents {
}
