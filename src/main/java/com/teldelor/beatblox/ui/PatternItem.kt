/*
 * Renders one library row per index as a composable lambda. Choosing a row loads the pattern
 * through the view model and then dismisses. Rename and delete only set the shared dialog state.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.teldelor.beatblox.model.SavedPattern

/** Row content for one saved pattern in the library list, followed by a divider. */
class PatternItem internal constructor(
    private val items: List<SavedPattern>,
    private val vm: EditorViewModel,
    private val onDismiss: () -> Unit,
    private val currentName: State<String>,
    private val nameDialog: MutableState<NameDialog?>,
    private val confirmDelete: MutableState<SavedPattern?>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Current status compares names rather than ids, so two patterns with the same name as the
        // current one would both be marked current.
        PatternRow(
            item,
            item.name == currentName.value,
            {
                vm.loadPattern(item.id)
                onDismiss()
            },
            { nameDialog.value = NameDialog.Rename(item) },
            { confirmDelete.value = item },
        )
        HorizontalDivider()
    }
}
