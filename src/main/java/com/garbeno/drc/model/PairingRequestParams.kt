/*
 * Pairing request payload with a passcode and serial number, serialized under snake_case keys,
 * plus attributes text.
 */
package com.garbeno.drc.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PairingRequestParams(
    @SerialName("device_passcode")
    val passcode: String,
    @SerialName("serial_number")
    val serialNumber: String,
    val attributes: String
)
