/*
 * Connects the home screen to MainViewModel. Five of the model's state flows are collected and
 * passed into HomeScreenContent, and each user action in the HomeScreenInterface object either
 * navigates through the NavController or calls into the model. Back presses are intercepted so
 * that an unpaired device returns to pairing. Reload launches MainActivity in a new task and then
 * ends the process.
 */
package com.garbeno.drc.composables

import android.content.Intent
import android.util.Log
import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.garbeno.drc.MainActivity
import com.garbeno.drc.navigation.navigateToDeviceModeScreen
import com.garbeno.drc.navigation.navigateToDialerScreen
import com.garbeno.drc.navigation.navigateToPairingScreen
import com.garbeno.drc.navigation.navigateToSettingsScreen
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.room.controller.core.model.HubCalendarEvent
import com.garbeno.room.controller.core.ui.composables.HomeScreenContent
import com.garbeno.room.controller.core.ui.composables.HomeScreenInterface

@Composable
fun HomeScreenRoute(
    navController: NavController,
    model: MainViewModel = hiltViewModel()
) {

    // Each of these values recomposes the screen when its flow emits, and collection stops while
    // the lifecycle is below STARTED.
    val currentCalendarEnabledState by model.isCalendarEnabled.collectAsStateWithLifecycle()
    val currentDeviceModeEnabledState by model.isDeviceModeEnabled.collectAsStateWithLifecycle()
    val currentDialoutEnabledState by model.isDialoutEnabled.collectAsStateWithLifecycle()
    val currentCalendarEventsState by model.calendarEvents.collectAsStateWithLifecycle()
    val deviceInfoDisplayUrl by model.deviceInfoDisplayUrl.collectAsStateWithLifecycle()

    // The handler is enabled, so every back press is consumed here. An unpaired device goes to the
    // pairing screen, while a paired device ignores the press and stays on the home screen.
    BackHandler(onBack = {
        if (!model.isPaired()) navController.navigateToPairingScreen()
    })

    HomeScreenContent(
        deviceInfoDisplayUrl = deviceInfoDisplayUrl,
        homeScreenInterface = object : HomeScreenInterface {
            override fun onClickReload() {
                Log.d("com.garbeno.drc.composables.HomeScreenRoute", "Reload requested by user...")
                // Starting an activity from the application context rather than from an activity
                // requires FLAG_ACTIVITY_NEW_TASK.
                val restartIntent = Intent(model.applicationContext, MainActivity::class.java)
                restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                model.applicationContext.startActivity(restartIntent)
                // Ends the current process straight after the launch request, so none of this
                // process's in-memory state carries over.
                Runtime.getRuntime().exit(0)
            }

            override fun onClickSettings() {
                navController.navigateToSettingsScreen()
            }

            override fun onClickCalendarEvent(calEvent: HubCalendarEvent) {
                // Third-party joinable events take the dial-in path, and every other event is
                // joined directly.
                if (calEvent.isThirdPartyJoinableEvent) {
                    model.onDialIn(calEvent)
                } else {
                    model.onJoinMeeting(calEvent)
                }
            }

            override fun onClickDialout() {
                navController.navigateToDialerScreen()
            }

            override fun onClickDeviceMode() {
                navController.navigateToDeviceModeScreen()
            }
        },
        calendarEvents = currentCalendarEventsState,
        isPoly = model.isPoly,
        isCalendarEnabled = currentCalendarEnabledState,
        isDeviceModeEnabled = currentDeviceModeEnabledState,
        isDialoutEnabled = currentDialoutEnabledState
    )
}
