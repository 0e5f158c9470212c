/*
 * Abstract base for a gallery fragment that follows ViewPager page changes; subclasses supply
 * onGalleryEnd and the page-selected callback, while this class ignores scroll events. Titles go
 * to an ActionBarController when one is set and still reachable, otherwise to the activity.
 */
package com.torrinor.fragments;

import android.support.v4.view.ViewPager.OnPageChangeListener;

import com.actionbarsherlock.app.SherlockFragment;
import com.torrinor.adapters.GalleryAdapter2;
import com.torrinor.interfaces.ActionBarController;
import com.torrinor.models.File;

import java.lang.ref.WeakReference;

public abstract class GalleryFragment extends SherlockFragment implements OnPageChangeListener {

	protected static final String FILE_TAG = "com.torrinor.fragments.GalleryFragment.FILE_ARG";
	
	protected File mFile;
	
	/**
	 * Held weakly so the fragment does not keep the controller alive; readers must cope with a
	 * cleared reference.
	 */
	private WeakReference<ActionBarController> mActionBarController;
	protected GalleryAdapter2 mAdapter;
	
	public ActionBarController getActionBarController() {
		return mActionBarController != null? mActionBarController.get() : null;
	}
	
	public void setActionBarController(ActionBarController controller) {
		mActionBarController = new WeakReference<ActionBarController>(controller);
	}
	
	public void setAdapter(GalleryAdapter2 adapter) {
		mAdapter = adapter;
	}
	
	protected abstract void onGalleryEnd();
	
	/**
	 * Falls back to the activity title when no controller was set or its reference has been
	 * cleared.
	 */
	protected void setTitle(String title) {
		boolean handled = false;
		if (mActionBarController != null) {
			ActionBarController controller = mActionBarController.get();
			if (controller != null) {
				controller.setTitle(title);
				handled = true;
			}
		}
		
		if (!handled) {
			getSherlockActivity().setTitle(title);
		}
	}
	
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}
}
