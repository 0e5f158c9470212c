/*
 * Receives the result of a user info request, casts it to UserInfo and hands it to the owning
 * NavigationAdapter; errors go unchanged to the base class handling.
 */
package com.torrinor.adapter;

import com.torrinor.copyswig.UserInfo;
import com.torrinor.core.CallbackBase;
import com.torrinor.core.CopyException;

/**
 * 
 *	Callback handling logic
 *
 */
class UserInfoListener extends CallbackBase {		
	
	final NavigationAdapter owner;
	
	UserInfoListener(final NavigationAdapter parent){
		owner = parent;
	}
	@Override
	public void onResult(final Object result) {
		onUserInfo((UserInfo) result);
	}

	public void onUserInfo(final UserInfo result){
		owner.onUserInfo(result);
	}
	
	@Override
	public void onError(final CopyException e){
		super.onError(e);
	}
}
