/*
 * Builds an in-memory navigation list as a read-only cursor and keeps the expanded or collapsed
 * state of its sections. query assembles the rows in a fixed order: the current user, an empty
 * row, the Personal section, each company from the company provider sorted by name with its
 * optional "Shared with Me" child, another empty row, Transfers, and Settings. update flips one id
 * in expandedIds and notifies contentUri. Because query registers that same URI on its cursor, an
 * update makes observers re-query and get the new rows. Both methods are synchronized because they
 * share expandedIds.
 */
package com.torrinor.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.database.tables.CompanyContract;
import com.torrinor.database.tables.TransferContract;
import com.torrinor.models.User;

import java.util.HashSet;

public class NavigationProvider extends ContentProvider {

	private static final UriMatcher uriMatcher;

	public static final Uri contentUri = Uri.parse("content://com.torrinor.providers.NavigationProvider/navigation");

	/**
	 * Ids of the sections currently expanded, stored as strings. "0" stands for the Personal
	 * section, and company sections use String.valueOf(companyId).
	 */
	private final HashSet expandedIds = new HashSet();

	public NavigationProvider() {
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("delete() not supported");
	}

	@Override
	public String getType(Uri uri) {
		throw new UnsupportedOperationException("getType() not supported");
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("insert() not supported");
	}

	@Override
	public boolean onCreate() {
		// Personal starts out expanded, so its "Shared with Me" row is listed until the first
		// toggle.
		expandedIds.add("0");
		return true;
	}

