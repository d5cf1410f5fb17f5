/*
 * Small file helpers over java.io, all taking a path string. readAll drains any stream into a byte
 * array and backs both readFile here and the asset read in AppUtil. setMifyTime moves a file's
 * modified time to now; MyData's cache trimming sorts on that time, so touching a file keeps it
 * among the newest.
 */
package com.lansanix.common.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /**
     * True only for an existing regular file; a null path or a directory gives false.
     */
    public static boolean checkFileExit(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Writes data to path, making its folders first; false when it can't be written.
     */
    public static boolean saveFile(String path, byte[] data) {
        File file = new File(path);
        File parent = file.getParentFile();
        // A failed mkdirs is not checked here; the open below then throws and the method returns
        // false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(data);
            return true;
        } catch (Exception e) {
            MyLog.d("saveFile:" + e.getMessage());
            return false;
        }
    }

    /**
     * The file's bytes, or null when it can't be read.
     */
    public static byte[] readFile(String path) {
        try (InputStream is = new FileInputStream(path)) {
            return readAll(is);
        } catch (Exception e) {
            return null;
        }
    }

    static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int readSize;
        while ((readSize = is.read(b)) > 0) {
            baos.write(b, 0, readSize);
        }
        return baos.toByteArray();
    }

    /**
     * Marks the file as used now.
     */
    public static void setMifyTime(String path) {
        new File(path).setLastModified(System.currentTimeMillis());
    }
}
