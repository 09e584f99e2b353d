package com.zenletix.reader.library.ui.android.util;

import com.zenletix.reader.library.ui.android.db.ReaderIntents;

/**
 * The reader's intent extras under another name; they are ReaderIntents'.
 */
public abstract class IntentUtil extends ReaderIntents {
}
