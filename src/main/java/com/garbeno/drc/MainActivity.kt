/*
 * Single full-screen activity that shows the Compose UI, keeps the screen on, hides system bars
 * and holds lock task mode while visible. Hilt injects a network manager and a state manager, and
 * the activity takes its view model from the activity scope. While started, three collectors react
 * to the push channel id, the access token and the network state. A usable token schedules the
 * token-refresh and calendar workers and fetches status. Each return of the network repeats that
 * work.
 */
package com.garbeno.drc

import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.garbeno.drc.state.StateManager
import com.garbeno.drc.viewmodel.MainViewModel
import com.garbeno.drc.worker.CalendarEventsWorker
import com.garbeno.drc.worker.RefreshTokenWorker
import com.garbeno.room.common.theme.DialpadLightTheme
import com.garbeno.room.controller.core.network.NetworkManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {
    /**
     * Hilt fills these during super.onCreate, so they are ready for onResume and the collectors.
     */
    @Inject
    lateinit var networkManager: NetworkManager
    @Inject
    lateinit var stateManager: StateManager
    private val viewModel: MainViewModel by viewModels()

    companion object {
        private val TAG = "MainActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen must be installed before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            DialpadLightTheme {
                MainScreen(this)
            }
        }
        // Keeps the display awake for as long as this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        init()
    }

    override fun onStart() {
        super.onStart()

        // Auto-hide the status / navigation bars
        WindowCompat.getInsetsController(window, window.decorView)
            .hide(WindowInsetsCompat.Type.systemBars())
    }

    override fun onResume() {
        super.onResume()
        // Lock task mode and the network callback are started here and released in onStop.
        startLockTask()
        networkManager.registerNetworkCallback()
    }

    override fun onStop() {
        super.onStop()
        stopLockTask()
        networkManager.unregisterNetworkCallback()
    }

    private fun init() {
        // Sets the serial number before any collector starts.
        viewModel.setSerialNumber()
        lifecycleScope.launch {
            // Collection stops below STARTED and restarts on each start, so the latest values are
            // handled again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                launch {
                    viewModel.pusherChannelId.collect { channelId ->
                        if (channelId.isNotBlank()) {
                            viewModel.subscribe()
                        }
                    }
                }
                launch {
                    viewModel.accessToken.collect { accessToken ->
                        if (accessToken.isNotBlank()) {
                            RefreshTokenWorker.schedule(viewModel.applicationContext)
                            viewModel.fetchStatus()
                            CalendarEventsWorker.schedule(viewModel.applicationContext)
                        }
                    }
                }
                launch {
                    networkManager.networkState.collect { state ->
                        Log.d(TAG, "Network state: $state")
                        // For example, if the network returns while the token is non-blank, the
                        // workers are rescheduled, status is refetched and the channel is
                        // resubscribed when its id is set. With a blank token nothing happens, and
                        // the token collector does the work once a token arrives.
                        if (state == NetworkManager.NetworkState.AVAILABLE && viewModel.accessToken.value.isNotBlank()) {
                            RefreshTokenWorker.schedule(viewModel.applicationContext)
                            viewModel.fetchStatus()
                            if (viewModel.pusherChannelId.value.isNotBlank()) {
                                viewModel.subscribe()
                            }
                            CalendarEventsWorker.schedule(viewModel.applicationContext)
                        }
                    }
                }
            }
        }
    }
}
