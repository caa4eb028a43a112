/*
 * Shows a playlist's media items in a list by giving BaseListAdapter one ItemPlaylistUI view per
 * row and binding each row with its media item and position; item ids come from the media item's
 * id.
 */
package app.playlist.ui;

import android.content.Context;

import app.content.model2.Content.MediaItem;
import base.BaseItemView;
import adapter.BaseListAdapter;

import com.norletor.mahak.module.content.ui.view.reader.audio.playlist.ItemPlaylistUI;

import java.util.List;

/// Display content list of playlist
/**
 * The `PlaylistItemAdapter` class is an adapter for Media items.
 */
public final class PlaylistItemAdapter extends BaseListAdapter {

    public PlaylistItemAdapter(List<MediaItem> items) {
        super(items);
    }

    @Override
    public long getItemId(Object model) {
        // The untyped model is cast to MediaItem; any other type throws ClassCastException.
        return getId((MediaItem) model);
    }

    @Override
    public void bindView(BaseItemView itemView, Object model, int position) {
        bindItem((ItemPlaylistUI) itemView, (MediaItem) model, position);
    }

    protected long getId(MediaItem model) {
        // A null model gets -1 as its id instead of throwing.
        return model != null ? model.getId() : -1;
    }

    @Override
    public ItemPlaylistUI createItemView(Context context, int i) {
        return new ItemPlaylistUI(context);
    }

    public void bindItem(ItemPlaylistUI itemContentListUI, MediaItem media, int position) {
        itemContentListUI.setPosition(position);
        itemContentListUI.setCurrentItem(media);
    }
}
