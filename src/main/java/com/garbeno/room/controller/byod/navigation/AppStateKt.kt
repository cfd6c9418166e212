@file:JvmName("AppStateKt")

package com.garbeno.room.controller.byod.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import kotlinx.coroutines.CoroutineScope

@Composable
fun rememberAppState(
    scope: CoroutineScope = rememberCoroutineScope(),
    controller: NavHostController = rememberNavController(),
): AppState = remember(controller, scope) {
    // AppState is rebuilt only when controller or scope changes, so recompositions reuse the same
    // instance.
    AppState(controller, scope)
}
