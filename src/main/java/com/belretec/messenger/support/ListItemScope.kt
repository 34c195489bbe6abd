package com.belretec.messenger.support

import androidx.compose.foundation.lazy.LazyItemScope

// The receiver of a lazy list row's content.
typealias ListItemScope = LazyItemScope
