package com.garbeno.drc.navigation

import androidx.activity.ComponentActivity
import androidx.activity.compose.LocalActivity
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import com.garbeno.drc.composables.MeetingScreenRoute
import com.garbeno.drc.composables.PairingScreenRoute
import com.garbeno.drc.viewmodel.MainViewModel

/**
 * Registers every route of the app; which one shows is driven by navigateToDestination.
 */
@Composable
fun NavGraph(startDestination: String, navController: NavHostController) {
    NavHost(navController = navController, startDestination = startDestination) {
        pairingScreen()
        homeScreen(navController)
        dialerScreen(navController)
        deviceModeScreen(navController)
        settingsScreen(navController)
        meetingScreen()
    }
}

/**
 * The proxies, like the other routes, hand their screens the activity's view model, the one that
 * receives the hub's messages from the start, instead of one made for the back-stack entry.
 */
@Composable
fun PairingScreenProxy() {
    PairingScreenRoute(model = activityViewModel())
}

@Composable
fun MeetingScreenProxy() {
    MeetingScreenRoute(model = activityViewModel())
}

@Composable
internal fun activityViewModel(): MainViewModel = hiltViewModel(LocalActivity.current as ComponentActivity)
