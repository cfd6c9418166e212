/*
 * Sets up the caller's side of several library parts and wires them together, all from onCreate.
 * onCreate must initialize the Logger before any other step, because the reaction listener, the
 * composer's sending and the search field all write through it. The screen is a vertical stack: a
 * React button, the Compose contact list and the message toolbar. Toolbar taps go to the composer.
 * The composer's LiveData then start the system picker or the camera and feed the gallery and
 * thumbnail lists back to the toolbar. The two lateinit result callbacks are assigned before their
 * launchers can deliver a result.
 */
package com.garbeno.common.example

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.unit.dp
import androidx.emoji2.text.EmojiCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.garbeno.common.Logger
import com.garbeno.common.R
import com.garbeno.common.composer.MediaActionState
import com.garbeno.common.composer.Message
import com.garbeno.common.composer.MessageComposerImpl
import com.garbeno.common.composer.MessagingRepository
import com.garbeno.common.composer.gallery.MediaGalleryAdapter
import com.garbeno.common.composer.gallery.MediaGalleryItem
import com.garbeno.common.composer.gallery.MediaGalleryRepositoryImpl
import com.garbeno.common.composer.gallery.MediaGalleryViewModel
import com.garbeno.common.composer.gallery.NativeGalleryItem
import com.garbeno.common.composer.media.FileSize
import com.garbeno.common.composer.media.MediaDetailsFactoryImpl
import com.garbeno.common.composer.media.MediaFileInfoRetrieverImpl
import com.garbeno.common.composer.media.MediaSizeLimitUseCase
import com.garbeno.common.composer.media.MediaUtil
import com.garbeno.common.composer.toolbar.MessageToolbar
import com.garbeno.common.composer.toolbar.MessageToolbarActions
import com.garbeno.common.composer.toolbar.MmsThumbnailAdapter
import com.garbeno.common.contact.ContactRow
import com.garbeno.common.reactionpicker.presentation.ReactionPickerDialogFragment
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
import com.squareup.moshi.Moshi
import emoji.EmojiFontStandIn
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.launch

/**
 * The library's example: an activity that does a caller's part only. It hands the Logger its
 * Delegate, shows contact rows under a search bar that filters them by name, hosts the message
 * toolbar with the composer and the recent-media gallery (its messages go to [sentMessages] as
 * JSON), opens the reaction picker on its own reactions (raw/example_reactions.json) and keeps the
 * emoji picked in [pickedReactions], and records a counter and a timing to the OTLP collector that
 * its intent names (EXTRA_OTLP_ENDPOINT, EXTRA_OTLP_PORT).
 */
class LibraryExampleActivity : FragmentActivity() {
    /**
     * Pairs of name and team. contacts() filters them by name and shows the team as each row's
     * description.
     */
    val contacts = listOf("Alex Rivera" to "Design", "Sam Lee" to "Sales", "Robin Park" to "Support")

    /** The caller's part of the Logger: where its file goes, its executor and its clock. */
    class LogDelegate(override val applicationContext: Context) : Logger.Delegate {
        override val defaultWindow = "example"
        override val logFile = "example.log"
        // Tasks on this executor run one at a time, in the order submitted, on a single thread
        // that nothing here shuts down.
        override val loggerExecutor: ExecutorService = Executors.newSingleThreadExecutor()
        override val isDebuggable = true
        // No server clock is used: the given timestamp is sent back as its decimal text, so 1234
        // becomes "1234".
        override fun getServerTimestamp(timestamp: Long) = timestamp.toString()
        // The logger gets no extra headers, and trackAnalyticsException drops every exception.
        override fun getLogHeaders() = emptyMap<String, String>()
        override fun trackAnalyticsException(e: Throwable?) = Unit
    }

    /** The caller's sending: each message as the library's JSON. */
    val sentMessages = mutableListOf<String>()
    /**
     * Both entry points end in sendMessage. enqueueMessageForSending first turns the Message into
     * JSON with a newly built Moshi adapter, so queued and direct sends are stored and logged the
     * same way.
     */
    private val messagingRepository = object : MessagingRepository {
        override fun enqueueMessageForSending(context: Context, message: Message) =
            sendMessage(Moshi.Builder().build().adapter(Message::class.java).toJson(message))

        override fun sendMessage(messageJson: String) {
            // Messages are appended in the order they are sent, and nothing removes them.
            sentMessages += messageJson
            Logger.logAndWriteToFile("Example", "sent $messageJson")
        }
    }

