// Stand-in for the realtime channel service that the app's pusher-java-client talks to: the
// service's websocket protocol on the hub stand-in's port (connection, private-channel subscribe
// with its HMAC-SHA256 auth signature checked, ping), and the hub's messages pushed as "message"
// events. Plain HTTP requests on the port are handed on to the hub's REST server.
package hub

import java.io.BufferedInputStream
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlin.concurrent.thread
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

class HubChannel(private val lock: Any) {
    private class Connection(val socketId: String, val appKey: String, val socket: Socket) {
        val channels = mutableSetOf<String>()
    }

    private val secret = UUID.randomUUID().toString()
    private val connections = mutableListOf<Connection>()
    private var nextSocket = 1
    private lateinit var front: ServerSocket
    val port: Int get() = front.localPort
    val subscriptions: List<String> get() = synchronized(lock) { connections.flatMap { it.channels } }

    fun start(port: Int, restPort: Int) {
        front = ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"))
        thread(isDaemon = true) {
            while (!front.isClosed) {
                val socket = runCatching { front.accept() }.getOrNull() ?: break
                thread(isDaemon = true) { runCatching { serve(socket, restPort) }; socket.close() }
            }
        }
    }

    fun stop() {
        front.close()
        synchronized(lock) { connections.forEach { it.socket.close() } }
    }

    /** The channel auth that the back end hands a controller for its own channel, or null. */
    fun authorize(socketId: String?, channel: String?): String? = synchronized(lock) {
        val connection = connections.firstOrNull { it.socketId == socketId } ?: return null
        "${connection.appKey}:${sign("$socketId:$channel")}"
    }

    /** Pushes a hub message to every subscribed channel, wrapped as the app's listener reads it. */
    fun push(hubMessage: String) = synchronized(lock) {
        val inner = buildJsonObject { put("message", Json.parseToJsonElement(hubMessage)) }.toString()
        val data = buildJsonObject { put("data", inner) }.toString()
        // Each hub message goes to every channel that any connection has subscribed. The Pusher
        // service instead delivers a triggered event only on the channels named in the trigger.
        connections.forEach { connection ->
            connection.channels.forEach { runCatching { send(connection.socket, event("message", it, data)) } }
        }
    }

    private fun serve(socket: Socket, restPort: Int) {
        val input = BufferedInputStream(socket.getInputStream())
        val head = readHead(input)
        val key = Regex("(?im)^Sec-WebSocket-Key:\\s*(\\S+)").find(head)?.groupValues?.get(1)
        if (key == null) return handOn(socket, input, head, restPort)

        val accept = Base64.getEncoder().encodeToString(
            MessageDigest.getInstance("SHA-1").digest((key + WEBSOCKET_GUID).toByteArray())
        )
        socket.getOutputStream().write(
            "HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: $accept\r\n\r\n".toByteArray()
        )
        // Any app key in the URL is accepted as it stands. The Pusher service refuses an unknown
        // key with error 4001.
        val appKey = head.substringAfter("/app/").substringBefore('?').substringBefore(' ')
        val connection = synchronized(lock) {
            Connection("${nextSocket}.${nextSocket++ * 7919}", appKey, socket).also { connections += it }
        }
        send(socket, event("pusher:connection_established", null, buildJsonObject {
            put("socket_id", connection.socketId)
            put("activity_timeout", 120)
        }.toString()))
        try {
            while (true) {
                val (opcode, payload) = readFrame(input) ?: break
                when (opcode) {
                    OPCODE_TEXT -> onEvent(connection, Json.parseToJsonElement(payload.decodeToString()).jsonObject)
                    OPCODE_PING -> sendFrame(socket.getOutputStream(), OPCODE_PONG, payload)
                    OPCODE_CLOSE -> break
                }
            }
        } finally {
            synchronized(lock) { connections -= connection }
        }
    }

