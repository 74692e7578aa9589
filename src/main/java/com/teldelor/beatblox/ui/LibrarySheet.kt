/*
 * Lists the saved patterns in a modal sheet and runs the dialogs for saving, renaming and deleting
 * them. LibrarySheet collects the store's patterns and the current name, sorts the patterns newest
 * first and renders each row through PatternItem. PatternItem receives the view model, the dismiss
 * callback and the two dialog holders. Setting nameDialog or confirmDelete shows its AlertDialog
 * after the sheet, and clearing it closes the dialog. Confirmed actions go through the view model
 * to the store, whose flows then refresh the list.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.teldelor.beatblox.model.SavedPattern

/** One saved pattern: its name (amber when current), rename and delete buttons. */
@Composable
internal fun PatternRow(item: SavedPattern, isCurrent: Boolean, onClick: () -> Unit, onRename: () -> Unit, onDelete: () -> Unit) {
    // clickable comes before padding, so the padded area is part of the click target.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(start = 20.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(item.name, Modifier.weight(1f), color = if (isCurrent) amber else MaterialTheme.colorScheme.onSurface)
        IconButton(onClick = onRename, content = ComposableSingletons.renameIcon)
        IconButton(onClick = onDelete, content = ComposableSingletons.deleteIcon)
    }
}

/** The library: save as, new, and the saved patterns newest first, each to load, rename or delete. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun LibrarySheet(vm: EditorViewModel, onDismiss: () -> Unit) {
    // The list recollects on every store change, so a rename or delete shows without reopening the
    // sheet.
    val patterns by vm.store.patterns.collectAsState()
    val name by vm.currentName.collectAsState()
    // Gives the rows one holder that always reads the latest name; a null name becomes an empty
    // string.
    val currentName = rememberUpdatedState(name.orEmpty())
    // null means no name dialog is shown. SaveAs or Rename opens one.
    val nameDialog = remember { mutableStateOf<NameDialog?>(null) }
    val confirmDelete = remember { mutableStateOf<SavedPattern?>(null) }
    ModalBottomSheet(onDismissRequest = onDismiss) {
        Row(Modifier.padding(horizontal = 20.dp), verticalAlignment = Alignment.CenterVertically) {
            Text("Library", Modifier.weight(1f), style = MaterialTheme.typography.titleLarge)
            TextButton(onClick = { nameDialog.value = NameDialog.SaveAs }, content = ComposableSingletons.saveAsLabel)
            // Detaches the current entry and resets the pattern, then closes the sheet.
            TextButton(onClick = { vm.newPattern(); onDismiss() }, content = ComposableSingletons.newLabel)
        }
        // The list is sorted again on each recomposition. sortedWith is stable, so entries with
        // equal updatedAt keep store order. Rename does not touch updatedAt, so a renamed row
        // keeps its place.
        val items = patterns.sortedWith(NewestFirst())
        // Maps a row item to its pattern's id. The cast assumes every item is a SavedPattern.
        val key: (Any?) -> Any = { (it as SavedPattern).id }
        LazyColumn {
            items(
                items.size,
                key = PatternKeyAt(key, items),
                contentType = PatternContentTypeAt(PatternContentType, items),
            ) {
                PatternItem(items, vm, onDismiss, currentName, nameDialog, confirmDelete)
                    .invoke(this, it)
            }
        }
    }
    // remember is keyed by the dialog, so the text resets when a different dialog opens. It is
    // empty for save as and the pattern's current name for rename.
    nameDialog.value?.let { dialog ->
        var text by remember(dialog) { mutableStateOf((dialog as? NameDialog.Rename)?.pattern?.name.orEmpty()) }
        AlertDialog(
            onDismissRequest = { nameDialog.value = null },
            text = { OutlinedTextField(text, { text = it }, label = ComposableSingletons.nameLabel, singleLine = true) },
            confirmButton = {
                TextButton(
                    onClick = {
                        when (dialog) {
                            // The confirm button is disabled for blank text, so the trimmed name
                            // is never empty.
                            NameDialog.SaveAs -> vm.saveAs(text.trim())
                            is NameDialog.Rename -> vm.rename(dialog.pattern.id, text.trim())
                        }
                        nameDialog.value = null
                    },
                    enabled = text.isNotBlank(),
                    content = ComposableSingletons.okLabel,
                )
            },
            dismissButton = { TextButton(onClick = { nameDialog.value = null }, content = ComposableSingletons.renameCancelLabel) },
        )
    }
    // Deleting asks for confirmation first. The store's delete also clears currentId when the
    // deleted entry was current.
    confirmDelete.value?.let { item ->
        AlertDialog(
            onDismissRequest = { confirmDelete.value = null },
            text = ComposableSingletons.deleteConfirmText,
            confirmButton = {
                TextButton(onClick = { vm.delete(item.id); confirmDelete.value = null }, content = ComposableSingletons.deleteLabel)
            },
            dismissButton = { TextButton(onClick = { confirmDelete.value = null }, content = ComposableSingletons.deleteCancelLabel) },
        )
    }
}
