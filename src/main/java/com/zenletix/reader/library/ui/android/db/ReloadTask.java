/*
 * Runnable that calls the repository's reload with a captured force flag, so reloadAsync can hand
 * it to Config.
 */
package com.zenletix.reader.library.ui.android.db;

class ReloadTask
  implements Runnable
{
  final ReaderRepository owner;
  final boolean force;

  ReloadTask(ReaderRepository owner, boolean force)
  {
    this.owner = owner;
    this.force = force;
  }
  
  @Override
  public void run()
  {
    this.owner.reload(this.force);
  }
}
