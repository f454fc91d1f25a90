package com.velsania.net;

import com.alteto.SDKManager;

/**
 * A page's report, posted at once through the SDK's log pipeline under its type.
 */
public final class ReportManager {
	private static ReportManager instance;

	public static ReportManager getInstance() {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

	public final void sendReport(String reportData, String reportType) {
		SDKManager.getInstance().add(reportType, reportData, true);
	}
}
