/*
 * Extends app.content.model.ContentItem with a settable float progress and a UserData, and turns
 * the progress into percent text.
 */
package app.content.model2;

import com.norletor.mahak.core.data.model.UserData;

import app.content.model.ContentItem;

public final class ContentProgress extends ContentItem {

     private float progress;
     private UserData userData;

    public final String getProgressText() {
        // The sign comes first and the value is cut toward zero after scaling by 100, so 0.456
        // gives "%45" and 1.0 gives "%100".
        return "%" + ((int) (this.progress * 100));
    }

    public final void setProgress(float progress) {
        this.progress = progress;
    }

    public final void setUserData(UserData userData) {
        this.userData = userData;
    }
}
