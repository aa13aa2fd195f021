/*
 * Annotation that puts destinations in the root navigation graph; start marks the start screen.
 */
package com.app.features.view.composables.navigation

import com.ramcosta.composedestinations.annotation.NavGraph
import com.ramcosta.composedestinations.annotation.RootNavGraph

@RootNavGraph(start = true)
@NavGraph
annotation class MainNavGraph(
    val start: Boolean = false
)
