/*
 * Holds an instrumentation's name, version and string map of persistent attributes.
 */
package com.garbeno.common.telemetry

data class TelemetryInstrumentationConfig(
    val name: String,
    val persistentAttributes: Map<String, String>,
    val version: String,
)
