/*
 * Draws the shared background drawable over all available space, cropped to fill it. It has no
 * content description because it carries no information.
 */
package com.app.features.view.composables.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import com.app.R

@Composable
fun BackgroundImage() {
    // Crop keeps the aspect ratio and cuts off what overflows instead of leaving bands.
    Image(
        painter = painterResource(id = R.drawable.background),
        contentDescription = null,
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop
    )
}