    /** The caller's limits: images up to 1 MB, videos up to 10 MB unless that is waived. */
    private val sizeLimit = object : MediaSizeLimitUseCase {
        // The comparison is strictly greater than, so an image of exactly 1,048,576 bytes is
        // accepted and one of 1,048,577 bytes is rejected.
        override fun isOverSizeLimit(size: Long, isVideo: Boolean, omitVideoSizeRestriction: Boolean) =
            size > getSizeLimit(isVideo, omitVideoSizeRestriction).inBytes

        // Shifting left by 20 multiplies by 1,048,576. A video with no waiver gets 10 × 1,048,576
        // = 10,485,760 bytes, and an image gets 1,048,576 bytes.
        override fun getSizeLimit(isVideo: Boolean, omitVideoSizeRestriction: Boolean) =
            FileSize(if (isVideo && !omitVideoSizeRestriction) 10L shl 20 else 1L shl 20)
    }

    /**
     * Filled only by the fragment result listener in onCreate, oldest pick first.
     */
    val pickedReactions = mutableListOf<String>()

    /** The camera's result goes to the composer; a cancelled capture hands it no uri. */
    private lateinit var onCaptured: (Boolean) -> Unit
    /**
     * Launchers must be registered while the activity is being constructed, before it is started,
     * so this runs as a field initializer. onCaptured is assigned just before each launch, so the
     * result is matched with that launch's temp file.
     */
    private val takePicture = registerForActivityResult(ActivityResultContracts.TakePicture()) { onCaptured(it) }
    private lateinit var onPicked: (Uri?) -> Unit
    /**
     * GetContent hands back null when the user backs out of the picker, and onPicked passes that
     * on to the composer unchanged.
     */
    private val pickMedia = registerForActivityResult(ActivityResultContracts.GetContent()) { onPicked(it) }

    /**
     * Order matters here: the theme is set before super.onCreate so that the views get it, and the
     * Logger is initialized before any step that logs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The picker's filter field is a Material text field.
        setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        super.onCreate(savedInstanceState)
        Logger.initialize(LogDelegate(applicationContext))
        // EmojiCompat, with the emoji that this caller shows, as the picker needs it.
        val reactions = resources.openRawResource(R.raw.example_reactions).bufferedReader().readText()
        EmojiCompat.init(EmojiFontStandIn(Regex("\"formattedEmoji\": \"([^\"]+)\"").findAll(reactions).map { it.groupValues[1] }.toList()))
        // The listener is tied to this activity's lifecycle. The result bundle must hold
        // REACTION_CODE_RESULT, or the !! throws a NullPointerException.
        supportFragmentManager.setFragmentResultListener(ReactionPickerDialogFragment.PICK_REACTION_REQUEST_CODE, this) { _, result ->
            pickedReactions += result.getString(ReactionPickerDialogFragment.REACTION_CODE_RESULT)!!
            Logger.logAndWriteToFile("Example", "picked ${pickedReactions.last()}")
        }
        // Telemetry runs only when the intent carries an endpoint, and the port defaults to 4317.
        // It runs synchronously on the main thread, including its 50 ms sleep, before any content
        // is set.
        intent.getStringExtra(EXTRA_OTLP_ENDPOINT)?.let { recordTelemetry(it, intent.getIntExtra(EXTRA_OTLP_PORT, 4317)) }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(Button(context).apply {
                text = "React"
                // Each tap creates a new picker fragment from the same raw resource and shows it
                // under the tag "reactions".
                setOnClickListener { ReactionPickerDialogFragment.newInstance(R.raw.example_reactions).show(supportFragmentManager, "reactions") }
            })
            // Height 0 with weight 1 gives the contact list all the height left over after the
            // button and the toolbar.
            addView(contacts(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(composer())
        })
    }

    /** The toolbar with the composer and the gallery, as a messaging screen hosts them. */
    private fun composer() = MessageToolbar(this).also { toolbar ->
        val cacheName = "example-conversation"
        // The same cacheName goes to the composer, the gallery toggle and the capture temp file,
        // so all three work on one conversation cache.
        val composer = MessageComposerImpl(
            MediaDetailsFactoryImpl(this, MediaFileInfoRetrieverImpl(contentResolver), sizeLimit),
            messagingRepository, contentResolver, resources,
        ).apply { this.cacheName = cacheName }
        // The gallery repository gets the same size limits as the composer, so both apply the same
        // rules to media size.
        val gallery = MediaGalleryViewModel(resources, MediaGalleryRepositoryImpl(this, sizeLimit))
        // A media cell attaches that item, and a button cell opens the device picker. Only the
        // RemoveThumbnail action removes an attached thumbnail, and every other action is ignored.
        toolbar.setMediaAdapters(
            MediaGalleryAdapter { item ->
                when (item) {
                    is MediaGalleryItem -> composer.onMediaItemClick(item) {}
                    is NativeGalleryItem -> composer.onNativeGalleryClick()
                }
            },
            MmsThumbnailAdapter { thumbnail, action ->
                if (action == MmsThumbnailAdapter.ThumbnailAction.RemoveThumbnail) composer.removeThumbnail(thumbnail)
            },
        )
        toolbar.setToolbarClickListener(object : MessageToolbarActions {
            override fun launchNativeGallery() = composer.onNativeGalleryClick()
            override fun viewThumbnail(thumbnailUri: Uri) = Unit
            override fun captureImage() = composer.onCaptureImageClick()
            // Each send wraps the typed text in a new Message, and the completion callback does
            // nothing.
            override fun send(text: String) = composer.onSend(this@LibraryExampleActivity, Message(text = text)) {}
            // The gallery state is flipped first and then read back, so the toolbar opens or
            // closes to match the new state.
            override fun toggleGallery() {
                gallery.toggleGallery(cacheName)
                if (gallery.isGalleryOpen()) toolbar.openGallery(this@LibraryExampleActivity, -1) else toolbar.closeGallery()
            }
        })
        toolbar.setInputImageCallback(composer)
        // The Gallery button opens the device's own picker; what it returns is attached.
        onPicked = { composer.handleGalleryResult(it) }
        composer.openNativeGallery.observe(this) { open -> if (open) pickMedia.launch("image/*") }
        composer.captureImage.observe(this) { capture ->
            if (capture) lifecycleScope.launch {
                val photo = MediaUtil.createTempFileForCapture(this@LibraryExampleActivity, cacheName, FILE_PROVIDER)
                onCaptured = { taken -> composer.handleCaptureResult(this@LibraryExampleActivity, photo.takeIf { taken }) }
                takePicture.launch(photo)
            }
        }
        // Gallery media go through the composer before they reach the toolbar. The view model's
        // list is handed to the composer, and the composer's galleryList is what the toolbar
        // shows.
        gallery.getMediaFilesLiveData().observe(this) { composer.setGalleryList(it) }
        composer.galleryList.observe(this) { toolbar.submitGalleryList(it) }
        // The send state is refreshed after every thumbnail change, because attachments alone can
        // make a message sendable.
        composer.thumbnailList.observe(this) {
            toolbar.submitThumbnailList(it)
            toolbar.setSendState()
        }
        // Only a Failed state shows its error, and every other state passes null to the toolbar.
        composer.mediaActionState.observe(this) { toolbar.setWarningMessage((it as? MediaActionState.Failed)?.error) }
    }

