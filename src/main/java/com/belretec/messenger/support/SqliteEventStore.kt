/*
 * Persists event payloads in an SQLite events table behind the EventStore interface, and buffers
 * them in memory until the database is open. The constructor hands this store and the context to
 * InitCallable on a shared executor and returns at once. Until database is set and open, add
 * queues payloads and size reports the queue length. Once it is open, add, getEmittableEvents,
 * removeOldEvents and size first flush the queue into the table. Each payload is stored as a
 * Java-serialized map of strings and read back as a TrackerPayload paired with its row id.
 */
package com.belretec.messenger.support

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase

import com.snowplowanalytics.snowplow.emitter.EmitterEvent
import com.snowplowanalytics.snowplow.emitter.EventStore
import com.snowplowanalytics.snowplow.payload.Payload
import com.snowplowanalytics.snowplow.payload.TrackerPayload

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.util.ArrayList
import java.util.HashMap

import kotlin.time.Duration
import kotlin.time.DurationUnit

class SqliteEventStore(context: Context, namespace: String) : EventStore {
    val namespace: String
    /**
     * Holds payloads received before the database opens; every access in add, flushPendingPayloads
     * and removeAllEvents holds the lock on this store.
     */
    val pendingPayloads = ArrayList<Payload>()
    var dbHelper: DatabaseHelper? = null
    var database: SQLiteDatabase? = null
    /**
     * Column order fixes the cursor indexes read in getEmittableEvents: 0 is id, 1 is eventData, 2
     * is dateCreated.
     */
    val columns = arrayOf("id", "eventData", "dateCreated")
    /**
     * Holds -1 until the first insert, and again whenever SQLiteDatabase.insert reports a failure.
     */
    var lastInsertedId: Long = -1

    val isDatabaseOpen: Boolean
        get() = database != null && this.database!!.isOpen

    init {
        this.namespace = namespace
        // Opens the database in the background
        val dbSetup = InitCallable(this, context)
        Executor.getExecutor().submit(dbSetup)
    }

    override fun add(payload: Payload) {
        if (!isDatabaseOpen) {
            synchronized(this) {
                pendingPayloads.add(payload)
            }
        } else {
            // Draining the queue first gives earlier payloads smaller ids than this one.
            flushPendingPayloads()
            insertPayload(payload)
        }
    }

    /**
     * When the database is closed nothing is stored, yet the log line still runs and reports the
     * previous lastInsertedId.
     */
    fun insertPayload(payload: Payload) {
        if (isDatabaseOpen) {
            val payloadMap = payload.map
            var byteArray: ByteArray?
            try {
                // Every value is reduced to its toString form, so types are not kept: an Integer 5
                // is read back as the String "5".
                val stringPayloadMap = HashMap<String, String>()
                for ((key, value) in payloadMap) {
                    stringPayloadMap.put(key, value.toString())
                }
                val byteArrayOutputStream = ByteArrayOutputStream()
                val oos = ObjectOutputStream(byteArrayOutputStream)
                oos.writeObject(stringPayloadMap)
                oos.close()
                byteArrayOutputStream.close()
                byteArray = byteArrayOutputStream.toByteArray()
            } catch (e: IOException) {
                e.printStackTrace()
                // A serialization failure still inserts a row, with a null eventData.
                byteArray = null
            }

            // Only eventData is supplied; id and dateCreated are not set here.
            val values = ContentValues(2)
            values.put("eventData", byteArray)
            lastInsertedId = this.database!!.insert("events", null, values)
        }

        Logger2.info(TAG, "Added event to database: %s", lastInsertedId)
    }

    fun flushPendingPayloads() {
        // The size check happens outside the lock; the whole queue is then inserted and cleared
        // under it.
        if (isDatabaseOpen && pendingPayloads.size > 0) {
            synchronized(this) {
                for (payload in pendingPayloads) {
                    insertPayload(payload)
                }
                pendingPayloads.clear()
            }
        }
    }