    private fun onEvent(connection: Connection, message: JsonObject) {
        val data = when (val element = message["data"]) {
            is JsonPrimitive -> runCatching { Json.parseToJsonElement(element.content).jsonObject }.getOrNull()
            is JsonObject -> element
            else -> null
        }
        val channel = data?.get("channel")?.jsonPrimitive?.content
        when (message["event"]?.jsonPrimitive?.content) {
            "pusher:ping" -> send(connection.socket, event("pusher:pong", null, "{}"))
            "pusher:subscribe" -> synchronized(lock) {
                val auth = data?.get("auth")?.jsonPrimitive?.content
                // Here every channel, public ones included, needs a matching signature, while
                // Pusher lets clients subscribe to public channels with no auth. For presence
                // channels Pusher also signs the channel data, which is not checked here.
                if (channel != null && auth == "${connection.appKey}:${sign("${connection.socketId}:$channel")}") {
                    connection.channels += channel
                    send(connection.socket, event("pusher_internal:subscription_succeeded", channel, "{}"))
                } else {
                    send(connection.socket, event("pusher:error", null, buildJsonObject {
                        put("code", 4009)
                        put("message", "Invalid signature: Expected HMAC SHA256 hex digest of ${connection.socketId}:$channel")
                    }.toString()))
                }
            }
            "pusher:unsubscribe" -> synchronized(lock) { connection.channels -= channel.orEmpty() }
        }
    }

    private fun sign(text: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret.toByteArray(), "HmacSHA256")) }
        return mac.doFinal(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }

    private fun event(name: String, channel: String?, data: String) = buildJsonObject {
        put("event", name)
        channel?.let { put("channel", it) }
        put("data", data)
    }.toString()

    private fun send(socket: Socket, text: String) = sendFrame(socket.getOutputStream(), OPCODE_TEXT, text.toByteArray())

    private fun sendFrame(out: OutputStream, opcode: Int, payload: ByteArray) = synchronized(out) {
        out.write(0x80 or opcode)
        when {
            payload.size < 126 -> out.write(payload.size)
            payload.size < 65536 -> out.write(byteArrayOf(126, (payload.size shr 8).toByte(), payload.size.toByte()))
            else -> { out.write(127); out.write(java.nio.ByteBuffer.allocate(8).putLong(payload.size.toLong()).array()) }
        }
        out.write(payload)
        out.flush()
    }

    /** One client frame (masked, as clients send them), unmasked; null when the stream ends. */
    private fun readFrame(input: InputStream): Pair<Int, ByteArray>? {
        val first = input.read()
        val second = input.read()
        if (first < 0 || second < 0) return null
        val length = when (val short = second and 0x7f) {
            126 -> DataInputStream(input).readUnsignedShort().toLong()
            127 -> DataInputStream(input).readLong()
            else -> short.toLong()
        }
        // Unmasked client frames are accepted too, whereas RFC 6455 has the server close the
        // connection. Fragmented messages are not joined: continuation frames (opcode 0) match no
        // branch in serve and are dropped.
        val mask = if (second and 0x80 != 0) input.readNBytes(4) else null
        val payload = input.readNBytes(length.toInt())
        mask?.let { payload.indices.forEach { i -> payload[i] = (payload[i].toInt() xor mask[i % 4].toInt()).toByte() } }
        return (first and 0x0f) to payload
    }

    private fun readHead(input: InputStream): String {
        val head = StringBuilder()
        while (!head.endsWith("\r\n\r\n")) {
            val byte = input.read()
            if (byte < 0) break
            head.append(byte.toChar())
        }
        return head.toString()
    }

    /** A plain HTTP connection: its bytes go both ways between the client and the REST server. */
    private fun handOn(client: Socket, input: InputStream, head: String, restPort: Int) {
        Socket("127.0.0.1", restPort).use { rest ->
            rest.getOutputStream().write(head.toByteArray(Charsets.ISO_8859_1))
            thread(isDaemon = true) {
                runCatching { input.copyTo(rest.getOutputStream()) }
                runCatching { rest.shutdownOutput() }
            }
            runCatching { rest.getInputStream().copyTo(client.getOutputStream()) }
        }
    }

    companion object {
        private const val WEBSOCKET_GUID = "258EAFA5-E914-47DA-95CA-C5AB0DC85B11"
        private const val OPCODE_TEXT = 1
        private const val OPCODE_CLOSE = 8
        private const val OPCODE_PING = 9
        private const val OPCODE_PONG = 10
    }
}
