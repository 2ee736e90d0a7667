/*
 * Looks up one download by id. getStatusById reads its status column as an int, and getFileName
 * reads its local URI through query and turns it into a file path. Each lookup opens its own
 * cursor and closes it in finally. A null cursor or a missing row gives -1 or null.
 */
package com.obrinia.utils;

import android.app.DownloadManager;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads one DownloadManager download: its status and its local file.
 */
public class DownloadManagerPro {

    private DownloadManager downloadManager;

    public DownloadManagerPro(DownloadManager downloadManager) {
        this.downloadManager = downloadManager;
    }

    /**
     * A DownloadManager.STATUS_* value, -1 when the download is unknown.
     */
    public int getStatusById(long downloadId) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null) {
            return -1;
        }
        try {
            // moveToFirst is false when no download has this id, so an unknown id gives -1 and not
            // a cursor error.
            return c.moveToFirst() ? c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)) : -1;
        } finally {
            c.close();
        }
    }

    /**
     * The downloaded file's path, null when unknown.
     */
    public String getFileName(long downloadId) {
        String uri = query(downloadId, DownloadManager.COLUMN_LOCAL_URI);
        return uri == null ? null : Uri.parse(uri).getPath();
    }

    private String query(long downloadId, String column) {
        Cursor c = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
        if (c == null) {
            return null;
        }
        try {
            return c.moveToFirst() ? c.getString(c.getColumnIndex(column)) : null;
        } finally {
            c.close();
        }
    }
}
