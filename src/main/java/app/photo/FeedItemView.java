/*
 * Builds one feed tile as a rounded frame holding a media picture, an optional rate badge, a
 * column of up to three text rows and two overlay images, then fills it from a page item on each
 * bind. The constructor reads the page config once to fix layout, scale type, text styling and
 * overlay sizes, and it wires each text row and overlay to an observable state. bind then writes
 * only those states, the picture request and the click listener, so the views change through their
 * observers rather than being set directly. One selected state drives two views at once: the
 * frame's enabled flag and the prerequisite overlay's visibility. A null item resets every state
 * and cancels the pending picture load, leaving the tile blank.
 */
package app.photo;

import widget.RoundedFrameLayout;

import helpers.ColorHelper;
import util.Dimens;

import state.BooleanState;
import state.ObservableState;

import drawable.DrawableHelper;
import drawable.ShapeBuilder;

import coil3.SingletonImageLoader;
import coil3.ImageLoader;

import coil3.request.Disposable;
import coil3.request.ImageRequest;
import coil3.request.ImageRequests_androidKt;

import app.base.ui.ImageResourceIds;
import app.base.ui.StringResourceIds;
import app.base.ui.ThemeResIds;

import app.extensions.ViewExtensionsKt;

import app.markdown.TextStyler;

import app.page.model.PageConfig;
import app.page.model.PageElement;
import app.page.model.PageItem;
import app.page.model.PageItemSize;
import app.page.model.Radius;

import app.ui.util.GameMapBitmaps;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import layouts.ColumnLayout;
import dsl.CustomViewFactories;
import layout.DimenUtils;
import dsl.ImageUtils;
import layout.LayoutFactory;
import layout.LayoutParamsHelper;
import layout.ViewFactory;
import layout.ViewStyler;

import internals.ContextHelper;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

/**
 * Callers reach the built views only through getRootView, and they change the tile's content only
 * through bind.
 */
public final class FeedItemView extends BaseItemView {
    /**
     * Kept for bind, which passes it with each item's picture URL to resizeUrl.
     */
    private final PageItemSize itemSize;
    /**
     * Called with the bound item when the tile is tapped, but only for items that report an
     * action.
     */
    private final Function1 onClick;

    /**
     * Each of the three text states feeds one text row. A row's observer exists only when the
     * config shows that row, so setting the state of a hidden row changes no view.
     */
    private final ObservableState titleBinding;
    private final ObservableState subtitleBinding;
    private final ObservableState tagBinding;
    /**
     * True while the bound item is not selected; its observer shows the lock overlay.
     */
    private final BooleanState primaryVisibility;
    /**
     * True when the item's visible status is 1. Two observers hang off this one state: one enables
     * the frame and one hides the prerequisite overlay.
     */
    private final BooleanState selectedBinding;

    /**
     * The rounded frame is both the tap target and the top of the tree, and it is the same object
     * that rootView ends up holding.
     */
    private View clickView;
    private ImageView backgroundView;
    private ImageView imageView;
    /**
     * Handle of the latest picture load, kept so that a null bind can cancel it.
     */
    private Disposable imageRequest;
    private final View rootView;
    private PageElement config;

