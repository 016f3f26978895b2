/*
 * Writes a string to a file as UTF-8 bytes and reads a file or any stream back as one UTF-8
 * string; readStream is shared with the raw-resource reader and leaves closing to the caller.
 */
package com.nordetix.facesnap.utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads and writes whole UTF-8 text files.
 */
public class FileUtil {

    public static void writeSdcardFile(String path, String content) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            // The result of mkdirs is not checked, so a parent that cannot be made shows up as the
            // FileOutputStream exception.
            file.getParentFile().mkdirs();
        }
        // Opening truncates an existing file, so content replaces it rather than appending.
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(content.getBytes("UTF-8"));
        } finally {
            fos.close();
        }
    }

    public static String readSdcardFile(String path) throws IOException {
        FileInputStream fis = new FileInputStream(path);
        try {
            return readStream(fis);
        } finally {
            fis.close();
        }
    }

    static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toString("UTF-8");
    }
}
