/*
 * Writes app log lines to a private file and to logcat, with a Delegate supplying the file name,
 * executor, timestamps, headers and debug flag. initialize must run before any other call, because
 * delegate is lateinit. Appending, deleting and reading the file are all queued on the delegate's
 * loggerExecutor, and the lazily opened writer is only touched from those tasks. Logcat output
 * appears only when the delegate reports a debuggable build; otherwise error-level throwables go
 * to analytics tracking. Each file line is window, severity, timestamp and message joined by
 * pipes.
 */
package com.garbeno.common

import android.content.Context
import android.os.Process
import android.util.Log
import androidx.annotation.StringDef
import java.io.OutputStreamWriter
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.util.concurrent.Callable
import java.util.concurrent.ExecutorService
import kotlin.annotation.AnnotationRetention

object Logger {
    const val LOG = "LOG"
    const val INFO = "INFO"
    const val WARN = "WARN"
    const val DEBUG = "DEBUG"
    const val ERROR = "ERROR"
    const val VARZ_TAG = "VARZ: "

    private const val TAG = "Logger"
    private const val LINE_FEED = 0x0A
    private const val CARRIAGE_RETURN = 0x0D
    /**
     * Passed to readTailOfLogs as a count of line-break bytes to stop at, so it bounds breaks
     * rather than characters.
     */
    private const val LOG_LENGTH = 10000

    /**
     * Opened on the first write and set back to null by closeOutputStream, so the next write
     * reopens the file in append mode.
     */
    private var outputStreamWriter: OutputStreamWriter? = null
    private lateinit var delegate: Delegate

