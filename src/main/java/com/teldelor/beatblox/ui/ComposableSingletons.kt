package com.teldelor.beatblox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletons {
  val okLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "OK",
    )
  }

  val renameCancelLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Cancel",
    )
  }

  val nameLabel: @Composable () -> Unit = {
    Text(
      text = "name",
    )
  }

  val renameIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Edit,
      contentDescription = "Rename",
    )
  }

  val deleteIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Delete,
      contentDescription = "Delete",
      tint = Coral,
    )
  }

  val deleteConfirmText: @Composable () -> Unit = {
    Text(
      text = "This removes it from the library. The pattern on screen is not affected.",
    )
  }

  val deleteLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Delete",
      color = Coral,
    )
  }

  val deleteCancelLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Cancel",
    )
  }

  val saveAsLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Save as…",
    )
  }

  val newLabel: @Composable RowScope.() -> Unit = {
    Icon(
      imageVector = Icons.Default.Add,
      contentDescription = null,
      modifier = Modifier.size(18.dp),
    )
    Text(
      text = " New",
    )
  }
}
