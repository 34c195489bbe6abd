package com.belretec.messenger.support

import com.ramcosta.composedestinations.navigation.DestinationsNavigator

// Shrunken names of androidx navigation and compose-destinations types.

typealias ActionHost = DestinationsNavigator
