/*
 * Connects the dialer UI to MainViewModel. The model's dial plan value is passed into
 * DialerScreenContent, the back action returns to the home screen, and a call press sends a
 * dial-out command through the model.
 */
package com.garbeno.drc.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import com.garbeno.drc.navigation.navigateToHomeScreen
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.room.controller.core.message.MessageHelper
import com.garbeno.room.controller.core.ui.composables.DialerScreenContent
import com.garbeno.room.controller.core.ui.composables.DialerScreenInterface
import java.util.UUID

@Composable
fun DialerScreenRoute(
    navController: NavController,
    model: MainViewModel = hiltViewModel()
) {

    // The screen recomposes whenever this flow emits, and collection pauses while the lifecycle is
    // below STARTED.
    val currentDialoutDialPlan by model.dialoutDidCountryCode.collectAsStateWithLifecycle()

    DialerScreenContent(
        object : DialerScreenInterface {
            override fun onClickBack() {
                navController.navigateToHomeScreen()
            }

            override fun onCallButtonClicked(number: String) {
                // Each press passes a newly generated random UUID string with the number, so
                // pressing twice for the same number builds two messages with different
                // identifiers.
                model.command(MessageHelper.makeDialoutMessage(number, UUID.randomUUID().toString()))
            }
        },
        dialoutDidCountryCode = currentDialoutDialPlan
    )
}
