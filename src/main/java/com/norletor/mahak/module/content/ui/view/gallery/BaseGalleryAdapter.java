/*
 * Base RecyclerView adapter for Content items, in which each view holder may own one PlayerWrapper
 * and show it in its ItemContentGalleryUI. Binding runs from bindItem to the holder subclass's
 * bind, which calls bindAudio, bindVideo or bindHls. Those methods pick or create a player, parse
 * the url in loadUri and pass it to attachPlayer, which swaps players and updates the view.
 * Attaching to or detaching from the window only pauses the holder's player. Recycling releases
 * the player and clears the field, so a recycled holder starts without one.
 */
package com.norletor.mahak.module.content.ui.view.gallery;

import android.net.Uri;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseItemView;
import adapter.BaseAdapter;
import adapter.BaseAdapter.ItemHolder;

import com.norletor.mahak.component.player.model.Stream;

import app.config.AppConfig2;

import kotlin.Unit;

import app.log.AppLogger;

import androidx.media3.common.MediaItem;

import app.content.model2.Content;

import media.player.MediaPlayer;
import media.player.PlayerHolder;
import media.player.PlayerManager;
import media.player.PlayerWrapper;

import app.media3.StreamLauncherKt;

public abstract class BaseGalleryAdapter extends BaseAdapter<Content> {


    public BaseGalleryAdapter(DiffUtil.ItemCallback<Content> itemCallback) {
        super(itemCallback);
    }

    /** True while no item is loaded. */
    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Typed binding step; the ItemHolder overload below casts and forwards here, and the base
     * version hands the work to the holder's own bind.
     */
    public void bindItem(GalleryViewHolder galleryViewHolder, Content content, int i) {
        galleryViewHolder.bind(content, i);
    }

    @Override
    public void bindItem(ItemHolder itemHolder, Content item, int i) {
        // The cast requires every holder this adapter gets to be a GalleryViewHolder; any other
        // holder type throws ClassCastException here.
        bindItem((GalleryViewHolder) itemHolder, item, i);
    }

    @Override
    public void onViewDetachedFromWindow(ItemHolder holder) {
        // Detaching only pauses; the player stays with the holder until onViewRecycled releases
        // it.
        pausePlayer((GalleryViewHolder) holder);
    }



    public abstract static class GalleryViewHolder extends ItemHolder {
        /**
         * The single player this holder owns, or null; only attachPlayer and releasePlayer replace
         * it, and both release the old player first.
         */
        private PlayerWrapper player;

        public GalleryViewHolder(ItemContentGalleryUI itemContentGalleryUI) {
            super(itemContentGalleryUI);
        }

        public BaseItemView getUi() {
            return getView();
        }

        /**
         * Adapts loadUri to the Unit-returning callback that resolveStreamSource takes, so bindHls
         * can pass it as a lambda.
         */
        private static final Unit loadUriFor(GalleryViewHolder galleryViewHolder, String url, MediaPlayer mediaPlayer) {
            galleryViewHolder.loadUri(mediaPlayer, url);
            return Unit.INSTANCE;
        }

        /**
         * A null wrapper releases the current player and clears the field. Otherwise the old
         * player is released only when it is a different instance, because the bind methods pass
         * the existing player back in when its type fits, and releasing it would destroy the
         * player being reloaded; the new media item then replaces what it held.
         */
        private final void attachPlayer(PlayerWrapper playerWrapper, Uri uri) {
            ItemContentGalleryUI itemContentGalleryUI;
            if (playerWrapper == null) {
                PlayerWrapper current = this.player;
                if (current != null) {
                    current.release();
                }
                this.player = null;
            } else {
                PlayerWrapper previous = this.player;
                if (previous != null && previous != playerWrapper) {
                    previous.release();
                }
                MediaItem mediaItem = new MediaItem.Builder().setUri(uri.toString()).setUri(uri).build();
                playerWrapper.setMediaItem(mediaItem);
                this.player = playerWrapper;
            }
            // The view is updated in both branches, so with a null wrapper bindPlayer receives
            // null; a view that is not an ItemContentGalleryUI is skipped.
            BaseItemView ui = getUi();
            if (ui instanceof ItemContentGalleryUI) {
                itemContentGalleryUI = (ItemContentGalleryUI) ui;
            } else {
                itemContentGalleryUI = null;
            }
            if (itemContentGalleryUI != null) {
                itemContentGalleryUI.bindPlayer(playerWrapper);
            }
        }

