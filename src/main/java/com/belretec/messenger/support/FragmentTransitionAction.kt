/*
 * Packages a fragment transition step as a callable with no arguments, so it can be handed to code
 * that runs it later. The two constructors take the same three values and differ only in argument
 * order, which alone picks the mode kept in a final field. invoke reads f, c and q from the object
 * passed in at construction, and logs under the FragmentManager tag when verbose logging is on.
 */
package com.belretec.messenger.support

import android.util.Log
import android.view.ViewGroup

/**
 * [mode] 0 begins the transition on the container; any other mode either
 * completes the transition at once or animates it back to its start.
 */
class FragmentTransitionAction : Function0<Unit> {
  constructor(fm: androidx.fragment.app.g, container: ViewGroup, transitionObject: Any?) {
    this.mode = 0
    this.fragment = fm
    this.container = container
    this.fragment2 = transitionObject
  }
  constructor(fm: androidx.fragment.app.g, transitionObject: Any?, container: ViewGroup) {
    this.mode = 1
    this.fragment = fm
    this.fragment2 = transitionObject
    this.container = container
  }
      private val mode: Int
      private val fragment: androidx.fragment.app.g
      private val container: ViewGroup
      private val fragment2: Any?
      override fun invoke() {
        when {
          mode == 0 ->
            fragment.f.beginDelayedTransition(container, fragment2)
          else -> {
            val impl: FragmentTransitionImpl = fragment.f
            val transitionInfos: List<TransitionInfo> = fragment.c
            // An empty list passes all(), so the immediate-completion branch below always has at
            // least one entry at index 0.
            if (!transitionInfos.all { it.operation.isSeeking }) {
              if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
                Log.v("FragmentManager", "Completing animating immediately")
              }
              val cancelSignal = CancellationSignal()
              val firstFragment: androidx.fragment.app.o = transitionInfos[0].operation.fragment
              val onEnd = com.appsflyer.a(fragment, 25)
              impl.setListenerForTransitionEnd(firstFragment, fragment2, cancelSignal, onEnd)
              cancelSignal.cancel()
              return
            }
            if (Log.isLoggable("FragmentManager", Log.VERBOSE)) {
              Log.v("FragmentManager", "Animating to start")
            }
            val q = fragment.q!!
            impl.animateToStart(q, FragmentRunnable(fragment, 20, container))
          }
        }
      }
  }
