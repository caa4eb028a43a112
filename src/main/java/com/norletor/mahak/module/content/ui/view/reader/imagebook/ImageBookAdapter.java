/*
 * List adapter for image book pages that takes one page view family for the whole list from the
 * viewType given at construction, with a separate portrait view at position 0. Each created view
 * gets the shared page callback and touch listener. bindPage then passes each page, along with the
 * title, the label and page-number flags and the pages list, as far as that view class takes them.
 * These display settings are fields set through setters after construction.
 */
package com.norletor.mahak.module.content.ui.view.reader.imagebook;

import base.BaseItemView;
import adapter.BaseListAdapter;

import android.content.Context;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

import app.content.model2.ImageBook;

public final class ImageBookAdapter extends BaseListAdapter {

    public static final Companion Companion = new Companion(null);
    public static final int SPAN_COUNT = 8;

    private final ImageBookPageCallback callback;
    private boolean showLabels;
    private boolean showPageNumbers;
    /**
     * Null until setPages is called; passed only to the landscape view and the first-page portrait
     * view.
     */
    private List pages;
    private String title;
    private final android.view.View.OnTouchListener touchListener;
    /**
     * Layout mode for every item: 0 builds ItemImageBookPageLandUI, 1 builds the portrait views
     * and 2 builds ItemImageBookPageLearnUI; any other value makes createItemView throw
     * IllegalArgumentException.
     */
    private final int viewType;



    public ImageBookAdapter( int viewType, List<ImageBook.Page> list, ImageBookPageCallback callback, android.view.View.OnTouchListener touchListener) {
        super(list);
        this.viewType = viewType;
        this.callback = callback;
        this.touchListener = touchListener;
    }

    @Override
    public long getItemId(Object item) {
        return resolveItemId((ImageBook.Page) item);
    }

    /**
     * The layout comes from the adapter's viewType; itemViewType matters only in mode 1, where 100
     * (position 0) picks the first-page portrait view.
     */
    @Override
    public BaseItemView createItemView(Context context, int itemViewType) {

        switch (this.viewType) {
            case 0:
                return new ItemImageBookPageLandUI(context, callback, touchListener);

            case 1:
                if (itemViewType == 100) {
                    return new ItemImageBookPagePortraitFirstUI(context, callback, touchListener);
                } else
                    return new ItemImageBookPagePortraitUI(context, callback, touchListener);

            case 2:
                return new ItemImageBookPageLearnUI(context, callback, touchListener);


            default:
                throw new IllegalArgumentException("illegal image book view type");
        }
    }

    @Override
    public void bindItem(BaseItemView baseItemView, Object item, int position) {
        bindPage(baseItemView, (ImageBook.Page) item, position);
    }

    /**
     * Uses the page index as the stable id, or -1 for a null page.
     */
    protected long resolveItemId(ImageBook.Page page) {
        if (page != null) {
            return page.getIndex();
        }
        return -1L;
    }

    /**
     * Dispatches on the created view class, so each layout receives only the settings it takes;
     * for example, the learn view gets no title and no pages list.
     */
    public void bindPage(BaseItemView baseItemView, ImageBook.Page page, int position) {

        if (baseItemView instanceof ItemImageBookPageLandUI) {
            (( ItemImageBookPageLandUI) baseItemView).bindPage(page, pages, position);
        } else if (baseItemView instanceof ItemImageBookPagePortraitFirstUI) {
            (( ItemImageBookPagePortraitFirstUI) baseItemView).bindPage(title, showLabels, showPageNumbers, page, pages, position);
        } else if (baseItemView instanceof ItemImageBookPagePortraitUI) {
            (( ItemImageBookPagePortraitUI) baseItemView).bindPage(title, showLabels, showPageNumbers, page, position);
        } else if (baseItemView instanceof ItemImageBookPageLearnUI) {
            (( ItemImageBookPageLearnUI) baseItemView).bindPage(showLabels, showPageNumbers, page, position);
        }
    }

    /**
     * Only position 0 is redrawn; other items get the new list the next time they are bound.
     */
    public final void setPages(List pages) {
        this.pages = pages;
        notifyItemChanged(0);
    }

    /**
     * Position 0 reports 100 in every mode, but only mode 1 uses it to choose a different view.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 100;

        return super.getItemViewType(position);
    }

    /**
     * The title and the two flags below trigger no redraw; views get them at their next bind.
     */
    public final void setTitle(String s) {
        this.title = s;
    }

    public final void setShowLabels(boolean showLabels) {
        this.showLabels = showLabels;
    }

    public final void setShowPageNumbers(boolean showPageNumbers) {
        this.showPageNumbers = showPageNumbers;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }
}
