/*
 * Writes page-open events to the Android log under one tag, which tests read back.
 */
package com.app.features.util

import android.util.Log

/** The app has no analytics service here: events are logged, to be seen in the log. */
object AnalyticsManager {
    const val TAG = "Analytics"

    fun trackOpenPage(name: String) {
        Log.i(TAG, "open page: $name")
    }
}
