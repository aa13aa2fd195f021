/*
 * Fits a single-line price into its width by laying it out again with a smaller font.
 */
package com.app.features.view.composables.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle

/** Shows the text on its lines as given, shrinking the font until it fits the width. */
@Composable
fun AutoSizePriceText(text: String, textStyle: TextStyle) {
    // Keyed on text and style, so a new price starts again from the given size and not from the
    // shrunk one.
    val style = remember(text, textStyle) { mutableStateOf(textStyle) }
    Text(
        text = text,
        style = style.value,
        softWrap = false,
        onTextLayout = {
            if (it.didOverflowWidth) {
                // Each overflowing layout cuts the size by a tenth and recomposes: 20 sp becomes
                // 18, then 16.2, and so on until the text fits.
                style.value = style.value.copy(fontSize = style.value.fontSize * 0.9f)
            }
        }
    )
}
