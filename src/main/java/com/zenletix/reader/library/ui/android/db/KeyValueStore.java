package com.zenletix.reader.library.ui.android.db;

import java.util.List;

/**
 * Store behind PreferenceConfig. Entries returned by getValues are split there at the NUL
 * character into key and value.
 */
public abstract interface KeyValueStore
{
  public abstract String getValue(String paramString1, String paramString2);

  public abstract void putValue(String paramString1, String paramString2, String paramString3);

  public abstract void setValue(String paramString1, String paramString2);

  public abstract void removeKey(String paramString);

  public abstract List getValues(String paramString);
}
