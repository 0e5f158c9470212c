package com.torrinor.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Makes the helper of CopyContentProvider2's database, copy.db: the file, revision, part, link, linkObject,
 * linkRecipient, fileLink, userLink, company, transfer and progress tables.
 */
public final class CopyDatabaseHelperFactory {

	private CopyDatabaseHelperFactory() {
	}

	public static SQLiteOpenHelper create(Context context) {
		return new SQLiteOpenHelper(context, "copy.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE file (_id INTEGER PRIMARY KEY AUTOINCREMENT, objectId INTEGER, fileId TEXT, "
						+ "companyId INTEGER, path TEXT UNIQUE, name TEXT, dateCreated INTEGER, dateModified INTEGER, "
						+ "type INTEGER, size INTEGER, parentId INTEGER, shareId INTEGER, thumbnail INTEGER, "
						+ "dirty INTEGER DEFAULT 1, syncing INTEGER DEFAULT 0, marked INTEGER DEFAULT 0, "
						+ "loaded INTEGER DEFAULT 0, sortpref TEXT)");
				db.execSQL("CREATE TABLE revision (_id INTEGER PRIMARY KEY AUTOINCREMENT, revisionId INTEGER UNIQUE, "
						+ "path TEXT, dateCreated INTEGER, creator TEXT, size INTEGER, latest INTEGER)");
				db.execSQL("CREATE TABLE part (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
				db.execSQL("CREATE TABLE link (_id INTEGER PRIMARY KEY AUTOINCREMENT, token TEXT UNIQUE, name TEXT, "
						+ "url TEXT, creatorId INTEGER, companyId INTEGER, dateInvited INTEGER, dateCreated INTEGER, "
						+ "expiration INTEGER, public INTEGER, senderName TEXT, senderEmail TEXT, referenceCount INTEGER, "
						+ "objectCount INTEGER, status INTEGER, permissions INTEGER, syncing INTEGER, "
						+ "marked INTEGER DEFAULT 0, recipientsLoaded INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE linkObject (_id INTEGER PRIMARY KEY AUTOINCREMENT, parentId INTEGER, "
						+ "linkId INTEGER, objectAvailable INTEGER, revisionId INTEGER, mimeType TEXT, name TEXT, "
						+ "thumbnail INTEGER, thumbnailUrl TEXT, path TEXT, type INTEGER, url TEXT UNIQUE, size INTEGER)");
				db.execSQL("CREATE TABLE linkRecipient (_id INTEGER PRIMARY KEY AUTOINCREMENT, email TEXT UNIQUE, name TEXT, "
						+ "permissions TEXT, marked INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE fileLink (path TEXT, token TEXT, UNIQUE (path, token))");
				db.execSQL("CREATE TABLE userLink (email TEXT, token TEXT, UNIQUE (email, token))");
				db.execSQL("CREATE TABLE company (_id INTEGER PRIMARY KEY AUTOINCREMENT, defaultPath TEXT, "
						+ "companyId INTEGER UNIQUE, userRole TEXT, userPath TEXT, companyName TEXT, "
						+ "newLinkCount INTEGER DEFAULT 0)");
				db.execSQL("CREATE TABLE transfer (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, path TEXT, "
						+ "dest_path TEXT, type INTEGER, status INTEGER, size INTEGER, progress INTEGER, end_time INTEGER, "
						+ "revision_id TEXT, fail_count INTEGER, flags INTEGER, file_type INTEGER, parent_id INTEGER, "
						+ "no_of_files INTEGER)");
				db.execSQL("CREATE TABLE progress (_id INTEGER PRIMARY KEY AUTOINCREMENT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}
}
