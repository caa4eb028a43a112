/*
 * Ties list view lifecycle callbacks to the player each StreamPlayerHolder owns. Detaching a view
 * or the onViewRecycledHolder callback pauses its player, while recycling releases it, and each
 * path then passes the holder to the matching DynamicAdapter callback.
 */
package app.player.list;

import adapter.DynamicAdapter;
import holder.BaseHolder;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DiffUtil;

import media.player.PlayerWrapper;

public abstract class PlayerListAdapter extends DynamicAdapter {
    public PlayerListAdapter(DiffUtil.ItemCallback diffCallback) {
        super(diffCallback);
    }

    @Override
    public void onViewDetachedFromWindow(BaseHolder holder) {
        // Every holder this adapter binds must be a StreamPlayerHolder, or the cast throws
        // ClassCastException.
        pauseHolder((StreamPlayerHolder) holder);
    }

    @Override
    public void onViewRecycled(BaseHolder holder) {
        releaseHolder((StreamPlayerHolder) holder);
    }

    @Override
    public void onViewRecycledHolder(BaseHolder holder) {
        pauseHolder((StreamPlayerHolder) holder);
    }

    public void pauseHolder(StreamPlayerHolder holder) {
        // Errors from getPlayer or pause are swallowed so the superclass callback below still
        // runs.
        try {
            PlayerWrapper player = holder.getPlayer();
            if (player != null) {
                player.pause();
            }
        } catch (Throwable error) {
        }
        super.onViewRecycledHolder(holder);
    }

    public void releaseHolder(StreamPlayerHolder holder) {
        // The player is released before the superclass sees the holder, so later code finds
        // getPlayer returning null.
        holder.releasePlayer();
        super.onViewRecycled(holder);
    }
}
