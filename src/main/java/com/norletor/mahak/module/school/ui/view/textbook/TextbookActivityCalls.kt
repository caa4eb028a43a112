package com.norletor.mahak.module.school.ui.view.textbook

import app.base.ui.BaseThemedActivity
import com.norletor.mahak.core.data.db.user.UserRepository

// Used by ActivityTextbook: the screen's age-group mode, the user's level that the base activity
// themes the screen with.

/** The signed-in user's age group (level), as the base activity reads it for the theme. */
val BaseThemedActivity.mode: Int get() = UserRepository.readUserLevel()
