/*
 * Exposes a local SQLite database as an Android content provider, mapping URIs under the
 * "com.torrinor.providers.CopyContentProvider" authority onto tables such as file, revision, link,
 * transfer and company. A static UriMatcher turns each URI into an integer code, and every entry
 * point switches on that code to pick a table, an optional row-id restriction and the set of
 * observer URIs to notify. Reads go through a strict SQLiteQueryBuilder, and a "count=true" query
 * parameter switches them to a COUNT(*) query. Single writes run inside a transaction and notify
 * observers. bulkInsert upserts batches through compiled statements that are built on first use,
 * cached in static fields and reused across calls.
 */
package com.torrinor.providers;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.torrinor.database.CopyDatabaseHelperFactory;
import com.torrinor.database.tables.CompanyContract;
import com.torrinor.database.tables.FileLinkStatementBinder;
import com.torrinor.database.tables.FileStatementBinder;
import com.torrinor.database.tables.LinkObjectStatementBinder;
import com.torrinor.database.tables.LinkRecipientStatementBinder;
import com.torrinor.database.tables.LinkStatementBinder;
import com.torrinor.database.tables.RevisionStatementBinder;
import com.torrinor.database.tables.TransferContract;
import com.torrinor.database.tables.UserLinkStatementBinder;
import com.torrinor.util.DebugLog;

/**
 * The code constants below are compared only with each other and with UriMatcher results, so any
 * distinct values other than UriMatcher.NO_MATCH work. Adding a URI means registering it in the
 * static block and handling its code in each method that should accept it, because an unhandled
 * code reaches a default branch and throws.
 */
public class CopyContentProvider2 extends ContentProvider {

	/**
	 * Built once in the static initializer and shared by every instance. A URI that matches no
	 * pattern yields UriMatcher.NO_MATCH, which the switches send to their default branch.
	 */
	private static final UriMatcher uriMatcher;

	/**
	 * Table codes such as FILES ("files") pair with single-row codes such as FILES_ID ("files/#").
	 * The single-row codes make query, update and delete add an "_id=" restriction taken from the
	 * last path segment.
	 */
	private static final int FILES = 1;
	private static final int FILES_ID = 2;
	private static final int FILES_STATUS = 10;
	private static final int REVISIONS = 3;
	private static final int REVISIONS_ID = 4;
	private static final int PARTSS = 5;
	private static final int PARTS_ID = 6;
	private static final int LINKS = 7;
	private static final int LINKS_ID = 8;
	private static final int TRANSFERS = 9;
	private static final int TRANSFER_PROGRESS = 25;
	private static final int TRANSFERS_STATUS = 11;
	private static final int TRANSFERS_CANCEL = 19;
	private static final int NEW_TRANSFERS = 15;
	private static final int COMPANIES = 12;
	private static final int COMPANIES_ID = 13;
	private static final int USER = 14;
	private static final int FILE_LINK_BRIDGE = 16;
	private static final int LINK_OBJECTS = 17;
	private static final int LINK_OBJECTS_ID = 18;
	private static final int LINK_RECIPIENTS = 20;
	private static final int LINK_RECIPIENTS_ID = 21;
	private static final int USER_LINK_BRIDGE = 22;
	/**
	 * ASSOCIATED_LINKS and ASSOCIATED_RECIPIENTS are read-only join views: query builds them and
	 * getType reports them, while insert, bulkInsert, update and delete all reject them through
	 * their default branch.
	 */
	private static final int ASSOCIATED_LINKS = 23;
	private static final int ASSOCIATED_RECIPIENTS = 24;

	/**
	 * Assigned in onCreate and used by every query and write to obtain a readable or writable
	 * SQLiteDatabase.
	 */
	private SQLiteOpenHelper databaseHelper;

	/**
	 * These statements are static, so all instances share them. Each is compiled from the writable
	 * database the first time bulkInsert needs it, then rebound and re-executed for every row of
	 * every later batch. The matching binder class must bind values in the column order of the SQL
	 * text, and each update statement takes one extra trailing argument for its WHERE key.
	 */
	private static SQLiteStatement fileInsertStatement;
	private static SQLiteStatement fileUpdateStatement;
	private static SQLiteStatement revisionInsertStatement;
	private static SQLiteStatement revisionUpdateStatement;
	private static SQLiteStatement transferInsertStatement;
	private static SQLiteStatement linkInsertStatement;
	private static SQLiteStatement linkUpdateStatement;
	private static SQLiteStatement companyInsertStatement;
	private static SQLiteStatement companyUpdateStatement;
	private static SQLiteStatement fileLinkInsertStatement;
	private static SQLiteStatement linkObjectInsertStatement;
	private static SQLiteStatement linkObjectUpdateStatement;
	private static SQLiteStatement linkRecipientInsertStatement;
	private static SQLiteStatement linkRecipientUpdateStatement;
	private static SQLiteStatement userLinkInsertStatement;

