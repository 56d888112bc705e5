/*
 * Unpacks a zip archive, given by file path, into a destination folder, reading the entries in
 * stream order and writing each file entry's bytes through FileUtils.copy.
 */
package com.baidu.music.plugin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {

    /**
     * Unpacks every entry of zipPath, folders included, under destDir.
     */
    public static void unZipFile(String zipPath, String destDir) throws IOException {
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // The parent is made here because the archive may hold no folder entry for it, or
                // list a file before its folder.
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    // copy reads until read returns -1, which a ZipInputStream does at the end of
                    // the current entry, so only this entry's bytes go to out.
                    FileUtils.copy(in, out);
                } finally {
                    out.close();
                }
            }
        } finally {
            // Closing the zip stream also closes the FileInputStream it wraps.
            in.close();
        }
    }
}
