/*
 * Reads the controller state from the activity's StateManager and the background URL from
 * MainViewModel, both collected only while the lifecycle is active. Whenever the state changes,
 * the effect sends the navigation controller to that state's destination.
 */
package com.garbeno.drc

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.rememberNavController
import com.garbeno.drc.navigation.navigateToDestination
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.room.controller.core.ui.composables.Background

/**
 * Draws the room's background under the app's navigation, and moves the navigation to the screen
 * of every controller state that the StateManager publishes.
 */
@Composable
fun MainScreen(activity: MainActivity, model: MainViewModel = hiltViewModel()) {
    val navController = rememberNavController()
    val state by activity.stateManager.state.collectAsStateWithLifecycle()
    val backgroundImageUrl by model.backgroundImageUrl.collectAsStateWithLifecycle()
    Box(Modifier.fillMaxSize()) {
        Background(backgroundImageUrl = backgroundImageUrl, modifier = Modifier.fillMaxSize())
        ControllerApp(navController)
    }
    // Keyed on state, the effect restarts and navigates only when a different state value arrives.
    // An equal value does not navigate again.
    LaunchedEffect(state) {
        navController.navigateToDestination(state)
    }
}
