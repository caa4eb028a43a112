package avatar

import app.campaign.model.Work
import app.ui2.AgeGroupTitles

// Written from its callers (campaigns part: the works screens). A work's user carries no age group,
// so its placeholder is the one that depends on neither age group nor gender.
fun avatarPlaceholder(user: Work.User): Int = AgeGroupTitles.INSTANCE.getDefaultTitleRes()
