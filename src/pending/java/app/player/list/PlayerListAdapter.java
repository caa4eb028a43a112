package app.player.list;

import adapter.DynamicAdapter;
import adapter.ToolbarContentsCallback;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.h_2;

import gi.O_2;
import gi.x_2;
import gi.y_2;

import media.player.PlayerWrapper;

/**
 * Every holder given to this adapter must be a StreamPlayerHolder, or the casts in C, D and
 * onViewRecycledHolder throw ClassCastException.
 */
public abstract class PlayerListAdapter extends DynamicAdapter {
    public PlayerListAdapter(h_2.f_2 diffCallback) {
        super(diffCallback);
    }

    @Override
    public void C(RecyclerView.F_2 holder) {
        pauseHolder((StreamPlayerHolder) holder);
    }

    @Override
    public void D(RecyclerView.F_2 holder) {
        // D releases the player for good instead of pausing it.
        releaseHolder((StreamPlayerHolder) holder);
    }

    @Override
    public void onViewRecycledHolder(ToolbarContentsCallback holder) {
        pauseHolder((StreamPlayerHolder) holder);
    }

    public void pauseHolder(StreamPlayerHolder holder) {
        Object outcome;
        try {
            x_2.a_2 companion = x_2.g;
            PlayerWrapper player = holder.getPlayer();
            if (player != null) {
                player.pause();
                outcome = O_2.a;
            } else {
                outcome = null;
            }
            x_2.b(outcome);
        } catch (Throwable error) {
            x_2.a_2 companion2 = x_2.g;
            x_2.b(y_2.a(error));
        }
        // Reached after a Throwable from pause is caught, and also on the C path, since C goes
        // through pauseHolder.
        super.onViewRecycledHolder(holder);
    }

    public void releaseHolder(StreamPlayerHolder holder) {
        holder.releasePlayer();
        super.D(holder);
    }
}
