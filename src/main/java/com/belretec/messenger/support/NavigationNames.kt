package com.belretec.messenger.support

import androidx.compose.material.ModalBottomSheetValue
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavHostController
import androidx.navigation.Navigator
import androidx.navigation.PopUpToBuilder
import com.ramcosta.composedestinations.manualcomposablecalls.ManualComposableCallsBuilder
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import com.ramcosta.composedestinations.spec.DestinationSpec
import com.ramcosta.composedestinations.spec.NavHostEngine

// Shrunken names of androidx navigation and compose-destinations types.

typealias Po1 = NavHostController
typealias ko1 = NavController
typealias Eo1 = NavDestination
typealias xp1 = Navigator<out NavDestination>
typealias EH1 = PopUpToBuilder
typealias xj1 = ModalBottomSheetValue
typealias BA2 = DestinationSpec
typealias Ro1 = NavHostEngine
typealias Qc1 = ManualComposableCallsBuilder
typealias j90 = com.ramcosta.composedestinations.spec.Direction
typealias F70 = DestinationsNavigator
typealias ActionHost = DestinationsNavigator
