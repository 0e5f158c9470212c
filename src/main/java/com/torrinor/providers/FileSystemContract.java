/*
 * Publishes the content URI of the files collection under the filesystem content provider's
 * authority.
 */
package com.torrinor.providers;

import android.net.Uri;

public final class FileSystemContract
{

    public static final Uri FILES_URI = Uri.parse("content://com.torrinor.providers.FileSystemContentProvider/files");

}
