/*
 * Holds the task database, a listener and task lists. isDatabaseReady returns true only for a
 * non-null, open database; otherwise it posts a DatabaseStatusNotifier to the main thread, logs,
 * and returns false.
 */
package com.belretec.messenger.support;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class IterableTaskStorage {
    public static IterableTaskStorage instance;
    public SQLiteDatabase database;
    public StorageListener listener;
    public ArrayList pendingTasks;
    public ArrayList runningTasks;

    public final boolean isDatabaseReady() {
        SQLiteDatabase sQLiteDatabase = this.database;
        if (sQLiteDatabase != null && sQLiteDatabase.isOpen()) {
            return true;
        }
        // The notifier runs later on the main looper, not inside this call, so the false result
        // comes back first.
        new Handler(Looper.getMainLooper()).post(new DatabaseStatusNotifier(this));
        SdkLogger.logMessage("IterableTaskStorage", "Database not initialized or is closed");
        return false;
    }
}
