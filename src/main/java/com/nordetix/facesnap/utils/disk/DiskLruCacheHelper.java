/*
 * Stores Serializable values in a disk_cache folder under the app's cache directory, one file per
 * key, named by the hex MD5 digest of the key. put writes to a temporary file and renames it into
 * place, so the final file only appears once fully written; getAsSerializable deserialises
 * whatever file the key maps to. Failures are printed rather than thrown, and a put for an
 * existing key replaces its file.
 */
package com.nordetix.facesnap.utils.disk;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * Disk cache of Serializable objects, one file per key in the app's cache directory.
 */
public class DiskLruCacheHelper {
    private final File mDir;

    /**
     * Throws when the folder is missing and cannot be created, so construction fails early instead
     * of each later put failing.
     */
    public DiskLruCacheHelper(Context context) throws IOException {
        mDir = new File(context.getCacheDir(), "disk_cache");
        if (!mDir.exists() && !mDir.mkdirs()) {
            throw new IOException("cannot create " + mDir);
        }
    }

    public void put(String key, Serializable value) {
        File tmp = new File(mDir, fileName(key) + ".tmp");
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(tmp));
            out.writeObject(value);
            // Closing inside the try flushes all bytes before the rename, and clearing out stops
            // the finally block from closing the stream a second time.
            out.close();
            out = null;
            tmp.renameTo(new File(mDir, fileName(key)));
        } catch (IOException e) {
            e.printStackTrace();
            // A partly written temporary file is removed; the value stored earlier under the key
            // is left as it was.
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    /**
     * The object stored under key, or null when there is none or it cannot be read.
     */
    @SuppressWarnings("unchecked")
    public <T> T getAsSerializable(String key) {
        File file = new File(mDir, fileName(key));
        if (!file.exists()) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(file));
            // The cast is unchecked, so a wrong T only surfaces as ClassCastException at the
            // caller's assignment, not here.
            return (T) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
    }

    private static String fileName(String key) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // Signum 1 makes the digest a non-negative number; toString(16) drops leading zeros,
            // so a name may be shorter than 32 characters but is the same for the same key.
            return new BigInteger(1, md.digest(key.getBytes("UTF-8"))).toString(16);
        } catch (Exception e) {
            return String.valueOf(key.hashCode());
        }
    }
}
