/*
 * Maps each Content item by its type to one of four holder kinds: image, audio, plain video or
 * live HLS video. getItemViewType turns the content type into a view type number, and
 * onCreateViewHolder turns that number into a holder. Each holder's bind fills its view and then
 * calls the matching player binding from BaseGalleryAdapter. Diffing and stable ids both match
 * items by Content id.
 */
package com.norletor.mahak.module.content.ui.view.gallery;

import android.content.Context;

import androidx.recyclerview.widget.DiffUtil;

import base.BaseItemView;

import com.norletor.mahak.core.data.model.Attachment;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import app.log.AppLogger;

import app.content.model2.Content;

public final class GalleryAdapter extends BaseGalleryAdapter {

    public static final Companion Companion = new Companion(null);
    public static final int SPAN_COUNT = 8;


    /**
     * Items count as the same entry when their ids match, so an edited item is updated in place.
     * Contents count as unchanged only when the whole Content objects are equal, with null-safe
     * comparison.
     */
    private static final DiffUtil.ItemCallback<Content> DIFF_CALLBACK = new DiffUtil.ItemCallback<Content>() {
        public boolean a(Object oldItem, Object newItem) {
            return areContentsTheSame((Content) oldItem, (Content) newItem);
        }

        public boolean b(Object oldItem, Object newItem) {
            return areItemsTheSame((Content) oldItem, (Content) newItem);
        }

        public boolean areContentsTheSame(Content oldItem, Content newItem) {
            return Intrinsics.areEqual(oldItem, newItem);
        }

        public boolean areItemsTheSame(Content oldItem, Content newItem) {
            return oldItem.getId() == newItem.getId();
        }
    };

    public GalleryAdapter() {
        super(DIFF_CALLBACK);
    }

    /**
     * The stable id is the Content id, the same key that the diff callback uses.
     */
    @Override
    public long getItemId(Content item) {
        return resolveItemId((Content) item);
    }

    /**
     * Maps content type to view type: 9 gives 0 (image), 2 gives 1 (audio), and 1 gives 2 (video),
     * or 3 when isLiveStream is true. A null item or any other type falls back to the base
     * adapter's view type. Example: a live item of type 1 gives 3, which onCreateViewHolder turns
     * into an HlsViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        Integer num;
        Content content = (Content) getItem(position);
        if (content != null) {
            switch (content.getType()) {
                case 1:
                    num = Integer.valueOf(content.isLiveStream() ? 3 : 2);
                    break;
                case 2:
                    num = 1;
                    break;
                case 9:
                    num = 0;
                    break;
                default:
                    num = null;
                    break;
            }
            if (num != null) {
                return num.intValue();
            }
        }
        return super.getItemViewType(position);
    }

    public long resolveItemId(Content content) {
        return content.getId();
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(Context context, int viewType) {
        // View type 1 gives an AudioViewHolder, 2 a VideoViewHolder and 3 an HlsViewHolder. Any
        // other number, including 0 and whatever the base adapter returned, gives an
        // ImageViewHolder.
        return viewType != 0 ? viewType != 1 ? viewType != 2 ? viewType != 3 ? new ImageViewHolder(context) : new HlsViewHolder(context) : new VideoViewHolder(context) : new AudioViewHolder(context) : new ImageViewHolder(context);
    }


    /**
     * Only sets the content on the image view; it binds no player.
     */
    private static final class ImageViewHolder extends GalleryViewHolder {
        public ImageViewHolder(Context context) {
            super(new ItemGalleryImageUI(context));
        }

        @Override
        public void bind(Content content, int i) {
            ItemContentGalleryUI itemContentGalleryUI;
            BaseItemView ui = getUi();
            if (ui instanceof ItemGalleryImageUI) {
                itemContentGalleryUI = (ItemGalleryImageUI) ui;
            } else {
                itemContentGalleryUI = null;
            }
            if (itemContentGalleryUI != null) {
                itemContentGalleryUI.setContent(content);
            }
        }
    }


    private static final class AudioViewHolder extends GalleryViewHolder {
        public AudioViewHolder(Context context) {
            super(new ItemGalleryAudioChildUI(context));
        }

        @Override
        public void bind(Content content, int i) {
            ItemContentGalleryUI itemContentGalleryUI;
            String url;
            AppLogger.Log2 log2 = AppLogger.instance;
            Attachment attachment;
            // Reads the first attachment's url only for the log line; it is read again below for
            // playback.
            if (content != null && (attachment = content.getFirstAttachment()) != null) {
                url = attachment.getUrl();
            } else {
                url = null;
            }
            log2.log("on bind audio item with url:" + url);
            BaseItemView ui = getUi();
            if (ui instanceof ItemGalleryAudioChildUI) {
                itemContentGalleryUI = (ItemGalleryAudioChildUI) ui;
            } else {
                itemContentGalleryUI = null;
            }
            if (itemContentGalleryUI != null) {
                itemContentGalleryUI.setContent(content);
            }
            // Null content or a missing first attachment leaves audioUrl null, and bindAudio then
            // releases the holder's player.
            String audioUrl = null;
            if (content != null) {
                Attachment audioAttachment = content.getFirstAttachment();
                if (audioAttachment != null) {
                    audioUrl = audioAttachment.getUrl();
                }
            }
            bindAudio(audioUrl);
        }
    }


    /**
     * Fills the video view, then loads the first attachment's url into a PlayerHolder; a missing
     * attachment releases the player.
     */
    private static final class VideoViewHolder extends GalleryViewHolder {
        public VideoViewHolder(Context context) {
            super(new ItemGalleryVideoChildUI(context));
        }

        @Override
        public void bind(Content content, int i) {
            ItemContentGalleryUI itemContentGalleryUI;
            BaseItemView ui = getUi();
            if (ui instanceof ItemGalleryVideoChildUI) {
                itemContentGalleryUI = (ItemGalleryVideoChildUI) ui;
            } else {
                itemContentGalleryUI = null;
            }
            if (itemContentGalleryUI != null) {
                itemContentGalleryUI.setContent(content);
            }
            String videoUrl = null;
            if (content != null) {
                Attachment attachment = content.getFirstAttachment();
                if (attachment != null) {
                    videoUrl = attachment.getUrl();
                }
            }
            bindVideo(videoUrl);
        }
    }


    /**
     * Uses the same video view as VideoViewHolder, but plays the item's Stream through bindHls
     * instead of an attachment url.
     */
    private static final class HlsViewHolder extends GalleryViewHolder {
        public HlsViewHolder(Context context) {
            super(new ItemGalleryVideoChildUI(context));
        }

        @Override
        public void bind(Content content, int i) {
            ItemContentGalleryUI itemContentGalleryUI;
            BaseItemView ui = getUi();
            if (ui instanceof ItemGalleryVideoChildUI) {
                itemContentGalleryUI = (ItemGalleryVideoChildUI) ui;
            } else {
                itemContentGalleryUI = null;
            }
            if (itemContentGalleryUI != null) {
                itemContentGalleryUI.setContent(content);
            }
            // Null content passes a null stream, which bindHls treats as no media and releases the
            // player.
            bindHls(content != null ? content.getStream() : null);
        }
    }


    /**
     * Holds no state and no members beyond its constructors.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

}
