/*
 * When run, rebuilds the parent contacts groups by passing the activity's cachedBean to
 * loadGroups.
 */
package cn.teltaren.xxt.ui;

class ContactsParentRefreshRunnable implements Runnable
{
  final ContactsParentActivity activity;

  ContactsParentRefreshRunnable(ContactsParentActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    this.activity.loadGroups(this.activity.cachedBean);
  }
}
