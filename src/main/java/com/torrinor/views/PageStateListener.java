/*
 * Lets a paging view ask whether loading is running and report the end or an error.
 */
package com.torrinor.views;

public interface PageStateListener {
	public boolean isLoading();
	public void onPageEnd();
	public void onPageError();
}
