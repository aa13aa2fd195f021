/*
 * Named theme colors used by the top bar and the Dashboard button.
 */
package com.app.ui.theme

import androidx.compose.ui.graphics.Color

val primary30 = Color(0xFF1F3A5C)
val primary85 = Color(0xFF3D73B8)
val yellow = Color(0xFFFFD54F)
