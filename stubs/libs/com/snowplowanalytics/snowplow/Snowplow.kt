// Stand-in for the Snowplow Android tracker (v2+ API), which no registry here serves (not the real
// library): the called members only. A tracker keeps each event in the tracker's SQLite event store
// (support's SqliteEventStore) and sends it, in the tracker protocol's POST form (payload_data with
// self-describing event and contexts), to the collector at the given endpoint.
package com.snowplowanalytics.snowplow

import android.content.Context
import com.belretec.messenger.support.SqliteEventStore
import com.snowplowanalytics.snowplow.controller.TrackerController
import com.snowplowanalytics.snowplow.network.HttpMethod

object Snowplow {
    /** A tracker of [namespace] that sends to the collector at [endpoint] (only POST is served). */
    @JvmStatic
    fun createTracker(context: Context, namespace: String, endpoint: String, method: HttpMethod = HttpMethod.POST): TrackerController =
        TrackerController(namespace, context.packageName, endpoint.trimEnd('/') + TrackerController.POST_PATH, SqliteEventStore(context, namespace))
}
