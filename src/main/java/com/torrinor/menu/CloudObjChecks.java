/*
 * Path strings, file classification and display text for cloud objects and local files, all as
 * static helpers with no shared mutable state. Cloud paths are split on "/" into components. Most
 * path helpers (getComponent, removeLastComponents, getParentPath, isKnownRootPath) build on
 * splitPath and countComponents, so they agree on what counts as a component. Type checks run
 * through getExtension, then getMimeType, then getMimeCategory, and the audio, video, image and
 * icon helpers read those results. Some helpers ask the native engine for root paths, its
 * temporary folder or a root object; others ask Android for storage, device or installed-app
 * details.
 */
package com.torrinor.menu;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateUtils;
import android.webkit.MimeTypeMap;

import com.torrinor.R;
import com.torrinor.copyswig.Actions;
import com.torrinor.copyswig.CloudObj;
import com.torrinor.copyswig.CopySwig;
import com.torrinor.copyswig.LinkObj;
import com.torrinor.copyswig.YCloudObjModel;
import com.torrinor.copyswig.YLinkDb;
import com.torrinor.core.CopyApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class CloudObjChecks {
    public final static String TAG = CloudObjChecks.class.getSimpleName();

    /**
     * Compiled once and reused by every split; splitting on it never leaves "/" inside a piece.
     */
    public final static Pattern SLASH_PATTERN = Pattern.compile("/");

    /**
     * Extensions that getMimeType reports as text/plain whatever MimeTypeMap says; entries are
     * lowercase because the lookup lowercases the extension first.
     */
    private final static String[] CODE_EXTENSIONS = new String[]{
            "php", "js", "java", "cpp", "hpp", "m", "mm", "c", "h", "html",
            "css", "ini", "conf", "xml", "bat", "sh", "py", "md"
    };

    /**
     * Extensions isDocument accepts, lowercase to match what getExtension returns.
     */
    private final static String[] DOCUMENT_EXTENSIONS = new String[]{
            "pdf", "doc", "docx"
    };

    /**
     * Drops one leading slash unless the path is exactly "/": "/a/b" gives "a/b", while "/" and ""
     * come back unchanged.
     */
    public static String stripLeadingSlash(String path) {
        String result = path;
        if (path.length() > 0 && path.charAt(0) == '/' && !path.equals("/")) {
            result = path.substring(1);
        }
        return result;
    }

    /**
     * Exact paths that isKnownRootPath accepts once a trailing slash is removed; a new array is
     * built on each call.
     */
    private static String[] getKnownRoots() {
        return new String[]{
                "/link",
                "/link/0",
                "/favorite",
                "/file",
                "/file/0",
                "/",
                "/undelete",
                "/search",
                "/navigation",
                "/company",
                "/contact",
                "/contact/0",
                "/transfer",
                "/linksOnFiles",
                "/revision",
                "/usersOnLink",
                "/local",
                "/notification"
        };
    }

    /**
     * Leaves exactly one slash between the parts when component has at most one leading slash:
     * joinPath("/a", "/b") and joinPath("/a/", "b") both give "/a/b".
     */
    public static String joinPath(String base, String component) {
        return addTrailingSlash(base) + stripLeadingSlash(component);
    }

    public static String getDcimPath() {
        // Prefers "DCIM" under external storage; the lowercase fallback is returned without
        // checking that it exists.
        String ret = CloudObjChecks.joinPath(Environment.getExternalStorageDirectory().getAbsolutePath(), "DCIM");
        if (!new File(ret).exists()) {
            ret = CloudObjChecks.joinPath(Environment.getExternalStorageDirectory().getAbsolutePath(), "dcim");
        }
        return ret;
    }

    public static String getDownloadPath() {
        String path = Environment.getExternalStorageDirectory().getPath();
        // Creates the Download folder on first use; the path is returned even if mkdir fails.
        File temp = new File(path + "/Download");
        if (!temp.exists()) {
            temp.mkdir();
        }
        return temp.getPath();
    }

    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as available, so callers that write must check again.
        if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        } else {
            return false;
        }
    }

    public static String removeTrailingSlash(String path) {
        int len = path.length();
        // Removes one trailing slash but keeps the root "/" as it is, so "/a/b/" gives "/a/b".
        if (len > 0 && path.charAt(len - 1) == '/' && !path.equals("/")) {
            path = path.substring(0, len - 1);
        }
        return path;
    }

    public static String addTrailingSlash(String path) {
        // An empty string stays empty, since lastIndexOf gives -1 and length minus one is also -1.
        if (path.lastIndexOf('/') != path.length() - 1) {
            path = path.concat("/");
        }
        return path;
    }

    /**
     * Splits on "/", trims each piece and drops empty ones: "/file/0/Docs/" gives [file, 0, Docs]
     * with skipRoot true and ["/", file, 0, Docs] with skipRoot false.
     */
    public static ArrayList splitPath(String path, boolean skipRoot) {
        String[] parts = SLASH_PATTERN.split(path);
        ArrayList outParts = new ArrayList();
        if (!skipRoot) {
            outParts.add("/");
        }

        for (String part : parts) {
            String trimmed = part.trim();
            if (trimmed.length() > 0 && !(skipRoot && trimmed.equals("/"))) {
                outParts.add(trimmed);
            }
        }
        return outParts;
    }

    /**
     * Counts non-empty pieces between slashes: "/file/0/" gives 2 and "/" gives 0. Pieces are not
     * trimmed here.
     */
    public static int countComponents(String path) {
        String[] parts = SLASH_PATTERN.split(path);
        int componentCount = 0;
        for (String part : parts) {
            if (!part.equals("/") && !part.equals("")) {
                componentCount++;
            }
        }
        return componentCount;
    }

    /**
     * Index 0 is the first name after the root, so getComponent("/file/0/Docs", 2) gives "Docs";
     * an index outside the components throws with both numbers in the message.
     */
    public static String getComponent(String path, int index) {
        ArrayList comp = splitPath(path, true);
        if (index >= 0 && index < comp.size()) {
            return (String) comp.get(index);
        } else {
            throw new IndexOutOfBoundsException("Component count: " + comp.size() + ", index requested: " + index);
        }
    }

    /**
     * "/file/0/Docs" gives "/file/0"; with fewer than two components ArrayList.get throws
     * IndexOutOfBoundsException.
     */
    public static String getRootTwoComponents(String path) {
        ArrayList comp = splitPath(path, true);
        return "/" + comp.get(0) + "/" + comp.get(1);
    }

    /**
     * Zero returns the path untouched and removing every component returns "". Any count in
     * between rebuilds the rest with a leading slash, so ("file/0/Docs/", 1) gives "/file/0".
     * Counts below zero or above the component count throw.
     */
    public static String removeLastComponents(String path, int removeCount) {
        ArrayList comp = splitPath(path, true);
        if (removeCount >= 0 && removeCount <= comp.size()) {
            if (removeCount == 0) {
                return path;
            } else if (removeCount == comp.size()) {
                return "";
            } else {
                for (int i = 0; i < removeCount; i++) {
                    comp.remove(comp.size() - 1);
                }
                return joinComponents(comp, true);
            }
        } else {
            throw new IndexOutOfBoundsException("Component count: " + comp.size() + ", requested " + removeCount + " components removed");
        }
    }

    /**
     * With startWithSep, [file, 0] gives "/file/0" and an empty list gives "/".
     */
    private static String joinComponents(ArrayList components, boolean startWithSep) {
        StringBuilder ret = new StringBuilder("");
        if (startWithSep) {
            ret.append("/");
        }
        int i = 0;
        for (String component : (ArrayList<String>) components) {
            ret.append(component);
            if (i < components.size() - 1) {
                ret.append("/");
            }
            i++;
        }
        return ret.toString();
    }

    /**
     * Any path of exactly two components whose text contains "file" or "link" anywhere is a root,
     * such as "/file/7" or "/link/3/". Every other path must match a getKnownRoots entry exactly,
     * so "/search/" is a root and "/search/x" is not.
     */
    public static boolean isKnownRootPath(String path) {
        String noTrailing = removeTrailingSlash(path);
        if (!noTrailing.contains("file") && !noTrailing.contains("link") || countComponents(noTrailing) != 2) {
            return Arrays.asList(getKnownRoots()).contains(noTrailing);
        } else {
            return true;
        }
    }

    // Replaces the personal file/link roots with their display names
    private static String replacePersonalPath(String path) {
        // Only one branch runs, with the file root checked first; String.replace swaps every
        // occurrence, not just a leading one.
        if (path.contains(CopySwig.getFilePersonal().AsNativePath())) {
            path = path.replace(CopySwig.getFilePersonal().AsNativePath(), "Copy");
        } else if (path.contains(CopySwig.getLink().AsNativePath())) {
            path = path.replace(CopySwig.getLinkPersonal().AsNativePath(), "Shared With Me");
        }
        return path;
    }

    public static boolean isKnownRoot(CloudObj object) {
        String path = object.GetPath().AsNativePath();
        return isKnownRootPath(path);
    }

    /**
     * Walks up levels parents through getParentRoot and returns false as soon as a step starts
     * from a known root; for example "/file/0" with levels 1 gives false. With levels 0 it tests
     * the object's own path.
     */
    public static boolean isAncestorKnownRoot(CloudObj object, int levels) {
        String path = object.GetPath().AsNativePath();
        for (int i = 0; i < levels; i++) {
            path = getParentRoot(path);
            if (path == null) {
                return false;
            }
        }
        return isKnownRootPath(path);
    }

    public static boolean isDirectory(CloudObj object) {
        return object.IsDir();
    }

    public static String getModifiedText(CloudObj object, boolean readable) {
        String res = "";
        try {
            // res is assigned only once the whole text is built, so any RuntimeException from the
            // engine getters or the formatting returns "". The relative time is abbreviated with
            // one-second resolution, and readable appends " - " and the formatted size.
            res = CopyApplication.getAppContext().getString(R.string.modified)
                    + " " + DateUtils.getRelativeTimeSpanString(
                    object.GetMTime().SinceEpoch().AsMilliseconds(),
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE) + (readable ? " - " + formatFileSize(object.GetSize().longValue()) : "");
            return res;
        } catch (RuntimeException e) {
            return res;
        }
    }

    public static String getModifiedRelativeText(CloudObj object, boolean readable) {
        String res = "";
        try {
            // Same relative time as getModifiedText but without the label and with ", " before the
            // size; a failure returns "".
            res = DateUtils.getRelativeTimeSpanString(
                    object.GetMTime().SinceEpoch().AsMilliseconds(),
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE) + (readable ? ", " + formatFileSize(object.GetSize().longValue()) : "");
            return res;
        } catch (RuntimeException e) {
            return res;
        }
    }

    public static String getCreatedText(CloudObj object, boolean readable) {
        String res = "";
        try {
            // Uses the R.string.created label and is built from GetMTime the same way as
            // getModifiedText; a failure returns "".
            res = CopyApplication.getAppContext().getString(R.string.created)
                    + " " + DateUtils.getRelativeTimeSpanString(
                    object.GetMTime().SinceEpoch().AsMilliseconds(),
                    System.currentTimeMillis(),
                    DateUtils.SECOND_IN_MILLIS,
                    DateUtils.FORMAT_ABBREV_RELATIVE) + (readable ? " - " + formatFileSize(object.GetSize().longValue()) : "");
            return res;
        } catch (RuntimeException e) {
            return res;
        }
    }

    /**
     * Returns the id of a string resource holding an icon glyph. Null and application types give
     * icon_file unless the type contains "zip"; other types are tested in the order video, audio,
     * zip, image. So "application/zip" gives icon_filezip, "image/png" gives icon_image and
     * "text/plain" gives icon_file.
     */
    public static int getIconResource(String mime) {
        int resId = R.string.icon_file;
        if (mime != null && (!mime.startsWith("application/") || mime.contains("zip"))) {
            if (mime.contains("video")) {
                resId = R.string.icon_video;
            } else if (mime.contains("audio")) {
                resId = R.string.icon_audio;
            } else if (mime.contains("zip")) {
                resId = R.string.icon_filezip;
            } else if (mime.contains("image")) {
                resId = R.string.icon_image;
            }
        }
        return resId;
    }

    /**
     * Text after the last slash: "/a/b.txt" gives "b.txt" and "/a/b/" gives "". A path with no
     * slash comes back whole, and null gives "".
     */
    public static String getFileNameFromPath(String path) {
        if (path != null) {
            int index = path.lastIndexOf('/');
            if (index != -1) {
                path = path.substring(index + 1);
            }
        } else {
            path = "";
        }
        return path;
    }

    /**
     * Cuts the file name off the end, then one trailing slash: "/a/b/c.txt" gives "/a/b" and "/a"
     * gives "/". path must not be null.
     */
    public static String getDirectoryPath(String path) {
        String fileName = getFileNameFromPath(path);
        return removeTrailingSlash(path.substring(0, path.length() - fileName.length()));
    }

    public static String getParentPath(String path) {
        // "/file/0/Docs/" gives "/file/0" and a single-component path gives "". An empty path or
        // "/" has no component to remove, so it throws.
        return removeLastComponents(path, 1);
    }

    public static String getParentRoot(String path) {
        // A known root has no parent here and gives null; any other path returns its parent with a
        // personal root replaced by its display name.
        if (isKnownRootPath(path)) {
            return null;
        } else {
            return replacePersonalPath(getParentPath(path));
        }
    }

    /**
     * The name of the folder that holds path, e.g. "/file/0/Docs/a.txt" gives "Docs".
     */
    public static String getParentDisplayName(String path) {
        return getFileNameFromPath(getParentPath(path));
    }

    /**
     * True for the root of a company share, e.g. "/company/42".
     */
    public static boolean isSharePath(String path) {
        return countComponents(path) == 2 && getComponent(path, 0).equals("company");
    }

    public static String getParentName(String path) {
        // Takes the component at index (parent's component count minus one), which is the parent's
        // last name. "/file/0/Docs/a.txt" has a three-component parent, so index 2 gives "Docs". A
        // single-component path asks for index -1 and throws.
        int numComponents = countComponents(removeLastComponents(path, 1));
        return getComponent(path, numComponents - 1);
    }

    public static String getMimeType(String path) {
        // getExtension already lowercases and gives "" when there is no dot. mkv and code
        // extensions override whatever the map returns, so "Index.PHP" gives text/plain. Any other
        // extension the map doesn't know gives null.
        String extension = getExtension(path);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mime = mimeTypeMap.getMimeTypeFromExtension(extension);
        if (mime != null) {
            mime = mime.toLowerCase();
        }
        if (extension != null) {
            if (extension.equals("mkv")) {
                mime = "video/*";
            } else if (Arrays.asList(CODE_EXTENSIONS).contains(extension.toLowerCase())) {
                mime = "text/plain";
            }
        }
        return mime;
    }

    public static String getMimeCategory(String path) {
        String mime = getMimeType(path);
        if (mime != null) {
            if (mime.startsWith("audio")) {
                mime = "audio/*";
            } else if (mime.startsWith("video")) {
                mime = "video/*";
            } else if (mime.startsWith("application")) {
                mime = "application/*";
            }
        } else {
            mime = "";
        }
        return mime;
    }

    public static String getNameMimeCategory(CloudObj obj) {
        // Classifies by GetName, while isAudio, isImage and the related checks use GetDisplayName.
        String name = obj.GetName();
        return getMimeCategory(name);
    }

    public static boolean isAudio(CloudObj object) {
        return getMimeCategory(object.GetDisplayName()).startsWith("audio");
    }

    public static boolean isAudioOrVideo(CloudObj object) {
        String mime = getMimeCategory(object.GetDisplayName());
        return mime.startsWith("audio") || mime.startsWith("video");
    }

    /**
     * Audio or video that the engine can hand out a streaming link for.
     */
    public static boolean isStreamable(CloudObj object) {
        return isAudioOrVideo(object)
                && (object.GetActions() & Actions.ACTION_CREATE_STREAMING_LINK.swigValue()) > 0;
    }

    public static boolean isImage(CloudObj object) {
        return getMimeCategory(object.GetDisplayName()).startsWith("image");
    }

    public static boolean isVideo(CloudObj object) {
        // Null gives false, and mkv gives true without a map entry. Otherwise, when a mime type is
        // known, the answer is isAudioOrVideo, so audio files also give true.
        boolean video = false;
        if (object != null) {
            String extension = getExtension(object.GetDisplayName());
            if (extension != null && extension.equals("mkv")) {
                video = true;
            } else if (getMimeType(object.GetDisplayName()) != null) {
                video = isAudioOrVideo(object);
            }
        }
        return video;
    }

    public static String getExtension(String name) {
        String ext;
        // Lowercased text after the last dot: "Archive.TAR.GZ" gives "gz", while "name." and
        // "name" give "". It never returns null.
        int index = name.lastIndexOf('.');
        if (index != -1) {
            ext = name.substring(index + 1).toLowerCase();
        } else {
            ext = "";
        }
        return ext;
    }

    public static void deleteRecursively(File fileOrDirectory) {

        // Children are deleted first, so each directory is empty when its own delete runs; failed
        // deletes are not reported.
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isDirectory()) {
                    deleteRecursively(child);
                } else {
                    child.delete();
                }
            }
        }
        fileOrDirectory.delete();
    }

    public static String formatFileSize(long size) {
        // Zero and negative sizes print "0".
        if (size <= 0) {
            return "0";
        }
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // Counts whole steps of 1024 using base-ten logs. 1536 gives 1 and prints "1.5 KB";
        // 1048576 gives 2 and prints "1 MB". The pattern keeps at most one decimal and groups
        // thousands.
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // From 1024^5 bytes up the index passes "TB" and the array access throws, so this infinity
        // sign is returned instead.
        String res = "\u221E";
        try {
            res = new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
        } catch (ArrayIndexOutOfBoundsException e) {

        }
        return res;
    }

    /**
     * The last component of a path without its extension: "photo.jpg" gives "photo", a folder path
     * such as "/sdcard/DCIM/tmp" gives "tmp".
     */
    public static String getBaseName(String name) {
        name = getFileNameFromPath(name);
        int dot = name.lastIndexOf('.');
        // dot > 0 keeps names that only start with a dot, such as ".nomedia", whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * The backup destination of a local media file: the name of the folder that holds it, e.g.
     * "/sdcard/DCIM/Camera/a.jpg" gives "Camera".
     */
    public static String getCloudDestination(String path) {
        // A file directly under the root, such as "/a.jpg", gives "" because its directory is "/".
        return getFileNameFromPath(getDirectoryPath(path));
    }

    /**
     * The native path of the personal files' root.
     */
    public static String getPersonalPath() {
        return CopySwig.getFilePersonal().AsNativePath();
    }

    /**
     * Deleted files and old revisions can be looked at but not changed.
     */
    public static boolean isReadOnly(CloudObj object) {
        return object.IsViewUndelete() || object.IsViewRevision();
    }

    /**
     * True for a path inside the engine's local temporary folder, where cached copies live.
     */
    public static boolean isCached(String path) {
        String tempDir = CopySwig.GetPathMap(CopySwig.getLC_TEMP()).AsNativePath();
        // A plain prefix test, so the temporary folder itself also counts; a null or empty temp
        // path gives false.
        return path != null && tempDir != null && !tempDir.isEmpty() && path.startsWith(tempDir);
    }

    /**
     * The cloud path of a file the engine opened into its temporary folder: the temporary folder
     * prefix is taken off; any other path is returned as it is.
     */
    public static String toCloudPath(String path) {
        String tempDir = removeTrailingSlash(CopySwig.GetPathMap(CopySwig.getLC_TEMP()).AsNativePath());
        // Requiring the slash after the folder name leaves a sibling such as "<temp>2/x"
        // unchanged. The result keeps its leading slash: "<temp>/file/0/a.txt" gives
        // "/file/0/a.txt". The temp folder itself is returned as it is.
        if (path != null && !tempDir.isEmpty() && path.startsWith(tempDir + "/")) {
            return path.substring(tempDir.length());
        }
        return path;
    }

    /**
     * True for pdf, doc and docx in any letter case.
     */
    public static boolean isSignNowSupported(String path) {
        String extension = getExtension(path);
        if (extension == null) {
            return false;
        }
        extension = extension.toLowerCase();
        return extension.equals("pdf") || extension.equals("doc") || extension.equals("docx");
    }

    /**
     * The icon-font glyph for a file extension, chosen by its mime type.
     */
    public static int getIconForExtension(String extension) {
        // The "a." prefix makes getExtension return exactly the given extension; an extension with
        // no mime type gives icon_file.
        return getIconResource(getMimeType("a." + extension));
    }

    public static boolean isPublicLink(CloudObj object) {
        // Every bit of the public-link flag must be set in the link's flags.
        return object.IsLink() && object != null && (object.GetLink().getFlags() & YLinkDb.FLAG.LINK_TYPE_PUBLIC.swigValue()) == YLinkDb.FLAG.LINK_TYPE_PUBLIC.swigValue();
    }

    public static boolean hasThumbnailAction(CloudObj object) {
        // Null gives false; otherwise every bit of the thumbnail action must be set in GetActions.
        return object != null && (object.GetActions() & Actions.ACTION_GET_THUMBNAIL.swigValue()) == Actions.ACTION_GET_THUMBNAIL.swigValue();
    }

    public static boolean isPdfOrXps(CloudObj object) {
        boolean ret = false;
        if (object != null) {
            // Uses the extension of the native path, so "Scan.PDF" counts; null gives false.
            String extension = getExtension(object.GetPath().AsNativePath());
            if (extension != null && (extension.toLowerCase().equals("pdf") || extension.toLowerCase().equals("xps"))) {
                ret = true;
            }
        }
        return ret;
    }

    public static boolean isLinkPublic(LinkObj linkObj) {
        // A null link gives false.
        return linkObj != null && (linkObj.getFlags() & YLinkDb.FLAG.LINK_TYPE_PUBLIC.swigValue()) > 1;
    }

    public static CloudObj loadRootObj(String path) {
        CloudObj rootObj = null;
        // Null or empty paths return null without touching the API session.
        if (path != null && !path.isEmpty()) {
            YCloudObjModel model = null;
            try {
                // SetRootOnly(true) is set before GetRoot is read. The finally block closes the
                // model whether or not that succeeds, and any RuntimeException gives null.
                model = CopyApplication.getApiSession().pushModel(0, path);
                model.SetRootOnly(true);
                rootObj = model.GetRoot();
            } catch (RuntimeException e) {
                rootObj = null;
            } finally {
                if (model != null) {
                    model.Close();
                }
            }
        }
        return rootObj;
    }

    public static boolean isLoadable(String path) {
        // Each call pushes and closes a whole model through loadRootObj.
        return loadRootObj(path) != null;
    }

    public static String getFavoriteCachePath(CloudObj object) {
        StringBuilder path = new StringBuilder(CopySwig.GetPathMap(CopySwig.getLC_TEMP()).AsNativePath());
        path.append("/");
        path.append("favorite_cache");
        path.append("/");
        path.append(object.GetFavorite().getOID());
        path.append("/");
        path.append(object.GetFavorite().getFileObj().getName());
        return path.toString();
    }

    public static boolean canHandleFile(Context context, String filePath, String action) {
        boolean canOpen = false;
        PackageManager packageManager = context.getPackageManager();
        String mimeType = CloudObjChecks.getMimeType(filePath);
        // With no mime type there is nothing to resolve, and the result is false.
        if (mimeType != null) {
            Intent testIntent = new Intent(action);
            testIntent.setDataAndType(Uri.parse("file://" + filePath.toLowerCase()), mimeType);
            List<ResolveInfo> list = packageManager.queryIntentActivities(testIntent, 0);
            if (list.size() > 0) {
                canOpen = true;
            }
        }
        return canOpen;
    }

    public static boolean isDocument(String filePath) {
        String extension = getExtension(filePath);
        // The extension is lowercased, so "Report.DOCX" matches.
        return Arrays.asList(DOCUMENT_EXTENSIONS).contains(extension);
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The test is case-sensitive. Manufacturer "vendor" with model "vendor Z" gives "Vendor Z"
        // from the model alone; with model "Z" the two are joined, also giving "Vendor Z".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    private static String capitalize(String s) {
        // Null and empty give ""; only the first character can change.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * True for paths outside the account's own cloud files (local device files, deleted items,
     * revisions), where sharing and favorites do not apply.
     */
    public static boolean isRestrictedPath(String path) {
        if (path == null) {
            return false;
        }
        String[] roots = new String[]{"/local", "/undelete", "/revision"};
        for (String root : roots) {
            // A path must equal the root or continue it after "/", so "/localized" is not matched;
            // null gives false.
            if (path.equals(root) || path.startsWith(root + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shortens a display name for a title bar: names over 24 characters keep their first 21
     * characters followed by "...".
     */
    public static String formatDisplayName(String name) {
        if (name == null || name.length() <= 24) {
            return name;
        }
        // A 25-character name becomes its first 21 characters plus "...", 24 characters in all.
        return name.substring(0, 21) + "...";
    }

    public static boolean isBackupPath(String path) {
        boolean isBackup = false;
        if (path != null && !path.isEmpty()) {
            // The third component must be exactly "Backups": "/file/0/Backups/x" gives true, while
            // "/file/0" and "/file/0/backups" give false.
            if (CloudObjChecks.countComponents(path) > 2) {
                isBackup = CloudObjChecks.getComponent(path, 2).equals("Backups");
            }
        }
        return isBackup;
    }
}
