package com.zenletix.reader.library.ui.android.db;

/**
 * Runnable that calls reload on the repository and carries the force flag.
 */
class ReloadTask
  implements Runnable
{
  final ReaderRepository owner;
  final boolean force;

  ReloadTask(ReaderRepository paramReaderRepository, boolean paramBoolean)
  {
    this.owner = paramReaderRepository;
    this.force = paramBoolean;
  }
  
  @Override
  public void run()
  {
    this.owner.reload(this.force);
  }
}
