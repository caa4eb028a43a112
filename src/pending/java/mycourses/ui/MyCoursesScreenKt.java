/*
 * Renders a scrolling column of LiteCourse cards inside ScreenBase and lays a fetch-state
 * indicator over it. MyCoursesScreen hands ScreenBase a content lambda, MyCoursesContent. That
 * lambda builds a LazyColumn whose builder, CourseList, wires ItemProvider keys, null content
 * types and ItemContent rows, and each row reaches DrawCourseItem through CourseItem. The same
 * courses State feeds both the list and FetchStateContent, which shows loading or error UI only
 * while the list is empty. Tapping a card sends its course to the caller's handler, and the Repeat
 * methods re-enter their composables with bit 1 forced when Compose restarts them.
 */
package mycourses.ui;

import androidx.compose.animation.AnimatedContentKt;
import androidx.compose.animation.AnimatedContentScope;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.AspectRatioKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.LazyListStateKt;
import androidx.compose.foundation.shape.RoundedCornerShapeKt;

import androidx.compose.material3.IconKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.material3.TextKt;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ClipKt;
import androidx.compose.ui.draw.RotateKt;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.graphics.StrokeCap;
import androidx.compose.ui.graphics.painter.ColorPainter;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.TextOverflow;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.TextUnitKt;

import app.base.ui.ImageResourceIds;
import app.certificate.model.LiteCourse;
import app.resources.ids.StringIds;
import app.ui.common.ErrorUI;
import app.ui.common.LoadingUIKt;
import app.ui.common.ScreenBaseKt;
import app.ui.theme.ColorsKt;

import coil3.compose.SingletonAsyncImageKt;

import com.norletor.mahak.core.data.model.FetchState;

import java.util.List;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Intrinsics;

/**
 * Has no fields; everything kept between compositions is stored through the Composer passed to
 * each method.
 */
public abstract class MyCoursesScreenKt {

    /**
     * Draws one course card: a clipped, clickable box with the course picture and a caption row
     * pinned to its bottom. In changed, course uses the values 2 and 4, onClick uses 16 and 32,
     * and bit 1 forces a redraw.
     */
    private static final void DrawCourseItem(final LiteCourse course, final Function1 onClick, Composer composer, int changed) {
        int $dirty;

        Composer $composer = composer.startRestartGroup(-222786592);
        // When the caller left course's bits unset (changed & 6 == 0), the composer compares
        // course by instance and records 4 if it changed or 2 if it did not.
        if ((changed & 6) == 0) {
            $dirty = changed | (($composer.changedInstance(course) ? 4 : 2));
        } else {
            $dirty = changed;
        }
        // The same check runs for onClick in the next three-bit slot, recording 32 if it changed
        // or 16 if it did not.
        if ((changed & 48) == 0) {
            $dirty |= $composer.changedInstance(onClick) ? 32 : 16;
        }
        // The body runs unless the masked value is exactly 18, meaning both parameters are
        // unchanged (2 + 16) and bit 1 is clear. For example, a new course gives 4 + 16 = 20 and
        // redraws; a skip falls to the skipToGroupEnd branch.
        if ($composer.shouldExecute(($dirty & 19) != 18, $dirty & 1)) {

            // Trace markers fire only while a composition trace is recording, and each start needs
            // its matching end further down.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-222786592, $dirty, -1, "com.norletor.mahak.module.lms.ui.view.course.my.LiteCourseUI (MyCoursesScreen.kt:100)");
            }
            // This shared 10 dp spacing is used for the caption's outer margin and horizontal
            // inner padding, for the text column's horizontal padding and for the arrow icon size.
            final float padding10 = 10;

            // The card fills the width and is half as tall because of the 2:1 aspect ratio; for
            // example, 360 dp wide gives 180 dp tall. It is clipped to 20 dp corners before the
            // click modifier is added.
            Modifier modifier = ClipKt.clip(
                    AspectRatioKt.aspectRatio$default(SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, (Object) null), 2.0f, false, 2, (Object) null),
                    RoundedCornerShapeKt.RoundedCornerShape(Dp.constructorImpl(20)));
            // The click lambda is rebuilt only when onClick's slot reads 32 (changed) or course is
            // a new instance. The mask 112 selects onClick's three bits.
            boolean $dirty$iv = (($dirty & 112) == 32) | $composer.changedInstance(course);
            Object object = $composer.rememberedValue();
            // Empty means this slot holds nothing yet, so the first composition always creates and
            // stores the lambda.
            if ($dirty$iv || object == Composer.Companion.getEmpty()) {
                object = (Function0) (() -> clickCourse(onClick, course));
                $composer.updateRememberedValue(object);
            }

