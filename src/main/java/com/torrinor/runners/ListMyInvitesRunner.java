/*
 * Syncs the user's share invites from the cloud into the local InviteDatabase and may post one
 * notification for newly added invites. It first marks every stored invite as removed, then adds
 * each invite returned by the server, counting those for which addInvite returns true as new. It
 * finally deletes whatever is still marked. If the network check or the server call throws, the
 * method exits before removeMarkedInvites, so stored invites stay marked.
 */
package com.torrinor.runners;

import android.support.v4.app.NotificationCompat;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.torrinor.R;
import com.torrinor.activities.MainActivity;
import com.torrinor.cloud.CloudApi;
import com.torrinor.database.InviteDatabase;
import com.torrinor.models.Invite;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.FileUtil;

import java.util.ArrayList;

public class ListMyInvitesRunner extends Runner
{
	public ListMyInvitesRunner(Context context)
	{
		super(context);
	}

	@Override
	public void RunInternal() throws Exception
	{
		checkForNetworkThrow();

		CloudApi api = new CloudApi();
		InviteDatabase db = new InviteDatabase(mContext.get());

		db.markAllInvitesRemoved(true);

		ArrayList<Invite> list = api.getMyInvites();

		Invite lastNewInvite = null;
		int newCount = 0;
		// lastNewInvite ends as the last new invite in server order; it is non-null whenever
		// newCount is positive.
		for (Invite invite : list)
		{
			if (db.addInvite(invite))
			{
				newCount++;
				lastNewInvite = invite;
			}
		}

		// A notification is posted only when CompatUtil.isHoneyComb() returns false and at least
		// one invite was newly added.
		if (!CompatUtil.isHoneyComb() && newCount > 0)
		{
			Intent intent = new Intent(mContext.get(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			PendingIntent contentIntent = PendingIntent.getActivity(mContext.get(), 0, intent, 0);

			// For example, newCount 2 gives "2 new share invites" and newCount 1 gives "1 new
			// share invite".
			String tickerText = "" + newCount + " new share invite" + (newCount == 1 ? "" : "s");
			String contentTitle = null;
			String contentText = null;

			NotificationManager mgr = (NotificationManager) mContext.get().getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder notification = new NotificationCompat.Builder(mContext.get())
					.setSmallIcon(R.drawable.copy_random).setTicker(tickerText).setWhen(System.currentTimeMillis())
					.setOnlyAlertOnce(true);

			// The branch depends on the full server list, not on newCount. If the list has one
			// entry, that entry is the new invite. With 3 invites of which 1 is new, the title is
			// "3 pending invites" and the text is the new invite's creator name.
			if (list.size() == 1)
			{
				contentTitle = lastNewInvite.getCreator().getmFirstName() + " " + lastNewInvite.getCreator().getmLastName();
				contentText = FileUtil.GetFileFromPath(lastNewInvite.getShare().getPath());
			}
			else if (list.size() > 1)
			{
				contentTitle = list.size() + " pending invite" + (list.size() == 1 ? "" : "s");
				contentText = lastNewInvite.getCreator().getmFirstName() + " " + lastNewInvite.getCreator().getmLastName();
			}

			notification.setContentTitle(contentTitle).setContentText(contentText).setContentIntent(contentIntent);
			// A fixed id of 1 means a later run replaces this notification rather than adding
			// another.
			mgr.notify(1, notification.build());
		}

		// Runs after any notification, so invites the server no longer returned are deleted only
		// after the whole sync has succeeded.
		db.removeMarkedInvites();
	}
}
