/*
 * Builds one rounded, tappable page-item tile in code and rebinds it to successive PageItem
 * values. The constructor reads a PageConfig once and stacks these inside a single
 * RoundedFrameLayout: a hidden icon, the main picture, an optional rate badge, a column of up to
 * three text rows and two overlay images. Each changing part gets an observer on an
 * ObservableState or BooleanState. bindItem then only writes those states and the click listener,
 * and the observers push the values into the views. setIconResId loads and rotates the icon on its
 * own, and it and bindItem both work on views that the constructor creates.
 */
package app.photo;

import widget.RoundedFrameLayout;

import state.BooleanState;
import state.ObservableState;

import drawable.DrawableHelper;
import drawable.ShapeBuilder;

import coil3.SingletonImageLoader;

import app.extensions.ViewExtensionsKt;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.base.ui.ImageResourceIds;
import app.base.ui.StringResourceIds;
import app.base.ui.ThemeResIds;

import layouts.ColumnLayout;
import layout.LayoutFactory;
import layout.LayoutParamsHelper;
import layout.ViewFactory;
import layout.ViewStyler;
import layout.DimenUtils;
import dsl.ImageUtils;

import internals.ContextHelper;

import app.page.model.PageConfig;
import app.page.model.PageElement;
import app.page.model.PageItem;
import app.page.model.PageItemSize;
import app.page.model.Radius;

import kotlin.Unit;

import app.markdown.TextStyler;

import helpers.ColorHelper;
import util.Dimens;

import app.ui.util.GameMapBitmaps;

import coil3.request.Disposable;
import coil3.request.ImageRequest;
import coil3.request.ImageRequests_androidKt;

import app.widget.RotationAnimatorKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Every config choice is applied in the constructor, and no method here reads the config again, so
 * the layout a tile gets stays fixed for its lifetime.
 */
public final class PhotoItemView extends BaseItemView {

    /**
     * Kept for bindItem, which passes it to resizeUrl so that the main picture's URL depends on
     * the configured picture size.
     */
    private final PageItemSize itemSize;
    /**
     * Main picture view; bindItem loads each item's pic into it and empties it when bound to null.
     */
    private ImageView mainImage;
    /**
     * Fills the whole tile and is added first, so every later child draws over it; it starts GONE
     * and only the runnable posted by setIconResId shows it.
     */
    private ImageView iconView;
    /**
     * Text states for the three optional rows; observers are registered only for rows the config
     * enables, so a state for a disabled row drives no view.
     */
    private final ObservableState titleProperty;
    private final ObservableState subtitleProperty;
    private final ObservableState footerProperty;
    /**
     * True when the bound item is not selected; controls the lock overlay's visibility.
     */
    private final BooleanState primaryImageVisible;
    /**
     * One value with two observers: applyEnabled enables clickView and applyImageHidden hides the
     * prerequisite overlay, so both always follow the same flag.
     */
    private final BooleanState clickEnabled;

    /**
     * Root container and click target, also returned by getRoot; the frame's children are ordered
     * so later ones cover earlier ones.
     */
    private View clickView;

    /**
     * Rotation animator of the icon; cancelled before a new one starts and when the icon is
     * cleared.
     */
    private Animator animator;

    /**
     * Last show step posted by setIconResId, kept so the clearing path can remove it if it has not
     * run yet.
     */
    private Runnable pendingFadeIn;

    /**
     * Handle of the latest icon load; the clearing path disposes it to cancel that load.
     */
    private Disposable iconRequest;

    /**
     * Receives the bound item when a tile whose item has an action is tapped.
     */
    private final Function1<PageItem, Unit> onClick;
    private final View root;
    private PageElement binding;

    /**
     * Children go into clickView in this order: icon, picture, optional rate badge, text column,
     * lock overlay, prerequisite overlay. A FrameLayout draws later children on top, so the
     * overlays cover both the text and the picture.
     */
    public PhotoItemView(
            Context context,
            PageConfig config,
            PageItemSize itemSize,
            Function1<PageItem, Unit> onClick
    ) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(config, "config");
        Intrinsics.checkNotNullParameter(itemSize, "itemSize");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.itemSize = itemSize;
        this.onClick = onClick;
        // States start null or false; the observers registered below carry every later value into
        // its view.
        this.titleProperty = new ObservableState(null, 1, null);
        this.subtitleProperty = new ObservableState(null, 1, null);
        this.footerProperty = new ObservableState(null, 1, null);
        this.primaryImageVisible = new BooleanState(false, 1, null);
        this.clickEnabled = new BooleanState(false, 1, null);

