package com.app

import androidx.test.core.app.ActivityScenario
import com.app.features.util.AppPreferences
import com.app.features.view.MainActivity
import contentserver.ContentServer
import java.io.File
import org.robolectric.RuntimeEnvironment
import playstore.PlayStore

val SESSIONS = File("stubs/sessions.json")
val CATALOGUE = File("stubs/catalogue.txt").readText()

/** The sessions file that the content server replacement serves to the tests. */
val sessionsFile: File = File.createTempFile("sessions", ".json").apply { deleteOnExit() }
private val contentUrl by lazy { ContentServer.start(sessionsFile) }

/** Sets up the stand-ins and the preferences as a run finds them, then starts MainActivity. */
fun launchApp(
    firstRun: Boolean,
    userLogged: Boolean = false,
    catalogue: String = CATALOGUE,
    sessions: String = SESSIONS.readText(),
): ActivityScenario<MainActivity> {
    AppPreferences.init(RuntimeEnvironment.getApplication())
    AppPreferences.isFirstTimeInMain = firstRun
    AppPreferences.isUserLogged = userLogged
    sessionsFile.writeText(sessions)
    AppPreferences.contentUrl = contentUrl
    PlayStore.load(catalogue)
    PlayStore.available = true
    PlayStore.paid = false
    return ActivityScenario.launch(MainActivity::class.java)
}
