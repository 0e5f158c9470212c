/*
 * Wraps a JSON-over-HTTP cloud storage service for an Android client. Each call builds a JSON
 * command, posts it as the form field "data" to the service base URI plus a method name, and
 * parses the reply. Static state is shared by every instance: one pooled HTTP client, the base
 * URI, the default headers and a Gson instance. Each instance holds only its auth token.
 * setupAPIClient and SetServiceURI must run before any request. File contents move as
 * fingerprinted parts: has_parts reports which parts the server lacks, send_parts uploads them in
 * batches, and get_parts downloads one part with progress reporting and cancellation.
 */
package com.torrinor.cloud;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.SSLCertificateSocketFactory;
import android.net.SSLSessionCache;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.torrinor.application.CopyApplication;
import com.torrinor.models.File;
import com.torrinor.models.Invite;
import com.torrinor.models.Part;
import com.torrinor.models.Share;
import com.torrinor.models.ShareResponse;
import com.torrinor.models.UpdateObject;
import com.torrinor.runners.Runner;
import com.torrinor.streams.CountingInputStreamEntity;
import com.torrinor.streams.PartsInputStream;
import com.torrinor.thumbnail.ThumbnailUtils;
import com.torrinor.util.CompatUtil;
import com.torrinor.util.ExposedByteArrayOutputStream;
import com.torrinor.util.GZIPUtil;
import com.torrinor.util.LowPassBitrateEstimator;
import com.torrinor.util.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The private request helpers rethrow every failure through sneakyThrow. Public methods can
 * therefore throw IOException, JSONException and other checked exceptions even where their
 * signatures declare only JSONException or nothing.
 */
public class CloudApi {
	public static final String TAG = CloudApi.class.getSimpleName();
	
	public static final String HTTP_SCHEME = "http";
	public static final String HTTPS_SCHEME = "https";
	public static final int BUFFER_SIZE = 8192;
	/**
	 * 8192 * 64 = 524288 bytes. When a listener is supplied, requestBinary reports progress once
	 * per at least this many bytes copied.
	 */
	public static final int CALLBACK_INTERVAL = BUFFER_SIZE * 64;

	/**
	 * 15000 ms is used as the connect timeout and the read timeout. On Gingerbread and later it is
	 * also the SSL handshake timeout.
	 */
	private static final int DEFAULT_SOCKET_TIMEOUT = 15 * 1000;
	/**
	 * Used both as the per-route limit and the total connection limit. At most four requests share
	 * the client at once, and a stream returned by getObjectStream occupies one of them until it
	 * is used up or closed.
	 */
	private static final int DEFAULT_MAX_CONNECTIONS = 4;
	private static final String DEFAULT_HTTP_USER_AGENT = "CopyDotCom/Android";

	/**
	 * Batch size for sendParts. With 1, every part goes out in its own send_parts request.
	 */
	private static final int MAX_PARTS = 1;
	/**
	 * The FILTER_* values are the filterMode arguments that searchObjects maps to the strings
	 * "all", "start", "end" and "regex".
	 */
	public static final int FILTER_ALL = 0;
	public static final int FILTER_START = 1;
	public static final int FILTER_END = 2;
	public static final int FILTER_REGEX = 3;

	/**
	 * 8192 * 128 = 1048576 bytes. Used as the starting capacity of requestBinary's decode buffer,
	 * as its fallback output capacity, and as the buffer size wrapped around the upload stream in
	 * sendPartsInternal.
	 */
	private static final int SEND_PART_BUFFER_SIZE = BUFFER_SIZE * 128;
	
	/**
	 * Shared by all instances and copied onto every request before any per-call headers. It is a
	 * plain HashMap with no locking.
	 */
	private static HashMap<String, String> sDefaultHeaders = new HashMap<String, String>();
	/**
	 * Stays null until setupAPIClient runs, and every request path dereferences it.
	 */
	public static AbstractHttpClient sHttpClient;
	/**
	 * Sent as X-Authorization only when non-null and non-empty. It is fixed for the life of the
	 * instance.
	 */
	private String mAuthToken;
	/**
	 * Each request posts to this value + "/" + method name. With base B, listing posts to
	 * B/list_objects. If unset, the URL starts with "null".
	 */
	private static String sServiceURI;
	/**
	 * Maps Java field names to lower_case_with_underscores JSON keys when listShares and getShare
	 * parse the share list. For example, a field named shareId matches the key share_id.
	 */
	private static final Gson sGson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();

	public CloudApi(String authToken) {
		mAuthToken = authToken;
	}

	public CloudApi() {
		// The token is read from preferences once, at construction. A token saved later is not
		// seen by an instance that already exists.
		this(PreferenceHelper.GetAuthToken());
	}
	