        // Corner radii, or a full circle, come from the config and shape the whole tile.
        final Radius radius = config.resolveItemMediaRadius(context);
        // 4dp separates each row's text from its icon; 24dp is the overlay size used when the
        // config gives none.
        final int iconMarginPx = DimenUtils.dp(context, 4);
        final int lockIconSizePx = DimenUtils.dp(context, 24);
        final Context viewContext192 = ContextHelper.INSTANCE.wrapContext(context, 0);
        final RoundedFrameLayout clickView2 = new RoundedFrameLayout(viewContext192);
        clickView2.setRadiuses(radius.toCornerArray());
        clickView2.setCircle(radius.isCircle());
        // Starts disabled; only clickEnabled becoming true enables it, through applyEnabled.
        clickView2.setEnabled(false);
        clickEnabled.observe((oldValue, newValue) -> applyEnabled(clickView2, (Boolean) oldValue, (Boolean) newValue));
        this.clickView = clickView2;
        // Added with match-parent size through addContent, so the icon spans the full tile beneath
        // every later child.
        final View iconSource = (View) ((Function1) LayoutFactory.INSTANCE.getImageViewFactory()).invoke(ContextHelper.INSTANCE.wrapContext(ContextHelper.INSTANCE.contextOf((ViewManager) this.clickView), 0));
        final ImageView iconView2 = (ImageView) iconSource;
        iconView2.setVisibility(View.GONE);
        ContextHelper.INSTANCE.addView((ViewManager) this.clickView, iconSource);
        RoundedFrameLayout roundedFrameLayout = (RoundedFrameLayout) this.clickView;
        this.iconView = (ImageView) roundedFrameLayout.addContent(iconView2, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent());
        Function1<Context, ImageView> imageViewFactory = LayoutFactory.INSTANCE.getImageViewFactory();
        ContextHelper contextHelper = ContextHelper.INSTANCE;
        Context target2 = ContextHelper.INSTANCE.contextOf((ViewManager) this.clickView);
        Function1<Context, ImageView> function1 = imageViewFactory;
        final View picSource = function1.invoke(contextHelper.wrapContext(target2, 0));
        final ImageView picView = (ImageView) picSource;
        // The scale type follows the picture size. View type 11 stretches with FIT_XY. When both
        // sides are fixed, for example 200x150 px, CENTER_CROP fills the box. When either side is
        // wrap-content, FIT_CENTER with adjustViewBounds lets that side follow the image's aspect
        // ratio.
        if (config.getIViewType() == 11) {
            picView.setScaleType(ImageView.ScaleType.FIT_XY);
            picView.setAdjustViewBounds(false);
        } else if (itemSize.getPicSize().getHeight() != LayoutParamsHelper.wrapContent() && itemSize.getPicSize().getWidth() != LayoutParamsHelper.wrapContent()) {
            picView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            picView.setAdjustViewBounds(false);
        } else {
            picView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            picView.setAdjustViewBounds(true);
        }
        ContextHelper.INSTANCE.addView((ViewManager) this.clickView, picSource);
        // The picture box takes the configured pic size, which can be smaller than the tile, and
        // is placed by the media-position gravity.
        FrameLayout.LayoutParams picParams = new FrameLayout.LayoutParams(itemSize.getPicSize().getWidth(), itemSize.getPicSize().getHeight());
        picParams.gravity = PageConfig.GravityMapper.INSTANCE.toGravity(config.getIMediaPosition());
        picView.setLayoutParams(picParams);
        this.mainImage = picView;
        // The rate badge sits in the top-end corner, 18dp down
        // from the top.
        final int gravity = Gravity.TOP | Gravity.END;
        // Added only when IShowRate is exactly 1: 15sp text on a white rounded background with 6dp
        // compound padding.
        if (config.getIShowRate() == 1) {
            View parentView = this.clickView;
            Context parentContext = ContextHelper.INSTANCE.wrapContext(ContextHelper.INSTANCE.contextOf((ViewManager) parentView), 0);
            AppCompatTextView rateView = new AppCompatTextView(parentContext);
            rateView.setBackground(DrawableHelper.roundDrawable(rateView, (Function1) (Function1<? super ShapeBuilder, Unit>) builder -> applyRoundedBackground(rateView, builder)));
            rateView.setTextSize(15.0f);
            rateView.setIncludeFontPadding(false);
            Context rateContext = rateView.getContext();
            Intrinsics.checkNotNullExpressionValue(rateContext, "getContext(...)");
            ViewStyler.setCompoundPadding(rateView, DimenUtils.dp(rateContext, 6));
            ContextHelper.INSTANCE.addView((ViewManager) this.clickView, rateView);
            FrameLayout.LayoutParams rateParams = new FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            rateParams.gravity = gravity;
            Context rateContext2 = this.clickView.getContext();
            Intrinsics.checkNotNullExpressionValue(rateContext2, "getContext(...)");
            rateParams.topMargin = DimenUtils.dp(rateContext2, 18);
            rateView.setLayoutParams(rateParams);
        }

