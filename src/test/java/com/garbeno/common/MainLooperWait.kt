package com.garbeno.common

import android.os.Looper
import java.time.Duration
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper, its clock moving 50 ms a turn (for debounces), until [condition] holds or
 * 10 s of real time pass; the library's work also runs on background threads. [describe] adds
 * what the screen says to the failure.
 */
fun waitForMainLooper(describe: () -> String = { "" }, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Condition not met in 10 s${describe()}" }
        Thread.sleep(10)
    }
}
