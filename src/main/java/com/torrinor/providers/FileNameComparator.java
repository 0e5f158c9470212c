/*
 * Supplies a raw Comparator over File objects for the filesystem content provider; compare casts
 * both arguments to File, so any other element type throws ClassCastException.
 */
package com.torrinor.providers;

import java.io.File;
import java.util.Comparator;

// Orders directories before files, then by name ignoring case.
class FileNameComparator implements Comparator
{
    final FileSystemContentProvider contentProvider;

    FileNameComparator(FileSystemContentProvider filesystemcontentprovider)
    {
        contentProvider = filesystemcontentprovider;
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareFiles((File)obj, (File)obj1);
    }

    public int compareFiles(File file, File file1)
    {
        boolean flag = file.isDirectory();
        // Only entries of the same kind are compared by name; with mixed kinds the directory wins,
        // e.g. directory "b" against file "A" gives -1.
        if (flag == file1.isDirectory())
            return String.valueOf(file.getName()).compareToIgnoreCase(file1.getName());
        return flag ? -1 : 1;
    }
}
