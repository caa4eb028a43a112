/*
 * AttributesUi shows the attributes in a horizontally scrolling LazyRow that composes each entry
 * only as it scrolls into view. Each entry is an AttributeItem: a fixed-width column with an image
 * that Coil loads asynchronously from the attribute's URL, a small gap, and a centred label. No
 * state is held or shared, so the row redraws from whatever list it is given, and an empty list
 * draws nothing.
 */
package app.course.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.certificate.model.Course2
import coil3.compose.AsyncImage

// Used by CourseInfoScreen: the course's attributes in a row, each an icon over its title.

@Composable
fun AttributesUi(attributes: List<Course2.Attribute>) {
    // Items sit 16dp apart. The 24dp content padding insets the first and last items without
    // narrowing the row itself.
    LazyRow(
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        contentPadding = PaddingValues(horizontal = 24.dp),
    ) {
        // No key is given, so each item is tracked by its position in the list.
        items(attributes) { attribute -> AttributeItem(attribute) }
    }
}

@Composable
private fun AttributeItem(attribute: Course2.Attribute) {
    // The fixed 72dp width makes every entry equally wide, so a long title wraps instead of
    // widening its column.
    Column(Modifier.width(72.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A null contentDescription makes accessibility services skip the image; the title below
        // it carries the meaning.
        AsyncImage(model = attribute.imageUrl, contentDescription = null, modifier = Modifier.size(32.dp))
        Spacer(Modifier.height(6.dp))
        // The 2dp side padding leaves 68dp for the centred text.
        Text(attribute.title, textAlign = TextAlign.Center, style = MaterialTheme.typography.labelSmall, modifier = Modifier.padding(horizontal = 2.dp))
    }
}
