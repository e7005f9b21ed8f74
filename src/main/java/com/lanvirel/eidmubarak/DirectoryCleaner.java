/*
 * Walks the tree depth first and empties each entry before deleting it, because a directory is
 * removed only once it is empty.
 */
package com.lanvirel.eidmubarak;

import java.io.File;

/**
 * Deletes everything a directory holds, sub-directories included, and leaves the directory
 * itself. A directory that does not exist holds nothing.
 */
public class DirectoryCleaner
{
    private final File mFile;

    public DirectoryCleaner(File file)
    {
        mFile = file;
    }

    public void clean()
    {
        delete(mFile.listFiles());
    }

    private void delete(File[] files)
    {
        // listFiles gives null for a plain file, a missing path or a read error, which ends the
        // recursion there.
        if (files == null)
            return;
        for (File file : files)
        {
            delete(file.listFiles());
            file.delete();
        }
    }
}
