package com.belretec.messenger.support

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

// The tracker's pieces SqliteEventStore calls: its background executor, the setup that opens the
// store's database, the database's helper and its logger.

/** The tracker's one background thread: the store's setup, then the emitter's sends, in order. */
object Executor {
    private val service: ExecutorService by lazy {
        Executors.newSingleThreadExecutor { Thread(it, "tracker-executor").apply { isDaemon = true } }
    }

    fun getExecutor(): ExecutorService = service
}

/** Opens the database of [store]'s namespace; until then the store buffers what it is given. */
class InitCallable(private val store: SqliteEventStore, private val context: Context) : Runnable {
    override fun run() {
        val helper = DatabaseHelper(context, store.namespace)
        store.dbHelper = helper
        store.database = helper.writableDatabase
    }
}

/** The events table: a row id, the payload's fields serialized, and when the row was made. */
class DatabaseHelper(context: Context, namespace: String) :
    SQLiteOpenHelper(context, "snowplowEvents-$namespace.sqlite", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE IF NOT EXISTS events (id INTEGER PRIMARY KEY AUTOINCREMENT, eventData BLOB, " +
                "dateCreated TIMESTAMP NOT NULL DEFAULT CURRENT_TIMESTAMP)",
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit
}

object Logger2 {
    fun info(tag: String, format: String, vararg args: Any?) {
        Log.i(tag, String.format(format, *args))
    }

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }
}
