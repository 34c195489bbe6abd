/*
 * Gives callers one entry point, root, to the app's root navigation graph.
 */
package com.ramcosta.composedestinations.generated

import com.ramcosta.composedestinations.generated.navgraphs.RootNavGraph

object NavGraphs {
    val root = RootNavGraph
}
