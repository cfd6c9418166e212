/*
 * Shows the settings screen for the paired device and wires its navigation. The view model's
 * token, display name and serial number are collected as lifecycle-aware state and passed with the
 * back and unpair actions to the shared settings content. A blank token sends the user to pairing.
 */
package com.garbeno.drc.composables

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.garbeno.drc.navigation.navigateToHomeScreen
import com.garbeno.drc.navigation.navigateToPairingScreen
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.room.controller.core.ui.composables.SettingsScreenContent
import com.garbeno.room.controller.core.ui.composables.SettingsScreenInterface

@Composable
fun SettingsScreenRoute(
    navController: NavController,
    model: MainViewModel = hiltViewModel()
) {
    // Collection pauses while the lifecycle is below started, so the shown values update only once
    // the screen is visible again.
    val accessToken by model.accessToken.collectAsStateWithLifecycle()
    val deviceInfoDisplayName by model.deviceInfoDisplayName.collectAsStateWithLifecycle()
    val serialNumber by model.serialNumber.collectAsStateWithLifecycle()

    // With enabled set to false this handler never intercepts the system back press; only the
    // on-screen back button leads home from here.
    BackHandler(enabled = false) {
        navController.navigateToHomeScreen()
    }

    SettingsScreenContent(
        onClickUnpair = model::unpair,
        settingsScreenInterface = object : SettingsScreenInterface {
            override fun onClickBack() {
                navController.navigateToHomeScreen()
            }

            override fun onUnpairSuccessful() {}
        },
        tvName = deviceInfoDisplayName,
        versionName = model.versionName,
        serialNumber = serialNumber,
    )

    // Blank means empty or whitespace only. The check runs on every recomposition, so losing the
    // token at any point redirects to pairing, once for each loss.
    if (accessToken.isBlank()) {
        LaunchedEffect(Unit) { navController.navigateToPairingScreen() }
    }
}