    override fun getEmittableEvents(limit: Int): List<EmitterEvent> {
        if (!isDatabaseOpen) {
            return emptyList()
        }

        flushPendingPayloads()

        val returnedEvents = ArrayList<EmitterEvent>()
        // The limit is spliced into the orderBy argument, so the query returns the newest rows by
        // id: a limit of 3 over ids 1 to 5 yields 5, 4, 3.
        val limitString = limit.toString()
        val selection: String? = null
        val results = ArrayList<Map<String, Any?>>()

        if (isDatabaseOpen) {
            this.database!!.query(
                "events",
                columns,
                selection,
                null,
                null,
                null,
                "id DESC LIMIT $limitString"
            ).use { cursor ->

                cursor.moveToFirst()
                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop body never runs.
                while (!cursor.isAfterLast) {
                    val cursorResult = HashMap<String, Any?>()
                    cursorResult["id"] = cursor.getLong(0)
                    var eventData: HashMap<String, String>? = null
                    try {
                        // A null blob makes ByteArrayInputStream throw NullPointerException, which
                        // is caught, leaving eventData null for that row.
                        val byteArrayIn = ByteArrayInputStream(cursor.getBlob(1))
                        val eventDataOis = ObjectInputStream(byteArrayIn)
                        val eventDataObject = eventDataOis.readObject()
                        // Any object that is not a HashMap is dropped as null rather than failing.
                        val deserialized = if (eventDataObject is HashMap<*, *>) {
                            eventDataObject as HashMap<String, String>?
                        } else {
                            null
                        }
                        eventDataOis.close()
                        byteArrayIn.close()
                        eventData = deserialized
                    } catch (e: NullPointerException) {
                        e.printStackTrace()
                    } catch (e: ClassNotFoundException) {
                        e.printStackTrace()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }

                    cursorResult["eventData"] = eventData
                    cursorResult["dateCreated"] = cursor.getString(2)
                    cursor.moveToNext()
                    results.add(cursorResult)
                }
            }
        }

        for (result in results) {
            val payload = TrackerPayload()

            val eventData = result["eventData"]
            // A row without decodable data still becomes an EmitterEvent carrying an empty
            // payload.
            if (eventData is Map<*, *>) {
                payload.addMap(eventData as Map<String, Any>)
            }

            val id = result["id"]
            if (id is Long) {
                returnedEvents.add(EmitterEvent(payload, id))
            } else {
                Logger2.warn(TAG, "Unable to get ID of an event extracted from the database.")
            }
        }

        return returnedEvents
    }

    /**
     * The count adds deleted rows to discarded queued payloads, and the queue is emptied even when
     * the database is closed.
     */
    override fun removeAllEvents(): Boolean {
        Logger2.info(TAG, "Removing all events from database.")

        var rowsDeleted = 0
        if (isDatabaseOpen) {
            rowsDeleted = this.database!!.delete("events", null, null)
        } else {
            Logger2.warn(TAG, "Database is not open.")
        }

        synchronized(this) {
            rowsDeleted += pendingPayloads.size
            pendingPayloads.clear()
        }
        return rowsDeleted >= 0
    }

    override fun removeEvent(eventId: Long): Boolean {
        var rowsDeleted = -1
        if (isDatabaseOpen) {
            rowsDeleted = this.database!!.delete("events", "id=$eventId", null)
        }

        Logger2.info(TAG, "Removed event from database: %s", eventId.toString() + "")
        // True only when exactly one row matched; a closed database leaves -1 and gives false.
        return rowsDeleted == 1
    }

    override fun removeEvents(eventIds: List<Long>): Boolean {
        if (eventIds.isEmpty()) {
            return false
        }

        var rowsDeleted = -1
        if (isDatabaseOpen) {
            // For ids [3, 5, 9] this builds the clause id in (3,5,9).
            val whereClause = StringBuilder("id in (")
            val builder = StringBuilder()
            for (i in eventIds.indices) {
                if (eventIds[i] != null) {
                    builder.append(eventIds[i])
                    if (i < eventIds.size - 1) {
                        builder.append(",")
                    }
                }
            }

            var keys = builder.toString()
            if (keys.endsWith(",")) {
                keys = builder.substring(0, builder.length - 1)
            }
            whereClause.append(keys).append(')')
            rowsDeleted = this.database!!.delete("events", whereClause.toString(), null)
        }

        Logger2.info(TAG, "Removed events from database: %s", rowsDeleted)
        // Duplicate ids make this false: [4, 4] deletes one row, and 1 differs from 2.
        return rowsDeleted == eventIds.size
    }

    /**
     * Keeps only rows created within byAge, and of those at most byNumber, newest by dateCreated
     * and then by id; every other row is deleted. With a byAge of one hour, the cutoff reads
     * '-3600 seconds'.
     */
    override fun removeOldEvents(byNumber: Long, byAge: Duration) {
        if (!isDatabaseOpen) {
            return
        }
        flushPendingPayloads()
        val query = """
                DELETE FROM events
                WHERE id NOT IN (
                    SELECT id
                    FROM events
                    WHERE dateCreated >= datetime('now','-${byAge.toLong(DurationUnit.SECONDS)} seconds')
                    ORDER BY dateCreated DESC, id DESC
                    LIMIT $byNumber
                )
                """.trimIndent()
        database?.execSQL(query)
    }

    override fun size(): Long {
        if (isDatabaseOpen) {
            flushPendingPayloads()
            return DatabaseUtils.queryNumEntries(database, "events")
        } else {
            return pendingPayloads.size.toLong()
        }
    }

    companion object {
        val TAG = SqliteEventStore::class.java.simpleName
    }
}
