/*
 * Hosts the navigation graph, starting at the pairing screen unless the caller supplies another
 * start route.
 */
package com.garbeno.drc

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garbeno.drc.navigation.NavGraph

@Composable
fun ControllerApp(
    navController: NavHostController,
    startDestination: String = "pairing_screen_route"
) {
    NavGraph(startDestination, navController)
}
