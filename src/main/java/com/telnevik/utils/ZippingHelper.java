package com.telnevik.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks the bundled zip archives into the app's folders.
 */
public class ZippingHelper {

    /**
     * Writes every entry of the zip stream under folder, keeping the entries' paths and replacing
     * files already there. Missing folders are created. The stream is closed at the end.
     */
    public static void unzipStream(InputStream inputStream, String folder) throws IOException {
        ZipInputStream zis = new ZipInputStream(inputStream);
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                File parent = file.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    int count;
                    while ((count = zis.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
                zis.closeEntry();
            }
        } finally {
            zis.close();
        }
    }
}
