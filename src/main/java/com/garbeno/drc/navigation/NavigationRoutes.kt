/*
 * Builds the app's screen navigation: each screen has a route string constant, a NavController
 * extension that navigates to it, and a NavGraphBuilder extension that registers its composable
 * under the same string. The graph must call a screen's builder before anything navigates to its
 * route. navigateToDestination turns a ControllerState into one of these navigations, and every
 * navigate helper defaults to defaultNavOptions, which keeps one back stack rooted at the graph's
 * start destination.
 */
package com.garbeno.drc.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavOptions
import androidx.navigation.navOptions
import androidx.navigation.compose.composable
import com.garbeno.drc.composables.DeviceModeScreenRoute
import com.garbeno.drc.composables.DialerScreenRoute
import com.garbeno.drc.composables.HomeScreenRoute
import com.garbeno.drc.composables.SettingsScreenRoute
import com.garbeno.drc.state.ControllerState

/**
 * A route string is the only link between a navigate helper and its composable, so renaming one of
 * a pair breaks navigation to that screen.
 */
const val SETTINGS_SCREEN_ROUTE = "settings_screen_route"
const val HOME_SCREEN_ROUTE = "home_screen_route"
const val MEETING_SCREEN_ROUTE = "meeting_screen_route"
const val PAIRING_SCREEN_ROUTE = "pairing_screen_route"
const val DIALER_SCREEN_ROUTE = "dialer_screen_route"
const val DEVICE_MODE_SCREEN_ROUTE = "device_mode_screen_route"

/**
 * The default is evaluated on each call and reads this controller's graph, so the graph must
 * already be set when this runs.
 */
fun NavController.navigateToHomeScreen(
    navOptions: NavOptions = defaultNavOptions()
) = navigate(HOME_SCREEN_ROUTE, navOptions)

fun NavGraphBuilder.homeScreen(
    navController: NavController
) {
    composable(route = HOME_SCREEN_ROUTE) {
        HomeScreenRoute(navController = navController, model = activityViewModel())
    }
}


fun NavController.navigateToDialerScreen(
    navOptions: NavOptions = defaultNavOptions()
) = navigate(DIALER_SCREEN_ROUTE, navOptions)

fun NavGraphBuilder.dialerScreen(
    navController: NavController
) {
    composable(route = DIALER_SCREEN_ROUTE) {
        DialerScreenRoute(navController = navController, model = activityViewModel())
    }
}

fun NavController.navigateToDeviceModeScreen(
    navOptions: NavOptions = defaultNavOptions()
) = navigate(DEVICE_MODE_SCREEN_ROUTE, navOptions)

fun NavGraphBuilder.deviceModeScreen(
    navController: NavController
) {
    composable(route = DEVICE_MODE_SCREEN_ROUTE) {
        DeviceModeScreenRoute(navController = navController, model = activityViewModel())
    }
}

fun NavController.navigateToPairingScreen(
    navOptions: NavOptions = defaultNavOptions()
) = navigate(PAIRING_SCREEN_ROUTE, navOptions)

/**
 * Pairing and meeting register proxies that receive neither the NavController nor a model, unlike
 * the other screens.
 */
fun NavGraphBuilder.pairingScreen() {
    composable(route = PAIRING_SCREEN_ROUTE) {
        PairingScreenProxy()
    }
}


fun NavController.navigateToSettingsScreen(
    navOptions: NavOptions = defaultNavOptions()
) = navigate(SETTINGS_SCREEN_ROUTE, navOptions)

fun NavGraphBuilder.settingsScreen(
    navController: NavController
) {
    composable(route = SETTINGS_SCREEN_ROUTE) {
        SettingsScreenRoute(navController = navController, model = activityViewModel())
    }
}

fun NavController.navigateToMeetingScreen(
    navOptions: NavOptions = defaultNavOptions()
) = navigate(MEETING_SCREEN_ROUTE, navOptions)

fun NavGraphBuilder.meetingScreen() {
    composable(route = MEETING_SCREEN_ROUTE) {
        MeetingScreenProxy()
    }
}

/**
 * MEETING and DIALOUT both open the meeting screen; for example, DIALOUT pops to the start
 * destination, then pushes the meeting route. Dialer, device-mode and settings are not reached
 * from this mapping.
 */
fun NavController.navigateToDestination(state: ControllerState) {
    when (state) {
        ControllerState.SETUP -> navigateToPairingScreen()
        ControllerState.HOME -> navigateToHomeScreen()
        ControllerState.MEETING -> navigateToMeetingScreen()
        ControllerState.DIALOUT -> navigateToMeetingScreen()
    }
}

// Navigation options that save and restore the state automatically.
private fun NavController.defaultNavOptions(): NavOptions {
    // Worked case with home as start: stack home, settings; navigating to dialer pops settings,
    // saving its state, and pushes dialer; returning to settings later restores that saved state.
    return navOptions {
        // Pop up to the start destination of the graph, saving the state
        // of the popped destinations
        popUpTo(graph.findStartDestination().id) {
            saveState = true
        }
        // Avoid multiple copies of the same destination when
        // reselecting the same item
        launchSingleTop = true
        // Restore state when reselecting a previously selected item
        restoreState = true
    }
}