    @JvmStatic
    fun initialize(logDelegate: Delegate) {
        synchronized(Logger::class.java)
        {
            delegate = logDelegate
            // Only the executor thread that happens to run the queued priority task is lowered.
            ThreadManager.setThreadPriority(delegate.loggerExecutor, Process.THREAD_PRIORITY_LOWEST)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun logAndWriteToFile(
        tag: String,
        message: String,
        @Severity severity: String? = null
    ) {
        // With severity null the file line is tagged LOG while logcat uses level I.
        writeMessageToFile("$tag $message", severity = severity)
        log(tag, message, logLevel = convertSeverityToLevel(severity))
    }

    @JvmOverloads
    @JvmStatic
    fun logAndWriteToFile(tag: String, t: Throwable, @Severity severity: String? = null) {
        // The file gets the full stack trace, but logcat gets only the throwable's localized
        // message.
        writeMessageToFile("$tag ${getStackTraceStringFromThrowable(t)}", severity = severity)
        log(tag, t, logLevel = convertSeverityToLevel(severity))
    }

    @JvmOverloads
    @JvmStatic
    fun log(tag: String, message: String?, logLevel: LEVEL = LEVEL.E) {
        if (delegate.isDebuggable) {
            // The message is prefixed with the thread id, for example "TID 12 connected".
            val threadId = "TID ${Thread.currentThread().id} "
            delegate.printLog(tag, threadId + message, logLevel)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun log(tag: String, e: Throwable?, logLevel: LEVEL = LEVEL.E) {
        if (delegate.isDebuggable) {
            // The "no message" fallback runs only when e or its message is null, and goes through
            // log(String), so only that path adds the thread id prefix.
            e?.localizedMessage?.run { delegate.printLog(tag, this, logLevel) }
                ?: log(tag, "no message", logLevel)
        } else if (logLevel == LEVEL.E) {
            delegate.trackAnalyticsException(e)
        }
    }

    /**
     * Null or any unlisted string falls back to LEVEL.I.
     */
    private fun convertSeverityToLevel(@Severity severity: String?) =
        when (severity) {
            LOG -> LEVEL.V
            INFO -> LEVEL.I
            WARN -> LEVEL.W
            DEBUG -> LEVEL.D
            ERROR -> LEVEL.E
            else -> LEVEL.I
        }

    private fun makeJsLogLine(
        message: String,
        createdAt: Long,
        window: String?,
        @Severity severity: String?
    ) = makeJsLogLine(delegate.getServerTimestamp(createdAt), message, window, severity)

    private fun makeJsLogLine(
        timestamp: String,
        message: String,
        window: String? = null,
        @Severity severity: String? = null
    ) = (window ?: delegate.defaultWindow) + '|' + (severity ?: LOG) + '|' + timestamp + '|' + message + "\r\n"

    @JvmStatic
    fun deleteLogFile() {
        // Runs on the logger executor, after the lines queued before it, as the writes do.
        delegate.loggerExecutor.submit {
            closeOutputStream()
            delegate.applicationContext.deleteFile(delegate.logFile)
        }
    }

    @JvmOverloads
    @JvmStatic
    fun writeMessageToFile(message: String, window: String? = null, @Severity severity: String? = null) {
        if (message.isEmpty()) return
        // The time is taken on the calling thread, so a queued line carries the moment of the
        // call, not of the write.
        val createdAt = System.currentTimeMillis()
        delegate.loggerExecutor.submit { writeToFile(makeJsLogLine(message, createdAt, window, severity)) }
    }

    /**
     * On any exception the line is dropped; if opening fails the writer stays null and the next
     * line tries again.
     */
    private fun writeToFile(data: String) {
        try {
            if (outputStreamWriter == null) {
                outputStreamWriter = OutputStreamWriter(
                    delegate.applicationContext.openFileOutput(delegate.logFile, Context.MODE_APPEND)
                )
            }
            outputStreamWriter!!.write(data)
            // Flushing after every line keeps the file current for readers between writes.
            outputStreamWriter!!.flush()
        } catch (ignored: Exception) {
        }
    }

    private fun closeOutputStream() {
        try {
            outputStreamWriter?.let {
                it.flush()
                it.close()
                outputStreamWriter = null
            }
        } catch (ignored: Exception) {
        }
    }

    @JvmStatic
    fun blockingReadFromFile(): String? {
        // The writer is closed first, so the read sees a file with no buffered data pending; the
        // caller blocks until this task ends and gets null if it fails or the wait is interrupted.
        val future = delegate.loggerExecutor.submit(Callable<String?> {
            try {
                closeOutputStream()
                return@Callable readTailOfLogs(LOG_LENGTH)
            } catch (e: Exception) {
                log("$TAG - readTailOfLogs", e)
                return@Callable null
            }
        })

        try {
            return future.get()
        } catch (ignored: Exception) {
        }

        return null
    }

    // Reads the file backwards from its end until the requested number of line breaks is found,
    // then prepends the log headers.
    private fun readTailOfLogs(numberLines: Int): String {
        val file = delegate.applicationContext.getFileStreamPath(delegate.logFile)
        RandomAccessFile(file, "r").use { body ->
            var linesFound = 0
            val length = body.length()
            // Scans from the last byte toward the start, one seek and read per byte.
            var pointer = length - 1
            val sb = StringBuilder()

            while (pointer > -1) {
                body.seek(pointer)
                val char = body.readByte()

                // A LF in the last byte and a CR in the last two bytes are not counted, so the
                // final line's own ending is skipped; with the "\r\n" endings written here each
                // earlier boundary counts twice, so 10000 breaks span about 5000 lines.
                if (char == LINE_FEED.toByte() && pointer < length - 1 || char == CARRIAGE_RETURN.toByte() && pointer < length - 2) {
                    linesFound += 1
                }

                // The break byte that completes the count is not appended, so the result starts
                // just after it.
                if (linesFound == numberLines) break

                sb.append(char.toChar())
                pointer -= 1
            }

            val logs = StringBuilder()
            // Each header becomes a line with the default window and LOG severity, its key in the
            // timestamp field; ("device", "x") gives "<window>|LOG|device|x\r\n".
            for ((key, value) in delegate.getLogHeaders()) {
                logs.append(makeJsLogLine(key, value))
            }
            // The bytes were collected back to front, so reversing restores file order.
            logs.append("\n${sb.reverse()}")
            return logs.toString()
        }
    }

    private fun getStackTraceStringFromThrowable(t: Throwable) = try {
        val sw = StringWriter()
        t.printStackTrace(PrintWriter(sw))
        sw.toString()
    } catch (e: Exception) {
        ""
    }

    /**
     * Supplies everything the logger depends on; logFile names a file in the app's private files
     * directory, used by openFileOutput, deleteFile and getFileStreamPath.
     */
    interface Delegate {
        val defaultWindow: String?
        val logFile: String?
        val loggerExecutor: ExecutorService
        val applicationContext: Context

        val isDebuggable: Boolean
        fun getServerTimestamp(timestamp: Long): String
        fun getLogHeaders(): Map<String, String>
        fun trackAnalyticsException(e: Throwable?)
        /**
         * Default implementation maps each LEVEL to the matching android.util.Log call.
         */
        fun printLog(tag: String, log: String, severity: LEVEL) {
            when (severity) {
                LEVEL.V -> Log.v(tag, log)
                LEVEL.D -> Log.d(tag, log)
                LEVEL.I -> Log.i(tag, log)
                LEVEL.W -> Log.w(tag, log)
                LEVEL.E -> Log.e(tag, log)
            }
        }
    }

    /**
     * Source-only lint hint that limits severity arguments to the five constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    @StringDef(LOG, DEBUG, INFO, WARN, ERROR)
    annotation class Severity

    enum class LEVEL {
        V, D, I, W, E
    }
}