	/**
	 * Must run before the first request. Calling it again replaces the static client, and code
	 * that already holds the old one through getHttpClient keeps using the old pool.
	 */
	public static void setupAPIClient() {
		BasicHttpParams params = new BasicHttpParams();
		SSLSocketFactory factory = getSSLSocketFactory();

		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(DEFAULT_MAX_CONNECTIONS));
		ConnManagerParams.setMaxTotalConnections(params, DEFAULT_MAX_CONNECTIONS);

		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_SOCKET_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_SOCKET_TIMEOUT);
		// Disables Nagle's algorithm, so small JSON posts are sent without waiting to coalesce.
		HttpConnectionParams.setTcpNoDelay(params, true);
		
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(params, DEFAULT_HTTP_USER_AGENT);

		SchemeRegistry registry = new SchemeRegistry();

		// HTTPS on port 443 uses the version-dependent factory below, and plain HTTP uses port 80.
		registry.register(new Scheme(HTTPS_SCHEME, factory, 443));
		registry.register(new Scheme(HTTP_SCHEME, new PlainSocketFactory(), 80));
		
		// The thread-safe manager lets the single static client serve calls from several threads
		// at once, within the pool limits above.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
		sHttpClient = new DefaultHttpClient(manager, params);
	}
	
	@TargetApi(8)
	private static SSLSocketFactory getSSLSocketFactory() {
		SSLSocketFactory factory = null;
		if (!CompatUtil.isGingerbread()) {
			factory = SSLSocketFactory.getSocketFactory();
		}
		else {
			factory = SSLCertificateSocketFactory.getHttpSocketFactory(DEFAULT_SOCKET_TIMEOUT, new SSLSessionCache(CopyApplication.getContext()) );
		}
		return factory;
	}

	public static void SetServiceURI(String URI) {
		// Affects every instance and every later request immediately, because the request methods
		// read it each time.
		sServiceURI = URI;
	}

	public static void SetDefaultHeader(String key, String value) {
		// A second call with the same key replaces the earlier value for all instances.
		sDefaultHeaders.put(key, value);
	}
	
	public static HashMap<String, String> getDefaultHeaders() {
		// Returns the live shared map, not a copy. Changes made through it reach every later
		// request.
		return sDefaultHeaders;
	}
	
	public static AbstractHttpClient getHttpClient() {
		return sHttpClient;
	}

	/**
	 * Downloads one part into a new byte array, with no progress reporting, cancellation or
	 * estimator.
	 */
	public byte[] getPartData(Part part) throws Exception {
		return getPartData(part, null, 0, null, null, null);
	}

	public byte[] getPartData(Part part, TransferStatusListener listener, long userId) throws Exception {
		return getPartData(part, listener, userId, null, null, null);
	}

	/**
	 * Describes a single part with 1-numbered headers. When outputStream is given, the bytes are
	 * written there and the return value is null, because requestBinary returns bytes only for a
	 * stream it created itself. Returns null as well when the runner was cancelled.
	 */
	public byte[] getPartData(Part part, TransferStatusListener listener, long userId, Runner runner, OutputStream outputStream, LowPassBitrateEstimator estimator) throws Exception {
		byte[] data;
		HashMap<String, String> headers = new HashMap<String, String>();

		headers.put("X-Part-Fingerprint-1", part.mFingerprint);
		headers.put("X-Part-Size-1", Long.toString(part.mSize));
		headers.put("X-Part-Count", "1");
		
		Pair<byte[], HashMap<String, String>> result = requestBinary("get_parts", headers, listener, userId, runner, outputStream, estimator);
		// requestBinary returns null when cancelled, so this check must come before result.second
		// is read.
		if (runner != null && runner.IsCancelled()) {
			data = null;
		}
		else {
			// The server reports each part's status under the same 1-based index used in the
			// request headers. Any value other than "success" becomes an exception.
			String status = result.second.get("X-Part-Result-" + Long.toString(1));
			if (status.compareTo("success") != 0) {
				throw new Exception("Failed to get part");
			}
			else {
				data = result.first;
			}
		}
		return data;
	}

	/**
	 * Reads the "usage" object of the get_user reply into doubles. A missing "usage" object or
	 * field throws JSONException.
	 */
	public UserInfo getUserInfo() throws Exception {
		UserInfo ui = new UserInfo();
		JSONObject jret = RequestJsonObject("get_user", (new JSONObject()).toString(), null);
		JSONObject u = jret.getJSONObject("usage");
		ui.totalSize = u.getDouble("total_file_size");
		ui.totalCount = u.getDouble("total_file_count");
		ui.totalCapacity = u.getDouble("total_capacity");
		return ui;
	}

	public void deleteFile(File f) throws Exception {
		JSONObject command = new JSONObject();
		JSONArray update = new JSONArray();
		// A one-element update_objects batch built by the same helper as the list form below.
		update.put(makeDeleteObject(f));
		command.put("meta", update);
		JSONObject ret = RequestJsonObject("update_objects", command.toString(), null);
		CheckCloudError(ret);
	}
	
	/**
	 * Sends every removal in a single update_objects call, so one failure reply covers the whole
	 * batch. An empty list sends an empty "meta" array.
	 */
	public void deleteFile(List<File> files) throws Exception {
		JSONObject command = new JSONObject();
		JSONArray update = new JSONArray();
		for (File file : files) {
			update.put(makeDeleteObject(file));
		}
		command.put("meta", update);
		JSONObject ret = RequestJsonObject("update_objects", command.toString(), null);
		CheckCloudError(ret);
	}
	
	/**
	 * Files whose mType is 2 get attributes 0, and any other type gets 0x10. Size and queue_id are
	 * sent as strings, and queue_id is "1", as in the other update_objects builders here.
	 */
	private JSONObject makeDeleteObject(File f) throws JSONException {
		JSONObject remove = new JSONObject();
		remove.put("action", "remove");
		int attribute = f.mType == 2 ? 0 : 0x10;
		remove.put("attributes", attribute);
		remove.put("path", f.mPath);
		remove.put("size", Long.toString(f.mSize));
		remove.put("queue_id", Integer.toString(1));
		return remove;
	}

	/**
	 * Sends one "create" action with object_type "file". It differs from createFolder only in that
	 * value.
	 */
	public void createFile(String path) throws Exception {
		JSONObject command = new JSONObject();
		JSONArray update = new JSONArray();
		JSONObject newFileInfo = new JSONObject();

		newFileInfo.put("action", "create");
		newFileInfo.put("object_type", "file");
		newFileInfo.put("path", path);
		newFileInfo.put("queue_id", Integer.toString(1));
		update.put(newFileInfo);
		command.put("meta", update);
		JSONObject ret = RequestJsonObject("update_objects", command.toString(), null);
		CheckCloudError(ret);
	}

	/**
	 * Same create action as createFile, but with object_type "dir".
	 */
	public void createFolder(String path) throws Exception {
		JSONObject command = new JSONObject();
		JSONArray update = new JSONArray();
		JSONObject newFileInfo = new JSONObject();

		newFileInfo.put("action", "create");
		newFileInfo.put("object_type", "dir");
		newFileInfo.put("path", path);
		newFileInfo.put("queue_id", Integer.toString(1));
		update.put(newFileInfo);
		command.put("meta", update);
		JSONObject ret = RequestJsonObject("update_objects", command.toString(), null);
		CheckCloudError(ret);
	}

	/**
	 * The type string is passed through unchanged as object_type. Callers should use the same
	 * values the create calls send, such as "file" and "dir".
	 */
	public void moveObject(String src, String dst, String type) throws Exception {
		JSONObject command = new JSONObject();
		JSONArray update = new JSONArray();
		JSONObject move = new JSONObject();

		move.put("action", "rename");
		move.put("object_type", type);
		move.put("path", src);
		move.put("new_path", dst);
		move.put("queue_id", Integer.toString(1));
		update.put(move);
		command.put("meta", update);
		JSONObject ret = RequestJsonObject("update_objects", command.toString(), null);
		CheckCloudError(ret);
	}

	public ListObjectsReply listObjects(String path, boolean parts, long cursor, int total, int completed, boolean modifiedHeader, boolean recurse) throws Exception {
		return listObjects(path, null, parts, cursor, total, completed, modifiedHeader, null, false, recurse);
	}

	public ListObjectsReply listObjects(String path, boolean parts, long cursor, int total, int completed, boolean modifiedHeader, boolean recurse, boolean skipRelations) throws Exception {
		return listObjects(path, null, parts, cursor, total, completed, modifiedHeader, null, recurse, skipRelations);
	}

	public ListObjectsReply listObjects(String path, String hash, boolean parts, long cursor, int total, int completed, boolean modifiedHeader, boolean skipRelations) throws Exception {
		return listObjects(path, hash, parts, cursor, total, completed, modifiedHeader, null, false, skipRelations);
	}

	/**
	 * Filtered listing with no hash and both recurse and relation flags off. An empty or null
	 * filter sends no filter_revision key.
	 */
	public ListObjectsReply listObjects(String path, boolean parts, long cursor, int total, int completed, boolean modifiedHeader, String filter) throws Exception {
		return listObjects(path, null, parts, cursor, total, completed, modifiedHeader, filter, false, false);
	}

	/**
	 * Fetches one page of up to total items starting at the watermark cursor. The reply's hash and
	 * list_watermark feed the next call. When hash is given and nothing changed, the server omits
	 * children and the reply keeps an empty list.
	 */
	public ListObjectsReply listObjects(String path, String hash, boolean parts, long cursor, int total, int completed, boolean modifiedHeader, String filter, boolean recurse, boolean skipRelations) throws Exception {
		JSONObject request = new JSONObject();
		request.put("path", path);
		request.put("max_items", total);
		request.put("include_total_items", 1);
		request.put("list_watermark", cursor);
		request.put("recurse", recurse ? 1 : 0);
		request.put("include_parts", parts ? 1 : 0);
		request.put("include_revisions", modifiedHeader ? 1 : 0);
		// Thumbnails and per-directory grouping are always requested, whatever the caller's flags.
		request.put("include_thumbnails", 1);
		request.put("group_by_dir", 1);
		if (hash != null) {
			request.put("hash", hash);
		}
		if (!TextUtils.isEmpty(filter)) {
			request.put("filter_revision", filter);
		}
		JSONObject jret = RequestJsonObject("list_objects", request.toString(), null);

		ListObjectsReply reply = new ListObjectsReply();

		// optJSONArray returns null when "children" is absent, which the branches below tell apart
		// by whether a hash was sent.
		JSONArray children = jret.optJSONArray("children");
		if (children != null) {
			for (int i = 0; i < children.length(); i++) {
				JSONObject child = children.getJSONObject(i);
				File temp = new File(child);
				reply.children.add(i, temp);
			}
			// The listed object itself is appended after the children. children.size() is then the
			// child count plus one, and reply.object points to that same last File.
			JSONObject object = jret.optJSONObject("object");
			if (object != null) {
				File object_file = new File(object);
				reply.children.add(children.length(), object_file);
				reply.object = object_file;
			} else {
				Log.d(TAG, "No \"object\" JSONObject found (probably root)");
			}
		} else if (hash != null) {
			// children is null, but returned "hash" so nothing was actually modified
			Log.d("CloudApi", "No children in reply, nothing has changed since last refresh");
		} else {
			// Without a hash the server has no grounds to leave children out, so a missing array
			// is treated as a malformed reply.
			throw new IllegalStateException("If a hash was not supplied in the request, the children node must not be null");
		}
		// Both fields are required even when children were omitted. getString and getLong throw
		// JSONException if they are absent.
		reply.hash = jret.getString("hash");
		reply.cursor = jret.getLong("list_watermark");
		// optLong yields 0 when "more_items" is missing, so a missing field means this is the last
		// page.
		if (jret.optLong("more_items") == 0) {
			reply.moreToGo = false;
		} else {
			reply.moreToGo = true;
		}
		// Running count across pages: completed 200 plus a page of 100 children gives 300. An
		// unchanged-hash reply adds 0. The appended "object" entry is not counted.
		reply.completed = completed + (children == null ? 0 : children.length());
		// optInt yields 0 when "total_items" is absent.
		reply.total = jret.optInt("total_items");
		return reply;
	}

	/**
	 * Relies on the reply carrying at least one result. With no results the list is empty and
	 * get(0) throws IndexOutOfBoundsException.
	 */
	public Bitmap getSingleThumbnail(String path, int size, byte[] buffer, OutputStream outputStream) throws Exception {
		ArrayList<String> list = new ArrayList<String>(1);
		list.add(path);
		Bitmap thumbnails = getThumbnails(list, null, size, buffer, outputStream).get(0);
		return thumbnails;
	}

	/**
	 * Same as getSingleThumbnail, but asks for the thumbnail of the revision identified by
	 * versionTime.
	 */
	public Bitmap getRevisionThumbnail(String path, int size, String versionTime, byte[] buffer, OutputStream outputStream) throws Exception {
		ArrayList<String> pathList = new ArrayList<String>(1);
		ArrayList<String> timeList = new ArrayList<String>(1);
		pathList.add(path);
		timeList.add(versionTime);
		return getThumbnails(pathList, timeList, size, buffer, outputStream).get(0);
	}

	/**
	 * paths and versionTimes are parallel lists. When versionTimes is given, it must be at least
	 * as long as paths. The returned list has one entry per reported result, in request order,
	 * with null for failures.
	 */
	public ArrayList<Bitmap> getThumbnails(ArrayList<String> paths, ArrayList<String> versionTimes, int size, byte[] buffer, OutputStream outputStream) throws Exception {
		ArrayList<Bitmap> bitampList = new ArrayList<Bitmap>();
		JSONObject request = new JSONObject();
		JSONArray pathsArray = new JSONArray();
		request.put("paths", pathsArray);
		for (int i = 0; i < paths.size(); i++) {
			JSONObject thumbObject = new JSONObject();
			pathsArray.put(thumbObject);
			// request_index is 1-based to match the -n suffix of the X-Thumbnail-Result-n and
			// X-Thumbnail-Size-n reply headers.
			thumbObject.put("request_index", i + 1);
			thumbObject.put("path", paths.get(i));
			thumbObject.put("size", size);
			if (versionTimes != null) {
				thumbObject.put("revision_time", versionTimes.get(i));
			}
		}
		Pair<byte[], HashMap<String, String>> result = requestThumbnails("get_thumbnails", request.toString(), outputStream);
		if (null != result) {
			byte[] data = result.first;
			// 4 * 1024 * 1024 = 4194304 bytes is the cap on the whole reply body, which holds
			// every thumbnail back to back.
			if (data.length > 4 * 1024 * 1024) {
				throw new Exception("Thumbnail too large for some reason");
			}
			HashMap<String, String> headers = result.second;
			int count = 0;
			String countStr = headers.get("X-Thumbnail-Count");
			// A missing header and the literal text "null" both leave count at 0, which returns an
			// empty list.
			if (null != countStr && !countStr.equals("null")) {
				count = Integer.parseInt(countStr);
			}
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			// Thumbnails are concatenated in index order, so they must be read in that order. Each
			// success consumes its X-Thumbnail-Size-n bytes, and failures consume none. With sizes
			// 3000, failed, 5000, the reads take bytes 0-2999, then nothing, then 3000-7999.
			for (int i = 0; i < count; i++) {
				String resultStr = headers.get("X-Thumbnail-Result-" + Integer.toString(i + 1));
				if (resultStr.equals("success")) {
					int thumbnailSize = Integer.parseInt(headers.get("X-Thumbnail-Size-" + Integer.toString(i + 1)));
					// Every read lands at the start of the same caller buffer, so each thumbnail
					// is decoded right away, before the next read overwrites it.
					is.read(buffer, 0, thumbnailSize);
					// TODO: need to handle if this fails
					bitampList.add(size < 512 ? ThumbnailUtils.getScaledThumbnailFromByteArray(buffer) : ThumbnailUtils.getScaledLargeThumbnailFromByteArray(buffer));
				} else {
					// The null placeholder keeps list position i aligned with request index i + 1.
					bitampList.add(null);
				}
			}
		}
		return bitampList;
	}

	/**
	 * Copies a single thumbnail into the caller's buffer and reports nothing back. If the result
	 * is not "success", the buffer is left untouched, so callers cannot tell success from failure
	 * by the return alone.
	 */
	public void getThumbnailAsBytes(byte[] buffer, String path, String revision, int size, OutputStream outputStream) throws Exception {
		ByteArrayInputStream is = null;

		JSONObject request = new JSONObject();
		JSONArray pathsArray = new JSONArray();
		request.put("paths", pathsArray);
		JSONObject thumbObject = new JSONObject();
		pathsArray.put(thumbObject);
		thumbObject.put("request_index", 1).put("path", path).put("size", size);
		if (revision != null) {
			thumbObject.put("revision_time", revision);
		}

		Pair<byte[], HashMap<String, String>> result = requestThumbnails("get_thumbnails", request.toString(), outputStream);
		if (null != result) {
			HashMap<String, String> headers = result.second;

			String resultStr = headers.get("X-Thumbnail-Result-" + Integer.toString(1));
			if ("success".equals(resultStr)) {
				try {
					String thumbnailSizeStr = headers.get("X-Thumbnail-Size-" + Integer.toString(1));
					int thumbnailSize = Integer.parseInt(thumbnailSizeStr);

					// The buffer must hold the whole thumbnail. For example, a 65536-byte buffer
					// with X-Thumbnail-Size-1 of 70000 throws here, before anything is read.
					if (thumbnailSize > buffer.length) {
						throw new Exception("Provided buffer is not large enough to contain thumbnail, path: " + path);
					}

					byte[] data = result.first;
					is = new ByteArrayInputStream(data);
					is.read(buffer, 0, thumbnailSize);
				} finally {
					if (is != null) {
						is.close();
					}
				}
			}
		}
	}

	/**
	 * isNull is true for both missing keys and JSON null. A non-empty error_code or error_string
	 * throws with both in the message. For replies from RequestJsonObject, which already rejects
	 * any error_code key, this only catches replies carrying error_string alone.
	 */
	public void CheckCloudError(JSONObject result) throws Exception {
		String error_code = new String();
		String error_string = new String();
		if (!result.isNull("error_code"))
			error_code = result.getString("error_code");
		if (!result.isNull("error_string"))
			error_string = result.getString("error_string");
		if (error_code.length() != 0 || error_string.length() != 0)
			throw new Exception("Cloud api failure " + error_code + " " + error_string);
	}
	
	/**
	 * Posts the credentials to auth_client and returns the whole reply unparsed, after the error
	 * checks.
	 */
	public JSONObject login(String username, String password) throws Exception {
		JSONObject postData = new JSONObject();
		postData.put("username", username);
		postData.put("password", password);
		JSONObject ret = RequestJsonObject("auth_client", postData.toString(), null);
		CheckCloudError(ret);
		return ret;
	}
	
	/**
	 * Asks for one public link covering the file's path. The reply keys links by position, so "0"
	 * holds the first link's url.
	 */
	public String requestPublicLink(File file) throws Exception {
		JSONObject postData = new JSONObject();
		JSONArray linksArray = new JSONArray();
		postData.put("request_links", linksArray);

		JSONObject linkObject = new JSONObject();
		JSONArray paths = new JSONArray();

		linksArray.put(linkObject);
		linkObject.put("public", 1);
		paths.put(file.mPath);
		linkObject.put("paths", paths);
		JSONObject jret = RequestJsonObject("create_link", postData.toString(), null);
		String url = jret.getJSONObject("0").getString("url");
		return url;
	}
	
	/**
	 * All the given paths go into a single public link, and only that link's url is returned.
	 */
	public String requestPublicLink(ArrayList<String> paths) throws Exception {
		JSONObject postData = new JSONObject();
		JSONArray linksArray = new JSONArray();
		postData.put("request_links", linksArray);

		JSONObject linkObject = new JSONObject();
		JSONArray jsonPaths = new JSONArray();

		linksArray.put(linkObject);
		linkObject.put("public", 1);
		for (String path : paths) {
			jsonPaths.put(path);
		}
		linkObject.put("paths", jsonPaths);
		JSONObject jret = RequestJsonObject("create_link", postData.toString(), null);
		String url = jret.getJSONObject("0").getString("url");
		return url;
	}

	/**
	 * Posts a thumbnail request and returns the decoded body plus only the X-Thumbnail-* reply
	 * headers. The body is decoded by GZIPUtil together with the caller's outputStream.
	 */
	private Pair<byte[], HashMap<String, String>> requestThumbnails(String requestType, String jsonRequest, OutputStream outputStream) {
		try {
			HttpResponse response = null;
			byte[] replyBuf = null;
			try {
				HttpEntityEnclosingRequest request = new HttpPost(sServiceURI + "/" + requestType);
				Iterator<String> iterator = sDefaultHeaders.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = sDefaultHeaders.get(key);
					request.setHeader(key, value);
				}

				// Set after the defaults, so it replaces any default header with the same name.
				if (mAuthToken != null && mAuthToken.length() != 0)
					request.setHeader("X-Authorization", mAuthToken);

				if (jsonRequest != null) {
					List<NameValuePair> postData = new ArrayList<NameValuePair>(1);
					postData.add(new BasicNameValuePair("data", jsonRequest.toString()));
					// The JSON travels as the URL-encoded UTF-8 form field "data", which is how
					// every JSON request in this class is sent.
					request.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
				}
				response = sHttpClient.execute((HttpUriRequest) request);
				replyBuf = GZIPUtil.decodeBytes(response, outputStream);
				ArrayList<Header> headerList = thumbnailHeaders(response);
				HashMap<String, String> headers = new HashMap<String, String>();
				for (Header h : headerList) {
					headers.put(h.getName(), h.getValue());
				}
				Pair<byte[], HashMap<String, String>> result = new Pair<byte[], HashMap<String, String>>(replyBuf, headers);

				if (CopyApplication.isDebug()) {
					if (jsonRequest != null) {
						Log.d(TAG, "Request: " + requestType);
						JSONObject json = new JSONObject(jsonRequest);
						Log.d(TAG, json.toString(2));
					}
					// In debug builds, logs the request JSON and the thumbnail headers.
					if (result != null) {
						Log.d(TAG, "Reply: " + requestType);
						for (Header h : headerList) {
							Log.d("Thumbnail Headers", h.toString());
						}
					}
				}

				return result;
			} catch (ClientProtocolException e) {
				// ClientProtocolException is wrapped with a message. The outer catch then rethrows
				// it and every other failure unchanged through sneakyThrow.
				throw new Exception("Client protocol failure", e);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Keeps headers whose name starts with "X-Thumbnail-". The match is case-sensitive.
	 */
	private ArrayList<Header> thumbnailHeaders(HttpResponse response) {
		Header[] allHeaders = response.getAllHeaders();
		ArrayList<Header> temp = new ArrayList<Header>();
		for (Header header : allHeaders) {
			if (header.getName().startsWith("X-Thumbnail-")) {
				temp.add(header);
			}
		}
		return temp;
	}

	/**
	 * Returns the raw reply text with no error checking. listShares and getShare parse it
	 * directly, while RequestJsonObject adds the error checks.
	 */
	private String requestJson(String requestType, String jsonRequest, HashMap<String, String> headers) {
		try {
			HttpResponse response = null;
			String replyText = null;
			try {
				HttpEntityEnclosingRequest request = new HttpPost(sServiceURI + "/" + requestType);
				Iterator<String> iterator = sDefaultHeaders.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = sDefaultHeaders.get(key);
					request.setHeader(key, value);
				}

				// Per-call headers are set after the defaults and override them. The auth header
				// is set last and overrides both.
				if (headers != null) {
					Iterator<String> iter = headers.keySet().iterator();
					while (iter.hasNext()) {
						String key = iter.next();
						String value = headers.get(key);
						request.setHeader(key, value);
					}
				}

				if (mAuthToken != null && mAuthToken.length() != 0)
					request.setHeader("X-Authorization", mAuthToken);

				if (jsonRequest != null) {
					List<NameValuePair> postData = new ArrayList<NameValuePair>(1);
					postData.add(new BasicNameValuePair("data", jsonRequest.toString()));
					request.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
				}

				// Debug logging masks the X-Authorization value in the header dump.
				if (CopyApplication.isDebug()) {
					if (jsonRequest != null) {
						Log.d(TAG, "Request Headers:");
						for (Header h : request.getAllHeaders()) {
							// keep the auth token out of the log
							if ("X-Authorization".equals(h.getName())) {
								Log.d(TAG, "\t" + h.getName() + ": ***");
							} else {
								Log.d(TAG, "\t" + h.toString());
							}
						}
						Log.d(TAG, "Request: " + requestType);
						JSONObject json = new JSONObject(jsonRequest);
						// The password is masked in a fresh copy parsed from jsonRequest, so the
						// body already set on the request is unchanged.
						if (json.has("password")) {
							json.put("password", "***");
						}
						Log.d(TAG, json.toString(2));
					}
				}

				response = sHttpClient.execute((HttpUriRequest) request);

				replyText = GZIPUtil.decodeString(response);
				// In debug builds, logs status, headers and body, and pretty-prints the reply as
				// JSON.
				if (CopyApplication.isDebug()) {
					if (replyText != null) {
						String status = Integer.toString(response.getStatusLine().getStatusCode());
						Log.d(TAG, "Response Status: " + status);

						Log.d(TAG, "Response Headers:");
						for (Header h : response.getAllHeaders()) {
							Log.d(TAG, "\t" + h.toString());
						}
						Log.d(TAG, "Reply: " + requestType);
						Log.d(TAG, "Response: " + replyText);
						JSONObject json = new JSONObject(replyText);
						Log.d(TAG, json.toString(2));
					}
				}
				return replyText;
			} catch (ClientProtocolException e) {
				throw new Exception("Client protocol failure", e);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Throws using error_string as the message whenever the reply has an error_code key. If
	 * error_string is missing, getString's JSONException is caught below and reported as "Invalid
	 * JSON encoded object". Non-JSON replies are logged and wrapped the same way.
	 */
	JSONObject RequestJsonObject(String requestType, String jsonRequest, HashMap<String, String> headers) throws Exception {
		String jsonResponse = requestJson(requestType, jsonRequest, headers);
		try {
			JSONObject json = new JSONObject(jsonResponse);
			if (json.has("error_code")) {
				String error_string = json.getString("error_string");
				throw new Exception(error_string);
			}
			return json;
		} catch (JSONException e) {
			if (!TextUtils.isEmpty(jsonResponse)) {
				Log.e("CloudApi", jsonResponse);
			}
			throw new Exception("Invalid JSON encoded object", e);
		}
	}

	/**
	 * headers must be non-null, since its entries are iterated without a check. Per-call headers
	 * are applied after the auth header here, so they can replace it, unlike in requestJson.
	 */
	private Pair<byte[], HashMap<String, String>> requestBinary(String requestType, HashMap<String, String> headers, TransferStatusListener listener, long userId, Runner runner, OutputStream outputStream, LowPassBitrateEstimator estimator) {
		try {
			InputStream is = null;
			HttpResponse response = null;
			boolean tempOutputStream = false;
			try {
				HttpEntityEnclosingRequest request = new HttpPost(sServiceURI + "/" + requestType);

				Iterator<String> iterator = sDefaultHeaders.keySet().iterator();
				while (iterator.hasNext()) {
					String key = iterator.next();
					String value = sDefaultHeaders.get(key);
					request.setHeader(key, value);
				}

				if (mAuthToken != null && mAuthToken.length() != 0)
					request.setHeader("X-Authorization", mAuthToken);

				Iterator<Map.Entry<String, String>> iter = headers.entrySet().iterator();
				while (iter.hasNext()) {
					Map.Entry<String, String> ent = iter.next();
					request.setHeader(ent.getKey(), ent.getValue());
				}
				response = sHttpClient.execute((HttpUriRequest) request);
				Header headerList[] = response.getAllHeaders();
				Header sizeHeader = response.getFirstHeader("X-Part-Size-1");
				Long contentLength = Long.getLong(sizeHeader.getValue());

				HttpEntity entity = response.getEntity();

				byte[] replyBuf = new byte[BUFFER_SIZE];
				// The whole decoded body is buffered in memory first. The copy loops below then
				// read from that in-memory stream, not from the network.
				ExposedByteArrayOutputStream output = new ExposedByteArrayOutputStream(SEND_PART_BUFFER_SIZE);
				is = new BufferedInputStream(new ByteArrayInputStream(GZIPUtil.decodeBytes(response, output)));

				int bufferSize = (int) (contentLength == null ? SEND_PART_BUFFER_SIZE : entity.getContentLength());
				// tempOutputStream records that this method owns the stream. The result and the
				// finally block depend on it.
				if (outputStream == null) {
					tempOutputStream = true;
					outputStream = new ByteArrayOutputStream(bufferSize);
				}
				// Without a listener, no progress is reported, the estimator is not fed, and
				// cancellation is not checked during the copy.
				if (listener == null) {
					// no need for progress update
					int read = 0;
					while ((read = is.read(replyBuf)) > 0) {
						outputStream.write(replyBuf, 0, read);
					}
				} else {
					// need progress updates
					int cumulativeRead = 0;
					int readRecently = 0;
					boolean cancelled = false;
					int read = 0;
					// The read is evaluated before !cancelled. After a cancel, one more chunk is
					// read and dropped before the loop ends.
					while ((read = is.read(replyBuf)) > 0 && !cancelled) {
						outputStream.write(replyBuf, 0, read);
						if (estimator != null) {
							estimator.push(read);
						}
						cumulativeRead += read;
						readRecently += read;
						// Reports cumulative bytes in steps. With 8192-byte reads, the first
						// callback fires after 64 reads at 524288, the next at 1048576.
						if (readRecently >= CALLBACK_INTERVAL) {
							listener.onProgress(cumulativeRead);
							readRecently = 0;
						}

						// A null runner never cancels the copy.
						cancelled = runner == null ? false : runner.IsCancelled();
					}
				}
				// A cancel discards any partial data. getPartData checks for this before touching
				// the result.
				if (runner != null && runner.IsCancelled()) {
					// we were cancelled, return that we were cancelled
					return null;
				}
				// All reply headers are kept, unlike the thumbnail filter, so callers can find
				// X-Part-Result-1.
				HashMap<String, String> replyHeaders = new HashMap<String, String>();
				for (int i = 0; i < headerList.length; i++) {
					replyHeaders.put(headerList[i].getName(), headerList[i].getValue());
				}
				// The bytes are returned only for the stream created here. A caller-supplied
				// stream already holds the data, so first is null.
				Pair<byte[], HashMap<String, String>> result = new Pair<byte[], HashMap<String, String>>((tempOutputStream ? ((ByteArrayOutputStream) outputStream).toByteArray() : null), replyHeaders);
				return result;
			} catch (ClientProtocolException e) {
				throw new Exception("Client protocol failure", e);
			} finally {
				// Closes only the stream this method created. A caller-supplied stream is left
				// open.
				if (tempOutputStream) {
					outputStream.close();
				}
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}
	
	/**
	 * True when some share path starts with path and differs from it. For path "/photos", a share
	 * at "/photos/trip" gives true, while a share at "/photos" itself does not. Network failures
	 * propagate unchecked.
	 */
	public boolean hasChildShare(String path) throws JSONException {
		boolean result = false;
		ArrayList<Share> shares = listShares(false, false, false, false).getShares();

		for (int i = 0; i < shares.size(); i++) {
			if (shares.get(i).getPath().startsWith(path) && !shares.get(i).getPath().equals(path)) {
				result = true;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Flags are sent as the strings "1" and "0". The raw reply is parsed by sGson without the
	 * error_code check of RequestJsonObject.
	 */
	public ShareResponse listShares(boolean includeLeftShares, boolean includeMembers, boolean includePendingInvites, boolean includeMyInvites) throws JSONException {
		JSONObject postData = new JSONObject();
		postData.put("include_left_shares", includeLeftShares ? "1" : "0");
		postData.put("include_members", includeMembers ? "1" : "0");
		postData.put("include_pending_invites", includePendingInvites ? "1" : "0");
		postData.put("include_my_invites", includeMyInvites ? "1" : "0");
		
		String result = requestJson("list_shares", postData.toString(), null);
		ShareResponse shareResponse = sGson.fromJson(result, ShareResponse.class);
		return shareResponse;
	}
	
	/**
	 * Fetches the full share list with members and pending invites, and returns the first share
	 * whose path equals path exactly, or null.
	 */
	public Share getShare(String path) throws JSONException {
		Share result = null;
		JSONObject postData = new JSONObject();
		postData.put("include_members", "1");
		postData.put("include_pending_invites", "1");
		postData.put("include_my_invites", "0");
		
		String resultStr = requestJson("list_shares", postData.toString(), null);
		ShareResponse shareResponse = sGson.fromJson(resultStr, ShareResponse.class);
		for (int i = 0; i < shareResponse.getShares().size(); i++) {
			Share s = shareResponse.getShares().get(i);
			if (s.getPath().equals(path)) {
				result = s;
				break;
			}
		}
		return result;
	}
	
	/**
	 * Uses a plain Gson with default field naming, not sGson's underscore policy. The reply must
	 * contain an "invites" array, or getJSONArray throws.
	 */
	public ArrayList<Invite> getMyInvites() throws Exception {
		JSONObject postData = new JSONObject();
		postData.put("include_members", "0");
		postData.put("include_pending_invites", "0");
		postData.put("include_my_invites", "1");
		
		JSONObject ret = RequestJsonObject("list_shares", postData.toString(), null);
		CheckCloudError(ret);
		ArrayList<Invite> inviteList = new Gson().fromJson(ret.getJSONArray("invites").toString(), new InviteListType(this).getType());
		return inviteList;
	}

	/**
	 * Requests the share list with members and pending invites and checks it for errors. No data
	 * is kept or returned.
	 */
	public void getAllShareData() throws Exception {
		JSONObject postData = new JSONObject();
		postData.put("include_left_shares", "0");
		postData.put("include_members", "1");
		postData.put("include_pending_invites", "1");
		postData.put("include_my_invites", "0");
		JSONObject ret = RequestJsonObject("list_shares", postData.toString(), null);
		CheckCloudError(ret);
	}

	/**
	 * type "invite" puts the members under "invite", and any other value puts them under "remove".
	 * The share id comes from the File's mShareId. A null message is left out.
	 */
	public void updateShare(File share, String type, String message, ArrayList<String> shareWithList) throws Exception {
		JSONObject postData = new JSONObject();
		JSONObject typeData = new JSONObject();
		JSONArray shareData = new JSONArray();
		for (int i = 0; i < shareWithList.size(); i++) {
			String email = shareWithList.get(i);
			shareData.put(email);
		}
		typeData.put("members", shareData);
		if (message != null) {
			typeData.put("message", message);
		}
		postData.put("share_id", share.mShareId);
		if (type.equals("invite")) {
			postData.put("invite", typeData);
		} else {
			postData.put("remove", typeData);
		}
		JSONObject ret = RequestJsonObject("update_share", postData.toString(), null);
		CheckCloudError(ret);
	}
	
	/**
	 * Removes only the signed-in user's login from the share. hard and keep_local_copy are sent as
	 * "1" or "0".
	 */
	public void leaveShare(long shareId, boolean delete, boolean saveACopy) throws Exception {
		JSONObject postData = new JSONObject();
		JSONObject remove = new JSONObject();
		JSONArray shareData = new JSONArray();
		shareData.put(PreferenceHelper.GetUserLogin());
		remove.put("members", shareData);
		remove.put("hard", delete ? "1" : "0");
		remove.put("keep_local_copy", saveACopy ? "1" : "0");
		postData.put("remove", remove);
		postData.put("share_id", shareId);
		JSONObject ret = RequestJsonObject("update_share", postData.toString(), null);
		CheckCloudError(ret);
	}
	
	/**
	 * A null list sends members as the literal string "all" instead of an array of addresses.
	 */
	public void stopSharing(long shareId, ArrayList<String> shareWithList, boolean delete, boolean saveACopy) throws Exception {
		JSONObject postData = new JSONObject();
		JSONObject remove = new JSONObject();
		if (shareWithList == null) {
			remove.put("members", "all");
		} else {
			JSONArray shareData = new JSONArray();
			for (int i = 0; i < shareWithList.size(); i++) {
				String email = shareWithList.get(i);
				shareData.put(email);
			}
			remove.put("members", shareData);
		}
		remove.put("hard", delete ? "1" : "0");
		remove.put("keep_local_copy", saveACopy ? "1" : "0");
		postData.put("remove", remove);
		postData.put("share_id", shareId);
		JSONObject ret = RequestJsonObject("update_share", postData.toString(), null);
		CheckCloudError(ret);
	}

	/**
	 * The block named remove is placed under "invite", adding the signed-in user back to the
	 * share.
	 */
	public void rejoinShare(long shareId) throws Exception {
		JSONObject postData = new JSONObject();
		JSONObject remove = new JSONObject();
		JSONArray shareData = new JSONArray();
		shareData.put(PreferenceHelper.GetUserLogin());
		remove.put("members", shareData);
		postData.put("invite", remove);
		postData.put("share_id", shareId);
		JSONObject ret = RequestJsonObject("update_share", postData.toString(), null);
		CheckCloudError(ret);
	}

	/**
	 * share_id arrives as a string and is parsed to a long. A non-numeric value throws
	 * NumberFormatException. With org.json, a null message removes the key rather than storing
	 * null.
	 */
	public long createShare(String shareName, String message, ArrayList<String> shareWithList) throws Exception {
		JSONObject postData = new JSONObject();
		JSONObject invite = new JSONObject();
		JSONArray shareData = new JSONArray();
		for (int i = 0; i < shareWithList.size(); i++) {
			String email = shareWithList.get(i);
			shareData.put(email);
		}
		invite.put("members", shareData);
		invite.put("message", message);
		postData.put("path", shareName);
		postData.put("invite", invite);
		JSONObject ret = RequestJsonObject("create_share", postData.toString(), null);
		CheckCloudError(ret);
		long shareId = Long.parseLong(ret.getString("share_id"));
		return shareId;
	}

	/**
	 * Only error_string is checked here, since RequestJsonObject already throws for any reply with
	 * error_code.
	 */
	public void createUser(String email, String password, String firstname, String lastname) throws Exception {
		JSONObject postData = new JSONObject();
		postData.put("email", email);
		postData.put("password", password);
		postData.put("first_name", firstname);
		postData.put("last_name", lastname);
		JSONObject ret = RequestJsonObject("create_user", postData.toString(), null);
		if (!ret.isNull("error_string"))
			throw new Exception(ret.getString("error_string"));
	}
	
	/**
	 * Debug builds ask for the "dev" build slot. Returns a Bundle only when the reply has both
	 * "url" and "version", and null otherwise.
	 */
	public Bundle checkVersion() throws Exception {
		JSONObject postData = new JSONObject();
		if (CopyApplication.isDebug()) {
			postData.put("build_slot", "dev");
		}
		JSONObject ret = RequestJsonObject("check_version", postData.toString(), null);

		Bundle result = null;
		if (ret.has("url") && ret.has("version")) {
			result = new Bundle();
			result.putString("url", ret.getString("url"));
			result.putString("version", ret.getString("version"));
		}
		return result;
	}

	/**
	 * Fetches a single page from watermark 0, filtered by name. Unlike listObjects, "children" and
	 * "total_items" are required. No hash, cursor or moreToGo is filled in, and no group_by_dir is
	 * sent.
	 */
	public ListObjectsReply searchObjects(String path, String query, int maxCount, int filterMode, boolean recurse) throws Exception {
		JSONObject request = new JSONObject();
		request.put("path", path);
		request.put("max_items", maxCount);
		request.put("include_total_items", 1);
		request.put("list_watermark", 0);
		request.put("recurse", recurse ? 1 : 0);
		request.put("include_parts", 0);
		request.put("include_revisions", 0);
		request.put("filter_name", query);
		request.put("include_thumbnails", 1);

		String filterModeString = null;
		// An unknown filterMode throws before any network call.
		switch (filterMode) {
		case FILTER_ALL:
			filterModeString = "all";
			break;
		case FILTER_START:
			filterModeString = "start";
			break;
		case FILTER_END:
			filterModeString = "end";
			break;
		case FILTER_REGEX:
			filterModeString = "regex";
			break;
		default:
			throw new IllegalStateException("Unknown filterMode");
		}
		request.put("filter_mode", filterModeString);

		JSONObject json = RequestJsonObject("list_objects", request.toString(), null);

		ListObjectsReply reply = new ListObjectsReply();

		JSONArray children = json.getJSONArray("children");
		for (int i = 0; i < children.length(); i++) {
			JSONObject child = children.getJSONObject(i);
			reply.children.add(i, new File(child));
		}

		JSONObject object = json.optJSONObject("object");
		if (object != null) {
			reply.children.add(children.length(), new File(object));
		} else {
			Log.d(TAG, "No \"object\" JSONObject found (probably root)");
		}

		reply.total = json.getInt("total_items");
		return reply;
	}
	
	/**
	 * Starts a password reset for the given username. Failure is detected by a non-null
	 * error_string in the reply.
	 */
	public void resetPassword(String email) throws Exception {
		JSONObject postData = new JSONObject();
		postData.put("action", "request");
		postData.put("username", email);
		JSONObject ret = RequestJsonObject("reset_password", postData.toString(), null);
		if (!ret.isNull("error_string")) {
			throw new Exception(ret.getString("error_string"));
		}
	}
	
	/**
	 * A stored user id of -1 triggers an extra check_auth round trip. The fetched id is not saved
	 * back to preferences.
	 */
	public void confirmShareInvite(String token, boolean accept) throws Exception {
		JSONObject postData = new JSONObject();
		postData.put("token", token);
		long userId = PreferenceHelper.getUserId();
		if (userId == -1) {
			userId = getUserId();
		}
		postData.put("user_id", userId);
		// Only a refusal sends a flag. Acceptance is the absence of "decline".
		if (accept == false) {
			postData.put("decline", 1);
		}
		JSONObject jret = RequestJsonObject("confirm_share", postData.toString(), null);
		CheckCloudError(jret);
	}
	
	/**
	 * Returns the raw entity stream without passing it through GZIPUtil. The caller must read it
	 * fully or close it to give the connection back to the four-connection pool.
	 */
	public InputStream getObjectStream(String path) {
		InputStream is = null;
		HttpResponse response = null;
		try {
			JSONObject jsonRequest = new JSONObject();
			jsonRequest.put("path", path);

			HttpEntityEnclosingRequest request = new HttpPost(sServiceURI + "/" + "download_object");
			Iterator<String> iterator = sDefaultHeaders.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = sDefaultHeaders.get(key);
				request.setHeader(key, value);
			}

			if (mAuthToken != null && mAuthToken.length() != 0)
				request.setHeader("X-Authorization", mAuthToken);

			if (jsonRequest != null) {
				List<NameValuePair> postData = new ArrayList<NameValuePair>(1);
				postData.add(new BasicNameValuePair("data", jsonRequest.toString()));
				request.setEntity(new UrlEncodedFormEntity(postData, HTTP.UTF_8));
			}

			response = sHttpClient.execute((HttpUriRequest) request);
			HttpEntity entity = response.getEntity();
			is = entity.getContent();
			return is;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	/**
	 * Sends has_parts with part descriptions in 1-numbered headers and no body. For parts A, B and
	 * C where the reply lists B, only B is returned.
	 */
	public ArrayList<Part> getNeededPartsMetaData(List<Part> parts) throws Exception {
		ArrayList<Part> neededParts = new ArrayList<Part>();
		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("X-Part-Count", Integer.toString(parts.size()));
		for (int i = 0; i < parts.size(); i++) {
			String offsetString = Integer.toString(i + 1);
			headers.put("X-Part-Fingerprint-" + offsetString, parts.get(i).mFingerprint);
			headers.put("X-Part-Size-" + offsetString, Long.toString(parts.get(i).mSize));
		}
		JSONObject ret = RequestJsonObject("has_parts", null, headers);
		CheckCloudError(ret);
		JSONArray neededPartList = ret.getJSONArray("send_parts");
		ArrayList<String> needed = new ArrayList<String>(neededPartList.length());
		for (int i = 0; i < neededPartList.length(); i++) {
			JSONObject neededPart = neededPartList.getJSONObject(i);
			needed.add(neededPart.getString("fingerprint"));
		}
		// Keeps the caller's order and filters by fingerprint. Duplicate input parts with a listed
		// fingerprint are all kept.
		for (Part part : parts) {
			if (needed.contains(part.mFingerprint)) {
				neededParts.add(part);
			}
		}
		return neededParts;
	}

	/**
	 * holder and listener must be non-null. Progress is reported as a part count offset by start,
	 * not as bytes. With start 5 and three parts, the listener gets 6, 7 and 8.
	 */
	public void sendParts(ArrayList<Part> parts, RandomAccessFile file, long userId, TransferStatusListener listener, Runner holder, LowPassBitrateEstimator estimator, int start) {
		// sends the parts in batches of at most MAX_PARTS
		int i = 0;
		while (i < parts.size() && !holder.IsCancelled()) {
			// temp is the exclusive end of the batch. With MAX_PARTS 1 and three parts, i goes 0
			// to 1, 1 to 2, then 2 to 3.
			int temp = (parts.size() - i) > MAX_PARTS ? i + MAX_PARTS : parts.size();
			List<Part> partsSubList = parts.subList(i, temp);
			sendPartsInternal(partsSubList, file, userId, listener, holder, estimator);
			// No progress is reported for a batch that finished after cancellation.
			if (!holder.IsCancelled()) {
				listener.onProgress(start + temp);
			}
			i = temp;
		}
	}

	/**
	 * Uploads one batch. The body is the parts' bytes read from file through PartsInputStream, and
	 * each part is described by 1-numbered headers that include userId as X-Part-Share-n.
	 */
	private void sendPartsInternal(List<Part> parts, RandomAccessFile file, long userId, TransferStatusListener listener, Runner holder, LowPassBitrateEstimator estimator) {
		InputStream inputStream = null;
		try {
			HttpEntityEnclosingRequest request = new HttpPost(sServiceURI + "/" + "send_parts");
			Iterator<String> iterator = sDefaultHeaders.keySet().iterator();
			while (iterator.hasNext()) {
				String key = iterator.next();
				String value = sDefaultHeaders.get(key);
				request.setHeader(key, value);
			}

			if (mAuthToken != null && mAuthToken.length() != 0) {
				request.setHeader("X-Authorization", mAuthToken);
			}
			request.addHeader("X-Part-Count", Integer.toString(parts.size()));
			long contentLength = 0;
			for (int i = 0; i < parts.size(); i++) {
				Part part = parts.get(i);
				int plusOne = i + 1;
				request.addHeader("X-Part-Fingerprint-" + plusOne, part.mFingerprint);
				request.addHeader("X-Part-Size-" + plusOne, Long.toString(part.mSize));
				request.addHeader("X-Part-Share-" + plusOne, Long.toString(userId));
				// The entity declares this sum as its length, so the parts' sizes must match the
				// bytes PartsInputStream yields.
				contentLength += part.mSize;
			}
			inputStream = new BufferedInputStream(new PartsInputStream(file, parts), SEND_PART_BUFFER_SIZE);
			// The estimator is passed to the counting entity.
			HttpEntity entity = new CountingInputStreamEntity(inputStream, contentLength, null, estimator);
			request.setEntity(entity);

			HttpResponse response = sHttpClient.execute((HttpUriRequest) request);
			String resultText = GZIPUtil.decodeString(response);
			// The reply is parsed here directly, so CheckCloudError handles both error_code and
			// error_string.
			JSONObject result = new JSONObject(resultText);
			CheckCloudError(result);
		} catch (Throwable e) {
			throw sneakyThrow(e);
		}
	}

	public void createFiles(UpdateObject update) throws Exception {
		GsonBuilder builder = new GsonBuilder();
		Gson e = builder.excludeFieldsWithoutExposeAnnotation().create();
		String json = e.toJson(update);
		JSONObject ret = RequestJsonObject("update_objects", json, null);
		CheckCloudError(ret);
	}
	
	/**
	 * Asks check_auth for the user id tied to this instance's token. A missing "user_id" throws
	 * JSONException.
	 */
	public long getUserId() throws Exception {
		JSONObject ret = RequestJsonObject("check_auth", (new JSONObject()).toString(), null);
		CheckCloudError(ret);
		return ret.getLong("user_id");
	}

	// Rethrows any throwable, checked or not, without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// Generic erasure makes this cast unchecked, so the original throwable escapes without
		// being declared. The method never returns, and the RuntimeException return type lets
		// callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

	/**
	 * One page of a listing: the children, paging cursor, change hash and counters that
	 * listObjects and searchObjects fill in.
	 */
	public static class ListObjectsReply {
	    public String   path;
	    public int      limit;
	    public int      total;
	    public boolean  moreToGo;
	    public long     cursor;
	    public int      completed;
	    public String   hash;
	    /**
	     * When the reply has an "object" entry, it is appended here after the children.
	     */
	    public ArrayList<File> children;
	    public File     object;

	    public ListObjectsReply() {
	        path            = "";
	        limit           = 0;
	        total           = 0;
	        moreToGo        = false;
	        cursor          = 0;
	        completed       = 0;
	        hash            = null;
	        object          = null;
	        children        = new ArrayList<File>();
	    }
	    /**
	     * Mirrors the constructor but clears children in place. Anyone holding that list sees it
	     * emptied, so the reply can be reused across pages.
	     */
	    public void reset() {
	        path            = "";
	        limit           = 0;
	        total           = 0;
	        moreToGo        = false;
	        cursor          = 0;
	        completed       = 0;
	        hash            = null;
	        children.clear();
	        object          = null;
	    }
	}

	/**
	 * Method names the service accepts. The request methods in this class write the same strings
	 * inline.
	 */
	public static final class Methods {

	    // Authentication
	    public static final String AUTH             = "auth_client";
	    public static final String RESET_PASSWORD   = "reset_password";
	    public static final String CHECK_AUTH       = "check_auth";
	    public static final String CHECK_VERSION    = "check_version";

	    // Users
	    public static final String GET_USER         = "get_user";
	    public static final String CREATE_USER      = "create_user";

	    // List/Update/Has Parts on Cloud
	    public static final String LIST_OBJECTS     = "list_objects";
	    public static final String UPDATE_OBJECTS   = "update_objects";
	    public static final String HAS_PARTS        = "has_parts";
	    public static final String SEND_PARTS       = "send_parts";
	    public static final String DOWNLOAD_OBJECT  = "download_object";

	    // Shares
	    public static final String LIST_SHARES      = "list_shares";
	    public static final String UPDATE_SHARE     = "update_share";
	    public static final String CREATE_LINK      = "create_link";
	    public static final String CREATE_SHARE     = "create_share";

	    // Thumbnails
	    public static final String GET_THUMBNAILS   = "get_thumbnails";

	    public static final String SYNC_PUSH        = "sync_push";

	    public static final String CONFIRM_SHARE    = "confirm_share";

	    /**
	     * The private constructor prevents instantiation of this constants holder.
	     */
	    private Methods() {
	    }
	}

	/**
	 * An Apache SSL socket factory whose sockets come from its own TLS context, initialised with
	 * the platform's default trust managers. The truststore argument goes only to the superclass
	 * constructor.
	 */
	public static class MySSLSocketFactory extends SSLSocketFactory {
	    /**
	     * SSLContext.getInstance can throw NoSuchAlgorithmException, which is why the constructor
	     * must declare it for this field initializer.
	     */
	    SSLContext sslContext = SSLContext.getInstance("TLS");

	    public MySSLSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
	        super(truststore);

	        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
	        // A null KeyStore makes the factory load the platform's default trust store.
	        tmf.init((KeyStore) null);
	        sslContext.init(null, tmf.getTrustManagers(), null);
	    }

	    /**
	     * Layers TLS over an already connected socket. The host name is checked with the inherited
	     * verifier before the socket is returned, and a mismatch throws IOException.
	     */
	    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
	        SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	        getHostnameVerifier().verify(host, sslSocket);
	        return sslSocket;
	    }

	    /**
	     * Returns an unconnected socket, which the connection manager connects later.
	     */
	    public Socket createSocket() throws IOException {
	        return sslContext.getSocketFactory().createSocket();
	    }
	}

	/**
	 * onProgress receives cumulative byte counts from requestBinary and cumulative part counts
	 * from sendParts.
	 */
	public interface TransferStatusListener {
	    // UI update functions
	    public void onProgress(long bytesTransfered);
	    public void onSizeKnown(long totalSize);
	    public boolean isStopped();
	}

	/**
	 * Holds the "usage" figures from get_user as doubles. All are 0 until getUserInfo fills them.
	 */
	public static class UserInfo {
	    public double totalSize;
	    public double totalCount;
	    public double totalCapacity;

	    public UserInfo() {
	        totalSize       = 0;
	        totalCount      = 0;
	        totalCapacity   = 0;
	    }
	}
}
