package avatar

import app.content.model2.Metadata
import app.ui2.AgeGroupTitles

// The picture shown while a user's avatar loads or when it fails.

/** The age-group and gender picture of this author of a work. */
fun Metadata.User.avatarPlaceholder(): Int = AgeGroupTitles.INSTANCE.getTitleResFor(ageGroup.orEmpty(), gender)

@JvmName("avatarPlaceholderOf")
fun avatarPlaceholder(user: Metadata.User): Int = user.avatarPlaceholder()
