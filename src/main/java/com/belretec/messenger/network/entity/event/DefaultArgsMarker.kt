package com.belretec.messenger.network.entity.event

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Class whose only constructor takes the synthetic default-constructor marker.
 */
class DefaultArgsMarker(marker: DefaultConstructorMarker?)
