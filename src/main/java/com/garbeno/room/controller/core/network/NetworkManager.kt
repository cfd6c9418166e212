/*
 * Tracks whether the device has a usable network and exposes it as a StateFlow of AVAILABLE or
 * LOST. The state is seeded by a one-off capability check at construction. After that, a
 * default-network callback keeps it current, and callers must register that callback and later
 * unregister it. Registering also rechecks the state at once, so a change between construction and
 * registration is not missed.
 */
package com.garbeno.room.controller.core.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.core.content.ContextCompat
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class NetworkManager @Inject constructor(context: Context) {

    /**
     * Resolved on first use and may be null; if it is, every check reports no connection and
     * registering or unregistering does nothing.
     */
    private val connectivityManager by lazy {
        ContextCompat.getSystemService(context, ConnectivityManager::class.java)
    }

    private val _networkState = MutableStateFlow(if (isConnected()) NetworkState.AVAILABLE else NetworkState.LOST)
    val networkState: StateFlow<NetworkState> = _networkState.asStateFlow()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            _networkState.value = NetworkState.AVAILABLE
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            _networkState.value = NetworkState.LOST
        }
    }

    fun registerNetworkCallback() {
        connectivityManager?.registerDefaultNetworkCallback(networkCallback)
        updateNetworkState()
        Log.i(TAG, "Register network callback")
    }

    fun unregisterNetworkCallback() {
        // After unregistering, the flow keeps its last value and stops changing.
        connectivityManager?.unregisterNetworkCallback(networkCallback)
        Log.i(TAG, "Unregister network callback")
    }

    private fun updateNetworkState() {
        _networkState.value = if (isConnected()) {
            NetworkState.AVAILABLE
        } else {
            NetworkState.LOST
        }
    }

    private fun isConnected(): Boolean {
        // Reports connected only when the manager, an active network and its capabilities all
        // exist and that network uses Wi-Fi, cellular, Ethernet or Bluetooth; if any of them is
        // missing, the result is false.
        return connectivityManager?.let { connectivityManager ->
            connectivityManager.activeNetwork?.let { network ->
                connectivityManager.getNetworkCapabilities(network)?.let { networkCapabilities ->
                    networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                } ?: false
            } ?: false
        } ?: false
    }

    enum class NetworkState {
        AVAILABLE,
        LOST,
    }

    companion object {
        private const val TAG = "NetworkManager"
    }
}
