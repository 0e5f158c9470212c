/*
 * Exposes local SQLite tables for files, file parts, revisions, transfers and invites through
 * content URIs under one authority. Each operation matches the URI to a code, picks a table and
 * often rewrites the caller's selection from the path, then asks getDbFromUri for a helper, which
 * chooses file.db or invites.db and caches one helper per database name. A "table" query parameter
 * sends any operation to a table named after it, created on demand with the file table's columns
 * and optionally as a TEMP table. Writes notify the request URI, and for file and transfer URIs
 * also File.CONTENT_URI_STATUS, so cursors on the joined status query refresh.
 */
package com.torrinor.providers;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.torrinor.database.FileDbOpener;
import com.torrinor.database.InviteDatabase.InviteDatabaseOpener;
import com.torrinor.models.File;
import com.torrinor.models.Revision;
import com.torrinor.models.Transfer;
import com.torrinor.util.TimeUtil;

import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Routes each matched URI code to a table and a database; the matcher and compiled statements are
 * static and shared by all instances, while the helper cache belongs to each instance.
 */
public class CopyContentProvider extends ContentProvider {

    /**
     * URIs must carry this authority for sUriMatcher to match them; any other authority yields
     * NO_MATCH, and the public operations then throw IllegalArgumentException.
     */
    public static final String AUTHORITY = "com.torrinor.providers.CopyContentProvider";

    /**
     * Codes returned by sUriMatcher.match; every switch below branches on them, and a URI that
     * fits no pattern returns UriMatcher.NO_MATCH instead.
     */
    private static final int OBJECTS = 1;
    private static final int OBJECT_ID = 2;
    private static final int REVISIONS = 3;
    private static final int REVISION_ID = 4;
    private static final int PARTS = 5;
    private static final int PART_ID = 6;
    private static final int PATH = 7;
    private static final int INVITES = 9;
    private static final int TRANSFERS = 10;
    private static final int OBJECT_STATUS_QUERY = 11;

    /**
     * Compiled on the first bulkInsert that needs each one, against the database open at that
     * moment, then reused by every later call from any instance; transfer statements are compiled
     * anew on each call instead.
     */
    private static SQLiteStatement sFileInsertStatement;
    private static SQLiteStatement sFileUpdateStatement;
    private static SQLiteStatement sRevisionInsertStatement;
    private static SQLiteStatement sRevisionUpdateStatement;

    // maps urls to their UriMatcher int representation
    private static UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Helpers keyed by database name, filled lazily by getDbFromUri, so each database file gets a
     * single helper per provider instance.
     */
    private HashMap<String, SQLiteOpenHelper> mDatabaseMap = new HashMap<String, SQLiteOpenHelper>();

    static {
        // '#' matches one all-digit segment, so objects/42 yields OBJECT_ID with "42" at path
        // segment index 1.
        sUriMatcher.addURI(AUTHORITY, "objects", OBJECTS);
        sUriMatcher.addURI(AUTHORITY, "objects/#", OBJECT_ID);

        sUriMatcher.addURI(AUTHORITY, "revisions", REVISIONS);
        sUriMatcher.addURI(AUTHORITY, "revisions/#", REVISION_ID);

        sUriMatcher.addURI(AUTHORITY, "parts", PARTS);
        sUriMatcher.addURI(AUTHORITY, "parts/#", PART_ID);

        // All four patterns map to PATH, and '*' or '#' each match one segment, so at most two
        // segments may follow "path": path/docs/7 matches, path/docs/a.txt does not.
        sUriMatcher.addURI(AUTHORITY, "path", PATH);
        sUriMatcher.addURI(AUTHORITY, "path/*", PATH);
        sUriMatcher.addURI(AUTHORITY, "path/#", PATH);
        sUriMatcher.addURI(AUTHORITY, "path/*/#", PATH);

        sUriMatcher.addURI(AUTHORITY, "invites", INVITES);

        // Both forms share one code, so delete and update tell them apart by counting path
        // segments; query adds no id filter for transfers/#.
        sUriMatcher.addURI(AUTHORITY, "transfers", TRANSFERS);
        sUriMatcher.addURI(AUTHORITY, "transfers/#", TRANSFERS);

        // Files joined with their in-progress transfers
        sUriMatcher.addURI(AUTHORITY, "objectstatus", OBJECT_STATUS_QUERY);
    }