            Function0 onClick2 = (Function0) object;
            // The whole card is clickable with default settings, and a click forwards this card's
            // course to onClick through clickCourse.
            Modifier modifier2 = ClickableKt.clickable$default(modifier, false, null, null, onClick2, 7, (Object) null);
            Alignment.Companion alignment = Alignment.Companion;
            // The outer box stacks its children from the top start; children that set their own
            // alignment, like the caption row, override it.
            MeasurePolicy columnPolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getTopStart(), false);

            // This hash of the current position in the composition is written to the box node
            // below.
            int hash = ComposablesKt.getCurrentCompositeKeyHash($composer, 0);

            CompositionLocalMap currentRecomposeScope = $composer.getCurrentCompositionLocalMap();
            // Composed modifiers are resolved against this composer before the chain is set on the
            // node.
            Modifier columnModifier = ComposedModifierKt.materializeModifier($composer, modifier2);

            ComposeUiNode.Companion companion = ComposeUiNode.Companion;

            Function0 factory = companion.getConstructor();
            // Emitting a node needs an attached applier; without one, invalidApplier is called
            // instead of building the node.
            if (!Objects.nonNull($composer.getApplier())) {
                ComposablesKt.invalidApplier();
            }

            // On first composition a new layout node is created from the factory; later passes
            // reuse the node already at this position.
            $composer.startReusableNode();
            if ($composer.getInserting()) {
                $composer.createNode(factory);
            } else {
                $composer.useNode();
            }
            // The measure policy, the composition locals, the key hash and the modifier are set on
            // the node through the Updater, and setImpl applies each only when it is new or
            // differs.
            Composer $this$DrawCourseItem_u24lambda_u242 = Updater.constructorImpl($composer);
            Updater.setImpl($this$DrawCourseItem_u24lambda_u242, columnPolicy, companion.getSetMeasurePolicy());
            Updater.setImpl($this$DrawCourseItem_u24lambda_u242, currentRecomposeScope, companion.getSetResolvedCompositionLocals());
            Function2 hashSetter = companion.getSetCompositeKeyHash();
            // The key hash is written only on insert or when it differs from the stored one, so an
            // unchanged position costs no node update.
            if ($this$DrawCourseItem_u24lambda_u242.getInserting() || !Intrinsics.areEqual($this$DrawCourseItem_u24lambda_u242.rememberedValue(), hash)) {
                $this$DrawCourseItem_u24lambda_u242.updateRememberedValue(hash);

                $this$DrawCourseItem_u24lambda_u242.apply(hash, (Function2<? super Composer, ? super Integer, Unit>) hashSetter);
            }
            Updater.setImpl($this$DrawCourseItem_u24lambda_u242, columnModifier, companion.getSetModifier());
            BoxScopeInstance boxScopeInstance = BoxScopeInstance.INSTANCE;
            // The picture fills the whole box, cropped to cover it, with a gray placeholder
            // painter and no content description.
            String picture = course.getPicture();
            ColorPainter placeholderPainter = new ColorPainter(Color.Companion.getGray(), null);
            ContentScale contentScale = ContentScale.Companion.getCrop();
            SingletonAsyncImageKt.AsyncImage(picture, null, boxScopeInstance.matchParentSize(Modifier.Companion), placeholderPainter, null,
                    null, null,
                    null, null, null, contentScale,
                    0.0f, null, 0, false, $composer, 48, 6, 31728);
            // The caption row is full width, 10 dp in from the card edges, on a 15 dp rounded
            // background with 10 dp horizontal and 8 dp vertical inner padding, and pinned to the
            // bottom center of the box.
            Modifier modifier3 = SizeKt.fillMaxWidth$default(Modifier.Companion, 0.0f, 1, (Object) null);

            Modifier modifier22 = PaddingKt.padding(modifier3, Dp.constructorImpl(padding10), Dp.constructorImpl(padding10));
            long color02 = MaterialTheme.INSTANCE.getColorScheme($this$DrawCourseItem_u24lambda_u242, MaterialTheme.$stable).getBackground();
            // copy keeps the theme background color but sets its alpha to 0.9, so the caption
            // surface is not fully opaque over the picture.
            Modifier modifier32 = BackgroundKt.background(modifier22, Color.copy$default(color02, 0.9f, 0, 0, 0, 14, null), RoundedCornerShapeKt.RoundedCornerShape(Dp.constructorImpl(15)));
            float l = Dp.constructorImpl(padding10);
            float l2 = Dp.constructorImpl(8);
            Modifier modifier4 = boxScopeInstance.align(PaddingKt.padding(modifier32, l, l2),
                    alignment.getBottomCenter());
            Alignment.Vertical vertical = alignment.getCenterVertically();
            Arrangement rowColumnArrangement = Arrangement.INSTANCE;
            // The caption row lays out its children from the start and centers them vertically.
            MeasurePolicy rowPolicy = RowKt.rowMeasurePolicy(rowColumnArrangement.getStart(), vertical, $this$DrawCourseItem_u24lambda_u242, 48);
            int hash2 = ComposablesKt.getCurrentCompositeKeyHash($this$DrawCourseItem_u24lambda_u242, 0);

            CompositionLocalMap currentRecomposeScope4 = $this$DrawCourseItem_u24lambda_u242.getCurrentCompositionLocalMap();

            Modifier modifier7 = ComposedModifierKt.materializeModifier($this$DrawCourseItem_u24lambda_u242, modifier4);
            Function0 factory4 = companion.getConstructor();
            if (!Objects.nonNull($this$DrawCourseItem_u24lambda_u242.getApplier())) {
                ComposablesKt.invalidApplier();
            }

            $this$DrawCourseItem_u24lambda_u242.startReusableNode();
            if ($this$DrawCourseItem_u24lambda_u242.getInserting()) {
                $this$DrawCourseItem_u24lambda_u242.createNode(factory4);
            } else {
                $this$DrawCourseItem_u24lambda_u242.useNode();
            }

            Composer $this$DrawCourseItem_u24lambda_u243 = Updater.constructorImpl($this$DrawCourseItem_u24lambda_u242);
            Updater.setImpl($this$DrawCourseItem_u24lambda_u243, rowPolicy, companion.getSetMeasurePolicy());
            Updater.setImpl($this$DrawCourseItem_u24lambda_u243, currentRecomposeScope4, companion.getSetResolvedCompositionLocals());
            Function2 hashSetter2 = companion.getSetCompositeKeyHash();
            if ($this$DrawCourseItem_u24lambda_u243.getInserting() || !Intrinsics.areEqual($this$DrawCourseItem_u24lambda_u243.rememberedValue(), hash2)) {
                $this$DrawCourseItem_u24lambda_u243.updateRememberedValue(hash2);

                $this$DrawCourseItem_u24lambda_u243.apply(hash2, (Function2<? super Composer, ? super Integer, Unit>) hashSetter2);
            }
            Updater.setImpl($this$DrawCourseItem_u24lambda_u243, modifier7, companion.getSetModifier());

            // Progress is optional: null draws nothing in its place, and any number draws a ring
            // with a percent label before the text column.
            Number progress = course.getProgress();
            RowScopeInstance rowScopeHelper = RowScopeInstance.INSTANCE;
            if (progress == null) {
                // Each branch opens a replace group with its own key, so Compose drops the other
                // branch's slots when progress switches between null and a value.
                $this$DrawCourseItem_u24lambda_u243.startReplaceGroup(1665550198);
                $this$DrawCourseItem_u24lambda_u243.endReplaceGroup();

            } else {
                $this$DrawCourseItem_u24lambda_u243.startReplaceGroup(1665550199);
                final float progressValue = progress.floatValue();
                // A circular box in the theme background color holds the ring and the label, and
                // its center alignment places the label inside the ring.
                Modifier progressModifier = BackgroundKt.background(Modifier.Companion,
                        MaterialTheme.INSTANCE.getColorScheme($this$DrawCourseItem_u24lambda_u243, MaterialTheme.$stable).getBackground(),
                        RoundedCornerShapeKt.getCircleShape());
                MeasurePolicy measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(alignment.getCenter(), false);
                int hash22 = ComposablesKt.getCurrentCompositeKeyHash($this$DrawCourseItem_u24lambda_u243, 0);

                CompositionLocalMap compositionContext2 = $this$DrawCourseItem_u24lambda_u243.getCurrentCompositionLocalMap();

                Modifier columnModifier2 = ComposedModifierKt.materializeModifier($this$DrawCourseItem_u24lambda_u243, progressModifier);
                Function0 factory2 = companion.getConstructor();
                if(!Objects.nonNull($this$DrawCourseItem_u24lambda_u243.getApplier())) {
                    ComposablesKt.invalidApplier();
                }

                $this$DrawCourseItem_u24lambda_u243.startReusableNode();
                if ($this$DrawCourseItem_u24lambda_u243.getInserting()) {
                    $this$DrawCourseItem_u24lambda_u243.createNode(factory2);
                } else {
                    $this$DrawCourseItem_u24lambda_u243.useNode();
                }
                Composer composer2 = Updater.constructorImpl($this$DrawCourseItem_u24lambda_u243);
                Updater.setImpl(composer2, measurePolicy, companion.getSetMeasurePolicy());
                Updater.setImpl(composer2, compositionContext2, companion.getSetResolvedCompositionLocals());
                Function2 hashSetter3 = companion.getSetCompositeKeyHash();
                if (composer2.getInserting() || !Intrinsics.areEqual(composer2.rememberedValue(), hash22)) {
                    composer2.updateRememberedValue(hash22);
                    composer2.apply(hash22, (Function2<? super Composer, ? super Integer, Unit>) hashSetter3);
                }
                Updater.setImpl(composer2, columnModifier2, companion.getSetModifier());
                // The indicator reads progress through a remembered lambda, which is recreated
                // only when the float value changes.
                boolean v = $this$DrawCourseItem_u24lambda_u243.changed(progressValue);
                Object object2 = $this$DrawCourseItem_u24lambda_u243.rememberedValue();
                if (v || object2 == Composer.Companion.getEmpty()) {
                    object2 = (Function0) (() -> progressValue(progressValue));
                    $this$DrawCourseItem_u24lambda_u243.updateRememberedValue(object2);
                }
                // The ring is 35 dp wide with a 3 dp round-capped stroke and a 0 dp gap, and it
                // gets the progress value unscaled; for example, 0.25 draws a quarter ring.
                ProgressIndicatorKt.CircularProgressIndicator((Function0) object2,
                        SizeKt.size(Modifier.Companion, Dp.constructorImpl(35)),
                        ColorsKt.getColor17(), Dp.constructorImpl((int) 3),
                        ColorKt.Color(2160513241L), StrokeCap.Companion.getRound(), Dp.constructorImpl((int) 0),
                        $this$DrawCourseItem_u24lambda_u243,1600560,0);

                // The label puts the percent sign first and truncates: 0.456 becomes 45.6, is cast
                // to 45, and is shown as "%45".
                String str2 = "%" +  (int)(progressValue * 100);
                TextKt.Text(str2, null, 0L, TextUnitKt.getSp(10), null,
                        FontWeight.Companion.getMedium(), null,
                        0L, null, null, 0L,0,
                        false,0,0,null, null, $this$DrawCourseItem_u24lambda_u243,199680,0,131030);
                // This closes the progress box, and it must come before endReplaceGroup so the
                // node sits inside the group.
                $this$DrawCourseItem_u24lambda_u243.endNode();
                $this$DrawCourseItem_u24lambda_u243.endReplaceGroup();
            }
            // The text column takes the row's leftover width (weight 1), which pushes the pill to
            // the end, and adds 10 dp horizontal padding.
            Modifier modifier8 = RowScope.DefaultImpls.weight$default(rowScopeHelper, Modifier.Companion, 1.0f, false, 2, (Object) null);
            Modifier modifier42 = PaddingKt.padding$default(modifier8, Dp.constructorImpl(padding10), 0.0f, 2, (Object) null);
            // Column policy: children are stacked from the top and aligned to the start, so the
            // title sits above the description.
            MeasurePolicy rowPolicy2 = ColumnKt.columnMeasurePolicy(rowColumnArrangement.getTop(), alignment.getStart(), $this$DrawCourseItem_u24lambda_u243, 0);
            int hash32 = ComposablesKt.getCurrentCompositeKeyHash($this$DrawCourseItem_u24lambda_u243, 0);

            CompositionLocalMap currentRecomposeScope5 = $this$DrawCourseItem_u24lambda_u243.getCurrentCompositionLocalMap();

            Modifier modifier72 = ComposedModifierKt.materializeModifier($this$DrawCourseItem_u24lambda_u243, modifier42);
            Function0 factory3 = companion.getConstructor();
            if (!Objects.nonNull($this$DrawCourseItem_u24lambda_u243.getApplier())) {
                ComposablesKt.invalidApplier();
            }
            $this$DrawCourseItem_u24lambda_u243.startReusableNode();
            if ($this$DrawCourseItem_u24lambda_u243.getInserting()) {
                $this$DrawCourseItem_u24lambda_u243.createNode(factory3);
            } else {
                $this$DrawCourseItem_u24lambda_u243.useNode();
            }

            Composer $this$DrawCourseItem_u24lambda_u246 = Updater.constructorImpl($this$DrawCourseItem_u24lambda_u243);
            Updater.setImpl($this$DrawCourseItem_u24lambda_u246, rowPolicy2, companion.getSetMeasurePolicy());
            Updater.setImpl($this$DrawCourseItem_u24lambda_u246, currentRecomposeScope5, companion.getSetResolvedCompositionLocals());
            Function2 hashSetter4 = companion.getSetCompositeKeyHash();
            if ($this$DrawCourseItem_u24lambda_u246.getInserting() || !Intrinsics.areEqual($this$DrawCourseItem_u24lambda_u246.rememberedValue(), hash32)) {
                $this$DrawCourseItem_u24lambda_u246.updateRememberedValue(hash32);

                $this$DrawCourseItem_u24lambda_u246.apply(hash32,  (Function2<? super Composer, ? super Integer, Unit>) hashSetter4);
            }
            Updater.setImpl($this$DrawCourseItem_u24lambda_u246, modifier72, companion.getSetModifier());

            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // A null title is shown as an empty string, so the title text is always emitted, in
            // medium weight over the bodyMedium style.
            TextKt.Text(course.getTitle()!= null ? course.getTitle() : "", null, 0L, 0L, null, FontWeight.Companion.getMedium(), null,
                    0L, null, null, 0L, 0, false, 0, 0,
                    null,MaterialTheme.INSTANCE.getTypography($this$DrawCourseItem_u24lambda_u246, MaterialTheme.$stable).getBodyMedium(),$this$DrawCourseItem_u24lambda_u246,196608,0,65502);

            // The description appears only when it is non-null, in bodySmall style, capped at two
            // lines and ending in an ellipsis.
            String description = course.getDescription();
            if (description == null) {
                $this$DrawCourseItem_u24lambda_u246.startReplaceGroup(1059268964);
                $this$DrawCourseItem_u24lambda_u246.endReplaceGroup();

            } else {
                $this$DrawCourseItem_u24lambda_u246.startReplaceGroup(1059268965);
                TextStyle textStyle = MaterialTheme.INSTANCE.getTypography($this$DrawCourseItem_u24lambda_u246, MaterialTheme.$stable).getBodySmall();
                TextKt.Text(description, null,  0L, 0L, null,
                        FontWeight.Companion.getMedium(),null,
                        0L, null, null, 0L, TextOverflow.Companion.getEllipsis(),
                        false,2, 0, null ,textStyle,$this$DrawCourseItem_u24lambda_u246,196608,3120,55262);
                Unit unit = Unit.INSTANCE;
                $this$DrawCourseItem_u24lambda_u246.endReplaceGroup();
            }
            // This ends the text column node; the pill row below becomes the caption row's last
            // child.
            $this$DrawCourseItem_u24lambda_u246.endNode();

            // The action pill has a CircleShape Color16 background, which gives it fully rounded
            // ends, 8 dp start and 5 dp end padding, and sits at the row's bottom rather than its
            // center.
            Modifier modifier9 = BackgroundKt.background(Modifier.Companion, ColorsKt.getColor16(), RoundedCornerShapeKt.getCircleShape());
            float float3 = Dp.constructorImpl(8);
            float float4 = Dp.constructorImpl(0);
            Modifier modifier10 = rowScopeHelper.align(PaddingKt.padding(modifier9, float3, float4,
                    Dp.constructorImpl( 5),Dp.constructorImpl(0)), alignment.getBottom());
            Alignment.Vertical vertical2 = alignment.getCenterVertically();

            // The pill lays out its contents from the start, centered vertically, and is measured
            // and emitted under the caption row's composer.
            MeasurePolicy rowPolicy3 = RowKt.rowMeasurePolicy(rowColumnArrangement.getStart(), vertical2, $this$DrawCourseItem_u24lambda_u243, 48);
            int hash33 = ComposablesKt.getCurrentCompositeKeyHash($this$DrawCourseItem_u24lambda_u243, 0);

            CompositionLocalMap currentRecomposeScope6 = $this$DrawCourseItem_u24lambda_u243.getCurrentCompositionLocalMap();

            Modifier modifier11 = ComposedModifierKt.materializeModifier($this$DrawCourseItem_u24lambda_u243, modifier10);
            Function0 factory5 = companion.getConstructor();
            if (!Objects.nonNull($this$DrawCourseItem_u24lambda_u243.getApplier())) {
                ComposablesKt.invalidApplier();
            }

            $this$DrawCourseItem_u24lambda_u243.startReusableNode();
            if ($this$DrawCourseItem_u24lambda_u243.getInserting()) {
                $this$DrawCourseItem_u24lambda_u243.createNode(factory5);
            } else {
                $this$DrawCourseItem_u24lambda_u243.useNode();
            }

            Composer $this$DrawCourseItem_u24lambda_u2410 = Updater.constructorImpl($this$DrawCourseItem_u24lambda_u243);
            Updater.setImpl($this$DrawCourseItem_u24lambda_u2410, rowPolicy3, companion.getSetMeasurePolicy());
            Updater.setImpl($this$DrawCourseItem_u24lambda_u2410, currentRecomposeScope6, companion.getSetResolvedCompositionLocals());
            Function2 hashSetter5 = companion.getSetCompositeKeyHash();
            if ($this$DrawCourseItem_u24lambda_u2410.getInserting()
                    || !Intrinsics.areEqual($this$DrawCourseItem_u24lambda_u2410.rememberedValue(), hash33)) {
                $this$DrawCourseItem_u24lambda_u2410.updateRememberedValue(hash33);

                $this$DrawCourseItem_u24lambda_u2410.apply(hash33, (Function2<? super Composer, ? super Integer, Unit>) hashSetter5);
            }
            Updater.setImpl($this$DrawCourseItem_u24lambda_u2410, modifier11, companion.getSetModifier());
            // The pill's label is a string resource in the theme's primary color and bodySmall
            // style.
            TextKt.Text(StringResources_androidKt.stringResource(StringIds.courseActionLabel, $this$DrawCourseItem_u24lambda_u2410, 0), null,
                    MaterialTheme.INSTANCE.getColorScheme($this$DrawCourseItem_u24lambda_u2410, MaterialTheme.$stable).getPrimary()
                    , 0L, null, null, null, 0L, null, null,
                    0L, 0, false, 0,
                    0,null,
                    MaterialTheme.INSTANCE.getTypography($this$DrawCourseItem_u24lambda_u2410, MaterialTheme.$stable).getBodySmall(),$this$DrawCourseItem_u24lambda_u2410,
                    0,0,65530);
            // A 3 dp gap separates the label from the arrow.
            SpacerKt.Spacer(SizeKt.width(Modifier.Companion, Dp.constructorImpl(3)), $this$DrawCourseItem_u24lambda_u2410, 6);

            // The arrow is a 10 dp icon rotated 180 degrees, with no content description, tinted
            // in the same primary color as the label.
            IconKt.Icon(PainterResources_androidKt.painterResource(ImageResourceIds.arrowIcon, $this$DrawCourseItem_u24lambda_u2410, 0),
                    (String) null,
                    RotateKt.rotate(SizeKt.size(Modifier.Companion, Dp.constructorImpl(padding10)),180.0f),MaterialTheme.INSTANCE.getColorScheme($this$DrawCourseItem_u24lambda_u2410, MaterialTheme.$stable).getPrimary(),
                    $this$DrawCourseItem_u24lambda_u2410, 432, 0);
            // Nodes close in reverse order of opening: pill row, caption row, then card box. Each
            // endNode must match its startReusableNode.
            $this$DrawCourseItem_u24lambda_u2410.endNode();
            $this$DrawCourseItem_u24lambda_u243.endNode();
            $this$DrawCourseItem_u24lambda_u242.endNode();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // A skip leaves the card's existing nodes and remembered slots as they are.
            $composer.skipToGroupEnd();
        }
        // endRestartGroup returns null when no restart is needed; otherwise the lambda lets
        // Compose rerun only this card, with the original course, onClick and changed captured.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((given0, given1) -> drawCourseItemRepeat(course, onClick, changed, (Composer) given0, (Integer) given1));
        }
    }

    // Supplies the course progress to the progress indicator.
    private static final float progressValue(float progress) {
        return progress;
    }

    /**
     * This is the restart entry point: it ORs in bit 1 so DrawCourseItem's skip test cannot match
     * 18 and the card redraws, and it passes the bits through updateChangedFlags.
     */
    private static final Unit drawCourseItemRepeat(LiteCourse course, Function1 onClick, int changed, Composer $composer, int i) {
        DrawCourseItem(course, onClick, $composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Forwards the course this card was composed with to the caller's handler; the remembered
     * lambda is keyed on both, so it never forwards a stale course.
     */
    private static final Unit clickCourse(Function1  onClick, LiteCourse course) {
        onClick.invoke(course);
        return Unit.INSTANCE;
    }

    /**
     * Entry point of the screen. courses holds a List of LiteCourse and fetchState a FetchState;
     * onClickItem receives the tapped course, and exit is handed to ScreenBase.
     */
    public static final void MyCoursesScreen(final State courses, final State fetchState,
                                             final Function1 onClickItem, final Function0 exit,
                                             Composer composer, int changed) {
        int $dirty;

        Composer $composer = composer.startRestartGroup(-473321442);
        // Four parameters take four three-bit slots: courses 2/4, fetchState 16/32, onClickItem
        // 128/256 and exit 1024/2048. The States are compared with changed and the lambdas by
        // instance.
        if ((changed & 6) == 0) {
            $dirty = (($composer.changed(courses) ? 4 : 2)) | changed;
        } else {
            $dirty = changed;
        }
        if ((changed & 48) == 0) {
            $dirty |= $composer.changed(fetchState) ? 32 : 16;
        }
        if ((changed & 384) == 0) {
            $dirty |= $composer.changedInstance(onClickItem) ? 256 : 128;
        }
        if ((changed & 3072) == 0) {
            $dirty |= $composer.changedInstance(exit) ? 2048 : 1024;
        }
        // The body is skipped only at exactly 1170 = 2 + 16 + 128 + 1024, meaning all four are
        // unchanged and bit 1 is clear. For example, a new exit lambda gives 2 + 16 + 128 + 2048 =
        // 2194 and recomposes.
        if ($composer.shouldExecute(($dirty & 1171) != 1170, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-473321442, $dirty, -1, "com.norletor.mahak.module.lms.ui.view.course.my.MyCoursesScreen (MyCoursesScreen.kt:65)");
            }

            // The scroll position starts at the first item with no offset, is remembered across
            // recompositions, and is handed to the LazyColumn in MyCoursesContent.
            LazyListState listState = LazyListStateKt.rememberLazyListState(0, 0, $composer, 0, 3);

            // ScreenBase gets the title resource, exit and a remembered content lambda whose key
            // 2094942307 matches MyCoursesContent's trace key. ($dirty >> 3) & 896 moves exit's
            // bits from its 1024 slot to the 128 slot, its place among ScreenBase's arguments; for
            // example, 2048 becomes 256. 0x6000 fills the content lambda's slot.
            ScreenBaseKt.ScreenBase(null, StringResources_androidKt.stringResource(StringIds.myCoursesTitle, $composer, 0),
                    exit, null, ComposableLambdaKt.rememberComposableLambda(2094942307, true,
                            (Function3) (given0, given1, given2) -> MyCoursesContent(listState, courses, onClickItem, fetchState, (BoxScope) given0, (Composer) given1, (Integer) given2),$composer,54),
                    $composer,($dirty >> 3)&896|0x6000,9);
           if (ComposerKt.isTraceInProgress()){
               ComposerKt.traceEventEnd();
           }
        } else {
            $composer.skipToGroupEnd();
        }

        // The restart lambda captures all four arguments and the original changed so a restart
        // redraws the same screen.
        ScopeUpdateScope endRestartGroup = $composer.endRestartGroup();
        if (endRestartGroup != null) {
            endRestartGroup.updateScope((given0, given1) -> myCoursesScreenRepeat(courses, fetchState, onClickItem, exit, changed, (Composer) given0, (Integer) given1));
        }
    }


    /**
     * Content of ScreenBase's box: a full-size course list, with the fetch-state overlay emitted
     * after it and centered. $dirty here tracks only boxScope; the other values arrive captured.
     */
    private static final Unit MyCoursesContent(LazyListState listState, State courses,final Function1 onClickItem,
                                                       State fetchState,BoxScope boxScope, Composer composer, int changed) {
        int $dirty = changed;

        if ((changed & 6) == 0) {
            $dirty |= composer.changed(boxScope) ? 4 : 2;
        }
        // As in DrawCourseItem, only 18 skips; the 16 slot is never compared here and comes only
        // from changed.
        if (composer.shouldExecute(($dirty & 19) != 18, $dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(2094942307, $dirty, -1, "com.norletor.mahak.module.lms.ui.view.course.my.MyCoursesScreen.<anonymous> (MyCoursesScreen.kt:74)");
            }
            Modifier.Companion companion = Modifier.Companion;
            Modifier modifier = SizeKt.fillMaxSize$default(companion, 0.0f, 1, null);
            float float2 = Dp.constructorImpl(15);
            float float3 = Dp.constructorImpl(30);
            float float4 = Dp.constructorImpl(15);
            float float5 = Dp.constructorImpl(20);
            // The list has 15 dp padding at start and end, 30 dp at the top and 20 dp at the
            // bottom, and items are 20 dp apart inside it.
            PaddingValues contentPadding = PaddingKt.PaddingValues(float2, float3, float4, float5);
            Arrangement.HorizontalOrVertical verticalArrangement = Arrangement.INSTANCE.spacedBy(Dp.constructorImpl(20));

            // The list builder is rebuilt when the courses State object or onClickItem changes; it
            // reads the current value of courses each time it runs.
            boolean dirty2 = composer.changed(courses) | composer.changed(onClickItem);
            Object rememberText = composer.rememberedValue();
            if (dirty2 || rememberText == Composer.Companion.getEmpty()) {
                rememberText = (Function1) (given0) -> CourseList(courses, onClickItem, (LazyListScope) given0);
                composer.updateRememberedValue(rememberText);
            }
            // LazyColumn runs the builder to learn the item count, the keys and each row's
            // content.
            LazyDslKt.LazyColumn(modifier, listState, contentPadding, false, verticalArrangement,
                    null,  null, false, null,
                    (Function1) rememberText,composer,24966,488);
            // Reading the value of fetchState here makes this content depend on it.
            // AnimatedContent then animates between values and renders each one through
            // FetchStateContent, centered over the list because it is emitted after it.
            AnimatedContentKt.AnimatedContent(fetchState.getValue(),boxScope.align(companion, Alignment.Companion.getCenter()),
                    null, null, null, null,
                    ComposableLambdaKt.rememberComposableLambda(1861388883, true, (Function4)
                            (given0, given1, given2, given3) ->
                                    FetchStateContent(courses, (AnimatedContentScope) given0, (FetchState) given1, (Composer) given2, (Integer) given3), composer, 54),composer,1572864,60);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Builds the items from the current courses value, one per course, keyed by itemKey, all with
     * content type null and each drawn by ItemContent. All three helpers capture the same list
     * instance, so their indices agree with items.size().
     */
    private static final Unit CourseList(State courses, Function1 onClick, LazyListScope lazyListScope) {
        Function1 contentType;
        // courses must hold a non-null List; the cast of its elements to LiteCourse happens later,
        // in itemKey and ItemContent.
        List items = (List) courses.getValue();
        Function1 function1 = it -> itemKey((LiteCourse) it);
        contentType = NullCallback.INSTANCE;
        // The composable lambda key -632812321 is the same one ItemContent uses for its trace
        // event.
        lazyListScope.items(items.size(), new ItemProvider(function1, items) , new ContentTypeProvider(contentType, items), ComposableLambdaKt.composableLambdaInstance(-632812321, true, new ItemContent(items, onClick)));
        return Unit.INSTANCE;
    }

    // Stable list key of a course.
    private static final Object itemKey(LiteCourse it) {
        // The id is returned as is, and the lazy list needs these keys to be distinct across the
        // list.
        Object id = it.getId();
        return id;
    }

    /**
     * Overlay for one FetchState value. Loading and Error draw something only while the course
     * list is empty: LoadingUI for Loading, or ErrorMessage for an Error whose message is
     * non-null. Any other state opens no group and draws nothing.
     */
    private static final Unit FetchStateContent(State courses, AnimatedContentScope animatedContentScope, FetchState state,
                                                       Composer composer, int i) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1861388883, i, -1, "com.norletor.mahak.module.lms.ui.view.course.my.MyCoursesScreen.<anonymous>.<anonymous> (MyCoursesScreen.kt:86)");
        }
        if ((state instanceof FetchState.Loading)) {
            // With courses already listed, Loading draws nothing, so the existing items stay
            // visible without an indicator on top.
            if (((List) courses.getValue()).isEmpty() ) {
                composer.startReplaceGroup(2088324894);
                LoadingUIKt.LoadingUI(null, composer, 0,1);
            } else {
                // Both non-empty branches share the group key 309794319 and emit nothing.
                composer.startReplaceGroup(309794319);
            }
            composer.endReplaceGroup();
        } else if ((state instanceof FetchState.Error)) {
            if (((List) courses.getValue()).isEmpty() ) {
                composer.startReplaceGroup(2088327952);
                String message = ((FetchState.Error) state).getMessage();
                // An Error without a message shows nothing, even when the list is empty.
                if (message == null) {
                    composer.startReplaceGroup(313657073);

                    composer.endReplaceGroup();

                } else {
                    composer.startReplaceGroup(313657074);
                     // ErrorMessage gets only the message; its other arguments stay at their
                     // defaults.
                     ErrorUI.ErrorMessage(null, null, message, null, composer,0,11);
                    composer.endReplaceGroup();

                }

            } else {
                composer.startReplaceGroup(309794319);
            }
            // Closes the outer Error group, opened either with key 2088327952 or with 309794319.
            composer.endReplaceGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }

    /**
     * Restart entry point for the screen: it reruns MyCoursesScreen with the same arguments and
     * bit 1 forced, so the skip test cannot match 1170.
     */
    private static final Unit myCoursesScreenRepeat(State courses, State fetchState, Function1 onClickItem, Function0 exit, int changed, Composer composer, int i) {
        MyCoursesScreen(courses, fetchState, onClickItem, exit, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
        return Unit.INSTANCE;
    }

    /**
     * Public wrapper called by ItemContent; it passes changed through untouched, so the caller's
     * bits for course and onClick apply directly in DrawCourseItem.
     */
    public static final void CourseItem(final LiteCourse course, final Function1 onClick, Composer composer, int changed) {
        DrawCourseItem(course, onClick, composer, changed);
    }
}
