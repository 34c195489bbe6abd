package com.belretec.messenger.support

import com.google.accompanist.navigation.material.BottomSheetNavigator

// The served navigator for Compose Material bottom sheets (accompanist-navigation-material).
typealias Cv = BottomSheetNavigator
