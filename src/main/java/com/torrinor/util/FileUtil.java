/*
 * Provides string helpers for '/'-separated paths, the app's download, thumbnail, playlist,
 * history and camera locations on external storage, file-type icons, view/edit intents based on
 * MIME types, a byte-size formatter and a fingerprint of one file part. The path helpers treat '/'
 * as the only separator and leave ROOT ("/") as it is, so a path is never reduced to an empty
 * string through them. Each storage location uses the Context external-directory calls when
 * CompatUtil.isFroyo() is true and otherwise builds a path by hand under Android/data/<package> on
 * the external storage root, using the context from CopyApplication.getContext(). Icon lookup goes
 * from extension to MIME type through MimeTypeMap, then to a drawable id in sFileIcons, then to a
 * bitmap decoded once and kept in the shared sIconCache.
 */
package com.torrinor.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.torrinor.R;
import com.torrinor.application.CopyApplication;
import com.torrinor.models.Part;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileUtil
{

    /**
     * RemoveLeadingPathSep, RemoveTrailingPathSep, GetParentPath and GetParentName check for this
     * value so "/" comes back unchanged instead of becoming "".
     */
    public static final String ROOT = "/";
    public static final String TAG = FileUtil.class.getSimpleName();

    /**
     * Strips one leading slash only: "/a/b" gives "a/b" and "//a" gives "/a". The length check
     * lets "" through unchanged, and "/" is kept.
     */
    public static String RemoveLeadingPathSep(
            String path )
    {
        if ( (path.length() > 0 && path.charAt( 0 ) == '/')
                && !path.equals( ROOT ) )
        {
            path = path.substring( 1 );
        }
        return path;
    }

    /**
     * Joins a parent path and a child path with a single separator between them.
     */
    public static String AppendPath( String parentPath, String childPath )
    {
        // Only one slash is removed or added on each side: ("/sdcard/", "/x") gives "/sdcard/" +
        // "x" = "/sdcard/x", and ("a", "b") gives "a/b". An empty parent stays empty in
        // AppendPathSep, so ("", "b") gives "b".
        return AppendPathSep( parentPath ) + RemoveLeadingPathSep( childPath );
    }

    /**
     * Returns the path only and does not create the folder, unlike GetSdcardThumbnailStorageFile.
     */
    public static String GetSdcardDownloadPath() throws Exception
    {
        File dir = null;
        if ( CompatUtil.isFroyo() )
        {
            dir = getExternalFilesDir();
            // A null external files dir becomes a checked exception here.
            // GetSdcardHistoryDownloadPath returns null in the same case instead.
            if ( dir == null )
                throw new Exception( "Unable to create download directory" );

            dir = new File( dir, "download" );
        }
        else
        {
            dir = new File( Environment.getExternalStorageDirectory(),
                    "Android/data/" + CopyApplication.getContext().getPackageName()
                            + "/files/download" );
        }

        String f = dir.getAbsolutePath();
        return f;
    }

    public static File GetSdcardThumbnailStorageFile() throws Exception
    {
        File dir = null;
        if ( CompatUtil.isFroyo() )
        {
            dir = getExternalThumbnailCacheDir();
            if ( dir == null )
                throw new Exception( "Unable to create thumbnail cache directory" );
        }
        else
        {
            dir = new File( Environment.getExternalStorageDirectory(),
                    "Android/data/" + CopyApplication.getContext().getPackageName()
                    + "/cache/thumbnails" );
        }

        // The exists() check must come first because mkdirs() also returns false for a directory
        // that already exists, and that would throw here.
        if ( !dir.exists() )
        {
            if ( !dir.mkdirs() )
                throw new Exception(
                        "Unable to create thumbnail cache directory:\n\t"
                                + dir.getPath() );
        }

        return dir;
    }

    /**
     * Called only inside the CompatUtil.isFroyo() branch. It returns null rather than throwing
     * when there is no external cache dir, and GetSdcardThumbnailStorageFile turns that null into
     * an exception.
     */
    @TargetApi(8 )
    private static File getExternalThumbnailCacheDir()
    {
        File base = getExternalCacheDir();
        if ( base == null )
            return null;
        String dest = AppendPath( base.getAbsolutePath(), "thumbnails" );

        return new File( dest );
    }

    /**
     * Returns the path of the quick playlist file on external storage.
     */
    public static String GetSdcardQuickPlaylistPath() throws Exception
    {
        File f;
        if ( CompatUtil.isFroyo() )
        {
            f = getExternalFilesDir();
            if ( f == null )
                throw new Exception( "Unable to create playlist" );
            // The file name depends on the branch: ".CopyPlaylist" inside the external files dir,
            // or ".quick_playlist" in the path built by hand. Neither the file nor its folder is
            // created here.
            f = new File( f, ".CopyPlaylist" );

        }
        else
        {
            f = new File( Environment.getExternalStorageDirectory(),
                    "Android/data/"
                            + CopyApplication.getContext().getPackageName()
                            + "/files/.quick_playlist" );
        }

        return f.getAbsolutePath();
    }

    @TargetApi(8 )
    private static File getExternalCacheDir()
    {
        return CopyApplication.getContext().getExternalCacheDir();
    }

    @TargetApi(8 )
    private static File getExternalFilesDir()
    {
        return ( CopyApplication.getContext().getExternalFilesDir( null ) );
    }

    /**
     * Returns null, not an exception, when getExternalFilesDirHistory finds no external files dir,
     * so callers must check the result. The folder itself is not created.
     */
    public static String GetSdcardHistoryDownloadPath()
    {
        File dir = null;
        if ( CompatUtil.isFroyo() )
        {
            dir = getExternalFilesDirHistory();
            if ( dir == null )
                return null;
        }
        else
        {
            dir = new File( Environment.getExternalStorageDirectory(),
                    "Android/data/" + CopyApplication.getContext().getPackageName()
                            + "/files/history" );
        }

        String f = dir.getAbsolutePath();
        return f;
    }

    @TargetApi(8 )
    private static File getExternalFilesDirHistory()
    {
        File base = CopyApplication.getContext().getExternalFilesDir( null );
        if ( base == null )
            return null;
        return new File( base, "history" );
    }

    /**
     * Prefers "DCIM". When that folder does not exist, the lowercase "dcim" path is returned
     * without checking that it exists.
     */
    public static String GetSdcardCameraPath()
    {
        String dir = AppendPath( Environment.getExternalStorageDirectory().getAbsolutePath(), "DCIM" );
        if ( !new File( dir ).exists() )
        {
            dir = AppendPath( Environment.getExternalStorageDirectory().getAbsolutePath(), "dcim" );
        }
        return dir;
    }

    /**
     * A read-only mount also counts as readable. Any other storage state returns false.
     */
    public static boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals( state )
                || Environment.MEDIA_MOUNTED_READ_ONLY.equals( state );
    }

    public static Intent CreateOpenIntent( String filepath )
    {
        Intent intent_open = new Intent();
        File file = new File( filepath );

        // The MIME type comes from the extension alone. When MimeTypeMap knows no type,
        // setDataAndType receives a null type.
        String mime_type = GetMimeType( file.getPath() );
        intent_open.setAction( android.content.Intent.ACTION_VIEW );
        intent_open.setDataAndType( Uri.fromFile( file ), mime_type );

        return intent_open;
    }

    /**
     * Compiled once and shared, so RemovePathSeparators does not recompile it on each call. For
     * example, "a/b/c" becomes "a_b_c".
     */
    public static final Pattern pathSeparator = Pattern.compile( "/" );

    public static String RemovePathSeparators( String in )
    {
        Matcher m = pathSeparator.matcher( in );
        return m.replaceAll( "_" );
    }

    /**
     * add a trailing / if not already
     */
    public static String AppendPathSep( String path )
    {
        // Compares the index of the last slash with the last index. "a/" gives 1 == 1, so it is
        // unchanged. "a" gives -1 != 0, so a slash is added. "" gives -1 == -1, so an empty path
        // stays empty.
        if ( path.lastIndexOf( '/' ) != path.length() - 1 )
            path = path.concat( "/" );
        return path;
    }

    /**
     * @return the root followed by the non-empty parts of the string split on the dir separator
     */
    public static ArrayList<String> SplitPath( String in )
    {
        // Leading, trailing and doubled slashes produce empty tokens, which are skipped: "/a//b/"
        // gives ["/", "a", "b"]. A relative input such as "a/b" also gets ROOT as its first
        // element.
        String[] tmp = in.split( "/" );
        ArrayList<String> ret = new ArrayList<String>();

        ret.add( new String( ROOT ) );

        for ( int i = 0; i < tmp.length; i++ )
        {
            tmp[ i ].trim();
            if ( tmp[i].length() <= 0 )
            {
                continue;
            }

            ret.add( tmp[i] );
        }

        return ret;
    }

    /**
     * Removes one trailing slash only: "/a/" gives "/a" and "/a//" gives "/a/". "" and "/" are
     * returned as they are.
     */
    public static String RemoveTrailingPathSep( String in )
    {
        int last = in.length();
        if ( (last > 0 && in.charAt( last - 1 ) == '/')
                && !in.equals( ROOT ) )
        {
            in = in.substring( 0, last - 1 );
        }
        return in;
    }

    /**
     * Cuts at the last dot anywhere in the string: "a.tar.gz" gives "a.tar", ".hidden" gives "",
     * and "dir.x/file" gives "dir" because a dot in a folder name counts too.
     */
    public static String RemoveFileExtension( String filename )
    {
        int dotIndex = filename.lastIndexOf( "." );
        if ( dotIndex != -1 )
        {
            return filename.substring( 0, dotIndex );
        }
        return filename;
    }

    public static boolean HasHandler( String file )
    {
        return FileUtil.GetIcon( file ) != null;
    }

    public static boolean isRoot( String fullpath )
    {
        return ROOT.equals( fullpath );
    }

    /**
     * Compares only with the last name part of the external storage directory. For a root such as
     * /mnt/sdcard, "sdcard" matches but the full path does not.
     */
    public static boolean isSdRoot( String filename )
    {
        boolean result = false;
        File sdroot = Environment.getExternalStorageDirectory();
        if ( sdroot != null )
            result = filename.equals( sdroot.getName() );
        return result;
    }

    /**
     * "/a/b" gives "b". A trailing slash gives "": "/a/" gives "". Input without a slash is
     * returned whole.
     */
    public static String GetFileFromPath( String fullpath )
    {
        String ret = fullpath;

        int lastSlash = ret.lastIndexOf( '/' );
        if ( lastSlash != -1 )
            ret = ret.substring( lastSlash + 1 );

        return ret;
    }

    /**
     * Cuts the file name's length from the end, then drops one trailing slash: "/a/b.txt" gives
     * "/a/" and then "/a". "/b" gives "/", kept because it is ROOT. "b" gives "".
     */
    public static String RemoveFileFromPath( String fullpath )
    {
        String filename = GetFileFromPath( fullpath );
        String parent = fullpath.substring( 0, fullpath.length()
                - filename.length() );
        parent = RemoveTrailingPathSep( parent );

        return parent;
    }

    /**
     * same as RemoveFileFromPath but leaves the closing slash
     */
    public static String RemoveFileFromPathKeepingSlash( String fullpath )
    {
        // "/a/b.txt" gives "/a/". An input without a slash gives "", and an input ending in '/'
        // comes back whole.
        String filename = GetFileFromPath( fullpath );
        String parent = fullpath.substring( 0, fullpath.length()
                - filename.length() );

        return parent;
    }

    /**
     * The trailing slash is removed first so that a directory path yields its parent: "/a/b/"
     * gives "/a/b" and then "/a". The last call matters for doubled slashes: "/a//b" gives "/a/"
     * and then "/a". "/a" gives "/".
     */
    public static String GetParentPath( String fullpath )
    {
        if ( fullpath.equals( ROOT ) )
            return fullpath;

        String ret = fullpath;
        ret = RemoveTrailingPathSep( ret );
        ret = RemoveFileFromPath( ret );
        ret = RemoveTrailingPathSep( ret );

        return ret;
    }

    /**
     * Returns the name of the immediate parent: "/a/b/c" has parent "/a/b", so the result is "b".
     * Both "/" and a top-level entry such as "/a" give "/".
     */
    public static String GetParentName( String fullpath )
    {
        String ret = fullpath;
        if ( !fullpath.equals( ROOT ) )
        {
            ret = GetParentPath( ret );
            if ( !ret.equals( ROOT ) )
                ret = GetFileFromPath( ret );
        }

        return ret;
    }

    /**
     * Returns null when MimeTypeMap has no type for the extension. A known type is lowercased
     * before it is returned.
     */
    public static final String GetMimeType( String fullpath )
    {
        String extension = GetFileExtension( fullpath );
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                extension );

        if ( type != null )
        {
            type = type.toLowerCase();
        }

        return type;
    }

    /**
     * Takes the text after the last dot in the whole path and lowercases it: "a.TXT" gives "txt",
     * "a." gives "", and no dot gives null. A dot in a folder name counts, so "dir.v2/readme"
     * gives "v2/readme".
     */
    public static String GetFileExtension( String fullpath )
    {
        String extension = null;
        int lastDot = fullpath.lastIndexOf( '.' );
        if ( lastDot != -1 )
            extension = fullpath.substring( lastDot + 1 ).toLowerCase();
        return extension;
    }

    /**
     * Later calls to getCachedIcon decode the resources again.
     */
    public static void clearIconCache()
    {
        sIconCache.evictAll();
    }

    /**
     * The keys mix three kinds: full MIME types such as "text/xml", top-level MIME types such as
     * "image", and lowercase extensions. getFileIconId tries them in that order.
     */
    public static final HashMap<String, Integer> sFileIcons = new HashMap<String, Integer>();

    static
    {
        sFileIcons.put( "docx", R.drawable.file_formats_medium_ms_word );
        sFileIcons.put( "doc", R.drawable.file_formats_medium_ms_word );
        sFileIcons.put( "application/vnd.ms-word",
                R.drawable.file_formats_medium_ms_word );

        sFileIcons.put( "png", R.drawable.file_formats_medium_image );
        sFileIcons.put( "jpg", R.drawable.file_formats_medium_image );
        sFileIcons.put( "jpeg", R.drawable.file_formats_medium_image );
        sFileIcons.put( "bmp", R.drawable.file_formats_medium_image );
        sFileIcons.put( "gif", R.drawable.file_formats_medium_image );
        sFileIcons.put( "image", R.drawable.file_formats_medium_image );

        sFileIcons.put( "pdf", R.drawable.file_formats_medium_pdf );

        sFileIcons.put( "pptx", R.drawable.file_formats_medium_ms_powerpoint );
        sFileIcons.put( "ppt", R.drawable.file_formats_medium_ms_powerpoint );
        sFileIcons.put( "application/vnd.ms-powerpoint",
                R.drawable.file_formats_medium_ms_powerpoint );

        sFileIcons.put( "xlsx", R.drawable.file_formats_medium_ms_excel );
        sFileIcons.put( "xls", R.drawable.file_formats_medium_ms_excel );
        sFileIcons.put( "application/vnd.ms-excel",
                R.drawable.file_formats_medium_ms_excel );

        sFileIcons.put( "text", R.drawable.file_formats_medium_text );
        sFileIcons.put( "text/xml", R.drawable.file_formats_medium_xml );
        sFileIcons.put( "text/html", R.drawable.file_formats_medium_html );

        sFileIcons.put( "audio", R.drawable.file_formats_medium_sound );
        sFileIcons.put( "ogg", R.drawable.file_formats_medium_sound );
        sFileIcons.put( "flac", R.drawable.file_formats_medium_sound );
        sFileIcons.put( "zip", R.drawable.file_formats_medium_zip );
        sFileIcons.put( "tgz", R.drawable.file_formats_medium_zip );
        sFileIcons.put( "tar", R.drawable.file_formats_medium_zip );
        sFileIcons.put( "rar", R.drawable.file_formats_medium_zip );
        sFileIcons.put( "ace", R.drawable.file_formats_medium_zip );
        sFileIcons.put( "7z", R.drawable.file_formats_medium_zip );
        sFileIcons.put( "video", R.drawable.file_formats_medium_video );
    }

    /**
     * Holds up to 25 bitmaps keyed by drawable resource id. LruCache's default sizeOf counts each
     * entry as 1, and the entry used least recently is evicted first.
     */
    public static final android.support.v4.util.LruCache<Integer, Bitmap> sIconCache
            = new android.support.v4.util.LruCache<Integer, Bitmap>( 25 );

    /**
     * Decodes the resource only on a miss and stores the result, so later calls for the same id
     * return the same Bitmap object.
     */
    public static final Bitmap getCachedIcon( int sheetRid )
    {
        Bitmap iconSheet = sIconCache.get( sheetRid );
        if ( iconSheet == null )
        {
            iconSheet = BitmapFactory.decodeResource(
                    CopyApplication.getContext().getResources(), sheetRid );
            sIconCache.put( sheetRid, iconSheet );
        }

        return iconSheet;
    }

    /**
     * Runs the same fill step as getCachedIcon without returning the bitmap, so the first later
     * lookup is a cache hit.
     */
    public static final void cacheIconBitmap( int sheetRid )
    {
        Bitmap iconSheet = sIconCache.get( sheetRid );
        if ( iconSheet == null )
        {
            iconSheet = BitmapFactory.decodeResource(
                    CopyApplication.getContext().getResources(), sheetRid );
            sIconCache.put( sheetRid, iconSheet );
        }
    }

    /**
     * Example: "photo.JPG" gives "jpg", then "image/jpeg". No key matches the full type, so the
     * top-level "image" key gives the image icon. A path without an extension keeps the default
     * file icon.
     */
    public static final Integer getFileIconId( String fullpath )
    {
        Integer icon = R.drawable.file_formats_medium_file;
        String extension = GetFileExtension( fullpath );
        String type = null;

        if ( extension != null )
        {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(
                    extension );
            if ( type != null )
            {
                // The value here may be null; the two lookups below fill it in if so.
                icon = sFileIcons.get( type );
                if ( icon == null )
                {
                    icon = sFileIcons.get( type.substring( 0,
                            type.indexOf( '/' ) ) );
                }
                if ( icon == null )
                {
                    icon = sFileIcons.get( extension );
                }
            }

            // Catches the case where all three lookups missed. When MimeTypeMap returns no type,
            // icon still holds its initial default, so extension keys such as "7z" are consulted
            // only when some MIME type exists.
            if ( icon == null )
            {
                icon = R.drawable.file_formats_medium_file;
            }
        }

        return icon;
    }

    public static final Bitmap GetIconBitmap( String fullpath )
    {
        Integer iconId = getFileIconId( fullpath );
        if ( iconId != null )
            return getCachedIcon( iconId );
        else
            return null;
    }

    /**
     * Each call wraps the shared cached bitmap in a new BitmapDrawable, built with the app
     * resources so the screen density is applied.
     */
    public static final Drawable GetIcon( String fullpath )
    {
        Drawable d = null;
        Integer iconId = getFileIconId( fullpath );
        if ( iconId != null )
        {
            Bitmap bmp = getCachedIcon( iconId );
            d = new BitmapDrawable( CopyApplication.getContext().getResources(), bmp );
        }

        return d;
    }

    /**
     * The MIME type is taken from file.getName(), and the file Uri keeps the path's original
     * letter case.
     */
    public static final Intent GetIntent( File file, String action )
    {
        return new Intent( action ).setDataAndType( Uri.fromFile( file ),
                GetMimeType( file.getName() ) );
    }

    public static final Intent GetIntent( String file, String action )
    {
        return GetIntent( new File( file ), action );
    }

    public static boolean DoesFileExist( String path )
    {
        return new File( path ).exists();
    }

    /**
     * mkdirs() returns false both on failure and when the path already exists. So it throws only
     * when it returns false and nothing exists at the path; an existing regular file at the path
     * also passes.
     */
    public static void MakePath( String path ) throws Exception
    {
        boolean ret = new File( path ).mkdirs();
        if ( !ret && !DoesFileExist( path ) )
            throw new Exception( "Failed to create path " + path );
    }

    /**
     * A plain string prefix test after one trailing slash is dropped from path: ("/a/", "/a/b")
     * gives "/b". It matches characters, not path segments, so ("/a", "/ab") gives "b". Without a
     * match, fullPath is returned unchanged.
     */
    public static String RemoveLeadingPath( String path, String fullPath )
    {
        String relPath = fullPath;
        if ( relPath.startsWith( RemoveTrailingPathSep( path ) ) )
        {
            relPath = relPath.substring( RemoveTrailingPathSep( path ).length() );
        }
        return relPath;
    }

    public static String prettyByteSize( double byt )
    {
        String tmp;
        int degree = 0;

        // The test is strictly greater than, so 1024 stays in bytes as "1024.0 B", while 1536
        // becomes 1.5 with degree 1, giving "1.5 KB".
        while ( (byt) > 1024 )
        {
            byt /= 1024;
            degree++;
        }
        switch ( degree )
        {
            case 0:
                tmp = "B";
                break;
            case 1:
                tmp = "KB";
                break;
            case 2:
                tmp = "MB";
                break;
            case 3:
                tmp = "GB";
                break;
            case 4:
                tmp = "TB";
                break;
            default:
                tmp = "B";
                break;
        }

        // Truncates, not rounds, to two decimals: 1.23456 gives (int)123.456 = 123, then 1.23.
        // Double.toString can show a single decimal, as in "1.5".
        return Double.toString( (int) (byt * 100) / 100.0 )
                + " " + tmp;

    }

    public static boolean isViewIntentAvailable( Context context, String file )
    {
        return isIntentAvailable( context, file, Intent.ACTION_VIEW );
    }

    public static boolean isEditIntentAvailable( Context context, String file )
    {
        return isIntentAvailable( context, file, Intent.ACTION_EDIT );
    }

    public static boolean isIntentAvailable( Context context, String file, String action )
    {
        boolean result = false;

        PackageManager packageManager = context.getPackageManager();
        Intent intent = new Intent( action );
        String mimeType = FileUtil.GetMimeType( file );
        if ( mimeType != null )
        {
            intent.setDataAndType( Uri.parse( "file://" + file.toLowerCase() ), mimeType );
            List<ResolveInfo> list = packageManager.queryIntentActivities( intent,
                    PackageManager.MATCH_DEFAULT_ONLY );
            result = list.size() > 0;
        }

        return result;
    }

    /**
     * This function calculates a fingerprint for partfile:
     * the hex MD5 digest followed by the hex SHA digest of the part's bytes.
     *
     * @throws NoSuchAlgorithmException
     */
    public static String calculatePartFingerprint( RandomAccessFile raf, Part part )
            throws IOException, NoSuchAlgorithmException
    {
        int byteRead;
        long part_size = part.mSize;
        // Moves raf's file pointer to the part's start, and leaves it after the last byte read.
        raf.seek( part.mOffset );

        MessageDigest md = MessageDigest.getInstance( "MD5" );
        MessageDigest sd = MessageDigest.getInstance( "SHA" );

        byte[] buf = new byte[ 8192 ];

        int bufsize = buf.length;
        // The first read is capped at the part size, so a part under 8192 bytes never reads past
        // its own end.
        bufsize = (int) (part_size < bufsize ? part_size : bufsize);

        int total_read = 0;
        // After each read the next request is the smaller of bufsize and the bytes still left.
        // Once nothing is left that request is 0, read returns 0 and the loop ends. End of file
        // (-1) also ends it, so the digests then cover fewer bytes.
        while ( (byteRead = raf.read( buf, 0, bufsize )) > 0 )
        {
            total_read += byteRead;
            md.update( buf, 0, byteRead );
            sd.update( buf, 0, byteRead );

            long limited_buf_size = (part_size - total_read) >= bufsize ? bufsize
                    : (part_size - total_read);

            bufsize = (int) (limited_buf_size);
        }
        byte md_result[] = md.digest();
        byte sd_result[] = sd.digest();

        // Two lowercase hex characters per digest byte, so the capacity is doubled. MD5's 16 bytes
        // fill the first 32 characters.
        final int hashlen = md_result.length + sd_result.length;
        StringBuilder hash = new StringBuilder( hashlen << 1 );
        for ( int i = 0; i < md_result.length; i++ )
        {
            // High nibble, then low nibble: byte 0xA5 gives 'a' and '5'. Masking with 0xf0 before
            // the shift keeps a negative byte from spreading sign bits into the digit.
            hash.append( Character.forDigit( (md_result[ i ] & 0xf0) >> 4, 16 ) );
            hash.append( Character.forDigit( (md_result[ i ] & 0xf), 16 ) );
        }
        for ( int i = 0; i < sd_result.length; i++ )
        {
            hash.append( Character.forDigit( (sd_result[ i ] & 0xf0) >> 4, 16 ) );
            hash.append( Character.forDigit( (sd_result[ i ] & 0xf), 16 ) );
        }

        return hash.toString();
    }
}
