/*
 * Opens a URL in a Custom Tab with default settings, launched from the given context.
 */
package com.app.features.util

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent

fun launchWithChromeTabs(url: String, context: Context) =
    CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url))
