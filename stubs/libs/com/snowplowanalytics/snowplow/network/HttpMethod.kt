// Stand-in for the Snowplow tracker's request method (not the real library; see Snowplow.kt).
package com.snowplowanalytics.snowplow.network

enum class HttpMethod { GET, POST }