    /**
     * The query is held with remember, so it survives recomposition but not recreation of the
     * activity.
     */
    private fun contacts() = ComposeView(this).apply {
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
                    // The match is on the name only and ignores case. For example, "r" keeps Alex
                    // Rivera and Robin Park but drops Sam Lee, and an empty query keeps all three.
                    contacts.filter { it.first.contains(query, ignoreCase = true) }.forEach { (name, team) ->
                        ContactRow(title = name, description = team, imageUrl = "")
                    }
                }
            }
        }
    }

    /** The caller's telemetry: its exporter, instrumentation and bucket settings, and its clock. */
    private fun recordTelemetry(endpoint: String, port: Int) {
        // A new recorder is built for each call. Its clock is elapsedRealtime, which counts
        // milliseconds since boot, so it measures spans rather than wall time.
        val recorder = OtelTelemetryRecorder(
            TelemetryExporterConfig.GrpcExporterConfig(authToken = "example:token", endpoint = endpoint, endpointPort = port),
            TelemetryInstrumentationConfig(name = "library-example", persistentAttributes = mapOf("app" to "example"), version = "1.0"),
            TelemetryTransformationConfig(HistogramTransformation(listOf(10.0, 100.0, 1000.0))),
            currentTimeProvider = object : CurrentTimeProvider {
                override fun currentTimeInMillis() = SystemClock.elapsedRealtime()
            },
        )
        // Each call adds 1.0 to the counter, tagged with screen=contacts.
        recorder.addToCounterCreateIfNecessary(
            TelemetryMetricDescriptor(TelemetryMetricKey("example.opened"), "Times the example opened", "1"), 1.0, mapOf("screen" to "contacts"),
        )
        val load = TelemetryMetricDescriptor(TelemetryMetricKey("example.load"), "Time to list the contacts", "ms")
        // Begin and end wrap a 50 ms sleep, so the recorded latency is about 50 ms on the
        // recorder's clock.
        recorder.beginLatencyTimingForMetric(load)
        SystemClock.sleep(50)
        recorder.endLatencyTimingForMetric(load)
        // Shutting down exports what was recorded.
        recorder.shutdown()
    }

    /**
     * The intent extras that turn on telemetry and set its target, read in onCreate.
     */
    companion object {
        const val EXTRA_OTLP_ENDPOINT = "otlp_endpoint"
        const val EXTRA_OTLP_PORT = "otlp_port"
        /** The host's FileProvider for captured photos, with the library's paths (xml/ac_file_paths). */
        const val FILE_PROVIDER = "com.garbeno.common.example.files"
    }
}
