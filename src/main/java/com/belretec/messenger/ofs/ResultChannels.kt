package com.belretec.messenger.ofs

/** What `BackgroundResultHolder` uses: the source gives these no members beyond its call. */
interface ResultHolder

enum class DispatcherType { BACKGROUND }

/** A channel for results, on the dispatcher of its type. */
class ResultChannel(val dispatcherType: DispatcherType)

object ResultChannels {
    @JvmStatic
    fun create(dispatcherType: DispatcherType) = ResultChannel(dispatcherType)
}
