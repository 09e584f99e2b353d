/*
 * Contract for string values addressed by group and name, supporting removal of a single value or
 * a whole group and listing a group's entries.
 */
package com.zenletix.reader.library.ui.android.db;

import java.util.List;

public abstract interface KeyValueStore
{
  public abstract String getValue(String group, String name);

  public abstract void putValue(String group, String name, String value);

  public abstract void removeValue(String group, String name);

  public abstract void removeGroup(String group);

  public abstract List getValues(String group);
}
