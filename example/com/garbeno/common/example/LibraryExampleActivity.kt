package com.garbeno.common.example

import android.content.Context
import android.os.Bundle
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garbeno.common.Logger
import com.garbeno.common.contact.ContactRow
import com.garbeno.common.search.SearchBar
import com.garbeno.common.search.inputbar.button.BackspaceClearCloseButton
import com.garbeno.common.telemetry.CurrentTimeProvider
import com.garbeno.common.telemetry.HistogramTransformation
import com.garbeno.common.telemetry.OtelTelemetryRecorder
import com.garbeno.common.telemetry.TelemetryExporterConfig
import com.garbeno.common.telemetry.TelemetryInstrumentationConfig
import com.garbeno.common.telemetry.TelemetryMetricDescriptor
import com.garbeno.common.telemetry.TelemetryMetricKey
import com.garbeno.common.telemetry.TelemetryTransformationConfig
import com.garbeno.common.theme.DialpadTheme
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The library's example: an activity that does a caller's part only. It hands the Logger its
 * Delegate, shows contact rows under a search bar that filters them by name, and records a counter
 * and a timing to the OTLP collector that its intent names (EXTRA_OTLP_ENDPOINT, EXTRA_OTLP_PORT).
 */
class LibraryExampleActivity : ComponentActivity() {
    val contacts = listOf("Alex Rivera" to "Design", "Sam Lee" to "Sales", "Robin Park" to "Support")

    /** The caller's part of the Logger: where its file goes, its executor and its clock. */
    class LogDelegate(override val applicationContext: Context) : Logger.Delegate {
        override val defaultWindow = "example"
        override val logFile = "example.log"
        override val loggerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        override val isDebuggable = true
        override fun getServerTimestamp(timestamp: Long) = timestamp.toString()
        override fun getLogHeaders() = emptyMap<String, String>()
        override fun trackAnalyticsException(e: Throwable?) = Unit
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.initialize(LogDelegate(applicationContext))
        intent.getStringExtra(EXTRA_OTLP_ENDPOINT)?.let { recordTelemetry(it, intent.getIntExtra(EXTRA_OTLP_PORT, 4317)) }
        setContent {
            DialpadTheme {
                var query by remember { mutableStateOf("") }
                Column {
                    SearchBar(
                        query = query,
                        onQueryChanged = { query = it },
                        placeholder = "Search contacts",
                        onDone = { Logger.logAndWriteToFile("Example", "searched for $query") },
                        trailingIcon = {
                            BackspaceClearCloseButton(
                                isEmpty = query.isEmpty(),
                                backspace = { query = query.dropLast(1) },
                                clear = { query = "" },
                                close = { finish() },
                                modifier = Modifier.height(48.dp),
                            )
                        },
                    )
                    contacts.filter { it.first.contains(query, ignoreCase = true) }.forEach { (name, team) ->
                        ContactRow(title = name, description = team, imageUrl = "")
                    }
                }
            }
        }
    }

    /** The caller's telemetry: its exporter, instrumentation and bucket settings, and its clock. */
    private fun recordTelemetry(endpoint: String, port: Int) {
        val recorder = OtelTelemetryRecorder(
            TelemetryExporterConfig.GrpcExporterConfig(authToken = "example:token", endpoint = endpoint, endpointPort = port),
            TelemetryInstrumentationConfig(name = "library-example", persistentAttributes = mapOf("app" to "example"), version = "1.0"),
            TelemetryTransformationConfig(HistogramTransformation(listOf(10.0, 100.0, 1000.0))),
            currentTimeProvider = object : CurrentTimeProvider {
                override fun currentTimeInMillis() = SystemClock.elapsedRealtime()
            },
        )
        recorder.addToCounterCreateIfNecessary(
            TelemetryMetricDescriptor(TelemetryMetricKey("example.opened"), "Times the example opened", "1"), 1.0, mapOf("screen" to "contacts"),
        )
        val load = TelemetryMetricDescriptor(TelemetryMetricKey("example.load"), "Time to list the contacts", "ms")
        recorder.beginLatencyTimingForMetric(load)
        SystemClock.sleep(50)
        recorder.endLatencyTimingForMetric(load)
        // Shutting down exports what was recorded.
        recorder.shutdown()
    }

    companion object {
        const val EXTRA_OTLP_ENDPOINT = "otlp_endpoint"
        const val EXTRA_OTLP_PORT = "otlp_port"
    }
}
