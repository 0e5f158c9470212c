package com.torrinor.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.torrinor.cloud.CloudApi;
import com.torrinor.fragments.ManageSharesFragment.ShareResult;
import com.torrinor.fragments.ShareInviteAdapter;
import com.torrinor.models.Invite2;
import com.torrinor.models.Share;
import com.torrinor.models.ShareResponse;

import java.util.ArrayList;

/**
 * Lists the user's shares, joined and not, and the invites to others, or the error that stopped it.
 */
public class ManageSharesLoader extends AsyncTaskLoader<ShareResult> {
	private ShareResult mResult;

	public ManageSharesLoader(Context context) {
		super(context);
	}

	@Override
	protected void onStartLoading() {
		if (mResult != null) {
			deliverResult(mResult);
		}
		if (takeContentChanged() || mResult == null) {
			forceLoad();
		}
	}

	@Override
	public void deliverResult(ShareResult result) {
		mResult = result;
		super.deliverResult(result);
	}

	@Override
	public ShareResult loadInBackground() {
		try {
			ShareResponse response = new CloudApi().listShares(true, true, true, true);
			ArrayList<Share> joined = new ArrayList<Share>();
			ArrayList<Share> notJoined = new ArrayList<Share>();
			ArrayList<Share> invited = new ArrayList<Share>();
			if (response.getShares() != null) {
				for (Share share : response.getShares()) {
					(share.getJoined() != 0 ? joined : notJoined).add(share);
				}
			}
			if (response.getInvites() != null) {
				for (Invite2 invite : response.getInvites()) {
					invited.add(new ShareInviteAdapter(invite));
				}
			}
			return new ShareResult(joined, notJoined, invited);
		} catch (Exception e) {
			return new ShareResult(e.getMessage() != null ? e.getMessage() : e.toString());
		}
	}
}
