/*
 * Feeds Question items into a player-capable list and binds each one to a QuestionViewHolder whose
 * view is a PageItemQuestionUI. The question id gives each item its identity, both for stable item
 * ids and for the diff check, while Question.equals detects content changes. Every holder shares
 * the adapter's livePlayer and token supplier. On bind, a holder shows the question and passes its
 * stream to playStream. It resets the player when there is no stream or when playStream returns
 * null.
 */
package com.norletor.mahak.module.school.ui.view.question;

import holder.BaseHolder;

import school.model.Question;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.DiffUtil;

import app.player.list.PlayerListAdapter;
import app.player.list.StreamPlayerHolder;

import com.norletor.mahak.component.player.model.Stream;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class QuestionAdapter extends PlayerListAdapter {
  private final int pageId;
  private final LifecycleOwner lifecycleOwner;
  private final MutableLiveData livePlayer;
  private final Function0 tokenProvider;
  /**
   * Built in the static block, which runs before any constructor, so it is ready when it is handed
   * to the superclass.
   */
  private static final DiffUtil.ItemCallback DIFF_CALLBACK;

  public static final class QuestionAdapterCompanion {
    private QuestionAdapterCompanion() {
    }

    public QuestionAdapterCompanion(DefaultConstructorMarker $constructor_marker) {
          this();
      }
}
  public static final QuestionAdapter.QuestionAdapterCompanion Companion;
  public long itemIdOf(Question item) {
    Intrinsics.checkNotNullParameter(item, "item");
    return item.getId();
  }

  public final Question getQuestion(int position) {
    return (Question) getItem(position);
  }

  @Override
  protected QuestionViewHolder onCreateViewHolder(Context context, int viewType) {
    Intrinsics.checkNotNullParameter(context, "context");
    // Each new holder gets a fresh UI tied to this adapter's pageId and lifecycle owner. viewType
    // is ignored, so every row is built the same way.
    return new QuestionViewHolder(new PageItemQuestionUI(context, this.pageId, this.lifecycleOwner), this.livePlayer, this.tokenProvider);
  }

  public QuestionAdapter(int pageId, LifecycleOwner ownder, MutableLiveData livePlayer, Function0 getToken) {
    // The diff callback is passed before the null checks because a Java constructor must call
    // super first.
    super(QuestionAdapter.DIFF_CALLBACK);
    Intrinsics.checkNotNullParameter(ownder, "ownder");
    Intrinsics.checkNotNullParameter(livePlayer, "livePlayer");
    Intrinsics.checkNotNullParameter(getToken, "getToken");
    this.pageId = pageId;
    this.lifecycleOwner = ownder;
    this.livePlayer = livePlayer;
    this.tokenProvider = getToken;
}



  public void bindHolder(QuestionViewHolder holder, Question question, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");

    // question is not null-checked here. bind accepts null, and in that case it falls through to
    // clearing the player.
    holder.bind(question, position);
  }

  static {
    Companion = new QuestionAdapter.QuestionAdapterCompanion(null);
    DIFF_CALLBACK = new DiffUtil.ItemCallback() {
      @Override
      public boolean areContentsTheSame(Object oldItem, Object newItem) {
        return contentsMatch((Question) oldItem, (Question) newItem);
      }

      @Override
      public boolean areItemsTheSame(Object oldItem, Object newItem) {
        // Two questions count as the same row when their ids match, even if their other fields
        // differ. areContentsTheSame then decides whether that row needs an update.
        return isSameItem((Question) oldItem, (Question) newItem);
      }

      public boolean isSameItem(Question oldItem, Question newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.getId() == newItem.getId();
      }

      public boolean contentsMatch(Question oldItem, Question newItem) {
        Intrinsics.checkNotNullParameter(oldItem, "oldItem");
        Intrinsics.checkNotNullParameter(newItem, "newItem");
        return oldItem.equals(newItem);
      }
    };
  }
  @Override
  public long getItemId(Object item) {
    // Casts to Question, so any other item type throws ClassCastException.
    return this.itemIdOf((Question) item);
  }




  @Override
  public void onBindViewHolder(BaseHolder holder, Object item, int position) {
    this.bindHolder((QuestionViewHolder) holder, (Question) item, position);
  }


  public static final class QuestionViewHolder extends StreamPlayerHolder {
    private final PageItemQuestionUI itemUi;
    private final Function0 tokenProvider;


  /**
   * The UI gets the new position and question first. The player step below then either returns
   * early or falls through to the reset.
   */
  public final void bind(Question question, int position) {
    this.itemUi.setLastPosition(position);
    this.itemUi.setQuestion(question);
    Stream stream = question != null ? question.getStream() : null;
    // Example: a question with a stream for which playStream returns non-null returns here. A
    // question with no stream, or whose playStream call returns null, continues to the reset
    // below.
    if (stream != null && playStream(stream, tokenProvider) != null) {
      return;
    }
    // No playable stream: clear the player.
    attachPlayer(null, android.net.Uri.EMPTY);
    Unit unit = Unit.INSTANCE;
  }

    public QuestionViewHolder(PageItemQuestionUI itemUi, MutableLiveData livePlayer, Function0 getToken) {
      super(itemUi, livePlayer);
      Intrinsics.checkNotNullParameter(itemUi, "itemUi");
      Intrinsics.checkNotNullParameter(livePlayer, "livePlayer");
      Intrinsics.checkNotNullParameter(getToken, "getToken");

      this.itemUi = itemUi;
      this.tokenProvider = getToken;

    }


    }
}
