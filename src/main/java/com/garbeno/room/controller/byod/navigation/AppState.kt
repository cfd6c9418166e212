package com.garbeno.room.controller.byod.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.navigation.NavDestination
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navOptions
import androidx.tracing.Trace
import com.garbeno.drc.navigation.navigateToDialerScreen
import com.garbeno.drc.navigation.navigateToHomeScreen
import com.garbeno.drc.navigation.navigateToPairingScreen
import com.garbeno.drc.navigation.navigateToSettingsScreen
import kotlinx.coroutines.CoroutineScope

/**
 * This class is used as an abstraction over application states in order to handle
 * [NavHostController] and enable different  Destinations
 * */

class AppState(
    val navController: NavHostController,
    val coroutineScope: CoroutineScope,
) {

    /**
     * Callers recompose on every back stack change. The value is null until the graph has an
     * entry, and the route strings below must match the registered routes.
     */
    val currentNavDestination: NavDestination?
        @Composable get() = navController.currentBackStackEntryAsState().value?.destination

    /**
     * Maps the [NavDestination.route] of the current [NavDestination] to its [Destination],
     * or null when the route has no matching [Destination].
     */
    val currentDestination: Destination?
        @Composable
        get() = when (currentNavDestination?.route) {
            "home_screen_route" -> Destination.HOME
            "pairing_screen_route" -> Destination.PAIRING
            "dialer_screen_route" -> Destination.DIALER
            "settings_screen_route" -> Destination.SETTINGS
            else -> null
        }


    /**
     * Top-level navigation keeps one copy of each destination on the stack and restores its saved
     * state.
     */
    fun navigateToDestination(
        destination: Destination,
    ) {
        val traceName = "Navigation: ${destination.name}"
        // Each beginSection must be paired with an endSection on the same thread, so endSection
        // sits in finally.
        Trace.beginSection(traceName)

        try {
            val topLevelNavOptions = navOptions {
                // Pop up to the start destination of the graph to
                // avoid building up a large stack of destinations
                // on the back stack as users select items
                popUpTo(navController.graph.findStartDestination().id) {
                    // This saves the popped destinations' state so that restoreState can bring it
                    // back on reselect.
                    saveState = true
                }
                // Avoid multiple copies of the same destination when
                // reselecting the same item
                launchSingleTop = true
                // Restore state when reselecting a previously selected item
                restoreState = true
            }

            // The when is exhaustive, so adding a Destination value forces a new branch here.
            when (destination) {
                Destination.HOME ->
                    navController
                        .navigateToHomeScreen(topLevelNavOptions)

                Destination.DIALER ->
                    navController
                        .navigateToDialerScreen(topLevelNavOptions)

                Destination.PAIRING ->
                    navController
                        .navigateToPairingScreen(topLevelNavOptions)

                Destination.SETTINGS ->
                    navController
                        .navigateToSettingsScreen(topLevelNavOptions)
            }
        } finally {
            // This runs even if navigation throws, keeping trace sections balanced.
            Trace.endSection()
        }
    }
}

@Composable
fun rememberAppState(
    scope: CoroutineScope = rememberCoroutineScope(),
    controller: NavHostController = rememberNavController(),
): AppState = remember(controller, scope) {
    // AppState is rebuilt only when controller or scope changes, so recompositions reuse the same
    // instance.
    AppState(controller, scope)
}