	/**
	 * Returns null for URIs the matcher does not recognise. Projection, selection and sort order
	 * are ignored, and the rows are rebuilt on every call.
	 */
	@Override
	public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		MatrixCursor cursor = null;
		switch (uriMatcher.match(uri)) {

			default:
				break;

			case 1:
				// Six columns, and each row block below writes all six slots of the shared
				// myRowValues array, so no value carries over from the previous row.
				cursor = new MatrixCursor(new String[] { "_id", "displayText", "companyId", "notificationCount", "iconResId",
						"expanded" }, 6);

				Object[] myRowValues = new Object[6];
				User userAccount = CopyApplication.getCurrentUser();
				int iRow = 0;

				// With no signed-in user, this row falls back to empty text and zeros.
				myRowValues[0] = ++iRow;
				myRowValues[1] = userAccount == null ? "" : userAccount.firstName + " " + userAccount.lastName;
				myRowValues[2] = userAccount == null ? 0L : userAccount.userId;
				myRowValues[3] = userAccount == null ? 0L : userAccount.notificationCount;
				myRowValues[4] = userAccount == null ? 0L : userAccount.iconValue;
				myRowValues[5] = 0;
				cursor.addRow(myRowValues);

				// A row with empty text and -99 in every numeric column; the same row is repeated
				// after the company list.
				myRowValues[0] = ++iRow;
				myRowValues[1] = "";
				myRowValues[2] = -99;
				myRowValues[3] = -99;
				myRowValues[4] = -99;
				myRowValues[5] = 0;
				cursor.addRow(myRowValues);

				myRowValues[0] = ++iRow;
				// Display text is a length, a '$' and then text, so the reader can split it; here
				// "8$Personal/" gives the 8-character name "Personal" followed by "/".
				myRowValues[1] = "8$Personal/";
				myRowValues[2] = 0;
				myRowValues[3] = userAccount == null ? 0L : userAccount.newLinkCount;
				myRowValues[4] = R.drawable.ic_nav_my_copy;
				myRowValues[5] = expandedIds.contains("0") ? 1 : 0;
				cursor.addRow(myRowValues);

				if (expandedIds.contains("0")) {

					myRowValues[0] = ++iRow;
					myRowValues[1] = "8$PersonalShared with Me";
					myRowValues[2] = 0;
					myRowValues[3] = userAccount == null ? 0L : userAccount.newLinkCount;
					myRowValues[4] = -1;
					myRowValues[5] = 0;
					cursor.addRow(myRowValues);

				}

				// Companies come back sorted case-insensitively by name, which sets their order in
				// the navigation list.
				Cursor companyCursor = getContext().getContentResolver().query(
						CompanyContract.contentUri, new String[]{"companyName", "companyId", "userPath", "newLinkCount"}, 
						null, null, "companyName COLLATE NOCASE ASC");

				if ( (companyCursor != null) && (companyCursor.getCount() > 0) && companyCursor.moveToFirst()) {
					do {

						long businessId = companyCursor.getLong(1);
						long companyNewLinkCount = companyCursor.getLong(3);
						String companyName = companyCursor.getString(0);
						String userPath = companyCursor.getString(2);

						myRowValues[0] = ++iRow;
						// For example, name "Acme" and userPath "/team/" give "4$Acme/team/". The
						// child row below prefixes with the length of userPath instead.
						myRowValues[1] = String.valueOf(companyName.length()) + "$" + companyName + userPath;
						myRowValues[2] = businessId;	
						myRowValues[3] = companyNewLinkCount;
						myRowValues[4] = R.drawable.ic_nav_company;
						myRowValues[5] = expandedIds.contains(String.valueOf(businessId)) ? 1 : 0;
						cursor.addRow(myRowValues);

						// A company's child row appears only after update has toggled that
						// company's id into expandedIds.
						if (expandedIds.contains(String.valueOf(companyCursor.getLong(1)))) {

							myRowValues[0] = ++iRow;
							myRowValues[1] = String.valueOf(userPath.length()) + "$" + userPath + "Shared with Me";
							myRowValues[2] = businessId;
							myRowValues[3] = companyNewLinkCount;
							myRowValues[4] = -1;
							myRowValues[5] = 0;
							cursor.addRow(myRowValues);

						}

					} while (companyCursor.moveToNext());

				}

				if (companyCursor != null) companyCursor.close();
				myRowValues[0] = ++iRow;
				myRowValues[1] = "";
				myRowValues[2] = -99;
				myRowValues[3] = -99;
				myRowValues[4] = -99;
				myRowValues[5] = 0;
				cursor.addRow(myRowValues);
				
				// Add "Transfers"
				final Cursor transfersCursor = getContext().getContentResolver().query(
						TransferContract.contentUri,
						new String[] { "_id" },
						"flags<>? AND status=?",
						new String[] { String.valueOf(14), String.valueOf(1) },
						null);
				// The Transfers badge counts transfer rows whose flags differ from 14 and whose
				// status is 1. A null transfer cursor gives 0.
				myRowValues[0] = ++iRow;
				myRowValues[1] = getContext().getString(R.string.transfers);
				myRowValues[2] = -6;
				myRowValues[3] = transfersCursor == null ? 0 : transfersCursor.getCount();
				myRowValues[4] = R.drawable.ic_nav_transfers;
				myRowValues[5] = 0;
				cursor.addRow(myRowValues);
				if (transfersCursor != null) transfersCursor.close();
				
				// Add "Settings"
				myRowValues[0] = ++iRow;
				myRowValues[1] = getContext().getString(R.string.settings);
				myRowValues[2] = -7;
				myRowValues[3] = 0;
				myRowValues[4] = R.drawable.ic_nav_settings;
				myRowValues[5] = 0;
				cursor.addRow(myRowValues);
				
				// Ties this cursor to contentUri, so the notifyChange in update refreshes anyone
				// showing it.
				cursor.setNotificationUri(getContext().getContentResolver(), contentUri);
				break;
		}
		
		return cursor;
	}

	/**
	 * Returns -1 for unknown URIs and 0 otherwise. The values and selection arguments are ignored.
	 */
	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		switch (uriMatcher.match(uri)) {

			default:
				return -1;

			case 1:
				// For example, ".../navigation?expand=42" collapses company 42 if it is expanded
				// and expands it otherwise. Without the parameter, only the change notification is
				// sent.
				String expandId = uri.getQueryParameter("expand");

				if (expandId != null) {

					if (expandedIds.contains(expandId)) {
						expandedIds.remove(expandId);

					} else {
						expandedIds.add(expandId);
					}
				}

				getContext().getContentResolver().notifyChange(contentUri, null);
				return 0;
		}
	}

	static {
		// Both the bare path and any single child segment map to code 1, so query and update treat
		// them the same.
		uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		uriMatcher.addURI("com.torrinor.providers.NavigationProvider", "navigation", 1);
		uriMatcher.addURI("com.torrinor.providers.NavigationProvider", "navigation/*", 1);
	}

}
