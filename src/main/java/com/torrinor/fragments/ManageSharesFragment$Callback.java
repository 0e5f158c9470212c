/*
 * Receives the Share whose manage action was picked from the shares context menu.
 */
package com.torrinor.fragments;

import com.torrinor.models.Share;

public interface ManageSharesFragment$Callback
	{
		public void onShareManageRequested(Share share);
	}
