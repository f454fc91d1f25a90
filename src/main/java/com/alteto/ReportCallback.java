package com.alteto;

import com.alteto.db.LogEntry;
import com.alteto.d.LogManager;

/**
 * Runs once the device info is ready and posts a single "startreport" entry.
 */
final class ReportCallback implements ReadyCallback {
    final ConfigStore store;

    ReportCallback(final ConfigStore store) {
        this.store = store;
    }

    @Override
    public final void onReady() {
        final LogManager logUtil=LogManager.getInstance() ;
        // The entry is converted to JSON with the device info and posted without wrapEncoded,
        // unlike SDKManager.commit.
        logUtil.postLogs(LogManager
                .toLogJson(new LogEntry("startreport",  logUtil.currentServerTime())));
    }
}
