/*
 * Bundles a chat component and a navigation router with a mutable navigation state that starts at
 * NavigationState.Initial.
 */
package com.belretec.messenger.support

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

class ComponentNavigationViewModel(
    val component: ChatComponentContract,
    val navigationRouter: NavigationRouter
) : ViewModel() {

    val stateFlow = MutableStateFlow(NavigationState.Initial)
}