        // One gravity from the content-position setting aligns the column in the tile and the text
        // inside each view, so they stay consistent.
        final int contentGravity = PageConfig.GravityMapper.INSTANCE.toGravity(config.getIContentPosition());

        Function1<Context, ColumnLayout> columnFactory = (Function1) ViewFactory.INSTANCE.getColumnFactory();
        ContextHelper contextHelper2 = ContextHelper.INSTANCE;
        Function1<Context, ColumnLayout> function12 = columnFactory;
        final View column = (View) function12.invoke(contextHelper2.wrapContext(ContextHelper.INSTANCE.contextOf((ViewManager) this.clickView), 0));
        final ColumnLayout columnLayout = (ColumnLayout) column;
        ColumnLayout columnLayout2 = columnLayout;
        config.applyPadding(columnLayout2);
        // GONE (8) when the title and both descriptions are all off, VISIBLE (0) when any one is
        // on. An empty column therefore takes no space.
        columnLayout.setVisibility(((!config.isItemShowTitle() && !config.isItemShowDesc() && !config.isItemShowDesc2()) ? 0 : 1) != 0 ? 0 : 8);
        columnLayout.setGravity(contentGravity);

        // Each enabled section builds the same shape: a vertically centred row holding a text view
        // and, if the config gives an icon URL, an image. The image is loaded once here, not on
        // each bind.
        if (config.isItemShowTitle()) {
            Function1<Context, ColumnLayout> rowFactory = (Function1) ViewFactory.rowFactory();
            ContextHelper contextHelper3 = ContextHelper.INSTANCE;
            Function1<Context, ColumnLayout> function13 = rowFactory;
            final View row = (View) function13.invoke(contextHelper3.wrapContext(ContextHelper.INSTANCE.contextOf(columnLayout), 0));
            final ColumnLayout columnLayout3 = (ColumnLayout) row;
            columnLayout3.setGravity(Gravity.CENTER_VERTICAL);
            Context wrappedTitleContext = ContextHelper.INSTANCE.wrapContext(ContextHelper.INSTANCE.contextOf(columnLayout3), 0);
            final AppCompatTextView titleView2 = new AppCompatTextView(wrappedTitleContext);
            // Bold only when ITitleIsBold is exactly 1; any other value uses the regular
            // appearance.
            int boldValue = config.getITitleIsBold() == 1 ? 1 : 0;
            boolean bold = boldValue == 1;
            int titleStyle = bold ? StringResourceIds.textBold : StringResourceIds.textRegular;
            ViewStyler.setTextAppearance(titleView2, titleStyle);
            AppCompatTextView textView = titleView2;
            // The int returned here is applied as the title's text color.
            int color = GameMapBitmaps.getCornerRadius(config, context);
            ImageUtils.setTextColor(textView, color);
            float textSize = (float) config.getITitleSize();
            titleView2.setTextSize(textSize);
            titleView2.setIncludeFontPadding(false);
            Context context2 = titleView2.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            AppCompatTextView textView2 = titleView2;
            int spacing = DimenUtils.dp(context2, 1);
            ViewStyler.setLineSpacing(textView2, spacing);
            titleView2.setGravity(contentGravity);
            Context context3 = titleView2.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            final AppCompatTextView textView3 = titleView2;
            float dpFloat = DimenUtils.dpFloat(context3, 8.0f);
            AppCompatTextView textView4 = titleView2;
            int color2 = ColorHelper.getColor(textView4, ThemeResIds.textShadow);
            // An 8dp blur with zero x and y offset draws the theme's textShadow color evenly
            // around the glyphs.
            textView3.setShadowLayer(dpFloat, 0.0f, 0.0f, color2);
            // The title is set as plain text, while both description rows go through TextStyler.
            this.titleProperty.observe((oldValue, newValue) -> applyText(titleView2, (String) oldValue, (String) newValue));
            TextView textView5 = titleView2;
            ContextHelper.INSTANCE.addView(columnLayout3, textView5);
            columnLayout3.addChild(textView5, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            // A null URL adds no icon; otherwise the icon follows the text with a 4dp start
            // margin.
            String url = config.getITitleIcon();
            if (url != null) {
                Function1<Context, ImageView> imageViewFactory2 = LayoutFactory.INSTANCE.getImageViewFactory();
                ContextHelper contextHelper4 = ContextHelper.INSTANCE;
                Context target = ContextHelper.INSTANCE.contextOf(columnLayout3);
                Function1<Context, ImageView> function14 = imageViewFactory2;
                final View imageView5 = function14.invoke(contextHelper4.wrapContext(target, 0));
                final ImageView imageView6 = (ImageView) imageView5;
                // Uses the shared singleton loader, with the URL as data and the new view as
                // target.
                ImageRequest.Builder request = ImageRequests_androidKt.target(new ImageRequest.Builder(imageView6.getContext()).data(url), imageView6);
                SingletonImageLoader.get(imageView6.getContext()).enqueue(request.build());
                ContextHelper.INSTANCE.addView(columnLayout3, imageView5);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
                params.setMarginStart(iconMarginPx);
                imageView6.setLayoutParams(params);
            }
            ContextHelper.INSTANCE.addView(columnLayout, row);
            columnLayout.addChild((LinearLayout) row, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        }

        if (config.isItemShowDesc()) {
            Function1<Context, ColumnLayout> rowFactory2 = (Function1) ViewFactory.rowFactory();
            ContextHelper contextHelper5 = ContextHelper.INSTANCE;
            Function1<Context, ColumnLayout> function15 = rowFactory2;
            final View row2 = (View) function15.invoke(contextHelper5.wrapContext(ContextHelper.INSTANCE.contextOf(columnLayout), 0));
            final ColumnLayout columnLayout5 = (ColumnLayout) row2;
            columnLayout5.setGravity(Gravity.CENTER_VERTICAL);
            Context wrappedDescContext = ContextHelper.INSTANCE.wrapContext(ContextHelper.INSTANCE.contextOf(columnLayout5), 0);
            final AppCompatTextView descView = new AppCompatTextView(wrappedDescContext);
            ViewStyler.setTextAppearance(descView, StringResourceIds.textRegular);
            AppCompatTextView textView6 = descView;
            // Description color comes from this config-derived int; the section otherwise mirrors
            // the title row, apart from link and styling handling.
            int color3 = GameMapBitmaps.getVerticalPadding(config, context);
            ImageUtils.setTextColor(textView6, color3);
            float textSize2 = (float) config.getIDescSize();
            descView.setTextSize(textSize2);
            // Mask 1 is Linkify.WEB_URLS, so web addresses in the description become tappable
            // links.
            descView.setAutoLinkMask(1);
            descView.setIncludeFontPadding(false);
            Context context5 = descView.getContext();
            Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
            AppCompatTextView textView7 = descView;
            int spacing2 = DimenUtils.dp(context5, 1);
            ViewStyler.setLineSpacing(textView7, spacing2);
            descView.setGravity(contentGravity);
            Context context6 = descView.getContext();
            Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
            final AppCompatTextView textView8 = descView;
            float dpFloat2 = DimenUtils.dpFloat(context6, 8.0f);
            AppCompatTextView textView9 = descView;
            int color4 = ColorHelper.getColor(textView9, ThemeResIds.textShadow);
            textView8.setShadowLayer(dpFloat2, 0.0f, 0.0f, color4);
            // Description text is rendered through TextStyler.setStyledText rather than setText.
            this.subtitleProperty.observe((oldValue, newValue) -> applyTitleMarkup(descView, (String) oldValue, (String) newValue));
            TextView textView10 = descView;
            ContextHelper.INSTANCE.addView(columnLayout5, textView10);
            columnLayout5.addChild(textView10, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            String url2 = config.getIDescIcon();
            if (url2 != null) {
                Function1<Context, ImageView> imageViewFactory3 = LayoutFactory.INSTANCE.getImageViewFactory();
                ContextHelper contextHelper6 = ContextHelper.INSTANCE;
                Context descTarget = ContextHelper.INSTANCE.contextOf(columnLayout5);
                Function1<Context, ImageView> function16 = imageViewFactory3;
                final View imageView7 = function16.invoke(contextHelper6.wrapContext(descTarget, 0));
                final ImageView imageView8 = (ImageView) imageView7;
                ImageRequest.Builder request2 = ImageRequests_androidKt.target(new ImageRequest.Builder(imageView8.getContext()).data(url2), imageView8);
                SingletonImageLoader.get(imageView8.getContext()).enqueue(request2.build());
                ContextHelper.INSTANCE.addView(columnLayout5, imageView7);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
                params2.setMarginStart(iconMarginPx);
                imageView8.setLayoutParams(params2);
            }
            ContextHelper.INSTANCE.addView(columnLayout, row2);
            columnLayout.addChild((LinearLayout) row2, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        }

        if (config.isItemShowDesc2()) {
            Function1<Context, ColumnLayout> rowFactory3 = (Function1) ViewFactory.rowFactory();
            ContextHelper contextHelper7 = ContextHelper.INSTANCE;
            Function1<Context, ColumnLayout> function17 = rowFactory3;
            final View row3 = (View) function17.invoke(contextHelper7.wrapContext(ContextHelper.INSTANCE.contextOf(columnLayout), 0));
            final ColumnLayout columnLayout7 = (ColumnLayout) row3;
            columnLayout7.setGravity(Gravity.CENTER_VERTICAL);
            Context wrappedDesc2Context = ContextHelper.INSTANCE.wrapContext(ContextHelper.INSTANCE.contextOf(columnLayout7), 0);
            final AppCompatTextView desc2View = new AppCompatTextView(wrappedDesc2Context);
            ViewStyler.setTextAppearance(desc2View, StringResourceIds.textRegular);
            AppCompatTextView textView11 = desc2View;
            // The second description takes its color from this int and, like the first, links web
            // addresses and uses styled text.
            int color5 = GameMapBitmaps.getHorizontalPadding(config, context);
            ImageUtils.setTextColor(textView11, color5);
            float textSize3 = (float) config.getIDesc2Size();
            desc2View.setTextSize(textSize3);
            desc2View.setAutoLinkMask(1);
            desc2View.setIncludeFontPadding(false);
            Context context8 = desc2View.getContext();
            Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
            AppCompatTextView textView12 = desc2View;
            int spacing3 = DimenUtils.dp(context8, 1);
            ViewStyler.setLineSpacing(textView12, spacing3);
            desc2View.setGravity(contentGravity);
            Context context9 = desc2View.getContext();
            Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
            final AppCompatTextView textView13 = desc2View;
            float dpFloat3 = DimenUtils.dpFloat(context9, 8.0f);
            AppCompatTextView textView14 = desc2View;
            int color6 = ColorHelper.getColor(textView14, ThemeResIds.textShadow);
            textView13.setShadowLayer(dpFloat3, 0.0f, 0.0f, color6);
            this.footerProperty.observe((oldValue, newValue) -> applyFooterMarkup(desc2View, (String) oldValue, (String) newValue));
            TextView textView15 = desc2View;
            ContextHelper.INSTANCE.addView(columnLayout7, textView15);
            columnLayout7.addChild(textView15, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            String url3 = config.getIDesc2Icon();
            if (url3 != null) {
                Function1<Context, ImageView> imageViewFactory4 = LayoutFactory.INSTANCE.getImageViewFactory();
                ContextHelper contextHelper8 = ContextHelper.INSTANCE;
                Context target3 = ContextHelper.INSTANCE.contextOf(columnLayout7);
                Function1<Context, ImageView> function18 = imageViewFactory4;
                final View imageView9 = function18.invoke(contextHelper8.wrapContext(target3, 0));
                final ImageView imageView10 = (ImageView) imageView9;
                ImageRequest.Builder request3 = ImageRequests_androidKt.target(new ImageRequest.Builder(imageView10.getContext()).data(url3), imageView10);
                SingletonImageLoader.get(imageView10.getContext()).enqueue(request3.build());
                ContextHelper.INSTANCE.addView(columnLayout7, imageView9);
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
                params3.setMarginStart(iconMarginPx);
                imageView10.setLayoutParams(params3);
            }
            ContextHelper.INSTANCE.addView(columnLayout, row3);
            columnLayout.addChild((LinearLayout) row3, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        }

        // The column wraps its content and is placed by the content gravity plus the config's
        // content margin.
        ContextHelper.INSTANCE.addView((ViewGroup) this.clickView, (View) column);
        final ColumnLayout columnLayout9 = columnLayout;
        FrameLayout.LayoutParams columnParams = new FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        columnParams.gravity = contentGravity;
        config.applyContentMargin(context, columnParams);
        columnLayout9.setLayoutParams(columnParams);

        // Overlay size falls back to 24dp when the configured value is not positive
        Number overPicWidth = config.getIOverPicW();
        if (overPicWidth.intValue() <= 0) {
            overPicWidth = null;
        }
        // For example, IOverPicW 0 and IOverPicH 40 give 24dp in px for the width and
        // Dimens.toPx(40) for the height. Both overlays below use this size.
        final int lockIconWidth = overPicWidth != null ? Dimens.toPx(overPicWidth) : lockIconSizePx;
        Number overPicHeight = config.getIOverPicH();
        if (overPicHeight.intValue() <= 0) {
            overPicHeight = null;
        }
        final int lockIconHeight = overPicHeight != null ? Dimens.toPx(overPicHeight) : lockIconSizePx;

        ContextHelper contextHelper9 = ContextHelper.INSTANCE;
        Context viewContext194 = ContextHelper.INSTANCE.contextOf((ViewManager) this.clickView);
        // Lock overlay: the placeholder image shows while loading and on error. It starts GONE,
        // and primaryImageVisible shows it for unselected items.
        final AppCompatImageView imageView12 = new AppCompatImageView(contextHelper9.wrapContext(viewContext194, 0), null, 0);
        String url4 = config.getILockPic();
        ImageRequest.Builder request4 = ImageRequests_androidKt.target(new ImageRequest.Builder(imageView12.getContext()).data(url4), imageView12);
        ImageRequests_androidKt.placeholder(request4, ImageResourceIds.imagePlaceholder);
        ImageRequests_androidKt.error(request4, ImageResourceIds.imagePlaceholder);
        SingletonImageLoader.get(imageView12.getContext()).enqueue(request4.build());
        imageView12.setVisibility(View.GONE);
        this.primaryImageVisible.observe((oldValue, newValue) -> applyImageVisible(imageView12, (Boolean) oldValue, (Boolean) newValue));
        ContextHelper.INSTANCE.addView((ViewGroup) this.clickView, (View) imageView12);
        // Both overlays use IOverPicPosition gravity and 8dp margins, so they sit on the same spot
        // and the prerequisite image draws above the lock.
        FrameLayout.LayoutParams lockParams = new FrameLayout.LayoutParams(lockIconWidth, lockIconHeight);
        lockParams.gravity = PageConfig.GravityMapper.INSTANCE.toGravity(config.getIOverPicPosition());
        Context context12 = this.clickView.getContext();
        Intrinsics.checkNotNullExpressionValue(context12, "getContext(...)");
        LayoutParamsHelper.setMargin(lockParams, DimenUtils.dp(context12, 8));
        imageView12.setLayoutParams((ViewGroup.LayoutParams) lockParams);

        ContextHelper contextHelper10 = ContextHelper.INSTANCE;
        Context viewContext195 = ContextHelper.INSTANCE.contextOf((ViewManager) this.clickView);
        // Prerequisite overlay: no starting visibility is set. applyImageHidden hides it while
        // clickEnabled is true and shows it while clickEnabled is false.
        final AppCompatImageView imageView13 = new AppCompatImageView(contextHelper10.wrapContext(viewContext195, 0), null, 0);
        String url5 = config.getIPrerequisitePic();
        ImageRequest.Builder request5 = ImageRequests_androidKt.target(new ImageRequest.Builder(imageView13.getContext()).data(url5), imageView13);
        ImageRequests_androidKt.error(request5, ImageResourceIds.imagePlaceholder);
        ImageRequests_androidKt.placeholder(request5, ImageResourceIds.imagePlaceholder);
        SingletonImageLoader.get(imageView13.getContext()).enqueue(request5.build());
        this.clickEnabled.observe((oldValue, newValue) -> applyImageHidden(imageView13, (Boolean) oldValue, (Boolean) newValue));
        ContextHelper.INSTANCE.addView((ViewGroup) this.clickView, (View) imageView13);
        FrameLayout.LayoutParams prereqParams = new FrameLayout.LayoutParams(lockIconWidth, lockIconHeight);
        prereqParams.gravity = PageConfig.GravityMapper.INSTANCE.toGravity(config.getIOverPicPosition());
        Context context13 = this.clickView.getContext();
        Intrinsics.checkNotNullExpressionValue(context13, "getContext(...)");
        LayoutParamsHelper.setMargin(prereqParams, DimenUtils.dp(context13, 8));
        imageView13.setLayoutParams((ViewGroup.LayoutParams) prereqParams);

        // Attached through ContextHelper before the item-size params are set; root then refers to
        // this same view.
        ContextHelper.INSTANCE.attachView(context, this.clickView);
        this.clickView.setLayoutParams(new ViewGroup.MarginLayoutParams(itemSize.getItemSize().getWidth(), itemSize.getItemSize().getHeight()));
        this.root = this.clickView;
    }

    /**
     * Returns the tile to insert in a parent; its margin layout params carry the configured item
     * size.
     */
    public final View getRoot() {
        return this.root;
    }

    /**
     * A positive id loads that resource into the icon and posts a step that shows the icon and
     * starts an endless rotation. Zero or a negative id undoes this: it removes the pending step,
     * disposes the load, cancels the animator on a later post, and empties and hides the icon. For
     * example, setIconResId(0) after setIconResId(r) stops the rotation started for r.
     */
    public final void setIconResId(int resId) {
        ImageView view;
        if (resId > 0 && (view = this.iconView) != null) {
            ImageRequest.Builder request = ImageRequests_androidKt.target(new ImageRequest.Builder(view.getContext()).data(Integer.valueOf(resId)), view);
            this.iconRequest = SingletonImageLoader.get(view.getContext()).enqueue(request.build());
            // The show step is posted, not run at once, so it runs later from the view's message
            // queue. It is stored so the clearing path can remove it.
            this.pendingFadeIn = () -> startFadeIn(view, this);
            view.post(this.pendingFadeIn);
        } else {
            ImageView icon2 = this.iconView;
            if (icon2 != null) {
                icon2.removeCallbacks(this.pendingFadeIn);
                if (this.iconRequest != null) {
                    this.iconRequest.dispose();
                }
                // The animator is cancelled from a posted runnable, so the cancel runs on the
                // view's queue after this call returns.
                icon2.post(() -> cancelFadeIn(PhotoItemView.this));
                icon2.setImageDrawable(null);
                icon2.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null item clears the picture drawable, all three texts, both flags and the click listener.
     * A non-null item reloads the picture and pushes texts and flags through the states. It
     * installs a bounce listener only when the item has an action.
     */
    public final void bindItem(@Nullable PageItem item) {
        if (item == null) {
            ImageView imageView = this.mainImage;
            if (imageView != null) {
                imageView.setImageDrawable(null);
            }
            this.titleProperty.set(null);
            this.subtitleProperty.set(null);
            this.footerProperty.set(null);
            this.primaryImageVisible.set(false);
            this.clickEnabled.set(false);
            View view = this.clickView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clickView");
                view = null;
            }
            view.setOnClickListener(null);
            return;
        }
        ImageView imageView2 = this.mainImage;
        if (imageView2 != null) {
            PageItemSize pageItemSize = this.itemSize;
            String raw = item.getPic();
            // resizeUrl swaps the pic for its thumbnail path when both configured sides are
            // positive and under 120dp.
            String url = resizeUrl(raw, pageItemSize);
            SingletonImageLoader.get(imageView2.getContext()).enqueue(ImageRequests_androidKt.target(new ImageRequest.Builder(imageView2.getContext()).data(url), imageView2).build());
        }
        this.titleProperty.set(item.getTitle());
        this.subtitleProperty.set(item.getDesc());
        this.footerProperty.set(item.getDesc2());
        // The lock overlay shows for unselected items and hides for selected ones.
        this.primaryImageVisible.set(Boolean.valueOf(!item.getSelected()));
        // Item type 1 enables the tile and hides the prerequisite overlay; every other type
        // disables the tile and shows the overlay.
        this.clickEnabled.set(Boolean.valueOf(item.getItemType() == 1));
        // If hasAction is true but the action is null, this throws before any listener is set.
        if (item.hasAction()) {
            Intrinsics.checkNotNull(item.getAction());
            View view2 = this.clickView;
            if (view2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clickView");
                view2 = null;
            }
            // The system click sound plays only when the item has no click audio of its own.
            view2.setSoundEffectsEnabled(item.getClickAudio() == null);
            View view3 = this.clickView;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clickView");
                view3 = null;
            }
            // Each tap calls onClick with the item captured at bind time. Rebinding must therefore
            // replace or remove the listener, and every path through this method does one or the
            // other.
            ViewExtensionsKt.setBounceClickListener(view3, (Function1<? super View, Unit>) (Function1<? super View, Unit>) view -> notifyClick(this, item, (View) view));
            return;
        }
        View view4 = this.clickView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clickView");
            view4 = null;
        }
        // Items without an action drop any listener from an earlier bind, so a reused tile never
        // reports a previous item.
        view4.setOnClickListener(null);
    }

    public final void setBinding(@Nullable PageElement pageElement) {
        this.binding = pageElement;
    }

    /**
     * Observer callbacks ignore the old value and apply only the new one; each returns Unit to fit
     * the Kotlin function type.
     */
    private static final Unit applyEnabled(RoundedFrameLayout this_apply, boolean oldValue, boolean newValue) {
        this_apply.setEnabled(newValue);
        return Unit.INSTANCE;
    }

    private static final Unit applyText(AppCompatTextView this_apply, String oldValue, String newValue) {
        this_apply.setText((CharSequence) newValue);
        return Unit.INSTANCE;
    }

    /**
     * Both description rows share this styled-text path, and the new value goes to TextStyler
     * unchanged, even when it is null.
     */
    private static final Unit applyTitleMarkup(AppCompatTextView this_apply, String oldValue, String newValue) {
        TextStyler.setStyledText(this_apply, newValue);
        return Unit.INSTANCE;
    }

    private static final Unit applyFooterMarkup(AppCompatTextView this_apply, String oldValue, String newValue) {
        TextStyler.setStyledText(this_apply, newValue);
        return Unit.INSTANCE;
    }

    /**
     * VISIBLE (0) for true and GONE (8) for false; applyImageHidden below is the inverse mapping.
     */
    private static final Unit applyImageVisible(ImageView this_apply, boolean oldValue, boolean newValue) {
        this_apply.setVisibility(newValue ? 0 : 8);
        return Unit.INSTANCE;
    }

    private static final Unit applyImageHidden(ImageView this_apply, boolean oldValue, boolean newValue) {
        this_apply.setVisibility(newValue ? 8 : 0);
        return Unit.INSTANCE;
    }

    /**
     * -1 as an ARGB int is opaque white; together with 16dp corners it forms the rate badge
     * background.
     */
    private static final Unit applyRoundedBackground(AppCompatTextView rateView, ShapeBuilder shape) {
        Intrinsics.checkNotNullParameter(shape, "$this$roundDrawable");
        Context context = rateView.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        float radius = DimenUtils.dpFloat(context, 16.0f);
        shape.cornerRadius(radius);
        shape.solidColor(-1);
        return Unit.INSTANCE;
    }

    /**
     * Shows the icon and replaces any running animator with an infinite rotation built from
     * default arguments, so only one animator drives the icon at a time.
     */
    private static final void startFadeIn(ImageView imageView, PhotoItemView itemView) {
        imageView.setVisibility(View.VISIBLE);
        if (itemView.animator != null) {
            itemView.animator.cancel();
        }
        itemView.animator = RotationAnimatorKt.startInfiniteRotation$default(imageView, 0L, 1, null);
    }

    /**
     * Cancels but keeps the field; the next startFadeIn cancels the same animator again before
     * replacing it.
     */
    private static final void cancelFadeIn(PhotoItemView itemView) {
        Animator animator = itemView.animator;
        if (animator != null) {
            animator.cancel();
        }
    }

    /**
     * Ignores the tapped view and forwards only the item to the callback given to the constructor.
     */
    private static final Unit notifyClick(PhotoItemView itemView, PageItem item, View it) {
        Intrinsics.checkNotNullParameter(it, "it");
        itemView.onClick.invoke(item);
        return Unit.INSTANCE;
    }
}
