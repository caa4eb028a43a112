/*
 * Hosts a Compose screen that shows the classroom profile under a top app bar whose background and
 * shadow colours follow the scroll position. A single scroll state is created in the composition
 * and handed to both toolbarColors and profileClassroomUI, so the scrolling body is what moves the
 * toolbar colours. toolbarColors writes the two remembered colour states, and the app bar reads
 * them on each recomposition. The back button leaves the screen through finishWithTransition.
 */
package com.norletor.mahak.module.school.ui.view.profile

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import app.base.ui.BaseThemedActivity
import school.classroom.profile.ProfileClassroomUI as profileClassroomUI
import school.classroom.profile.CalculateToolbarColors as toolbarColors
import app.ui.compose.coloredShadow
import resources.Styles
import app.ui.theme.AppTheme
import app.viewmodel2.AccountViewModel

class ActivityClassroomProfile : BaseThemedActivity() {

  companion object {}

  /**
   * The age group is ignored, so every caller gets the same classroom theme.
   */
  override fun resolveThemeRes(ageGroupId: Int): Int = Styles.classroomTheme

  private lateinit var viewModel: AccountViewModel

  @OptIn(ExperimentalMaterial3Api::class)
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The view model is assigned before setContent because the composed content reads it on its
    // first composition. It is lateinit, so reading it any earlier would throw.
    viewModel = AccountViewModel.obtain(this)
    setContent {
      AppTheme {
        // The state is remembered inside AppTheme. Recompositions keep the same scroll position,
        // so the toolbar and the content never drift apart.
        val scrollState = rememberScrollState()

        // This value is only passed to toolbarColors, which receives it alongside the scroll
        // state.
        val headerPadding = 64.dp

        // The TopAppBar's container colours are transparent, so its visible background comes only
        // from lightColor set through the modifier.
        Scaffold(
          topBar = {
            val lightColor = remember {
              // Both colours start transparent, so the bar has no fill or shadow until
              // toolbarColors writes a colour into these states.
              mutableStateOf(Color.Transparent)
            }

            val darkColor = remember {
              // This colour is used only for the coloured shadow below the bar, drawn with a 3 dp
              // downward offset.
              mutableStateOf(Color.Transparent)
            }

            // Keeps both toolbar colors in step with the scroll position
            toolbarColors(
              headerPadding,
              scrollState,
              lightColor,
              darkColor
            )

            TopAppBar(
              title = { Text(text = title.toString()) },
              modifier = Modifier
                .coloredShadow(
                  color = darkColor.value,
                  offset = DpOffset(0.dp, 3.dp)
                )
                .background(lightColor.value),
              navigationIcon = {
                IconButton(onClick = { finishWithTransition() }) {
                  // A null content description means accessibility services get no label for this
                  // back icon.
                  Icon(
                    imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = null
                  )
                }
              },
              colors = TopAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent,
                navigationIconContentColor = MaterialTheme.colorScheme.onSurface,
                titleContentColor = MaterialTheme.colorScheme.onSurface,
                actionIconContentColor = Color.Transparent
              )
            )
          }
        ) {
          // The content lambda does not read the Scaffold's inner padding. The body is laid out
          // from the top, under the bar.
          profileClassroomUI(viewModel, scrollState)
        }
      }
    }
  }
}
