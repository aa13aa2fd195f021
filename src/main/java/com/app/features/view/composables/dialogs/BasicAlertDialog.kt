/*
 * Shows a two-button alert while the given state is true.
 */
package com.app.features.view.composables.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun BasicAlertDialog(
    show: MutableState<Boolean>,
    title: String,
    message: String,
    dismissText: String,
    onDismiss: () -> Unit,
    confirmText: String,
    onConfirm: () -> Unit,
) {
    // Tapping outside or pressing back only clears show. Each button runs the caller's callback
    // and leaves show untouched, so the caller must clear it to close the dialog.
    if (show.value) {
        AlertDialog(
            onDismissRequest = { show.value = false },
            title = { Text(title) },
            text = { Text(message) },
            dismissButton = { TextButton(onClick = onDismiss) { Text(dismissText) } },
            confirmButton = { TextButton(onClick = onConfirm) { Text(confirmText) } }
        )
    }
}
