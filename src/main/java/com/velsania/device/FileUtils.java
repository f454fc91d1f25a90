/*
 * Provides filesystem helpers for recursive delete, byte-for-byte file copy and unpacking a zip
 * stream into a folder, each working on java.io streams with a fixed buffer.
 */
package com.velsania.device;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class FileUtils {
	/**
	 * Children are removed before the folder itself, since File.delete fails on a non-empty
	 * directory. A plain file has no children and is deleted directly, and individual delete
	 * failures are ignored.
	 */
	public static void deleteRecursively(File fileToDelete) {
		if (fileToDelete.exists()) {
			File[] children = fileToDelete.listFiles();
			if (children != null && children.length > 0) {
				for (File file : children) {
					if (file.isFile()) {
						file.delete();
					} else {
						deleteRecursively(file);
					}
				}
			}
			fileToDelete.delete();
		}
	}

	/**
	 * Returns false when src is missing, when copying throws, or when closing the output fails. A
	 * failed input close leaves the result true.
	 */
	public static boolean copyFile(File src, File target) {
		boolean copied = false;
		FileInputStream in = null;
		FileOutputStream out = null;

		if (!src.exists())
			return false;
		target.getParentFile().mkdirs();
		try {
			in = new FileInputStream(src);
			out = new FileOutputStream(target);
			byte[] buff = new byte[1024];
			int len;
			while ((len = in.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
			copied = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
					copied = false;
				}
			}
		}
		return copied;
	}

	/**
	 * Unpacks the zip stream into destDir, keeping the entries' folders, and closes the stream.
	 */
	public static void copyStream(InputStream in, String destDir) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		try {
			byte[] buff = new byte[4096];
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Entry names are resolved under destDir, so "a/b.txt" lands in destDir/a/b.txt.
				File target = new File(destDir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				FileOutputStream out = new FileOutputStream(target);
				try {
					int len;
					// read returns -1 at the end of the current entry, so this loop copies one
					// entry only.
					while ((len = zip.read(buff)) > 0) {
						out.write(buff, 0, len);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
