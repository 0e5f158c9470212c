/*
 * Runnable passed to the upload confirmation. It ends any open action mode, clears the fragment's
 * reference to it, and then finishes the hosting activity.
 */
package com.torrinor.browser;

class FinishActivityTask implements Runnable
{
  final FileBrowserFragment fragment;

  FinishActivityTask(final FileBrowserFragment fragment)
  {
    this.fragment = fragment;
  }

  public void run()
  {
    if (fragment.actionMode != null)
    {
      fragment.actionMode.finish();
      fragment.actionMode = null;
    }
    fragment.getActivity().finish();
  }
}
