package com.garbeno.drc.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.garbeno.drc.composables.MeetingScreenRoute
import com.garbeno.drc.composables.PairingScreenRoute

/**
 * Registers every route of the app; which one shows is driven by navigateToDestination.
 */
@Composable
fun NavGraph(startDestination: String, navController: NavHostController) {
    NavHost(navController = navController, startDestination = startDestination) {
        pairingScreen()
        homeScreen(navController)
        dialerScreen(navController)
        settingsScreen(navController)
        meetingScreen()
    }
}

@Composable
fun PairingScreenProxy() {
    PairingScreenRoute()
}

@Composable
fun MeetingScreenProxy() {
    MeetingScreenRoute()
}