    /**
     * Opens nothing and always reports success; database helpers are made on first use by
     * getDbFromUri.
     */
    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Builds a query for the matched table, uses the per-case sort only when the caller gives
     * none, and returns a cursor registered for change notifications on the request URI.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        String defaultSortOrder = null;

        int match = sUriMatcher.match(uri);
        // Read before the switch because a "table" parameter later replaces whatever table the
        // switch sets.
        String tempTable = uri.getQueryParameter("table");
        boolean temptable = getTempTable(uri);
        switch (match) {
            case OBJECTS:
                qb.setTables("file");
                defaultSortOrder = "dateModified DESC";
                break;
            case OBJECT_ID:
                qb.setTables("file");
                // The caller's selection and args are dropped and only the URI id is matched:
                // objects/42 gives File.ID=42; the '#' pattern means the segment is digits.
                String objectId = uri.getPathSegments().get(1);
                selection = File.ID + "=" + objectId;
                selectionArgs = null;
                defaultSortOrder = "dateModified DESC";
                break;
            case PATH:
                qb.setTables("file");
                String uriPath = uri.getPath();
                // Strips the leading /path so the rest is the stored file path: path/docs gives
                // getPath() "/path/docs" and compares File.PATH with "/docs". The caller's
                // selection is replaced and no default sort is set.
                String path = uriPath.replaceFirst("^/path", "");
                selection = File.PATH + "=?";
                selectionArgs = new String[] { path };
                break;
            case PARTS:
            case PART_ID:
                qb.setTables("file_part");
                if (match == PART_ID) {
                    // concatenateWhere ANDs the id test onto any caller selection and
                    // appendSelectionArgs adds the id last, keeping placeholders in order:
                    // selection a=? with {x} on parts/7 becomes (a=?) AND (_id=?) with {x, 7}.
                    selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
                    selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) });
                }
                defaultSortOrder = "_id DESC";
                break;
            case REVISIONS:
            case REVISION_ID:
                qb.setTables("file_revision");
                if (match == REVISION_ID) {
                    selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
                    selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { uri.getPathSegments().get(1) });
                }
                defaultSortOrder = "dateModified DESC";
                break;
            case INVITES:
                qb.setTables("invite");
                break;
            case TRANSFERS:
                qb.setTables("transfer");
                break;
            case OBJECT_STATUS_QUERY:
                // LEFT JOIN keeps every file row; transfer columns come back null when no transfer
                // with status 2 has the same path. The caller's projection is replaced by all file
                // columns plus aliased transfer columns.
                String tables = "file LEFT JOIN transfer ON (file.path=transfer.path AND transfer.status=2)";
                qb.setTables(tables);
                projection = new String[] { "file.*",
                        "transfer.type transferType",
                        "transfer.size transferSize",
                        "transfer.progress",
                        "transfer._id transferId" };
                defaultSortOrder = "dateModified DESC";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // A non-empty caller sortOrder wins; otherwise the per-case default applies, which stays
        // null, meaning no ORDER BY, for PATH, INVITES and TRANSFERS.
        String orderBy;
        if (TextUtils.isEmpty(sortOrder)) {
            orderBy = defaultSortOrder;
        } else {
            orderBy = sortOrder;
        }

        // getDbFromUri gives file.db for every code here except INVITES, which gets invites.db,
        // and PATH or OBJECT_STATUS_QUERY, which follow a db parameter and default to file.db.
        SQLiteOpenHelper dbHelper = getDbFromUri(uri);
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The parameter replaces the table or join chosen above with "temp" plus its value, quoted
        // by quoteIdentifier. CREATE TABLE IF NOT EXISTS makes the first use create it empty with
        // the file table's columns, and temptable=true makes it a TEMP table that lasts only for
        // the connection.
        if (tempTable != null) {

            String tempTableName = quoteIdentifier("temp" + tempTable);
            qb.setTables(tempTableName);
            db.execSQL("CREATE "
                    + (temptable == true ? "TEMP " : "")
                    + "TABLE IF NOT EXISTS "
                    + tempTableName
                    + FileDbOpener.getFileTableColumnInfo());
        }

        // Selection, args and projection as set by the switch are passed unchanged, with no GROUP
        // BY or HAVING.
        Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, orderBy);

        // Tell the cursor what url to watch for data changes
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Maps each code to a dir or item MIME type; PATH and OBJECT_STATUS_QUERY report the file dir
     * type, and transfers/# gets the transfer dir type because it shares the TRANSFERS code.
     */
    @Override
    public String getType(Uri uri) {
        String type = null;

        switch (sUriMatcher.match(uri)) {
            case OBJECTS:
            case PATH:
            case OBJECT_STATUS_QUERY:
                type = "vnd.android.cursor.dir/vnd.copy.file";
                break;
            case OBJECT_ID:
                type = "vnd.android.cursor.item/vnd.copy.file";
                break;
            case REVISIONS:
                type = "vnd.android.cursor.dir/vnd.copy.revision";
                break;
            case REVISION_ID:
                type = "vnd.android.cursor.item/vnd.copy.revision";
                break;
            case PARTS:
                type = "vnd.android.cursor.dir/vnd.copy.part";
                break;
            case PART_ID:
                type = "vnd.android.cursor.item/vnd.copy.part";
                break;
            case INVITES:
                type = "vnd.android.cursor.dir/vnd.copy.invite";
                break;
            case TRANSFERS:
                type = "vnd.android.cursor.dir/vnd.copy.transfer";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return type;
    }

    /**
     * Writes all values in one transaction through compiled statements and returns how many
     * statements ran. OBJECTS and REVISIONS insert, or update when the URI has an update
     * parameter; TRANSFERS always inserts. The "table" parameter is not read here.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {

        // Presence alone switches to update, so update=false still updates.
        boolean update = uri.getQueryParameter("update") == null ? false : true;
        int uriType = sUriMatcher.match(uri);
        int result = 0;

        switch (uriType) {
            case OBJECTS:
                SQLiteDatabase database = getDbFromUri(uri).getWritableDatabase();
                // setTransactionSuccessful is reached only when every row is handled; an exception
                // skips it and the finally block ends the transaction, rolling back the whole
                // batch.
                database.beginTransaction();
                try {
                    if (!update) {
                        // The cached statement is rebound by File.bindToSQLiteStatement for each
                        // row before it runs, so rows share one compiled statement.
                        if (sFileInsertStatement == null) {
                            sFileInsertStatement = database.compileStatement(
                                    File.getInsertSqlStatement());
                        }

                        int length = values.length;
                        for (int i = 0; i < length; i++) {
                            ContentValues cv = values[i];
                            try {
                                File.bindToSQLiteStatement(sFileInsertStatement, cv);
                                sFileInsertStatement.executeInsert();
                                ++result;
                            } catch (SQLiteException sqle) {
                                String msg = sqle.getMessage();
                                // A row failing with a message containing "code 19" is skipped,
                                // left uncounted, and the loop continues: three rows where the
                                // second breaks a constraint return 2. Any other SQLite error is
                                // rethrown and rolls back the batch.
                                if (msg.contains("code 19")) {
                                    // Constraint violations (SQLite code 19) are skipped
                                } else {
                                    throw sqle;
                                }
                            }
                        }
                    } else {
                        if (sFileUpdateStatement == null) {
                            sFileUpdateStatement = database.compileStatement(
                                    File.getUpdateSqlStatement());
                        }

                        int length = values.length;
                        for (int i = 0; i < length; i++) {
                            ContentValues cv = values[i];
                            // Each update is counted whether or not it changed a row, since
                            // execute reports no row count.
                            File.bindToSQLiteStatement(sFileUpdateStatement, cv);
                            sFileUpdateStatement.execute();
                            ++result;
                        }
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            case REVISIONS:

                database = getDbFromUri(uri).getWritableDatabase();
                database.beginTransaction();
                try {
                    if (!update) {
                        if (sRevisionInsertStatement == null) {
                            sRevisionInsertStatement = database.compileStatement(
                                    Revision.getInsertSqlStatement());
                        }

                        int length = values.length;
                        for (int i = 0; i < length; i++) {
                            ContentValues cv = values[i];
                            // Revision inserts skip no errors: any SQLiteException aborts and
                            // rolls back the batch.
                            Revision.bindToSQLiteStatement(sRevisionInsertStatement, cv);
                            sRevisionInsertStatement.executeInsert();
                            ++result;
                        }

                    } else {
                        if (sRevisionUpdateStatement == null) {
                            sRevisionUpdateStatement = database.compileStatement(
                                    Revision.getUpdateSqlStatement());
                        }

                        int length = values.length;
                        for (int i = 0; i < length; i++) {
                            ContentValues cv = values[i];
                            Revision.bindToSQLiteStatement(sRevisionUpdateStatement, cv);
                            sRevisionUpdateStatement.execute();
                            ++result;
                        }

                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            case TRANSFERS:
                database = getDbFromUri(uri).getWritableDatabase();
                database.beginTransaction();
                try {
                    // Compiled per call and never cached, and used for inserts whatever the update
                    // parameter says.
                    SQLiteStatement stmt = database.compileStatement(
                            Transfer.getInsertSqlStatement());
                    int length = values.length;
                    for (int i = 0; i < length; i++) {
                        ContentValues cv = values[i];
                        Transfer.bindToSQLiteStatement(stmt, cv);
                        stmt.executeInsert();
                        ++result;
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // hints for the URI that the record has changed
        if (result > 0) {
            // Unlike insert, delete and update, this notifies whenever any row was counted,
            // without needing a refresh parameter.
            getContext().getContentResolver().notifyChange(uri, null);
            // Files and transfers both feed the joined status query, so its URI is notified as
            // well.
            if (uriType == OBJECTS || uriType == TRANSFERS || uriType == OBJECT_ID) {
                getContext().getContentResolver().notifyChange(File.CONTENT_URI_STATUS, null);
            }
        }

        return result;
    }

    /**
     * Inserts one row into the matched table, or the one named by the table parameter, and returns
     * the request URI with the new row id appended.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int uriType = sUriMatcher.match(uri);
        Uri result;
        String table;

        // One timestamp serves both date columns, so a new row's created and modified dates agree.
        String now = TimeUtil.GetNowString();
        String tempTable = uri.getQueryParameter("table");
        boolean tempdb = getTempTable(uri);
        boolean refresh = uri.getQueryParameter("refresh") == null ? false : true;

        switch (uriType) {
            case OBJECTS:
            case PATH:
                // Caller-supplied dates are kept and only missing keys get now; put adds them to
                // the caller's own ContentValues. PATH inserts into file like OBJECTS and takes
                // nothing from the URI path.
                if (!values.containsKey("dateCreated")) {
                    values.put("dateCreated", now);
                }
                if (!values.containsKey("dateModified")) {
                    values.put("dateModified", now);
                }
                table = "file";
                break;
            case PARTS:
                table = "file_part";
                break;
            case REVISIONS:
                if (!values.containsKey("dateCreated")) {
                    values.put("dateCreated", now);
                }
                if (!values.containsKey("dateModified")) {
                    values.put("dateModified", now);
                }
                table = "file_revision";
                break;
            case INVITES:
                table = "invite";
                break;
            case TRANSFERS:
                table = "transfer";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        SQLiteOpenHelper dbHelper = getDbFromUri(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();

        if (tempTable != null) {
            // Same redirection as in query: the row goes into the quoted temp table, created first
            // if it does not exist.
            table = quoteIdentifier("temp" + tempTable);
            database.execSQL("CREATE "
                    + (tempdb == true ? "TEMP " : "")
                    + "TABLE IF NOT EXISTS "
                    + table
                    + FileDbOpener.getFileTableColumnInfo());
        }

        // SQLiteDatabase.insert returns -1 on failure rather than throwing, which the check below
        // turns into SQLException.
        long id = database.insert(table, null, values);

        // the uri of the newly inserted object
        if (id > 0) {
            // A new row id 42 on an objects URI gives objects/42.
            result = ContentUris.withAppendedId(uri, id);
        } else {
            throw new SQLException("Failed to insert row into " + uri);
        }

        // Observers hear of the insert only when the URI has a refresh parameter of any value.
        if (refresh) {
            // hints for the URI that the record has changed
            getContext().getContentResolver().notifyChange(uri, null);
            if (uriType == OBJECTS || uriType == TRANSFERS || uriType == OBJECT_ID) {
                getContext().getContentResolver().notifyChange(File.CONTENT_URI_STATUS, null);
            }
        }
        return result;
    }

    /**
     * Deletes rows from the matched table, rewriting the selection for PATH, OBJECT_ID,
     * REVISION_ID and transfers/#, and returns how many were removed.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int uriType = sUriMatcher.match(uri);
        String id, table, path, tempTable;
        SQLiteOpenHelper dbHelper = getDbFromUri(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        tempTable = uri.getQueryParameter("table");
        boolean tempdb = getTempTable(uri);
        boolean refresh = uri.getQueryParameter("refresh") == null ? false : true;
        int result = 0;

        switch (uriType) {
            case OBJECTS:
                table = "file";
                break;
            case PATH:
                // Same prefix stripping as in query: path/docs deletes rows whose File.PATH is
                // "/docs", ignoring the caller's selection.
                path = uri.getPath();
                path = path.replaceFirst("^/path", "");
                selection = File.PATH + "=?";
                selectionArgs = new String[] { path };
                table = "file";
                break;
            case OBJECT_ID:
                // The segment is digits only, so it is concatenated into the selection directly;
                // the caller's selection and args are dropped.
                id = uri.getPathSegments().get(1);
                selection = File.ID + "=" + id;
                selectionArgs = null;
                table = "file";
                break;
            case PARTS:
                table = "file_part";
                break;
            case REVISIONS:
                table = "file_revision";
                break;
            case REVISION_ID:
                id = uri.getPathSegments().get(1);
                selection = "_id=" + id;
                selectionArgs = null;
                table = "file_revision";
                break;
            case INVITES:
                table = "invite";
                break;
            case TRANSFERS:
                table = "transfer";
                // transfers/# is recognized by its second segment, since both transfer patterns
                // share one code; the id is ANDed onto the caller's selection as a trailing
                // argument.
                if (uri.getPathSegments().size() > 1) {
                    id = uri.getPathSegments().get(1);
                    selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
                    selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        if (tempTable != null) {
            table = quoteIdentifier("temp" + tempTable);
            database.execSQL("CREATE "
                    + (tempdb == true ? "TEMP " : "")
                    + "TABLE IF NOT EXISTS "
                    + table
                    + FileDbOpener.getFileTableColumnInfo());
        }

        // A null selection makes SQLiteDatabase.delete remove all rows and return their count, so
        // a bare objects URI with no selection empties the file table.
        result = database.delete(table, selection, selectionArgs);

        // Notifies only when rows were removed and a refresh parameter is present.
        if (result > 0 && refresh) {

            // hints for the URI that the record has changed
            getContext().getContentResolver().notifyChange(uri, null);
            if (uriType == OBJECTS || uriType == TRANSFERS || uriType == OBJECT_ID) {
                getContext().getContentResolver().notifyChange(File.CONTENT_URI_STATUS, null);
            }
        }
        return result;
    }

    /**
     * Chooses the table and rewrites the selection exactly as delete does, then updates the
     * matching rows and returns how many changed; unlike insert, no dates are filled in.
     */
    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int uriType = sUriMatcher.match(uri);
        String id, table, path, tempTable;

        SQLiteOpenHelper dbHelper = getDbFromUri(uri);
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        tempTable = uri.getQueryParameter("table");
        boolean tempdb = getTempTable(uri);
        boolean refresh = uri.getQueryParameter("refresh") == null ? false : true;

        int result = 0;

        switch (uriType) {
            case OBJECTS:
                table = "file";
                break;
            case PATH:
                table = "file";
                path = uri.getPath();
                path = path.replaceFirst("^/path", "");
                selection = File.PATH + "=?";
                selectionArgs = new String[] { path };
                break;
            case OBJECT_ID:
                id = uri.getPathSegments().get(1);
                selection = File.ID + "=" + id;
                selectionArgs = null;
                table = "file";
                break;
            case PARTS:
                table = "file_part";
                break;
            case REVISIONS:
                table = "file_revision";
                break;
            case REVISION_ID:
                id = uri.getPathSegments().get(1);
                selection = "_id=" + id;
                selectionArgs = null;
                table = "file_revision";
                break;
            case INVITES:
                table = "invite";
                break;
            case TRANSFERS:
                table = "transfer";
                if (uri.getPathSegments().size() > 1) {
                    id = uri.getPathSegments().get(1);
                    selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
                    selectionArgs = DatabaseUtils.appendSelectionArgs(selectionArgs, new String[] { id });
                }
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        // Redirects the update to the quoted temp table, creating it empty first when needed, in
        // which case no rows match.
        if (tempTable != null) {
            table = quoteIdentifier("temp" + tempTable);
            database.execSQL("CREATE "
                    + (tempdb == true ? "TEMP " : "")
                    + "TABLE IF NOT EXISTS "
                    + table
                    + FileDbOpener.getFileTableColumnInfo());
        }

        // A null selection updates every row of the table.
        result = database.update(table, values, selection, selectionArgs);

        // As with delete, notifications need both a nonzero count and a refresh parameter.
        if (result > 0 && refresh) {

            // hints for the URI that the record has changed
            getContext().getContentResolver().notifyChange(uri, null);
            if (uriType == OBJECTS || uriType == TRANSFERS || uriType == OBJECT_ID) {
                getContext().getContentResolver().notifyChange(File.CONTENT_URI_STATUS, null);
            }
        }
        return result;
    }

    /**
     * Defers to ContentProvider, whose default openFile throws FileNotFoundException, so this
     * provider serves no file streams.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {

        return super.openFile(uri, mode);
    }

    /**
     * Chooses a database name and returns its cached helper, creating it on first request;
     * synchronized so concurrent binder calls cannot create two helpers for one name.
     */
    private synchronized SQLiteOpenHelper getDbFromUri(Uri uri) {
        SQLiteOpenHelper mDatabaseHelper = null;
        String db = uri.getQueryParameter("db");

        // For these codes the name is fixed, overriding any db parameter; only PATH,
        // OBJECT_STATUS_QUERY and unmatched URIs keep the parameter, e.g. path/docs?db=invites.db
        // uses invites.db.
        int uriType = sUriMatcher.match(uri);
        switch (uriType) {

            case OBJECTS:
            case OBJECT_ID:
            case PART_ID:
            case PARTS:
            case REVISIONS:
            case REVISION_ID:
            case TRANSFERS:
                db = "file.db";
                break;
            case INVITES:
                db = "invites.db";
                break;
        }

        // With no parameter and no fixed name, file.db is used.
        if (db == null) {
            db = "file.db";
        }

        // Only file.db and invites.db get helpers; for any other name nothing is added and get
        // returns null.
        if (!mDatabaseMap.containsKey(db)) {
            if (db.equals("file.db")) {
                FileDbOpener fileOpener = new FileDbOpener(getContext(), db);
                mDatabaseMap.put(db, fileOpener);
            } else if (db.equals("invites.db")) {
                InviteDatabaseOpener inviteOpener = new InviteDatabaseOpener(getContext());
                mDatabaseMap.put(db, inviteOpener);
            }
        }

        mDatabaseHelper = mDatabaseMap.get(db);
        return mDatabaseHelper;
    }

    /**
     * True only for the exact value "true": temptable=TRUE, any other value or no parameter gives
     * a regular table in the database file.
     */
    private boolean getTempTable(Uri uri) {
        String temp = uri.getQueryParameter("temptable");
        if (temp != null && temp.equals("true")) {
            return true;
        }
        return false;
    }

    /**
     * Wraps the name in double quotes and doubles each embedded quote so SQLite reads it as one
     * identifier: tempmy"t becomes "tempmy""t".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
