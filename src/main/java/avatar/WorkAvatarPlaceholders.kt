package avatar

import app.campaign.model.Work
import app.work.CommonExtensionsKt

// Used by the works screens: a work's user gets the title image of app.work's getUserTitleRes.
fun avatarPlaceholder(user: Work.User): Int = CommonExtensionsKt.getUserTitleRes(user)
