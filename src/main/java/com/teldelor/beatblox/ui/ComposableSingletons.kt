/*
 * Keeps composable content lambdas (text labels, dialog body text and Material icons) as fields of
 * one object, so each lambda is built once and can be handed by reference to UI slots. The lambdas
 * with a RowScope receiver can only be invoked where a RowScope is in scope, such as Material3
 * button content. The others fit plain `@Composable () -> Unit` slots. Nothing here holds state;
 * each lambda emits its UI only when invoked inside composition.
 */
package com.teldelor.beatblox.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared icon content lambdas used by the transport bar.
 */
internal object ComposableSingletons {
  /**
   * The RowScope receiver is not used in the body. It only sets which slots accept this lambda.
   */
  val okLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "OK",
    )
  }

  /**
   * This lambda and deleteCancelLabel show the same text, but they are separate instances, so
   * editing one leaves the other unchanged.
   */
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

  /**
   * The coral tint matches the text color of deleteLabel, so the icon and the confirm button look
   * alike.
   */
  val deleteIcon: @Composable () -> Unit = {
    Icon(
      imageVector = Icons.Default.Delete,
      contentDescription = "Delete",
      tint = coral,
    )
  }

  /**
   * Tells the user that deleting touches only the stored library entry, not the pattern currently
   * on screen.
   */
  val deleteConfirmText: @Composable () -> Unit = {
    Text(
      text = "This removes it from the library. The pattern on screen is not affected.",
    )
  }

  val deleteLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Delete",
      color = coral,
    )
  }

  val deleteCancelLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Cancel",
    )
  }

  /**
   * The trailing ellipsis is one Unicode character, not three dots.
   */
  val saveAsLabel: @Composable RowScope.() -> Unit = {
    Text(
      text = "Save as…",
    )
  }

  /**
   * Emits two children that sit side by side in the row: an 18dp icon, then text whose leading
   * space makes the gap. The icon has a null description because the text beside it already names
   * the action.
   */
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

    /** RestartAlt icon. */
    internal val resetPatternIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.RestartAlt, contentDescription = "Reset pattern") }

    /** LibraryMusic icon. */
    internal val patternsIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.LibraryMusic, contentDescription = "Patterns") }

    /** MoreVert icon. */
    internal val moreIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.MoreVert, contentDescription = "More") }

    /** Share icon. */
    internal val shareIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.Share, contentDescription = null) }

    /** HelpOutline icon. */
    internal val helpIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.AutoMirrored.Filled.HelpOutline, contentDescription = null) }

    /** RateReview icon. */
    internal val rateReviewIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.RateReview, contentDescription = null) }

    /** Info icon. */
    internal val infoIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.Info, contentDescription = null) }

    /** Undo / Redo icons. */
    internal val undoIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.AutoMirrored.Filled.Undo, contentDescription = "Undo") }
    /**
     * AutoMirrored icons flip in right-to-left layouts, so the undo and redo arrows follow the
     * reading direction.
     */
    internal val redoIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.AutoMirrored.Filled.Redo, contentDescription = "Redo") }

    /** VolumeOff icon for the Hush button. */
    internal val hushIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.VolumeOff, contentDescription = "Hush") }
}