        private final void loadUri(PlayerWrapper playerWrapper, String url) {
            Uri uri;
            try {
                uri = Uri.parse(url);
            } catch (Throwable e) {
                // an unparsable address falls back to the empty uri
                uri = Uri.EMPTY;
            }
            attachPlayer(playerWrapper, uri);
        }

        /**
         * A null url drops the player. A PlayerManager already held is reused with the new url;
         * anything else is replaced by a fresh PlayerManager, and attachPlayer releases the old
         * player. Example: a holder holding a PlayerHolder from a video bind gets a new
         * PlayerManager here, and the PlayerHolder is released.
         */
        public final void bindAudio(String url) {
            if (url == null) {
                Uri EMPTY = Uri.EMPTY;
                attachPlayer(null, EMPTY);
                return;
            }
            PlayerWrapper playerWrapper = this.player;
            if (playerWrapper instanceof PlayerManager) {
                loadUri(playerWrapper, url);
            } else {
                loadUri(new PlayerManager(((ItemContentGalleryUI) getUi()).getContext()), url);
            }
        }

        /**
         * A null stream or a stream without a url releases the player. A MediaPlayer already held
         * is reused; otherwise resolveStreamSource is given the stream, the context and the
         * general-app flag, and its callback loads the url into the player it supplies.
         */
        public final void bindHls(Stream stream) {
            String url;
            AppLogger.Log2 log2 = AppLogger.instance;
            if (stream != null) {
                url = stream.getUrl();
            } else {
                url = null;
            }
            log2.log("binding hls item with url:" + url);
            String hlsUrl;
            if (stream != null) {
                hlsUrl = stream.getUrl();
            } else {
                hlsUrl = null;
            }
            if (hlsUrl == null) {
                Uri EMPTY = Uri.EMPTY;
                attachPlayer(null, EMPTY);
                return;
            }
            PlayerWrapper playerWrapper = this.player;
            if (playerWrapper instanceof MediaPlayer) {
                loadUri(playerWrapper, hlsUrl);
            } else {
                StreamLauncherKt.resolveStreamSource(stream, ((ItemContentGalleryUI) getUi()).getContext(), AppConfig2.instance.isGeneralApp(), (mediaPlayer) -> {
                    return loadUriFor(this, hlsUrl, (MediaPlayer) mediaPlayer);
                });
            }
        }

        /**
         * Same pattern as bindAudio, but it reuses only a PlayerHolder and creates one with false
         * as its second argument.
         */
        public final void bindVideo(String url) {
            if (url == null) {
                Uri EMPTY = Uri.EMPTY;
                attachPlayer(null, EMPTY);
                return;
            }
            PlayerWrapper playerWrapper = this.player;
            if (playerWrapper instanceof PlayerHolder) {
                loadUri(playerWrapper, url);
            } else {
                loadUri(new PlayerHolder(((ItemContentGalleryUI) getUi()).getContext(), false), url);
            }
        }

        public final PlayerWrapper getPlayer() {
            return this.player;
        }

        /**
         * Releases and forgets the player without calling the view's bindPlayer.
         */
        public final void releasePlayer() {
            PlayerWrapper playerWrapper = this.player;
            if (playerWrapper != null) {
                playerWrapper.release();
            }
            this.player = null;
        }

        /**
         * Implemented per media kind; receives the item and its adapter position as passed to
         * bindItem.
         */
        public abstract void bind(Content content, int i);
    }


    @Override
    public void onViewAttachedToWindow(ItemHolder viewHolder) {
        // Attaching pauses the player too, the same as detaching; no shown code here starts
        // playback.
        pausePlayer((GalleryViewHolder) viewHolder);
    }

    @Override
    public void onViewRecycled(ItemHolder viewHolder) {
        // Recycling is where the player is released, before RecyclerView reuses the holder for
        // another item.
        releasePlayer((GalleryViewHolder) viewHolder);
    }

    public void pausePlayer(GalleryViewHolder galleryViewHolder) {
        // Both the attach and detach events run the base detach handling first, then pause the
        // player if there is one.
        super.onViewDetachedFromWindow(galleryViewHolder);
        PlayerWrapper player = galleryViewHolder.getPlayer();
        if (player != null) {
            try {
                player.pause();
            } catch (Throwable e) {
                // failures while pausing are ignored
            }
        }
    }

    /**
     * The player is released before the base recycle handling runs.
     */
    public void releasePlayer(GalleryViewHolder galleryViewHolder) {
        galleryViewHolder.releasePlayer();
        super.onViewRecycled(galleryViewHolder);
    }
}
