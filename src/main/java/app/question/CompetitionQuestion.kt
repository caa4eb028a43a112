package app.question

/** A row linking a competition to one of its questions (table CompetitionQuestion). */
data class CompetitionQuestion(
    val competitionId: Long,
    val questionId: Long,
)
