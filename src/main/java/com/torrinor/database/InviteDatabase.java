package com.torrinor.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.torrinor.models.Invite;

/**
 * The share invites last listed for the signed-in user, one row per share; rows carry a removed
 * mark while a listing is refreshed.
 */
public class InviteDatabase {
	/** The helper of invites.db, which InviteDatabase and CopyContentProvider share. */
	public static class InviteDatabaseOpener extends SQLiteOpenHelper {
		public InviteDatabaseOpener(Context context) {
			super(context.getApplicationContext(), "invites.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE invite (_id INTEGER PRIMARY KEY AUTOINCREMENT, share_id INTEGER UNIQUE, "
					+ "path TEXT, first_name TEXT, last_name TEXT, token TEXT, removed INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static SQLiteOpenHelper sHelper;

	private final SQLiteDatabase mDb;

	public InviteDatabase(Context context) {
		synchronized (InviteDatabase.class) {
			if (sHelper == null) {
				sHelper = new InviteDatabaseOpener(context);
			}
		}
		mDb = sHelper.getWritableDatabase();
	}

	public void markAllInvitesRemoved(boolean removed) {
		ContentValues cv = new ContentValues();
		cv.put("removed", removed ? 1 : 0);
		mDb.update("invite", cv, null, null);
	}

	/** Stores invite; true when its share had no row yet. */
	public boolean addInvite(Invite invite) {
		String[] shareId = { Long.toString(invite.getShare().getShareId()) };
		ContentValues cv = new ContentValues();
		cv.put("path", invite.getShare().getPath());
		cv.put("first_name", invite.getCreator().getmFirstName());
		cv.put("last_name", invite.getCreator().getmLastName());
		cv.put("token", invite.getToken());
		cv.put("removed", 0);
		Cursor c = mDb.query("invite", new String[] { "_id" }, "share_id=?", shareId, null, null, null);
		boolean known = c.moveToFirst();
		c.close();
		if (known) {
			mDb.update("invite", cv, "share_id=?", shareId);
			return false;
		}
		cv.put("share_id", invite.getShare().getShareId());
		mDb.insert("invite", null, cv);
		return true;
	}

	public void removeMarkedInvites() {
		mDb.delete("invite", "removed=1", null);
	}
}
