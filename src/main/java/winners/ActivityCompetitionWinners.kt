/*
 * Builds the page in code as a scrolling vertical layout with empty slots, then fetches the
 * competition on the lifecycle scope and fills those slots. launch writes the id, title and date
 * under string keys, and onCreate reads them back under the same keys. The fetch result either
 * fills the headline and the winner views or puts the response message in the headline slot.
 */
package winners

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.action.AppUtils
import app.base.ui.BaseThemedActivity
import app.competition.sync.CompetitionFetcher
import coil3.load
import com.norletor.mahak.module.competition.model.WinnersData
import kotlinx.coroutines.launch
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * The winners of one competition. Used by ActionHandlerCompetition and ActivityCompetition,
 * which pass the competition id, title and date in seconds.
 * It shows the title and date, then the winners' pictures, headline and names as the API sends them
 * (CompetitionFetcher also stores them).
 */
class ActivityCompetitionWinners : BaseThemedActivity() {

    companion object {
        fun launch(context: Context, competitionId: Long, title: String, date: Long) {
            context.startActivity(
                Intent(context, ActivityCompetitionWinners::class.java)
                    .putExtra("extra.COMPETITION_ID", competitionId)
                    .putExtra("extra.TITLE", title)
                    .putExtra("extra.DATE", date)
            )
        }
    }

    private lateinit var txtMessage: TextView
    private lateinit var lytWinners: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to 0 for the id and date and to an empty title.
        val competitionId = intent.getLongExtra("extra.COMPETITION_ID", 0L)
        val title = intent.getStringExtra("extra.TITLE") ?: ""
        val date = intent.getLongExtra("extra.DATE", 0L)

        val content = AnkoContext.create(this).verticalLayout {
            val padding = dip(16)
            setPadding(padding, padding, padding, padding)
            textView { text = title; textSize = 20F }
            // The date is turned into milliseconds before formatting; a date of 0 or less,
            // including the default for a missing extra, adds no date line.
            if (date > 0) textView { text = AppUtils.instance.formatDate(date * 1000L) }
            // Both lateinit views are assigned here, before the coroutine below can read them.
            txtMessage = textView { }
            lytWinners = verticalLayout { }
        }
        // The ScrollView gets the whole layout as its single child, so a long list of winners
        // scrolls.
        setContentView(ScrollView(this).apply { addView(content) })

        lifecycleScope.launch {
            val respond = CompetitionFetcher(competitionId).fetchCompetition()
            val data = respond.data
            // When the call fails or brings no data, only the message is shown and no winner views
            // are added.
            if (respond.isSuccess && data != null) bindWinners(data) else txtMessage.text = respond.message
        }
    }

    private fun bindWinners(data: WinnersData) {
        txtMessage.text = data.winnerTitle
        // Every picture is added before any name, so the pictures come first; a null list adds
        // nothing.
        data.pics?.forEach { pic ->
            lytWinners.addView(
                ImageView(this).apply { adjustViewBounds = true; load(pic) },
                LinearLayout.LayoutParams(matchParent, wrapContent)
            )
        }
        data.winners?.forEach { winner ->
            lytWinners.addView(TextView(this).apply {
                // Null name parts are dropped before joining, so a user with only a first name
                // shows it with no trailing space.
                text = listOfNotNull(winner.user.firstName, winner.user.lastName).joinToString(" ")
            })
        }
    }
}
