/*
 * A fixed set of spacing and font sizes, provided through a composition local so screens read them
 * from LocalDim.current.
 */
package com.app.ui.theme

import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class Dimensions(
    val dimens_2: Dp = 2.dp,
    val dimens_4: Dp = 4.dp,
    val dimens_8: Dp = 8.dp,
    val dimens_12: Dp = 12.dp,
    val dimens_14: Dp = 14.dp,
    val dimens_16: Dp = 16.dp,
    val dimens_40: Dp = 40.dp,
    val font_size_12: TextUnit = 12.sp,
    val font_size_14: TextUnit = 14.sp,
    val font_size_15: TextUnit = 15.sp,
    val font_size_16: TextUnit = 16.sp,
    val font_size_18: TextUnit = 18.sp,
)

/**
 * Where no provider overrides it, the default Dimensions is used. Being static, a change of
 * provided value recomposes the whole subtree below it.
 */
val LocalDim = staticCompositionLocalOf { Dimensions() }
