package com.teldelor.beatblox.ui

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.HelpOutline
import androidx.compose.material.icons.automirrored.filled.Redo
import androidx.compose.material.icons.automirrored.filled.Undo
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.LibraryMusic
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.RateReview
import androidx.compose.material.icons.filled.RestartAlt
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.VolumeOff
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable

/**
 * Shared icon content lambdas used by the transport bar.
 */
internal object ComposableSingletons {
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
    internal val redoIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.AutoMirrored.Filled.Redo, contentDescription = "Redo") }

    /** VolumeOff icon for the Hush button. */
    internal val hushIcon: @Composable () -> Unit =
        @Composable { Icon(Icons.Default.VolumeOff, contentDescription = "Hush") }
}
