// Stand-in for the room controller's back-end service (its REST API under /api/i1/...) and for the
// room hub behind it; neither can be had here. One room: its passcode, the paired controllers'
// tokens, device info, calendar, and the meeting state that every command changes and answers
// from. Run it with `main` (README) or start it in a test on a free local port. The same port also
// speaks the realtime channel's websocket protocol (HubChannel.kt), where the hub pushes its messages.
package hub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class HubStandIn(
    private val passcode: String = "ABCD1234",
    var roomName: String = "Huddle Room",
    var displayUrl: String = "meet.example/huddle",
    var dialoutCountryCode: String = "US",
) {
    /** A calendar event; one with a dialIn number is a third-party meeting that the room dials into. */
    class CalendarEvent(
        val id: String, val title: String, val start: Long, val end: Long, val meetingKey: String,
        val pin: String? = null, val dialIn: String? = null,
    )
    class Participant(val id: String, val name: String, var muted: Boolean = false)

    private class Pairing(val controlPadId: Long, var refreshToken: String)

    private val pairings = mutableMapOf<String, Pairing>()
    private var nextId = 1L
    private lateinit var server: HttpServer
    private val channel = HubChannel(this)

    val calendar = mutableListOf<CalendarEvent>()
    val participants = mutableListOf<Participant>()
    val requests = mutableListOf<String>()
    var deprovisioned = false
    var calendarEnabled = true
    var meetingTitle: String? = null
        private set
    var meetingStart = 0L
        private set
    var audioMuted = false
    var videoMuted = false
    var volume = 50
    var layout = "dynamic"
    var cameraTracking = false
    var deviceMode = false
    /** The number that the room dials out to, its call's state (CALLING, ANSWERED, ...) and the DTMF digits sent. */
    var dialout: String? = null
    var dialoutState = "CALLING"
    var dtmf = ""
    private var dialoutCallId = ""

    val url: String get() = "http://127.0.0.1:${channel.port}"
    val pairedControllers: Int get() = synchronized(this) { pairings.size }
    val subscribedChannels: List<String> get() = channel.subscriptions

    fun start(port: Int = 0): HubStandIn = apply {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange -> synchronized(this) { handle(exchange) } }
        server.start()
        channel.start(port, server.address.port)
    }

    fun stop() {
        channel.stop()
        server.stop(0)
    }

    /**
     * Changes the room, from the hub's side or by a controller's command; each change is pushed to
     * the paired controllers' channels. A change in the number of participants also tells them
     * whether the additional layouts are available.
     */
    fun <T> change(block: HubStandIn.() -> T): T = synchronized(this) {
        val before = status()
        val calendarBefore = calendar.toList()
        val participantsBefore = participants.map { it.id to it.muted }
        val result = block()
        if (status() != before) channel.push(status())
        if (participants.map { it.id to it.muted } != participantsBefore) {
            channel.push(message("HUB_PARTICIPANTS_UPDATE", JsonObject(emptyMap())))
            if (participants.size != participantsBefore.size) channel.push(layoutMessage())
        }
        if (calendar != calendarBefore) channel.push(message("HUB_CALENDAR_UPDATE", buildJsonArray {
            calendar.forEach { event ->
                add(buildJsonObject {
                    put("event_id", event.id)
                    put("event_name", event.title)
                    put("start_date", event.start)
                    put("end_date", event.end)
                    put("meeting_key", event.meetingKey)
                    put("meeting_name", event.title)
                    put("meeting_pin", event.pin)
                    put("is_active", event.start < System.currentTimeMillis() + 10 * 60_000)
                })
            }
        }))
        result
    }

    fun startMeeting(title: String) = synchronized(this) {
        meetingTitle = title
        meetingStart = System.currentTimeMillis() / 1000
        if (participants.isEmpty()) participants += Participant("p1", "Alex Rivera")
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes().decodeToString()
        requests += "${exchange.requestMethod} $path"
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val (status, reply) = when ("${exchange.requestMethod} $path") {
            "POST /api/i1/confroomdevice/controlpad/pair/" -> pair(Json.parseToJsonElement(body).jsonObject)
            "PUT /api/i1/confroomdevice/controlpad/unpair/" ->
                if (pairings.remove(token) != null) 200 to "{}" else UNAUTHORIZED
            "GET /api/i1/confroomdevice/controlpad/refresh/" -> refresh(query(exchange)["pair_refresh_token"])
            "PUT /api/i1/confroomdevice/controlpad/sendcommand" ->
                if (token !in pairings) UNAUTHORIZED else change { command(Json.parseToJsonElement(body).jsonObject) }
            "POST /api/i1/channelauthentication" -> {
                val request = Json.parseToJsonElement(body).jsonObject
                val name = request["channel_name"]?.jsonPrimitive?.content
                val auth = channel.authorize(request["socket_id"]?.jsonPrimitive?.content, name)
                if (name == pairings[token]?.let { "private-controlpad-${it.controlPadId}" } && auth != null) {
                    200 to buildJsonObject { put("auth", auth) }.toString()
                } else 403 to """{"detail":"Not this controller's channel"}"""
            }
            else -> 404 to """{"detail":"Not found"}"""
        }
        val bytes = reply.encodeToByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun query(exchange: HttpExchange) = exchange.requestURI.rawQuery.orEmpty().split('&')
        .filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun pair(request: JsonObject): Pair<Int, String> {
        if (deprovisioned || request["device_passcode"]?.jsonPrimitive?.content != passcode) {
            return 403 to """{"detail":"Invalid passcode"}"""
        }
        val pairing = Pairing(nextId++, UUID.randomUUID().toString())
        val accessToken = UUID.randomUUID().toString()
        pairings[accessToken] = pairing
        return 200 to tokens(accessToken, pairing)
    }

    private fun refresh(refreshToken: String?): Pair<Int, String> {
        val entry = pairings.entries.firstOrNull { it.value.refreshToken == refreshToken } ?: return UNAUTHORIZED
        pairings.remove(entry.key)
        val accessToken = UUID.randomUUID().toString()
        entry.value.refreshToken = UUID.randomUUID().toString()
        pairings[accessToken] = entry.value
        return 200 to tokens(accessToken, entry.value)
    }

    private fun tokens(accessToken: String, pairing: Pairing) = buildJsonObject {
        put("pair_token", accessToken)
        put("pair_refresh_token", pairing.refreshToken)
        put("conf_room_device_id", ROOM_DEVICE_ID)
        put("control_pad_id", pairing.controlPadId)
        put("control_pad_channel_id", "private-controlpad-${pairing.controlPadId}")
    }.toString()

    private fun command(request: JsonObject): Pair<Int, String> {
        val params = request["params"] as? JsonObject ?: JsonObject(emptyMap())
        fun param(name: String) = params[name]?.jsonPrimitive
        return when (request["command"]?.jsonPrimitive?.content) {
            "STATUS" -> 200 to status()
            "CALENDAR_EVENTS" -> 200 to message("CALENDAR_EVENTS", buildJsonArray { calendar.forEach { add(calendarJson(it)) } })
            "JOIN_MEETING" -> {
                val key = param("meeting_key")?.content.orEmpty()
                startMeeting(calendar.firstOrNull { it.meetingKey == key }?.title ?: key)
                200 to status()
            }
            "DIAL_IN" -> {
                val did = param("meeting_did")?.content.orEmpty()
                startMeeting(calendar.firstOrNull { it.dialIn == did }?.title ?: did)
                200 to status()
            }
            "LEAVE_MEETING", "HANG_UP" -> {
                meetingTitle = null
                dialout = null
                participants.clear()
                200 to status()
            }
            "MUTE_AUDIO", "DIAL_IN_MUTE" -> {
                audioMuted = param("muted")?.boolean ?: !audioMuted
                200 to status()
            }
            "MUTE_VIDEO" -> {
                videoMuted = param("muted")?.boolean ?: !videoMuted
                200 to status()
            }
            "SET_VOLUME" -> {
                volume = ((param("volume")?.double ?: 0.5) * 100).roundToInt().coerceIn(0, 100)
                200 to status()
            }
            "MEETING_LAYOUT_UPDATE" -> {
                layout = param("tv_layout")?.content ?: layout
                200 to layoutMessage()
            }
            "PARTICIPANTS" -> 200 to participantsMessage()
            "MUTE_PARTICIPANT" -> {
                val participant = participants.firstOrNull { it.id == param("id")?.content }
                    ?: return 404 to """{"detail":"No such participant"}"""
                participant.muted = param("muted")?.boolean ?: !participant.muted
                200 to participantsMessage()
            }
            "DCP_DIAL_OUT" -> {
                dialout = param("phone_number")?.content?.filter { it.isDigit() || it == '+' }
                dialoutCallId = param("call_id")?.content.orEmpty()
                dialoutState = "CALLING"
                200 to status()
            }
            "DCP_SEND_DTMF" -> {
                dtmf += param("dtmf")?.content.orEmpty()
                200 to "{}"
            }
            "DCP_SET_CAMERA_TRACKING_MODE" -> {
                cameraTracking = param("enabled")?.boolean ?: cameraTracking
                val reply = message("HUB_CAMERA_TRACKING_MODE_UPDATE", buildJsonObject { put("enabled", cameraTracking) })
                channel.push(reply)
                200 to reply
            }
            "DCP_START_DEVICE_MODE" -> {
                deviceMode = true
                200 to status()
            }
            "DCP_END_DEVICE_MODE" -> {
                deviceMode = false
                channel.push(deviceModeState())
                200 to status()
            }
            else -> 400 to """{"detail":"Unknown command"}"""
        }
    }

    /** What the room is doing now: deprovisioned, in device mode, dialling out, in a meeting, or idle with its device info. */
    fun status(): String = when {
        deprovisioned -> message("HUB_DEPROVISIONED", JsonNull)
        deviceMode -> deviceModeState()
        dialout != null -> message("HUB_SIP_DIAL_OUT_UPDATE", buildJsonObject {
            put("call_id", dialoutCallId)
            put("phone_number", dialout)
            put("is_audio_muted", audioMuted)
            put("system_volume", volume)
            put("call_state", dialoutState)
        })
        meetingTitle != null -> message("HUB_ACTIVE_MEETING_STATE", buildJsonObject {
            put("is_audio_muted", audioMuted)
            put("is_video_muted", videoMuted)
            put("system_volume", volume)
            put("meeting_info", buildJsonObject {
                put("meeting_title", meetingTitle)
                put("start_time", meetingStart)
                put("room_path", roomName)
                put("domain_short_name", "room")
            })
        })
        else -> message("HUB_DEVICE_INFO", buildJsonObject {
            put("display_name", roomName)
            put("display_url", displayUrl)
            put("dialout_did_country_code", dialoutCountryCode)
            put("enabled_features", buildJsonObject {
                put("calendar_enabled", calendarEnabled)
                put("dialout_enabled", true)
            })
        })
    }

    private fun deviceModeState() = message("HUB_DEVICE_MODE_STATE", buildJsonObject {
        put("is_in_device_mode", deviceMode)
        put("usb_plugged_in", true)
        put("hdmi_plugged_in", true)
        put("is_audio_muted", audioMuted)
        put("system_volume", volume)
    })

    private fun layoutMessage() = message("HUB_MEETING_LAYOUT_UPDATE", buildJsonObject {
        put("tv_layout", layout)
        put("is_spotlight_available", participants.size > 1)
    })

    private fun participantsMessage() = message("PARTICIPANTS", buildJsonObject {
        put("participants", buildJsonArray {
            participants.forEach {
                add(buildJsonObject {
                    put("id", it.id)
                    put("display_name", it.name)
                    put("initials", it.name.split(" ").joinToString("") { part -> part.take(1) })
                    put("is_muted", it.muted)
                })
            }
        })
    })

    private fun calendarJson(event: CalendarEvent) = buildJsonObject {
        put("id", event.id)
        put("title", event.title)
        put("date", event.start)
        put("end_date", event.end)
        put("conference_data", buildJsonObject {
            put("meeting_uri", if (event.meetingKey.isBlank()) "" else "https://meet.example/room/${event.meetingKey}")
            put("pin", event.pin)
        })
        put("third_party_conference_data", event.dialIn?.let {
            buildJsonObject {
                put("meeting_did", it)
                put("meeting_did_pin", event.pin.orEmpty())
                put("meeting_uri", "https://third-party.example/${event.id}")
                put("third_party_meeting", true)
            }
        } ?: JsonNull)
    }

    private fun message(command: String, params: JsonElement) =
        JsonObject(mapOf("command" to JsonPrimitive(command), "params" to params)).toString()

    companion object {
        private val UNAUTHORIZED = 401 to """{"detail":"Not paired"}"""
        private const val ROOM_DEVICE_ID = 7001L
    }
}

/** `main [port] [passcode]`: serves one room on 127.0.0.1 until stopped. */
fun main(args: Array<String>) {
    val hub = HubStandIn(passcode = args.getOrElse(1) { "ABCD1234" }).start(args.getOrNull(0)?.toInt() ?: 8090)
    println("Hub stand-in at ${hub.url}, passcode ${args.getOrElse(1) { "ABCD1234" }}")
    Thread.currentThread().join()
}
