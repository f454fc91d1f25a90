package com.velsania.device;

import java.io.FileInputStream;
import java.io.IOException;

public final class ZipUtils {
	/** Unpacks the zip file into destDir. */
	public static void unzip(String zipFile, String destDir) throws IOException {
		FileUtils.copyStream(new FileInputStream(zipFile), destDir);
	}
}