	static {
		// initialize uri matcher
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// "#" matches a single all-digit segment and "*" matches any single segment, so
		// ".../files/42" gives FILES_ID while ".../files/abc" gives no match.
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "files", FILES);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "files/#", FILES_ID);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "filestatus", FILES_STATUS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "revisions", REVISIONS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "revisions/#", REVISIONS_ID);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "parts", PARTSS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "parts/#", PARTS_ID);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "links", LINKS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "links/#", LINKS_ID);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "transfers", TRANSFERS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "progress", TRANSFER_PROGRESS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "transfer_status", TRANSFERS_STATUS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "transfer_cancel", TRANSFERS_CANCEL);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "companies", COMPANIES);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "companies/#", COMPANIES_ID);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "user", USER);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "new_transfers", NEW_TRANSFERS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "fileLinkBridge", FILE_LINK_BRIDGE);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "linkObjects", LINK_OBJECTS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "linkObjects/#", LINK_OBJECTS_ID);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "linkRecipients", LINK_RECIPIENTS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "linkRecipients/#", LINK_RECIPIENTS_ID);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "userLinkBridge", USER_LINK_BRIDGE);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "associatedLinks", ASSOCIATED_LINKS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "associatedLinks/*", ASSOCIATED_LINKS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "associatedRecipients", ASSOCIATED_RECIPIENTS);
		uriMatcher.addURI("com.torrinor.providers.CopyContentProvider", "associatedRecipients/*", ASSOCIATED_RECIPIENTS);
	}

	@Override
	public boolean onCreate() {
		// Only the helper is created here; each operation asks it for a database when it runs.
		// Returning true reports that the provider loaded.
		databaseHelper = CopyDatabaseHelperFactory.create(getContext());
		return true;
	}

	/**
	 * Maps each code to a cursor MIME type: "dir" for row sets and "item" for single rows, with a
	 * suffix naming the kind of row. FILES_STATUS reports the single-file item type. The two
	 * bridge codes throw UnsupportedOperationException instead of returning null, so a caller
	 * asking for their type gets an exception.
	 */
	@Override
	public String getType(Uri uri) {
		final String type;
		switch (uriMatcher.match(uri)) {
		case FILES:
			type = "vnd.android.cursor.dir/vnd.copy.file";
			break;
		case FILES_ID:
		case FILES_STATUS:
			type = "vnd.android.cursor.item/vnd.copy.file";
			break;
		case REVISIONS:
			type = "vnd.android.cursor.dir/vnd.copy.revision";
			break;
		case REVISIONS_ID:
			type = "vnd.android.cursor.item/vnd.copy.revision";
			break;
		case LINKS:
		case ASSOCIATED_LINKS:
			type = "vnd.android.cursor.dir/vnd.copy.link";
			break;
		case LINKS_ID:
			type = "vnd.android.cursor.item/vnd.copy.link";
			break;
		case TRANSFERS:
		case TRANSFERS_STATUS:
		case TRANSFERS_CANCEL:
		case NEW_TRANSFERS:
			type = "vnd.android.cursor.dir/vnd.copy.transfer";
			break;
		case TRANSFER_PROGRESS:
			type = "vnd.android.cursor.dir/vnd.copy.progress";
			break;
		case LINK_OBJECTS:
			type = "vnd.android.cursor.dir/vnd.copy.linkObject";
			break;
		case LINK_OBJECTS_ID:
			type = "vnd.android.cursor.item/vnd.copy.linkObject";
			break;
		case LINK_RECIPIENTS:
		case ASSOCIATED_RECIPIENTS:
			type = "vnd.android.cursor.dir/vnd.copy.linkRecipient";
			break;
		case LINK_RECIPIENTS_ID:
			type = "vnd.android.cursor.item/vnd.copy.linkRecipient";
			break;
		case COMPANIES:
			type = "vnd.android.cursor.dir/vnd.copy.company";
			break;
		case COMPANIES_ID:
			type = "vnd.android.cursor.item/vnd.copy.company";
			break;
		case PARTSS:
			type = "vnd.android.cursor.dir/vnd.copy.part";
			break;
		case PARTS_ID:
			type = "vnd.android.cursor.item/vnd.copy.part";
			break;
		case FILE_LINK_BRIDGE:
		case USER_LINK_BRIDGE:
			throw createUnsupportedOperationException(uri, "getType()");
		default:
			throw createUnknownUriException(uri);
		}
		return type;
	}

	/**
	 * Returns either a count or a row cursor for the matched code. The count path is taken only
	 * when the "count" query parameter is exactly the string "true", so "count=TRUE" or "count=1"
	 * runs an ordinary query.
	 */
	@Override
	public Cursor query(final Uri uri, String[] projection, final String selection, final String[] selectionArgs, String sortOrder) {
		final SQLiteDatabase database;
		Cursor c;

		database = databaseHelper.getReadableDatabase();

		// check if we're doing a count
		if ("true".equals(uri.getQueryParameter("count"))) {
			// For example, ".../links?count=true" with selection "status=?" yields one row with
			// one column holding the number of matching link rows. Every other code on this path,
			// including single-row, join and unknown URIs, throws UnsupportedOperationException.
			String table;
			final SQLiteQueryBuilder countBuilder;

			// build query
			switch (uriMatcher.match(uri)) {
			case FILES:
				table = "file";
				break;
			case REVISIONS:
				table = "revision";
				break;
			case LINKS:
				table = "link";
				break;
			case LINK_OBJECTS:
				table = "linkObject";
				break;
			case LINK_RECIPIENTS:
				table = "linkRecipient";
				break;
			case PARTSS:
				table = "part";
				break;
			case TRANSFERS:
				table = "transfer";
				break;
			case COMPANIES:
				table = "company";
				break;
			default:
				throw createUnsupportedOperationException(uri, "count query");
			}

			countBuilder = new SQLiteQueryBuilder();
			countBuilder.setTables(table);
			// In strict mode the builder checks that the caller's selection cannot end the WHERE
			// clause early, which matters because selection is passed through from the caller
			// unchanged.
			countBuilder.setStrict(true);
			// Unlike the row query, this cursor gets no notification URI, so it does not refresh
			// when the table changes.
			c = countBuilder.query(database, new String[] { "COUNT(*)" }, selection, selectionArgs, null, null, null);
		} else {
			String defaultSortOrder;
			SQLiteQueryBuilder queryBuilder;

			// Stays null for the bridge, progress and transfer codes, so their rows come back in
			// whatever order SQLite produces unless the caller passes sortOrder.
			defaultSortOrder = null;

			// build query
			queryBuilder = new SQLiteQueryBuilder();
			queryBuilder.setStrict(true);

			switch (uriMatcher.match(uri)) {
			case FILES:
				queryBuilder.setTables("file");
				defaultSortOrder = FileStatementBinder.defaultSortOrder;
				break;
			case FILES_ID:
				queryBuilder.setTables("file");
				// parseId reads the last segment as a long, and the "#" pattern guarantees that
				// segment is numeric. appendWhere text is ANDed with the caller's selection, so
				// ".../files/42" with "type=?" returns only rows whose _id is 42 that also match
				// type.
				queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
				defaultSortOrder = FileStatementBinder.defaultSortOrder;
				break;
			case REVISIONS:
				queryBuilder.setTables("revision");
				defaultSortOrder = "dateCreated DESC";
				break;
			case REVISIONS_ID:
				queryBuilder.setTables("revision");
				queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
				defaultSortOrder = "dateCreated DESC";
				break;
			case LINKS:
				queryBuilder.setTables("link");
				defaultSortOrder = LinkStatementBinder.defaultSortOrder;
				break;
			case LINKS_ID:
				queryBuilder.setTables("link");
				queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
				defaultSortOrder = LinkStatementBinder.defaultSortOrder;
				break;
			case LINK_OBJECTS:
				queryBuilder.setTables("linkObject");
				defaultSortOrder = "name COLLATE NOCASE";
				break;
			case LINK_OBJECTS_ID:
				queryBuilder.setTables("linkObject");
				queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
				defaultSortOrder = "name COLLATE NOCASE";
				break;
			case LINK_RECIPIENTS:
				queryBuilder.setTables("linkRecipient");
				defaultSortOrder = "name COLLATE NOCASE";
				break;
			case LINK_RECIPIENTS_ID:
				queryBuilder.setTables("linkRecipient");
				queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
				defaultSortOrder = "name COLLATE NOCASE";
				break;
			case FILE_LINK_BRIDGE:
				queryBuilder.setTables("fileLink");
				break;
			case USER_LINK_BRIDGE:
				queryBuilder.setTables("userLink");
				break;
			case ASSOCIATED_LINKS:
				// The caller's projection is replaced, so this join returns only link columns
				// whatever the caller asked for.
				projection = new String[] {
						"link.*"
				};

				// USING (token) pairs each link with the fileLink rows that share its token, so a
				// link appears once per matching fileLink row.
				queryBuilder.setTables("link INNER JOIN fileLink USING (token)");

				// The filter comes from a query parameter, e.g. ".../associatedLinks?path=/a/b". A
				// missing parameter throws NullPointerException before any SQL runs.
				String path = uri.getQueryParameter("path");

				if (path != null) {
					queryBuilder.appendWhere("fileLink.path=");
					// appendWhereEscapeString writes the path as a quoted SQL string literal,
					// escaping embedded quotes, so the value is compared as text and not parsed as
					// SQL.
					queryBuilder.appendWhereEscapeString(path);
				} else {
					throw new NullPointerException("Must pass file path to find associated links");
				}
				break;
			case ASSOCIATED_RECIPIENTS:
				projection = new String[] {
						"linkRecipient.*"
				};

				// Same pattern as associated links: recipients are joined to userLink on email,
				// filtered by the "token" query parameter, and the projection is forced to
				// linkRecipient columns.
				queryBuilder.setTables("linkRecipient INNER JOIN userLink USING (email)");
				String token = uri.getQueryParameter("token");

				if (token != null) {
					queryBuilder.appendWhere("userLink.token=");
					queryBuilder.appendWhereEscapeString(token);
				} else {
					throw new NullPointerException("Must pass link token to find associated recipients");
				}

				break;
			case COMPANIES:
				queryBuilder.setTables("company");
				defaultSortOrder = "companyName COLLATE NOCASE ASC";
				break;
			case COMPANIES_ID:
				queryBuilder.setTables("company");
				queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
				defaultSortOrder = "companyName COLLATE NOCASE ASC";
				break;
			case PARTSS:
				queryBuilder.setTables("part");
				defaultSortOrder = "_id DESC";
				break;
			case PARTS_ID:
				queryBuilder.setTables("part");
				queryBuilder.appendWhere("_id=" + ContentUris.parseId(uri));
				defaultSortOrder = "_id DESC";
				break;
			case TRANSFER_PROGRESS:
				queryBuilder.setTables("progress");
				break;
			case TRANSFERS:
			case TRANSFERS_STATUS:
			case NEW_TRANSFERS:
			case TRANSFERS_CANCEL:
				queryBuilder.setTables("transfer");
				break;
			case FILES_STATUS:
				// The LEFT JOIN keeps every file row. A file with no transfer in status 1 or 3 on
				// the same path gets null transfer columns, and a file with several such transfers
				// appears once per transfer.
				queryBuilder.setTables("file LEFT JOIN transfer ON (file.path=transfer.path AND (transfer.status=1 OR transfer.status=3))");
				// Transfer columns are aliased so they do not collide with file columns of the
				// same name; both tables have _id and path columns. Callers read them as
				// transferId, transferType, transferStatus, transferSize and transferProgress.
				projection = new String[] {
						"file.*", 
						"transfer._id transferId", 
						"transfer.type transferType", 
						"transfer.status transferStatus"
						, "transfer.size transferSize", "transfer.progress transferProgress"
				};
				defaultSortOrder = FileStatementBinder.defaultSortOrder;
				break;
			default:
				throw createUnknownUriException(uri);
			}

			// An empty or null sortOrder falls back to the code's default, so "" behaves like no
			// sort order at all.
			c = queryBuilder.query(database, projection, selection, selectionArgs, null, null, TextUtils.isEmpty(sortOrder) ? defaultSortOrder : sortOrder);

			// Registering the request URI lets notifyChange calls on that URI from the write
			// methods make this cursor reload.
			c.setNotificationUri(getContext().getContentResolver(), uri);
		}

		return c;
	}

	/**
	 * Inserts one row and returns its URI with the new row id appended. Only table codes are
	 * accepted; single-row codes and FILES_STATUS throw UnsupportedOperationException.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		final String table;
		SQLiteDatabase database;
		long rowId;
		Uri result;
		final int matchId;
		final long now;

		matchId = uriMatcher.match(uri);

		// One timestamp is taken before the switch, so a file inserted without either date gets
		// equal dateCreated and dateModified values.
		now = System.currentTimeMillis();
		// build query
		switch (matchId) {
		case FILES:
			table = "file";
			// set dateCreated and dateModified if they are not present in the content values
			if (!values.containsKey("dateCreated")) {
				values.put("dateCreated", now);
			}
			if (!values.containsKey("dateModified")) {
				values.put("dateModified", now);
			}
			break;
		case REVISIONS:
			table = "revision";
			if (!values.containsKey("dateCreated")) {
				values.put("dateCreated", now);
			}
			break;
		case LINKS:
			table = "link";
			break;
		case NEW_TRANSFERS:
		case TRANSFERS:
			table = "transfer";
			break;
		case PARTSS:
			table = "part";
			break;
		case TRANSFER_PROGRESS:
			table = "progress";
			break;
		case COMPANIES:
			table = "company";
			break;
		case USER_LINK_BRIDGE:
			table = "userLink";
			break;
		case LINK_RECIPIENTS:
			table = "linkRecipient";
			break;
		case LINK_OBJECTS:
			table = "linkObject";
			break;
		case FILE_LINK_BRIDGE:
			table = "fileLink";
			break;
		case FILES_ID:
		case LINKS_ID:
		case REVISIONS_ID:
		case PARTS_ID:
		case COMPANIES_ID:
		case LINK_RECIPIENTS_ID:
		case LINK_OBJECTS_ID:
		case FILES_STATUS:
			throw createUnsupportedOperationException(uri, "insert");
		default:
			throw createUnknownUriException(uri);
		}

		database = databaseHelper.getWritableDatabase();

		database.beginTransaction();
		try {
			// SQLiteDatabase.insert returns -1 on failure, and the check below also treats 0 as
			// failure.
			rowId = database.insert(table, null, values);

			if (rowId > 0) {
				// get the new uri
				result = ContentUris.withAppendedId(uri, rowId);
			} else {
				// Throwing here skips setTransactionSuccessful, so endTransaction in the finally
				// block rolls back and the caller gets the exception instead of a null URI.
				throw new SQLiteException("Failed to insert into " + table);
			}

			// Observers are notified while the transaction is still open, before endTransaction
			// commits it.
			final ContentResolver contentResolver = getContext().getContentResolver();
			contentResolver.notifyChange(uri, null);

			// Other URIs are notified as well, e.g. a transfer insert also notifies the file URI
			// from FileStatementBinder, so observers of that URI learn about transfer changes too.
			if (matchId == FILES || matchId == TRANSFERS) {
				contentResolver.notifyChange(FileStatementBinder.contentUri, null);
			}

			if (matchId == LINKS || matchId == TRANSFERS || matchId == NEW_TRANSFERS 
					|| matchId == COMPANIES || matchId == USER ) {
				contentResolver.notifyChange(NavigationProvider.contentUri, null);
			}

			if (matchId == LINKS) {
				contentResolver.notifyChange(FileLinkStatementBinder.contentUri, null);
			}

			if (matchId == LINK_RECIPIENTS) {
				contentResolver.notifyChange(UserLinkStatementBinder.contentUri, null);
			}
			
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
		}
	

		return result;
	}

	/**
	 * Writes a whole batch in one transaction and returns how many rows were inserted or updated.
	 * An empty array commits an empty transaction and sends no notifications.
	 */
	@Override
	public int bulkInsert(Uri uri, ContentValues[] values) {
		SQLiteDatabase database;
		int count;
		long start;
		final int matchId;

		start = System.currentTimeMillis();
		matchId = uriMatcher.match(uri);

		database = databaseHelper.getWritableDatabase();

		// build query
		switch (matchId) {

		// Each file row is first tried as an insert. When INSERT OR IGNORE skips it because of a
		// constraint conflict, executeInsert returns -1 and the same values are written by an
		// update keyed on path.
		case FILES:
			database.beginTransaction();
			try {
				count = 0;

				for (ContentValues v : values) {
					// we first attempt to INSERT, if that fails, then we do an UPDATE.
					if (fileInsertStatement == null) {
						// Compiled against the database that is open at the first call and kept in
						// a static field for later batches.
						fileInsertStatement = 
							database.compileStatement("INSERT OR IGNORE INTO file " +
									"(objectId,fileId,companyId,path," +
									"name,dateCreated,dateModified,type," +
									"size,parentId,shareId,thumbnail) " +
							"VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
					}

					// Binding overwrites the previous row's arguments, which is what lets one
					// statement serve each row of the loop.
					FileStatementBinder.bindInsert(fileInsertStatement, v);

					if (fileInsertStatement.executeInsert() > 0) {
						count++;
					} else {
						if (fileUpdateStatement == null) {
							// The supplied columns overwrite the stored row, including
							// dateCreated, and marked is reset to '0' on each updated row.
							fileUpdateStatement = 
								database.compileStatement("UPDATE file SET " +
										"objectId=?," +
										"fileId=?," +
										"companyId=?," +
										"path=?," +
										"name=?," +
										"dateCreated=?," +
										"dateModified=?," +
										"type=?," +
										"size=?," +
										"parentId=?," +
										"shareId=?," +
										"thumbnail=?," +
										"marked='0' " +
								"WHERE path=?");
						}

						// bindUpdate must bind thirteen arguments: the twelve column values, then
						// the path used in WHERE.
						FileStatementBinder.bindUpdate(fileUpdateStatement, v);
						fileUpdateStatement.execute();
						// Counted whether or not the update matched a row, so count is the number
						// of values processed; e.g. a batch of 3 new and 2 existing files returns
						// 5.
						count++;
					}
				}

				// Committing once for the whole batch means an exception on any row rolls back
				// every row written earlier in the same batch.
				database.setTransactionSuccessful();
			}
			finally {
				database.endTransaction();
			}
			break;
		case TRANSFERS:
		case NEW_TRANSFERS:
			database.beginTransaction();
			try {
				count = 0;

				for (ContentValues v : values) {
					if (transferInsertStatement == null) {
						// A plain INSERT with no OR IGNORE and no update fallback, so a constraint
						// violation throws and the finally block rolls back the whole batch.
						transferInsertStatement = 
							database.compileStatement("INSERT INTO transfer (name,path,dest_path,type,status,size,"
									+ "progress,end_time,revision_id,fail_count,flags,file_type,parent_id,no_of_files) "
									+ "VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
					}

					TransferContract.bindInsert(transferInsertStatement, v);

					// A row is counted only when executeInsert returns a positive row id.
					if (transferInsertStatement.executeInsert() > 0) {
						count++;
					}
				}

				database.setTransactionSuccessful();
			}
			finally {
				database.endTransaction();
			}
			break;
		case REVISIONS:
			database.beginTransaction();
			try {
				count = 0;

				for (ContentValues v : values) {
					if (revisionInsertStatement == null) {
						// Revisions upsert on revisionId rather than path, and unlike files they
						// write no marked column.
						revisionInsertStatement =  
							database.compileStatement("INSERT OR IGNORE INTO revision " +
									"(revisionId,path,dateCreated,creator,size,latest) " +
							"VALUES (?,?,?,?,?,?)");
					}

					RevisionStatementBinder.bindInsert(revisionInsertStatement, v);

					if (revisionInsertStatement.executeInsert() > 0) {
						count++;
					} else {
						if (revisionUpdateStatement == null) {
							// Seven arguments: the six column values, then the revisionId for
							// WHERE.
							revisionUpdateStatement = 
								database.compileStatement("UPDATE revision SET " +  "revisionId=?,path=?,dateCreated=?" +
										",creator=?,size=?,latest=?" +
								" WHERE revisionId=?");
						}

						RevisionStatementBinder.bindUpdate(revisionUpdateStatement, v);
						revisionUpdateStatement.execute();
						count++;
					}
				}

				database.setTransactionSuccessful();
			}
			finally {
				database.endTransaction();
			}
			break;
		case LINKS:
			database.beginTransaction();
			try {
				count = 0;
				for (ContentValues v : values) {
					if (linkInsertStatement == null) {
						// Sixteen columns. The matching update below binds seventeen arguments,
						// the last being the token that finds the existing row, and it also resets
						// marked to 0.
						linkInsertStatement = 
							database.compileStatement("INSERT OR IGNORE INTO link (" +
									"token," +
									"name," +
									"url," +
									"creatorId," +
									"companyId," +
									"dateInvited," +
									"dateCreated," +
									"expiration," +
									"public," +
									"senderName," +
									"senderEmail," +
									"referenceCount," +
									"objectCount," + 
									"status," +
									"permissions," +
									"syncing" +
								") VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
					}

					LinkStatementBinder.bindInsert(linkInsertStatement, v);
					
					if (linkInsertStatement.executeInsert() > 0) {
						count++;
					} else {
						if (linkUpdateStatement == null) {
							linkUpdateStatement = 
								database.compileStatement("UPDATE link SET " +
										"token=?," +
										"name=?," +
										"url=?," +
										"creatorId=?," +
										"companyId=?," +
										"dateInvited=?," +
										"dateCreated=?," +
										"expiration=?," +
										"public=?," +
										"senderName=?," +
										"senderEmail=?," +
										"referenceCount=?," +
										"objectCount=?," +
										"status=?," +
										"permissions=?," +
										"syncing=?," +
										"marked=0 WHERE token=?");
						}
						
						LinkStatementBinder.bindUpdate(linkUpdateStatement, v);
						linkUpdateStatement.execute();
						count++;
					}
				}
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			
			break;
		
		case LINK_OBJECTS:
			database.beginTransaction();
			
			try {
				count = 0;
				
				for (ContentValues v : values) {
					if (linkObjectInsertStatement == null) {
						// Twelve columns. The update below finds the existing row by "URL", which
						// SQLite resolves to the url column because column names are
						// case-insensitive, so bindUpdate must bind a thirteenth argument for that
						// key.
						linkObjectInsertStatement = 
								database.compileStatement("INSERT OR IGNORE INTO linkObject (" +
									"parentId," +
									"linkId," +
									"objectAvailable," + 
									"revisionId," +
									"mimeType," +
									"name," +
									"thumbnail," +
									"thumbnailUrl," +
									"path," +
									"type," +
									"url," +
									"size" +
								") VALUES (?,?,?,?,?,?,?,?,?,?,?,?)");
					}
					
					LinkObjectStatementBinder.bindInsert(linkObjectInsertStatement, v);
					
					if (linkObjectInsertStatement.executeInsert() > 0) {
						count++;
					} else {
						if (linkObjectUpdateStatement == null) {
							linkObjectUpdateStatement = 
									database.compileStatement("UPDATE linkObject SET " +
										"parentId=?," +
										"linkId=?," +
										"objectAvailable=?," +
										"revisionId=?," +
										"mimeType=?," +
										"name=?," +
										"thumbnail=?," +
										"thumbnailUrl=?," +
										"path=?," +
										"type=?," +
										"url=?," +
										"size=?" +
									" WHERE URL=?");
						}
						
						LinkObjectStatementBinder.bindUpdate(linkObjectUpdateStatement, v);
						linkObjectUpdateStatement.execute();
						count++;
					}
				}
				
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
		
			break;
			
		case FILE_LINK_BRIDGE:
			database.beginTransaction();
			
			try {
				count = 0;
				
				for (ContentValues v : values) {

					if (fileLinkInsertStatement == null) {
						// Bridge rows have no update branch: a row that conflicts with a
						// constraint is skipped by OR IGNORE and not counted, so count can be
						// lower than the batch size.
						fileLinkInsertStatement = 
								database.compileStatement("INSERT OR IGNORE INTO fileLink " +
										"(path,token) " +
									"VALUES (?,?)");
					}
					
					FileLinkStatementBinder.bindInsert(fileLinkInsertStatement, v);
					
					if (fileLinkInsertStatement.executeInsert() > 0) {
						count++;
					} 
				}
				
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			
			break;
		case LINK_RECIPIENTS:
			database.beginTransaction();
			
			try {
				count = 0;
				
				for (ContentValues v : values) {
					if (linkRecipientInsertStatement == null)  {
						// Recipients are keyed by email; the update overwrites name and
						// permissions and resets marked to 0.
						linkRecipientInsertStatement = 
								database.compileStatement("INSERT OR IGNORE INTO linkRecipient " +
										"(email,name,permissions) " +
									"VALUES (?,?,?)");
					}
					
					LinkRecipientStatementBinder.bindInsert(linkRecipientInsertStatement, v);
					
					if (linkRecipientInsertStatement.executeInsert() > 0) {
						count++;
					} else {
						if (linkRecipientUpdateStatement == null) {
							linkRecipientUpdateStatement = 
									database.compileStatement("UPDATE linkRecipient SET " +
										"email=?," +
										"name=?," +
										"permissions=?," +
										"marked=0 " +
									"WHERE email=?");
						}
						
						LinkRecipientStatementBinder.bindUpdate(linkRecipientUpdateStatement, v);
						linkRecipientUpdateStatement.execute();
						count++;
					}
				}
				
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			
			break;
		case USER_LINK_BRIDGE:
			database.beginTransaction();
		
			try {
				count = 0;
				
				for (ContentValues v : values) {
					if (userLinkInsertStatement == null) {
						// Same insert-only pattern as fileLink, pairing an email with a link
						// token.
						userLinkInsertStatement = 
								database.compileStatement("INSERT OR IGNORE INTO userLink " +
										"(email,token) " +
									"VALUES (?,?)");
					}
					
					UserLinkStatementBinder.bindInsert(userLinkInsertStatement, v);
					
					if (userLinkInsertStatement.executeInsert() > 0) {
						count++;
					}
				}
				
				database.setTransactionSuccessful();
			} finally {
				database.endTransaction();
			}
			
			break;
		case COMPANIES:
			database.beginTransaction();

			try {
				count = 0;

				for (ContentValues v : values) {
					if (companyInsertStatement == null) {
						// Companies upsert on companyId and, unlike files, links and recipients,
						// do not reset any marked column.
						companyInsertStatement = 
								database.compileStatement("INSERT OR IGNORE INTO company " +
									"(defaultPath,companyId,userRole,userPath,companyName) " + 
											"VALUES (?,?,?,?,?)");
					}

					CompanyContract.bindInsert(companyInsertStatement, v);

					if (companyInsertStatement.executeInsert() > 0) {
						count++;
					} else {
						if (companyUpdateStatement == null) {
							companyUpdateStatement = 
									database.compileStatement("UPDATE company SET " +
										"defaultPath=?," +
										"companyId=?," +
										"userRole=?," +
										"userPath=?," +
										"companyName=? " +
									"WHERE companyId=?");
						}
						
						CompanyContract.bindUpdate(companyUpdateStatement, v);
						companyUpdateStatement.execute();
						count++;
					}
				}

				database.setTransactionSuccessful();
			}
			finally {
				database.endTransaction();
			}
			break;
		// PARTSS is accepted by insert but rejected here. These codes throw before any row is
		// written, though the writable database has already been obtained.
		case FILES_ID:
		case PARTSS:
		case FILES_STATUS:
		case REVISIONS_ID:
		case PARTS_ID:
		case COMPANIES_ID:
		case LINK_RECIPIENTS_ID:
		case LINK_OBJECTS_ID:
		case USER:
			throw createUnsupportedOperationException(uri, "bulk insert");
		default:
			throw createUnknownUriException(uri);
		}

		// Notifications go out once per batch, after the transaction has ended, and only when at
		// least one row was counted.
		if (count > 0) {
			final ContentResolver contentResolver = getContext().getContentResolver();
			contentResolver.notifyChange(uri, null);

			if (matchId == FILES || matchId == TRANSFERS) {
				contentResolver.notifyChange(FileStatementBinder.contentUri, null);
			}

			if (matchId == LINKS || matchId == COMPANIES || matchId == TRANSFERS || matchId == NEW_TRANSFERS) {
				contentResolver.notifyChange(NavigationProvider.contentUri, null);
			}

			if (matchId == LINKS) {
				contentResolver.notifyChange(FileLinkStatementBinder.contentUri, null);
			}

			if (matchId == LINK_RECIPIENTS) {
				contentResolver.notifyChange(UserLinkStatementBinder.contentUri, null);
			}
		}

		// timing info
		DebugLog.d("CopyContentProvider2", "bulk inserting " + count + " rows took " + (System.currentTimeMillis() - start) + " milliseconds for URI " + uri.toString());

		return count;
	}

	/**
	 * Updates rows of the matched table and returns the number changed. Single-row codes restrict
	 * the change to the _id taken from the URI.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		final String table;
		SQLiteDatabase database;
		int count;
		String idSelection;
		final int matchId;

		idSelection = null;

		matchId = uriMatcher.match(uri);

		// build query
		switch (matchId) {
		case FILES:
			table = "file";
			break;
		case FILES_ID:
			table = "file";
			// BaseColumns._ID is "_id", so ".../files/5" gives "_id=5".
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case REVISIONS:
			table = "revision";
			break;
		case REVISIONS_ID:
			table = "revision";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case LINKS:
			table = "link";
			break;
		case LINKS_ID:
			table = "link";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case LINK_OBJECTS:
			table = "linkObject";
			break;
		case LINK_OBJECTS_ID:
			table = "linkObject";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case LINK_RECIPIENTS:
			table = "linkRecipient";
			break;
		case LINK_RECIPIENTS_ID:
			table = "linkRecipient";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case PARTSS:
			table = "part";
			break;
		case PARTS_ID:
			table = "part";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case TRANSFERS:
		case TRANSFERS_STATUS:
		case NEW_TRANSFERS:
		case TRANSFERS_CANCEL:
			table = "transfer";
			break;
		case COMPANIES:
			table = "company";
			break;
		case COMPANIES_ID:
			table = "company";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case USER_LINK_BRIDGE:
			table = "userLink";
			break;
		case FILE_LINK_BRIDGE:
			table = "fileLink";
			break;
		case TRANSFER_PROGRESS:
			table = "progress";
			break;
		case FILES_STATUS:
			throw createUnsupportedOperationException(uri, "update");
		default:
			throw createUnknownUriException(uri);
		}

		// restrict to the item id from the uri, combined with any given selection
		if (!TextUtils.isEmpty(idSelection)) {
			// For example, idSelection "_id=5" with selection "userRole=?" becomes "_id=5 AND
			// userRole=?", and with a null selection it stays "_id=5". The caller's text is
			// appended without surrounding parentheses.
			selection = idSelection + (selection == null ? "" : (" AND " + selection));
		}

		database = databaseHelper.getWritableDatabase();

		SQLiteDatabase db = database;
		db.beginTransaction();

		try
		{
			// SQLiteDatabase.update with a null selection changes every row of the table.
			count = db.update(table, values, selection, selectionArgs);

			// When no row matched, no observer is notified, but the transaction still commits.
			if (count > 0) {
				final ContentResolver contentResolver = getContext().getContentResolver();
				contentResolver.notifyChange(uri, null);

				// Unlike insert, FILES_ID also notifies the file URI here.
				if (matchId == FILES || matchId == FILES_ID || matchId == TRANSFERS) {
					contentResolver.notifyChange(FileStatementBinder.contentUri, null);
				}

				// Compared with insert, this list adds LINKS_ID, COMPANIES_ID and TRANSFERS_CANCEL
				// for the navigation URI.
				if (matchId == LINKS || matchId == LINKS_ID || matchId == COMPANIES 
						|| matchId == COMPANIES_ID || matchId == TRANSFERS || matchId == NEW_TRANSFERS 
						|| matchId == TRANSFERS_CANCEL || matchId == USER) {
					contentResolver.notifyChange(NavigationProvider.contentUri, null);
				}

				// Only the LINKS table code notifies the file-link URI, not LINKS_ID.
				if (matchId == LINKS) {
					contentResolver.notifyChange(FileLinkStatementBinder.contentUri, null);
				}

				if (matchId == LINK_RECIPIENTS) {
					contentResolver.notifyChange(UserLinkStatementBinder.contentUri, null);
				}
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

		return count;
	}

	/**
	 * Deletes matching rows and returns how many were removed. TRANSFERS_STATUS and
	 * TRANSFERS_CANCEL are not handled here and reach the unknown-URI branch.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		final String table;
		SQLiteDatabase database;
		int count;
		String idSelection;
		final int matchId;

		idSelection = null;

		matchId = uriMatcher.match(uri);

		// build query
		switch (matchId) {
		case FILES:
			table = "file";
			break;
		case FILES_ID:
			table = "file";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case REVISIONS:
			table = "revision";
			break;
		case REVISIONS_ID:
			table = "revision";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case LINKS:
			table = "link";
			break;
		case LINKS_ID:
			table = "link";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case LINK_OBJECTS:
			table = "linkObject";
			break;
		case LINK_OBJECTS_ID:
			table = "linkObject";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case LINK_RECIPIENTS:
			table = "linkRecipient";
			break;
		case LINK_RECIPIENTS_ID:
			table = "linkRecipient";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case PARTSS:
			table = "part";
			break;
		case PARTS_ID:
			table = "part";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case TRANSFERS:
		case NEW_TRANSFERS:
			table = "transfer";
			break;
		case COMPANIES:
			table = "company";
			break;
		case COMPANIES_ID:
			table = "company";
			idSelection = BaseColumns._ID + "=" + ContentUris.parseId(uri);
			break;
		case USER_LINK_BRIDGE:
			table = "userLink";
			break;
		case FILE_LINK_BRIDGE:
			table = "fileLink";
			break;
		case TRANSFER_PROGRESS:
			table = "progress";
			break;
		case FILES_STATUS:
			throw createUnsupportedOperationException(uri, "update");
		default:
			throw createUnknownUriException(uri);
		}

		// restrict to the item id from the uri, combined with any given selection
		if (!TextUtils.isEmpty(idSelection)) {
			// Composed the same way as in update: the URI id first, then " AND " and the caller's
			// selection.
			selection = idSelection + (selection == null ? "" : (" AND " + selection));
		}

		database = databaseHelper.getWritableDatabase();

		SQLiteDatabase db = database;
		db.beginTransaction();

		try
		{
			// A null selection deletes every row of the table, so ".../transfers" with no
			// selection empties transfer.
			count = db.delete(table, selection, selectionArgs);

			if (count > 0) {
				final ContentResolver contentResolver = getContext().getContentResolver();
				contentResolver.notifyChange(uri, null);

				if (matchId == FILES || matchId == FILES_ID || matchId == TRANSFERS) {
					contentResolver.notifyChange(FileStatementBinder.contentUri, null);
				}

				// Same navigation list as update, without TRANSFERS_CANCEL and USER, neither of
				// which delete accepts.
				if (matchId == LINKS || matchId == LINKS_ID || matchId == COMPANIES 
						|| matchId == COMPANIES_ID || matchId == TRANSFERS || matchId == NEW_TRANSFERS) {
					contentResolver.notifyChange(NavigationProvider.contentUri, null);
				}

				if (matchId == LINKS) {
					contentResolver.notifyChange(FileLinkStatementBinder.contentUri, null);
				}

				if (matchId == LINK_RECIPIENTS) {
					contentResolver.notifyChange(UserLinkStatementBinder.contentUri, null);
				}
			}

			db.setTransactionSuccessful();
		}
		finally
		{
			db.endTransaction();
		}

		return count;
	}

	/**
	 * Both helpers return the exception rather than throwing it, so call sites write "throw". The
	 * compiler then sees that the branch ends, and that the final table variable is assigned on
	 * every path that continues.
	 */
	private static IllegalArgumentException createUnknownUriException(Uri uri) {
		return new IllegalArgumentException("Unknown URI: " + uri.toString());
	}

	/**
	 * The type argument names the rejected operation, giving messages such as "Uri ... does not
	 * support bulk insert".
	 */
	private static UnsupportedOperationException createUnsupportedOperationException(Uri uri, String type) {
		return new UnsupportedOperationException("Uri " + uri.toString() + " does not support " + type);
	}
}
