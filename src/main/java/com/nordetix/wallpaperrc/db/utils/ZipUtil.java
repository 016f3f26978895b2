package com.nordetix.wallpaperrc.db.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Flat zip archives: a saved wallpaper folder is zipped as its files, and a sticker category zip is
 * unpacked with every file directly under the target folder.
 */
public class ZipUtil {

	private static final int BUFFER_SIZE = 8192;

	/**
	 * Writes each file as an entry named by its file name. Folders and a null array add nothing.
	 */
	public static void zipFiles(File[] files, File zipFile) throws IOException {
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
		try {
			if (files != null) {
				for (File file : files) {
					if (!file.isFile()) {
						continue;
					}
					out.putNextEntry(new ZipEntry(file.getName()));
					InputStream in = new BufferedInputStream(new FileInputStream(file));
					try {
						copy(in, out);
					} finally {
						in.close();
					}
					out.closeEntry();
				}
			}
		} finally {
			out.close();
		}
	}

	/**
	 * Unpacks every file entry into folderPath by its file name alone, so folders inside the archive
	 * are dropped and nothing is written outside folderPath.
	 */
	public static void upZipFile(File zipFile, String folderPath) throws IOException {
		File folder = new File(folderPath);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folderPath);
		}
		ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				String name = new File(entry.getName()).getName();
				if (entry.isDirectory() || name.length() == 0) {
					continue;
				}
				OutputStream out = new BufferedOutputStream(new FileOutputStream(new File(folder, name)));
				try {
					copy(in, out);
				} finally {
					out.close();
				}
			}
		} finally {
			in.close();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[BUFFER_SIZE];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}
}
