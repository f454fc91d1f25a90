/*
 * Runs on a background thread started by saveOrderLog and appends one entry to the order log file,
 * so the file builds up as comma-separated entries.
 */
package com.velsania.iapsdk;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

final class OrderLogWriter implements Runnable {
	
	final IapSdkManager manager;
	final File logFile;
	final String[] logLines;
	
	OrderLogWriter(IapSdkManager manager, File logFile, String[] logLines) {
		this.manager = manager;
		this.logFile = logFile;
		this.logLines = logLines;
	}

	@Override
	public final void run() {
		BufferedWriter bw = null;
		try {
			bw = new BufferedWriter(new FileWriter(logFile, true));
			// The first entry is written bare and each later one gets a leading comma, so three
			// entries read a,b,c. Only logLines[0] is written, and the array element is changed in
			// place.
			if (logFile.length() == 0) {
				bw.write(logLines[0]);
				bw.flush();
			}
			else {
				logLines[0] = "," + logLines[0];
				bw.append(logLines[0]);
				bw.flush();
			}
		} catch (IOException e) {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		} finally {
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
