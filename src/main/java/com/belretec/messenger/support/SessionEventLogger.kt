/*
 * Sends each session event record as JSON through a transport that it looks up from the factory
 * provider on every call, scheduling the event at DEFAULT priority.
 */
package com.belretec.messenger.support

class SessionEventLogger(
  val transportFactoryProvider: ComponentProvider,
) : SessionEventSink {
  override fun logSessionEvent(sessionEvent: SessionEventRecord) {
    val transportFactory = transportFactoryProvider.get() as TransportSource
    val encoding = PayloadEncoding("json")
    val transformer = IndexedFunction(this, 18)
    (transportFactory as TransportSourceImpl).getTransport("FIREBASE_APPQUALITY_SESSION", encoding, transformer)
      .schedule(TransportEvent(sessionEvent, DeliveryPriority.DEFAULT, null), IndexedCallback(11))
  }

  companion object
}
