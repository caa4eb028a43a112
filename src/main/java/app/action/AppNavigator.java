/*
 * Builds Android intents for this app's own screens and either starts them at once or returns them
 * for the caller to start. Apart from openAuth, which names its activity class directly, every
 * target is picked by a custom action string plus setPackage with the caller's package, so only
 * components inside this app can resolve it. The open and play methods start the activity inside a
 * try block: some log failures through AppLogger and the rest drop them. The methods that return
 * an Intent leave starting it to the caller. The class holds no state and is used through
 * INSTANCE, and refreshPage alone sends a broadcast instead of starting an activity.
 */
package app.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.norletor.mahak.core.data.model.Attachment;

import app.log.AppLogger;

public final class AppNavigator {
    /**
     * The one shared instance, since the constructor is private; it carries no fields, so calls
     * never affect each other.
     */
    public static final AppNavigator INSTANCE = new AppNavigator();

    private AppNavigator() {
    }

    public final void openAuth(Context context) {
        try{
            // Names the activity by class within the caller's package rather than by action, so no
            // intent filter is needed. If no class exists under exactly that name, startActivity
            // throws and the catch below drops the error without a trace.
            Intent intent = new Intent().setClassName(context, "com.norletor.mahak.view.auth.ActivityAuth");
            // With CLEAR_TOP, if this screen is already in the task, the activities above it are
            // finished rather than another copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    public final void openEditProfile(Context context) {
        try{
            Intent intent = new Intent("com.norletor.mahak.action.EDIT_PROFILE").setPackage(context.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    /**
     * The link travels as the intent data with a video MIME type, so the receiver reads it from
     * getData(). A null link makes Uri.parse throw, and the catch logs that like a failed start.
     */
    public final void playVideo(Context context, String link) {
        try {
            Intent videoIntent = new Intent("com.norletor.mahak.action.PLAY_VIDEO");
            videoIntent.setPackage(context.getPackageName())
                    .setDataAndType(
                            Uri.parse(link),
                            "video/*"
                    );
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(videoIntent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    /**
     * Same shape as playVideo, but with its own action and an audio MIME type, so a different
     * screen can claim it.
     */
    public final void playAudio(Context context, String link) {
        try {
            Intent videoIntent = new Intent("com.norletor.mahak.action.PLAY_AUDIO");
            videoIntent.setPackage(context.getPackageName())
                    .setDataAndType(
                            Uri.parse(link),
                            "audio/*"
                    );
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(videoIntent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    /**
     * Unlike the other players, this sends no data URI: the target gets only a file name in an
     * extra. The info line is logged before the try, so it appears even when the start fails.
     */
    public final void playHls(Context context, String fileName) {
        AppLogger.INSTANCE.info("link play hls");
        try {
            Intent videoIntent = new Intent("com.norletor.mahak.action.PLAY_HLS");
            videoIntent.setPackage(context.getPackageName())
                    .putExtra(
                            "com.norletor.mahak.extra.FILE_NAME",
                            fileName
                    );
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(videoIntent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    /**
     * Inserts the bare video id as given, with no encoding, between the site's embed path and an
     * autoplay query. It sends the result to the shared site-stream action under a text MIME type.
     */
    public final void playYoutubeStream(Context context, String videoId) {
        try {
            Intent videoIntent = new Intent("com.norletor.mahak.action.PLAY_SITE_STREAM");
            videoIntent.setPackage(context.getPackageName())
                    .setDataAndType(
                            Uri.parse("https://www.youtube.com/embed/" + videoId + "?autoplay=1"),
                            "text/*"
                    );
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(videoIntent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    /**
     * Uses the same action and MIME type as playYoutubeStream, so one screen receives both; only
     * the embed address template and its query parameters differ.
     */
    public final void playAparatStream(Context context, String videoId) {
        try {
            Intent videoIntent = new Intent("com.norletor.mahak.action.PLAY_SITE_STREAM");
            videoIntent.setPackage(context.getPackageName())
                    .setDataAndType(
                            Uri.parse("https://www.aparat.com/video/video/embed/videohash/" + videoId + "/vt/frame?autoplay=yes&recom=none"),
                            "text/*"
                    );
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(videoIntent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    /**
     * Keeps the text MIME type of the stream methods but uses a separate action, so the link
     * reaches whichever screen claims the web action rather than the stream player.
     */
    public final void openWeb(Context context, String link) {
        try {
            Intent videoIntent = new Intent("com.norletor.mahak.action.OPEN_WEB");
            videoIntent.setPackage(context.getPackageName())
                    .setDataAndType(
                            Uri.parse(link),
                            "text/*"
                    );
            videoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(videoIntent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    /**
     * Without CLEAR_TOP the task is left as is, and the target activity's own launch mode decides
     * whether another copy is added; failures are dropped without logging.
     */
    public final void openClassroom(Context context, long classId) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_CLASSROOM")
                    .setPackage(context.getPackageName()).putExtra("com.norletor.mahak.extra.CLASS_ID", classId);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    /**
     * Sends only the content id. contentIntent uses the same action with shelf and rel ids as
     * well, so a screen opened here finds those extras absent and reads their defaults.
     */
    public final void openContent(Context context, long contentId) {
        try{
            Intent intent = new Intent("com.norletor.mahak.action.VIEW_CONTENT")
                    .setPackage(context.getPackageName()).putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    public final void openCourse(Context context, long courseId) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_COURSE")
                    .setPackage(context.getPackageName()).putExtra("com.norletor.mahak.extra.COURSE_ID", courseId);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    /**
     * setFlags replaces the whole flag set rather than adding to it; on this fresh intent the
     * result is the same as addFlags.
     */
    public final void openCourseCertificate(Context context, long courseId) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_COURSE_CERTIFICATE")
                    .setPackage(context.getPackageName()).putExtra("com.norletor.mahak.extra.COURSE_ID", courseId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    public final void openMyCourses(Context context) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_MY_COURSE")
                    .setPackage(context.getPackageName());
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    public final void openMasterCourse(Context context, long masterCourseId) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_MASTER_COURSE")
                    .setPackage(context.getPackageName()).putExtra("com.norletor.mahak.extra.MASTER_COURSE_ID", masterCourseId);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    /**
     * Built in separate steps, but it ends up matching openCourseCertificate except for the action
     * and the id extra key.
     */
    public final void openMasterCourseCertificate(Context context, long masterCourseId) {
        try {
            Intent intent = new Intent();
            intent.setAction("com.norletor.mahak.action.VIEW_MASTER_COURSE_CERTIFICATE")
                    .setPackage(context.getPackageName())
                    .putExtra("com.norletor.mahak.extra.MASTER_COURSE_ID", masterCourseId);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    /**
     * Delegates to campaignIntent so the intent started here and the one handed to other callers
     * stay identical; INSTANCE is the same object as this.
     */
    public final void openCampaign(Context context, long campaignId) {
        try{
            Intent intent = INSTANCE.campaignIntent(context, campaignId);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    public final void openCampaigns(Context context) {
        try{
            Intent intent = INSTANCE.campaignsIntent(context);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }

    }

    /**
     * Uses the same page id key as openPageElements and contentsIntent, so a receiver reading that
     * key works with intents from any of them.
     */
    public final void openGameMap(Context context, long pageId, String pageTitle) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_GAME_MAP").setPackage(context.getPackageName())
                    .putExtra("com.norletor.mahak.extra.PAGE_ID", pageId)
                    .putExtra("com.norletor.mahak.extra.PAGE_TITLE", pageTitle);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    public final void openQuestion(Context context, long questionId) {
        try {
            Intent intent = new Intent("com.norletor.mahak.action.VIEW_QUESTION");
            intent.setPackage(context.getPackageName())
                    .putExtra("com.norletor.mahak.extra.QUESTION_ID",
                            questionId
                    );
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable e) {
            AppLogger.INSTANCE.log(e);
        }
    }

    public final void openOrder(Context context, long orderId) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_ORDER").setPackage(context.getPackageName())
                    .putExtra("com.norletor.mahak.extra.ORDER_ID", orderId);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    /**
     * Because pageType is a boxed Integer, putExtra takes the Serializable overload. A null type
     * is stored as a null extra instead of failing on unboxing, and getIntExtra on the receiver
     * then returns its default.
     */
    public final void openPageElements(Context context, long pageId, Integer pageType) {
        try{
            Intent intent = new Intent().setAction("com.norletor.mahak.action.VIEW_PAGE_ELEMENTS").setPackage(context.getPackageName())
                    .putExtra("com.norletor.mahak.extra.PAGE_ID", pageId)
                    .putExtra("com.norletor.mahak.extra.PAGE_TYPE", pageType);
            context.startActivity(intent);
        } catch (Throwable e) {
            // Failures to open the screen are ignored.
        }
    }

    /**
     * The boxed shelfId and relId also go through the Serializable overload. A null is stored as a
     * null extra and read back as getLongExtra's default, while a number reads back unchanged. No
     * CLEAR_TOP is added here, unlike in openContent.
     */
    public final Intent contentIntent(Context context, long contentId,  Long shelfId, Long relId) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_CONTENT").setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId)
                .putExtra("com.norletor.mahak.extra.SHELF_ID", shelfId)
                .putExtra("com.norletor.mahak.extra.REL_ID", relId);

        return intent;
    }


    public final Intent campaignIntent(Context context, long campaignId) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_CAMPAIGN").setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.CAMPAIGN_ID", campaignId);
        return intent;
    }

    public final Intent campaignsIntent(Context context) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_CAMPAIGNS").setPackage(context.getPackageName());
        return intent;
    }

    /**
     * All three ids are primitives, so unlike contentIntent none of them can be null, and every
     * one is present on the returned intent.
     */
    public final Intent loadContentFileIntent(Context context, long contentId, long shelfId, long relId) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.LOAD_CONTENT_FILE").setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId)
                .putExtra("com.norletor.mahak.extra.SHELF_ID", shelfId)
                .putExtra("com.norletor.mahak.extra.REL_ID", relId);
        return intent;
    }

    /**
     * Carries the file URL as an extra rather than as intent data, unlike the play methods, so no
     * MIME type takes part in resolving it. attachmentIntent fills these values from an
     * Attachment.
     */
    public final Intent viewContentFileIntent(Context context, long contentId, int contentType, String url, boolean isEncrypted, String ext, long shelfId, long relId) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_CONTENT_FILE").setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.CONTENT_ID", contentId)
                .putExtra("com.norletor.mahak.extra.CONTENT_TYPE", contentType)
                .putExtra("com.norletor.mahak.extra.URL", url)
                .putExtra("com.norletor.mahak.extra.IS_ENCRYPTED", isEncrypted)
                .putExtra("com.norletor.mahak.extra.FILE_EXT", ext)
                .putExtra("com.norletor.mahak.extra.SHELF_ID", shelfId)
                .putExtra("com.norletor.mahak.extra.REL_ID", relId);
        return intent;
    }

    /**
     * Same action as openEditProfile plus the completing flag; openEditProfile leaves the flag
     * out, so its receiver sees the boolean default.
     */
    public final Intent editProfileIntent(Context context, boolean isCompleting) {
        Intent intent = (new Intent("com.norletor.mahak.action.EDIT_PROFILE")).setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.PROFILE_IS_COMPLETING", isCompleting);
        return intent;
    }

    /**
     * Returns null when the attachment has no URL or no extension, so callers must check before
     * starting it. For example, an attachment with a URL but a null extension yields null rather
     * than an intent missing that extra. The attachment itself must be non-null, or getUrl throws
     * here.
     */
    public final Intent attachmentIntent(Context context, long contentId, int contentType, Attachment attachment, long shelfId, long relId) {
        String url = attachment.getUrl();
        if (url == null) {
            return null;
        } else {
            String ext = attachment.getExt();
            return ext == null ? null : viewContentFileIntent(context, contentId, contentType, url, attachment.isEncrypted(), ext, shelfId, relId);
        }

    }

    /**
     * The title goes under the platform's standard Intent.EXTRA_TITLE key rather than an
     * app-specific key, alongside the parent, shelf and rel ids.
     */
    public final Intent norvoTixIntent(Context context, String title, long parentId, long shelfId, long relId) {
        Intent intent = (new Intent("com.norletor.mahak.action.VIEW_SELF_EXAM")).setPackage(context.getPackageName())
                .putExtra("android.intent.extra.TITLE", title)
                .putExtra("com.norletor.mahak.extra.PARENT_ID", parentId)
                .putExtra("com.norletor.mahak.extra.SHELF_ID", shelfId)
                .putExtra("com.norletor.mahak.extra.REL_ID", relId);
        return intent;
    }

    /**
     * position is stored exactly as given with no range check, so any bounds handling falls to the
     * receiving screen.
     */
    public final Intent contentSliderIntent(Context context, long shelfId, int position) {

        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_CONENT_SLIDER").setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.SHELF_ID", shelfId)
                .putExtra("com.norletor.mahak.extra.POSITION", position);
        return intent;
    }

    /**
     * pageId and classId are boxed, so they may be null and are stored through the Serializable
     * overload; setId is a primitive and is always present.
     */
    public final Intent contentsIntent(Context context, Long pageId, Long classId, long setId, String setTitle, String setType) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_CONTENTS").setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.PAGE_ID", pageId)
                .putExtra("com.norletor.mahak.extra.CLASS_ID", classId)
                .putExtra("com.norletor.mahak.extra.SET_ID", setId)
                .putExtra("com.norletor.mahak.extra.SET_TITEL", setTitle)
                .putExtra("com.norletor.mahak.extra.SET_TYPE", setType);
        return intent;
    }

    public final Intent mainIntent(Context context) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_MAIN").setPackage(context.getPackageName());
        return intent;
    }

    public final Intent fenraNiaIntent(Context context) {
        Intent intent = (new Intent()).setAction("com.norletor.mahak.action.VIEW_NIGTH_STORY").setPackage(context.getPackageName());
        return intent;
    }

    /**
     * Sends a broadcast limited to this app's package instead of starting an activity, and with no
     * try block, so any exception from sendBroadcast reaches the caller. senderType is stored as a
     * long, so receivers must read it with getLongExtra.
     */
    public final void refreshPage(Context context, long senderId, long senderType) {
        Intent intent = new Intent().setAction("com.norletor.mahak.action.REFRESH_PAGE").setPackage(context.getPackageName())
                .putExtra("com.norletor.mahak.extra.SENDER_ID", senderId)
                .putExtra("com.norletor.mahak.extra.SENDER_TYPE", senderType);
        context.sendBroadcast(intent);
    }
}
