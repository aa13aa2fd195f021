/*
 * Fetches the session list as JSON from the content server on a background thread and posts it to
 * sessionsList. A failed fetch or parse is only logged, and the list keeps its previous value.
 */
package com.app.features.viewModel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.app.features.util.AppPreferences
import java.net.URL
import kotlin.concurrent.thread
import org.json.JSONArray

data class Session(val id: Int, val title: String)

class SessionsViewModel : ViewModel() {
    /** Null until the sessions are loaded. */
    val sessionsList = MutableLiveData<List<Session>>()

    fun getAllSessions() {
        thread {
            try {
                // Joins the address by plain concatenation, so the stored content URL needs its
                // trailing slash.
                val sessions = JSONArray(URL(AppPreferences.contentUrl + "sessions").readText())
                // postValue is used because this runs off the main thread. Each element needs an
                // integer id and a string title, or the whole load falls into the catch.
                sessionsList.postValue(List(sessions.length()) { i ->
                    sessions.getJSONObject(i).run { Session(getInt("id"), getString("title")) }
                })
            } catch (e: Exception) {
                Log.e("SessionsViewModel", "Could not load the sessions", e)
            }
        }
    }
}
