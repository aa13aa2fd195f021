/*
 * Keeps app flags and the content server address in private shared preferences, with a default for
 * each absent key. init must run before any property is used, because the preferences field is
 * late-initialized. Setters write with apply, so the write to disk is asynchronous.
 */
package com.app.features.util

import android.content.Context
import android.content.SharedPreferences
import com.app.BuildConfig

object AppPreferences {
    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)
    }

    /**
     * Defaults to true, so a fresh install counts as a first run.
     */
    var isFirstTimeInMain: Boolean
        get() = preferences.getBoolean("isFirstTimeInMain", true)
        set(value) = preferences.edit().putBoolean("isFirstTimeInMain", value).apply()

    var isUserLogged: Boolean
        get() = preferences.getBoolean("isUserLogged", false)
        set(value) = preferences.edit().putBoolean("isUserLogged", value).apply()

    /** Address of the content server. */
    var contentUrl: String
        get() = preferences.getString("contentUrl", null) ?: BuildConfig.URL_BASE
        set(value) = preferences.edit().putString("contentUrl", value).apply()
}
