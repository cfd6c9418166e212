package com.garbeno.common.search.inputbar.button

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import com.garbeno.common.theme.DialpadTheme

/**
 * Icon item for the search screen
 *
 * @param modifier The [Modifier] to be applied to this icon
 * @param tint Tint to be applied, [Color.Unspecified] means no tint
 */
@Composable
fun SearchIcon(modifier: Modifier = Modifier, tint: Color = DialpadTheme.colors.decoration) =
    Icon(Icons.Filled.Search, null, modifier, tint)

// --- Previews
@Preview
@Composable
private fun SearchIconPreview() = SearchIcon()
