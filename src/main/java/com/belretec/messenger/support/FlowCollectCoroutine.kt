package com.belretec.messenger.support

// Combines the holder's three streams and hands every combined value to a collector tagged with the key.
fun collectFlow(holder: ComponentHolder, key: String): suspend (ScopeContext) -> Unit = {
    val source = holder.first as UpdatesSource
    val updates = BlockFlow(UpdatesProducer(source, null))
    val state = (holder.second as StateOwner).state
    val status = (holder.third as StatusOwner).status
    val flows = arrayOf<FlowSource>(updates, state, status)
    CombinedFlow(flows, CombineTransform(4, null)).collect(StateCollector(holder, 2, key))
}
