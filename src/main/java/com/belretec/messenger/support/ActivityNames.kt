package com.belretec.messenger.support

import androidx.activity.ComponentActivity

// Shrunken name of the activity type the web view screen hands to the app-hand-off helpers.

typealias CO = ComponentActivity
