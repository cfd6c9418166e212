// Stand-in for Firebase Performance (not served by any registry): holds the collection switch;
// nothing is measured or sent.
package com.google.firebase.perf

class FirebasePerformance private constructor() {
    var isPerformanceCollectionEnabled = false
        private set

    fun setPerformanceCollectionEnabled(enable: Boolean) {
        isPerformanceCollectionEnabled = enable
    }

    companion object {
        private val instance = FirebasePerformance()

        @JvmStatic
        fun getInstance(): FirebasePerformance = instance
    }
}