    /**
     * Builds the whole view tree up front from pageConfig. The config's flags decide which
     * children exist, so a later config cannot add or remove rows without building a new tile.
     * Children are added in drawing order: background, picture, rate badge, text column, lock
     * overlay, prerequisite overlay. Because a FrameLayout draws later children on top, this order
     * is also the stacking order.
     */
    public FeedItemView(Context context, PageConfig pageConfig, PageItemSize pageItemSize, Function1 onClick) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(pageConfig, "config");
        Intrinsics.checkNotNullParameter(pageItemSize, "itemSize");
        Intrinsics.checkNotNullParameter(onClick, "onClick");
        this.itemSize = pageItemSize;
        this.onClick = onClick;
        // The text states start at null and both flags start at false, so nothing is shown until
        // bind writes them.
        this.titleBinding = new ObservableState(null, 1, null);
        this.subtitleBinding = new ObservableState(null, 1, null);
        this.tagBinding = new ObservableState(null, 1, null);
        this.primaryVisibility = new BooleanState(false, 1, null);
        this.selectedBinding = new BooleanState(false, 1, null);
        // The corner array and the circle flag both come from this one radius.
        Radius resolveItemMediaRadius = pageConfig.resolveItemMediaRadius(context);
        // 4dp is the gap before each text row's icon, and 24dp is the fallback side for both
        // overlays.
        int iconMargin = DimenUtils.dip(context, 4);
        int defaultOverPicSize = DimenUtils.dip(context, 24);
        ContextHelper contextHelper = ContextHelper.INSTANCE;
        RoundedFrameLayout appCompatFrameLayout = new RoundedFrameLayout(contextHelper.wrapContext(context, 0));
        appCompatFrameLayout.setRadiuses(resolveItemMediaRadius.toCornerArray());
        appCompatFrameLayout.setCircle(resolveItemMediaRadius.isCircle());
        // Starts disabled, and only the selected state enables it. A tile bound to null, or to an
        // item whose visible status is not 1, therefore stays disabled.
        appCompatFrameLayout.setEnabled(false);
        this.selectedBinding.observe((oldValue, newValue) -> {
            appCompatFrameLayout.setEnabled((Boolean) newValue);
            return Unit.INSTANCE;
        });
        this.clickView = appCompatFrameLayout;
        LayoutFactory layoutFactory = LayoutFactory.INSTANCE;
        // Each child is built from a context taken from the parent it is about to join.
        ImageView imageView2 = (ImageView) ((View) layoutFactory.getImageViewFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) this.clickView), 0)));
        // The background image fills the whole frame but starts GONE, so it takes no part in
        // layout.
        imageView2.setVisibility(View.GONE);
        contextHelper.addView((ViewManager) this.clickView, imageView2);
        this.backgroundView = (ImageView) ((RoundedFrameLayout) this.clickView).applyLayoutParams((ImageView) imageView2, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent());
        ImageView imageView3 = (ImageView) ((View) layoutFactory.getImageViewFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) this.clickView), 0)));
        // View type 11 stretches the picture to its box and ignores the aspect ratio. Otherwise a
        // wrap-content side lets the view size itself to the picture with FIT_CENTER and
        // adjustViewBounds, while two fixed sides crop the picture to fill. Example: a pic size of
        // 160 x wrap_content gives FIT_CENTER, and 160 x 90 gives CENTER_CROP.
        if (pageConfig.getIViewType() == 11) {
            imageView3.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView3.setAdjustViewBounds(false);
        } else {
            if (pageItemSize.getPicSize().getHeight() == LayoutParamsHelper.wrapContent() || pageItemSize.getPicSize().getWidth() == LayoutParamsHelper.wrapContent()) {
                imageView3.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView3.setAdjustViewBounds(true);
            } else {
                imageView3.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView3.setAdjustViewBounds(false);
            }
        }
        contextHelper.addView((ViewManager) this.clickView, imageView3);
        // The picture takes the configured pic size, which is separate from the item size given to
        // the frame, and it is placed by the media-position gravity.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(pageItemSize.getPicSize().getWidth(), pageItemSize.getPicSize().getHeight());
        layoutParams.gravity = PageConfig.GravityMapper.INSTANCE.toGravity(pageConfig.getIMediaPosition());
        imageView3.setLayoutParams(layoutParams);
        this.imageView = imageView3;
        // The rate badge exists only when show-rate is exactly 1. It is a rounded 16dp-corner pill
        // with 6dp padding, pinned to the top end and 18dp down from the top.
        if (pageConfig.getIShowRate() == 1) {
            AppCompatTextView appCompatTextView = new AppCompatTextView(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) this.clickView), 0));
            appCompatTextView.setBackground(DrawableHelper.roundDrawable(appCompatTextView, shape -> {
                ShapeBuilder builder = (ShapeBuilder) shape;
                Context shapeContext = appCompatTextView.getContext();
                Intrinsics.checkNotNullExpressionValue(shapeContext, "getContext(...)");
                builder.cornerRadius(DimenUtils.dipFloat(shapeContext, 16.0f));
                builder.solidColor(-1);
                return Unit.INSTANCE;
            }));
            appCompatTextView.setTextSize(15.0f);
            appCompatTextView.setIncludeFontPadding(false);
            Context context2 = appCompatTextView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "getContext(...)");
            ViewStyler.setPadding(appCompatTextView, DimenUtils.dip(context2, 6));
            contextHelper.addView((ViewManager) this.clickView, appCompatTextView);
            FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            layoutParams2.gravity = Gravity.TOP | Gravity.END;
            Context context3 = this.clickView.getContext();
            Intrinsics.checkNotNullExpressionValue(context3, "getContext(...)");
            layoutParams2.topMargin = DimenUtils.dip(context3, 18);
            appCompatTextView.setLayoutParams(layoutParams2);
        }
        // This one gravity places the column inside the frame, each row inside the column and the
        // text inside each TextView.
        int gravity = PageConfig.GravityMapper.INSTANCE.toGravity(pageConfig.getIContentPosition());
        ColumnLayout columnLayout = (ColumnLayout) CustomViewFactories.INSTANCE.getVerticalLayoutFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) this.clickView), 0));
        pageConfig.applyPadding(columnLayout);
        // 0 is VISIBLE and 8 is GONE. With none of the three rows enabled, the column is still
        // added to the frame but takes no space.
        columnLayout.setVisibility((pageConfig.isItemShowTitle() || pageConfig.isItemShowDesc() || pageConfig.isItemShowDesc2()) ? 0 : 8);
        columnLayout.setGravity(gravity);
        // Each enabled row holds its text and then an optional icon. The rows are added in the
        // order title, desc, desc2, so the column shows them in that order.
        if (pageConfig.isItemShowTitle()) {
            Function1 rowFactory = ViewFactory.linearFactory();
            ColumnLayout columnLayout2 = (ColumnLayout) ((View) rowFactory.invoke(contextHelper.wrapContext(contextHelper.contextOf(columnLayout), 0)));
            // Centred vertically, so an optional icon lines up with the middle of the
            // text.
            columnLayout2.setGravity(Gravity.CENTER_VERTICAL);
            AppCompatTextView appCompatTextView2 = new AppCompatTextView(contextHelper.wrapContext(contextHelper.contextOf(columnLayout2), 0));
            // Only a bold flag of exactly 1 picks the bold appearance; any other value gives the
            // regular one.
            ViewStyler.setTextAppearance(appCompatTextView2, pageConfig.getITitleIsBold() == 1 ? StringResourceIds.textBold : StringResourceIds.textRegular);
            // The title colour comes from this helper, given the page config; desc and desc2 take
            // theirs from their own helpers below.
            ImageUtils.setTextColor(appCompatTextView2, GameMapBitmaps.getCornerRadius(pageConfig, context));
            appCompatTextView2.setTextSize(pageConfig.getITitleSize());
            appCompatTextView2.setIncludeFontPadding(false);
            Context context4 = appCompatTextView2.getContext();
            Intrinsics.checkNotNullExpressionValue(context4, "getContext(...)");
            ViewStyler.setVerticalPadding(appCompatTextView2, DimenUtils.dip(context4, 1));
            appCompatTextView2.setGravity(gravity);
            Context context5 = appCompatTextView2.getContext();
            Intrinsics.checkNotNullExpressionValue(context5, "getContext(...)");
            // An 8dp shadow with zero offset spreads evenly around the glyphs. All three rows use
            // the same shadow and the theme's text-shadow colour.
            appCompatTextView2.setShadowLayer(DimenUtils.dipFloat(context5, 8.0f), 0.0f, 0.0f, ColorHelper.getColor(appCompatTextView2, ThemeResIds.textShadow));
            // This observer is the only writer of the title text, since bind sets titleBinding and
            // never touches the view.
            this.titleBinding.observe((oldValue, newValue) -> {
                appCompatTextView2.setText((String) newValue);
                return Unit.INSTANCE;
            });
            contextHelper.addView((ViewManager) columnLayout2, appCompatTextView2);
            columnLayout2.applyLayoutParams(appCompatTextView2, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            String itemTitleIcon = pageConfig.getITitleIcon();
            // The icon is loaded once here from the config URL, so it is the same for every item
            // the tile shows.
            if (itemTitleIcon != null) {
                ImageView imageView4 = (ImageView) ((View) layoutFactory.getImageViewFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) columnLayout2), 0)));
                // The load's Disposable is not kept, unlike the picture's, so a null bind does not
                // cancel it.
                SingletonImageLoader.get(imageView4.getContext()).enqueue(ImageRequests_androidKt.target(new ImageRequest.Builder(imageView4.getContext()).data(itemTitleIcon), imageView4).build());
                contextHelper.addView((ViewManager) columnLayout2, imageView4);
                ViewGroup.MarginLayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
                layoutParams3.setMarginStart(iconMargin);
                imageView4.setLayoutParams(layoutParams3);
            }
            contextHelper.addView((ViewManager) columnLayout, (View) columnLayout2);
            columnLayout.applyLayoutParams((LinearLayout) columnLayout2, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        }
        if (pageConfig.isItemShowDesc()) {
            ColumnLayout columnLayout3 = (ColumnLayout) ((View) ViewFactory.linearFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf(columnLayout), 0)));
            columnLayout3.setGravity(Gravity.CENTER_VERTICAL);
            AppCompatTextView appCompatTextView3 = new AppCompatTextView(contextHelper.wrapContext(contextHelper.contextOf(columnLayout3), 0));
            ViewStyler.setTextAppearance(appCompatTextView3, StringResourceIds.textRegular);
            ImageUtils.setTextColor(appCompatTextView3, GameMapBitmaps.getVerticalPadding(pageConfig, context));
            appCompatTextView3.setTextSize(pageConfig.getIDescSize());
            // Mask 1 is Linkify.WEB_URLS, so web addresses in the description become tappable
            // links.
            appCompatTextView3.setAutoLinkMask(1);
            appCompatTextView3.setIncludeFontPadding(false);
            Context context6 = appCompatTextView3.getContext();
            Intrinsics.checkNotNullExpressionValue(context6, "getContext(...)");
            ViewStyler.setVerticalPadding(appCompatTextView3, DimenUtils.dip(context6, 1));
            appCompatTextView3.setGravity(gravity);
            Context context7 = appCompatTextView3.getContext();
            Intrinsics.checkNotNullExpressionValue(context7, "getContext(...)");
            appCompatTextView3.setShadowLayer(DimenUtils.dipFloat(context7, 8.0f), 0.0f, 0.0f, ColorHelper.getColor(appCompatTextView3, ThemeResIds.textShadow));
            this.subtitleBinding.observe((oldValue, newValue) -> {
                // Unlike the title, which uses plain setText, the description goes through
                // TextStyler.setStyledText.
                TextStyler.setStyledText(appCompatTextView3, (String) newValue);
                return Unit.INSTANCE;
            });
            contextHelper.addView((ViewManager) columnLayout3, appCompatTextView3);
            columnLayout3.applyLayoutParams(appCompatTextView3, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            String itemDescIcon = pageConfig.getIDescIcon();
            if (itemDescIcon != null) {
                ImageView imageView5 = (ImageView) ((View) layoutFactory.getImageViewFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) columnLayout3), 0)));
                SingletonImageLoader.get(imageView5.getContext()).enqueue(ImageRequests_androidKt.target(new ImageRequest.Builder(imageView5.getContext()).data(itemDescIcon), imageView5).build());
                contextHelper.addView((ViewManager) columnLayout3, imageView5);
                ViewGroup.MarginLayoutParams layoutParams4 = new LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
                layoutParams4.setMarginStart(iconMargin);
                imageView5.setLayoutParams(layoutParams4);
            }
            contextHelper.addView((ViewManager) columnLayout, (View) columnLayout3);
            columnLayout.applyLayoutParams((LinearLayout) columnLayout3, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        }
        // Built the same way as the description row, but it is bound to tagBinding and takes the
        // desc2 size, icon and colour helper.
        if (pageConfig.isItemShowDesc2()) {
            ColumnLayout columnLayout4 = (ColumnLayout) ((View) ViewFactory.linearFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf(columnLayout), 0)));
            columnLayout4.setGravity(Gravity.CENTER_VERTICAL);
            AppCompatTextView appCompatTextView4 = new AppCompatTextView(contextHelper.wrapContext(contextHelper.contextOf(columnLayout4), 0));
            ViewStyler.setTextAppearance(appCompatTextView4, StringResourceIds.textRegular);
            ImageUtils.setTextColor(appCompatTextView4, GameMapBitmaps.getHorizontalPadding(pageConfig, context));
            appCompatTextView4.setTextSize(pageConfig.getIDesc2Size());
            appCompatTextView4.setAutoLinkMask(1);
            appCompatTextView4.setIncludeFontPadding(false);
            Context context8 = appCompatTextView4.getContext();
            Intrinsics.checkNotNullExpressionValue(context8, "getContext(...)");
            ViewStyler.setVerticalPadding(appCompatTextView4, DimenUtils.dip(context8, 1));
            appCompatTextView4.setGravity(gravity);
            Context context9 = appCompatTextView4.getContext();
            Intrinsics.checkNotNullExpressionValue(context9, "getContext(...)");
            appCompatTextView4.setShadowLayer(DimenUtils.dipFloat(context9, 8.0f), 0.0f, 0.0f, ColorHelper.getColor(appCompatTextView4, ThemeResIds.textShadow));
            this.tagBinding.observe((oldValue, newValue) -> {
                TextStyler.setStyledText(appCompatTextView4, (String) newValue);
                return Unit.INSTANCE;
            });
            contextHelper.addView((ViewManager) columnLayout4, appCompatTextView4);
            columnLayout4.applyLayoutParams(appCompatTextView4, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
            String itemDesc2Icon = pageConfig.getIDesc2Icon();
            if (itemDesc2Icon != null) {
                ImageView imageView6 = (ImageView) ((View) layoutFactory.getImageViewFactory().invoke(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) columnLayout4), 0)));
                SingletonImageLoader.get(imageView6.getContext()).enqueue(ImageRequests_androidKt.target(new ImageRequest.Builder(imageView6.getContext()).data(itemDesc2Icon), imageView6).build());
                contextHelper.addView((ViewManager) columnLayout4, imageView6);
                ViewGroup.MarginLayoutParams layoutParams5 = new LinearLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
                layoutParams5.setMarginStart(iconMargin);
                imageView6.setLayoutParams(layoutParams5);
            }
            contextHelper.addView((ViewManager) columnLayout, (View) columnLayout4);
            columnLayout.applyLayoutParams((LinearLayout) columnLayout4, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        }
        // The column is added after the picture, so it draws above it. Its margins come from the
        // config's content margin, and it is placed by the content gravity.
        contextHelper.addView((ViewManager) this.clickView, (View) columnLayout);
        FrameLayout.LayoutParams layoutParams6 = new FrameLayout.LayoutParams(LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent());
        layoutParams6.gravity = gravity;
        pageConfig.applyContentMargin(context, layoutParams6);
        columnLayout.setLayoutParams(layoutParams6);
        // Non-positive overlay sizes fall back to the 24dp default
        Number itemOverPicW = pageConfig.getIOverPicW();
        // Example: a configured width of 0 or -5 gives the 24dp default, and 0.5 also falls back
        // because intValue truncates it to 0, while 32 goes through Dimens.dp.
        int overPicWidth = itemOverPicW.intValue() <= 0 ? defaultOverPicSize : Dimens.dp(itemOverPicW);
        Number itemOverPicH = pageConfig.getIOverPicH();
        int overPicHeight = itemOverPicH.intValue() <= 0 ? defaultOverPicSize : Dimens.dp(itemOverPicH);
        // The lock overlay's image is loaded once from the config, and the placeholder shows while
        // it loads and if it fails. Its visibility then follows primaryVisibility.
        AppCompatImageView appCompatImageView2 = new AppCompatImageView(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) this.clickView), 0), null, 0);
        String itemLockPic = pageConfig.getILockPic();
        ImageLoader lockLoader = SingletonImageLoader.get(appCompatImageView2.getContext());
        ImageRequest.Builder lockRequest = ImageRequests_androidKt.target(new ImageRequest.Builder(appCompatImageView2.getContext()).data(itemLockPic), appCompatImageView2);
        ImageRequests_androidKt.placeholder(lockRequest, ImageResourceIds.imagePlaceholder);
        ImageRequests_androidKt.error(lockRequest, ImageResourceIds.imagePlaceholder);
        lockLoader.enqueue(lockRequest.build());
        // Hidden until bind sets primaryVisibility; an item that is not selected shows it.
        appCompatImageView2.setVisibility(View.GONE);
        this.primaryVisibility.observe((oldValue, newValue) -> {
            appCompatImageView2.setVisibility(((Boolean) newValue) ? 0 : 8);
            return Unit.INSTANCE;
        });
        contextHelper.addView((ViewManager) this.clickView, (View) appCompatImageView2);
        // Both overlays share the same size, gravity and 8dp margin, so they sit on the same spot.
        // When both are visible, the prerequisite overlay, added later, draws over the lock.
        FrameLayout.LayoutParams layoutParams7 = new FrameLayout.LayoutParams(overPicWidth, overPicHeight);
        layoutParams7.gravity = PageConfig.GravityMapper.INSTANCE.toGravity(pageConfig.getIOverPicPosition());
        Context context10 = this.clickView.getContext();
        Intrinsics.checkNotNullExpressionValue(context10, "getContext(...)");
        LayoutParamsHelper.setMargin(layoutParams7, DimenUtils.dip(context10, 8));
        appCompatImageView2.setLayoutParams(layoutParams7);
        // The prerequisite overlay is visible while selectedBinding is false, the reverse of the
        // frame's enabled flag, so an enabled frame never shows it.
        AppCompatImageView appCompatImageView3 = new AppCompatImageView(contextHelper.wrapContext(contextHelper.contextOf((ViewManager) this.clickView), 0), null, 0);
        String itemPrerequisitePic = pageConfig.getIPrerequisitePic();
        ImageLoader prerequisiteLoader = SingletonImageLoader.get(appCompatImageView3.getContext());
        ImageRequest.Builder prerequisiteRequest = ImageRequests_androidKt.target(new ImageRequest.Builder(appCompatImageView3.getContext()).data(itemPrerequisitePic), appCompatImageView3);
        ImageRequests_androidKt.error(prerequisiteRequest, ImageResourceIds.imagePlaceholder);
        ImageRequests_androidKt.placeholder(prerequisiteRequest, ImageResourceIds.imagePlaceholder);
        prerequisiteLoader.enqueue(prerequisiteRequest.build());
        appCompatImageView3.setVisibility(View.GONE);
        this.selectedBinding.observe((oldValue, newValue) -> {
            appCompatImageView3.setVisibility(!((Boolean) newValue) ? 0 : 8);
            return Unit.INSTANCE;
        });
        contextHelper.addView((ViewManager) this.clickView, (View) appCompatImageView3);
        FrameLayout.LayoutParams layoutParams8 = new FrameLayout.LayoutParams(overPicWidth, overPicHeight);
        layoutParams8.gravity = PageConfig.GravityMapper.INSTANCE.toGravity(pageConfig.getIOverPicPosition());
        Context context11 = this.clickView.getContext();
        Intrinsics.checkNotNullExpressionValue(context11, "getContext(...)");
        LayoutParamsHelper.setMargin(layoutParams8, DimenUtils.dip(context11, 8));
        appCompatImageView3.setLayoutParams(layoutParams8);
        // The frame is given the full item size, which is set apart from the picture's pic size
        // set earlier.
        contextHelper.addViewToContext(context, this.clickView);
        ViewGroup.MarginLayoutParams layoutParams9 = new ViewGroup.MarginLayoutParams(pageItemSize.getItemSize().getWidth(), pageItemSize.getItemSize().getHeight());
        this.clickView.setLayoutParams(layoutParams9);
        // rootView and clickView name the same frame.
        this.rootView = this.clickView;
    }

    /**
     * Returns the rounded frame, the top of this tile's view tree.
     */
    public final View getRootView() {
        return this.rootView;
    }

    /**
     * Writes one item into the views built by the constructor, mostly by setting states whose
     * observers update the views; a null item clears them.
     */
    public final void bind(PageItem pageItem) {
        if (pageItem != null) {
            ImageView imageView2 = this.imageView;
            if (imageView2 != null) {
                // The item's picture URL goes through resizeUrl with this tile's item size. The
                // returned Disposable replaces any earlier one, so only the latest request can be
                // cancelled.
                this.imageRequest = SingletonImageLoader.get(imageView2.getContext()).enqueue(ImageRequests_androidKt.target(new ImageRequest.Builder(imageView2.getContext()).data(resizeUrl(pageItem.getPic(), this.itemSize)), imageView2).build());
            }
            this.titleBinding.setValue(pageItem.getTitle());
            this.subtitleBinding.setValue(pageItem.getDesc());
            this.tagBinding.setValue(pageItem.getDesc2());
            // Example: selected=false gives true here, so the lock overlay shows; selected=true
            // hides it.
            this.primaryVisibility.setValue(!pageItem.getSelected());
            // Example: a visible status of 1 enables the frame and hides the prerequisite overlay;
            // 0 or any other value disables the frame and shows that overlay.
            this.selectedBinding.setValue(pageItem.getVisibleStatus() == 1);
            // Only items with an action get a listener. Any other item has the previous listener
            // removed, so a tap cannot fire an earlier item's action.
            if (pageItem.hasAction()) {
                // This throws if hasAction is true but the action is null, before any listener is
                // set.
                Intrinsics.checkNotNull(pageItem.getAction());
                View view = this.clickView;
                if (view == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clickView");
                    view = null;
                }
                // The system click sound plays only when the item has no click audio of its own.
                view.setSoundEffectsEnabled(pageItem.getClickAudio() == null);
                View view2 = this.clickView;
                if (view2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("clickView");
                    view2 = null;
                }
                // The lambda captures this pageItem, so each bind replaces the listener with one
                // tied to the new item.
                ViewExtensionsKt.setBounceClickListener(view2, it -> {
                    this.onClick.invoke(pageItem);
                    return Unit.INSTANCE;
                });
                return;
            }
            View view3 = this.clickView;
            if (view3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("clickView");
                view3 = null;
            }
            view3.setOnClickListener((View.OnClickListener) null);
            return;
        }
        // Any pending picture request is cancelled and the picture is cleared directly, because
        // no image request is made for a null item.
        if (this.imageRequest != null) {
            this.imageRequest.dispose();
            this.imageRequest = null;
        }
        ImageView imageView3 = this.imageView;
        if (imageView3 != null) {
            imageView3.setImageDrawable(null);
        }
        // Through their observers, null clears each shown row, and false hides the lock overlay,
        // disables the frame and makes the prerequisite overlay visible.
        this.titleBinding.setValue(null);
        this.subtitleBinding.setValue(null);
        this.tagBinding.setValue(null);
        this.primaryVisibility.setValue(Boolean.FALSE);
        this.selectedBinding.setValue(Boolean.FALSE);
        View view4 = this.clickView;
        if (view4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("clickView");
            view4 = null;
        }
        // Removes the listener so a blank tile ignores taps.
        view4.setOnClickListener((View.OnClickListener) null);
    }

    public final void setConfig(PageElement pageElement) {
        this.config = pageElement;
    }

}
