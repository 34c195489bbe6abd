package com.belretec.messenger.support

/**
 * Collects the owner's [SubscribedEvent] stream and hands each event to a [SubscriberCallback].
 */
class FlowCollectingSuspendLambda(
    @JvmField val owner: EventSubscriber,
) : suspend (LaunchScope) -> Unit {

    /**
     * The scope argument is unused. The cast throws if eventSource is not an EventStream.
     */
    override suspend fun invoke(scope: LaunchScope) {
        val subscriber = owner
        (subscriber.eventSource as EventStream)
            .eventsOf(SubscribedEvent::class)
            .collect(SubscriberCallback(subscriber, 3))
    }
}
