package helper

import android.widget.ImageView
import com.norletor.mahak.module.competition.model.Competition

/** Told when a competition source tile is tapped. */
interface ItemSourceCallback {
    fun onImageClick(view: ImageView, item: Competition.Source, position: Int)
}
