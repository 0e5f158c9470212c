package com.torrinor.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.torrinor.cloud.CloudApi;
import com.torrinor.database.FileDatabase;
import com.torrinor.runners.SearchFilesRunner;

/**
 * Searches the cloud by name: CONTENT_URI_FULL_SEARCH/query, with the folder as the "path"
 * parameter (else the one last set through CONTENT_URI_SETDIR's "currentdirectory") and
 * "recursive"=1 to look below it, gives the found files' rows.
 */
public class CopySearchProvider extends ContentProvider {
	public static final Uri CONTENT_URI_FULL_SEARCH = Uri
			.parse("content://com.torrinor.providers.CopySearchProvider/search");
	public static final Uri CONTENT_URI_SETDIR = Uri
			.parse("content://com.torrinor.providers.CopySearchProvider/setdir");
	private static final int MAX_RESULTS = 100;
	private static String sCurrentDirectory = "/";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if ("setdir".equals(uri.getPathSegments().get(0))) {
			sCurrentDirectory = uri.getQueryParameter("currentdirectory");
			return null;
		}
		String query = uri.getLastPathSegment();
		String path = uri.getQueryParameter("path");
		try {
			new SearchFilesRunner(getContext(), path != null ? path : sCurrentDirectory, query, MAX_RESULTS,
					CloudApi.FILTER_ALL, "1".equals(uri.getQueryParameter("recursive"))).Run();
		} catch (Exception e) {
			return null;
		}
		return new FileDatabase(getContext(), "search.db", SearchFilesRunner.getTableForQuery(query), true)
				.query(projection);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException("Search results are read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Search results are read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("Search results are read-only");
	}
}
