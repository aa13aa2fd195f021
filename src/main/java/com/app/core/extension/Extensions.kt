/*
 * Compose modifiers and Android helpers shared by the screens. They cover taps without a ripple,
 * taps with a one-second guard against repeats, a height scaled to the screen, a walk up context
 * wrappers to the activity, and short forms for observing LiveData and popping the navigation back
 * stack. The modifiers use composed, so each use site remembers its own interaction source or
 * last-tap time.
 */
package com.app.core.extension

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.SystemClock
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/** Taps closer together than this are taken as one. */
const val SINGLE_CLICK_INTERVAL_MS = 1000L

/** Screen height, in dp, that the design's heights are given for. */
const val DESIGN_SCREEN_HEIGHT_DP = 800f

fun Modifier.clickableNoRipple(onClick: () -> Unit) = composed {
    clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}

fun Modifier.clickableSingle(onClick: () -> Unit) = composed {
    // Starts one interval in the past so the first tap always passes: at time 0, 0 - (-1000) =
    // 1000, which meets the interval.
    val lastClick = remember { mutableLongStateOf(-SINGLE_CLICK_INTERVAL_MS) }
    clickable {
        val now = SystemClock.elapsedRealtime()
        // Only taps that pass move lastClick forward. Taps at 0, 600 and 1100 ms give two calls:
        // 600 is dropped, and 1100 is measured from 0, not from 600.
        if (now - lastClick.longValue >= SINGLE_CLICK_INTERVAL_MS) {
            lastClick.longValue = now
            onClick()
        }
    }
}

fun Modifier.scaledHeight(height: Dp) = composed {
    // Scales the design height by screen height over 800 dp: a 40 dp height on a 640 dp screen
    // becomes 32 dp.
    height(height * (LocalConfiguration.current.screenHeightDp / DESIGN_SCREEN_HEIGHT_DP))
}

/**
 * Unwraps base contexts until an Activity is reached; tailrec turns the recursion into a loop.
 */
tailrec fun Context.findActivity(): Activity =
    this as? Activity ?: (this as ContextWrapper).baseContext.findActivity()

fun <T> LifecycleOwner.observe(liveData: LiveData<T>, observer: Observer<T>) = liveData.observe(this, observer)

fun DestinationsNavigator.onBackPressed() = popBackStack()
