package androidx.work

import _COROUTINE.`_BOUNDARY$$ExternalSyntheticOutline0`

import android.app.PendingIntent
import android.content.ComponentCallbacks
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.activity.`OnBackPressedDispatcher$addCallback$1`
import androidx.compose.animation.core.`InfiniteTransition$run$1$1`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.grid.`GridCells$Fixed`
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.PagerStateKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.CardKt
import androidx.compose.material.Colors
import androidx.compose.material.ColorsKt
import androidx.compose.material.ContentColorKt
import androidx.compose.material.IconButtonKt
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.material.Typography
import androidx.compose.material.TypographyKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.`Modifier$_CC`
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.BrushKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.`ImageVector$Builder`
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.`Density$_CC`
import androidx.compose.ui.unit.DensityKt
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitKt
import androidx.core.app.BundleCompat
import androidx.lifecycle.`Lifecycle$Event`
import androidx.lifecycle.LifecycleOwner
import androidx.startup.StartupException

import cafe.adriel.lyricist.StringsKt

import com.airbnb.lottie.model.Marker
import com.google.android.gms.maps.MapView
import com.google.common.collect.Hashing
import com.raltatia.j6
import com.raltatia.nTUn
import com.seiko.imageloader.EmptyPainter
import com.seiko.imageloader.ImageLoader
import com.seiko.imageloader.Image_androidKt
import com.seiko.imageloader.LocalImageLoaderKt
import com.seiko.imageloader.model.ImageAction
import com.seiko.imageloader.model.`ImageAction$Failure`
import com.seiko.imageloader.model.`ImageAction$Success`
import com.seiko.imageloader.model.ImageEvent
import com.seiko.imageloader.model.ImageRequest
import com.seiko.imageloader.model.`ImageRequestKt$ImageRequest$3`
import com.seiko.imageloader.model.`ImageResult$OfBitmap`
import com.seiko.imageloader.model.`ImageResult$OfImage`
import com.seiko.imageloader.model.`ImageResult$OfPainter`

import io.ktor.http.QueryKt
import io.ktor.http.UrlKt

import `j$`.time.DayOfWeek

import java.lang.reflect.InvocationTargetException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlin.ExceptionsKt
import kotlin.ResultKt
import kotlin.TuplesKt
import kotlin.UnsignedKt
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.ranges.RangesKt___RangesKt
import kotlin.reflect.KClass
import kotlin.reflect.TypesJVMKt

import kotlinx.coroutines.`CoroutineId$Key`
import kotlinx.datetime.LocalDate
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Polymorphic
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.SealedClassSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.descriptors.PolymorphicKind
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.`SerialKind$ENUM`
import kotlinx.serialization.internal.AbstractPolymorphicSerializer
import kotlinx.serialization.internal.EnumSerializer
import kotlinx.serialization.internal.NamedCompanion
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonClassDiscriminator
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonElementKt
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.internal.JsonTreeDecoder

import org.evbelix.salaat.data.location.ILocationProvider
import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.data.settings.`AdhanWallpaperType$CustomWallpaper`
import org.evbelix.salaat.data.settings.`AdhanWallpaperType$DynamicWallpaperMorocco`
import org.evbelix.salaat.data.settings.`AdhanWallpaperType$DynamicWallpaperOther`
import org.evbelix.salaat.data.settings.`AdhanWallpaperType$StaticWallpaper`
import org.evbelix.salaat.di.`KoinInitKt$initKoin$1`
import org.evbelix.salaat.geolocation.LocationSource
import org.evbelix.salaat.geolocation.LocationUpdateReceiver
import org.evbelix.salaat.i18n.resources.`ArStringsKt$ArStrings$1`
import org.evbelix.salaat.maps.gms.`GMSMapViewKt$GMSMapView$2`
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.tools.`AppContext$current$2`
import org.evbelix.salaat.tools.PendingIntentCompat
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.ui.`AppKt$App$1`
import org.evbelix.salaat.ui.adhan.`AdhanWallpaperKt$AdhanWallpaper$1`
import org.evbelix.salaat.ui.adhan.`DefaultAdhanComponent$ui$1`
import org.evbelix.salaat.ui.adhan.`MR$images`
import org.evbelix.salaat.ui.base.`ValueExtsKt$toFlow$1$1`
import org.evbelix.salaat.ui.components.NumeralsAwareTextKt
import org.evbelix.salaat.ui.components.`TopBarKt$TopBar$7`
import org.evbelix.salaat.ui.dialog.`DefaultDialogComponent$1`
import org.evbelix.salaat.ui.main.calendar.CalendarComponent
import org.evbelix.salaat.ui.main.calendar.`CalendarComponent$UiState`
import org.evbelix.salaat.ui.main.calendar.`CalendarComponent$render$1`
import org.evbelix.salaat.ui.main.calendar.`CalendarScreenKt$BindCurrentPage$1$1`
import org.evbelix.salaat.ui.main.calendar.`CalendarScreenKt$BindCurrentPage$2`
import org.evbelix.salaat.ui.main.calendar.`CalendarScreenKt$CalendarDayItem$3`
import org.evbelix.salaat.ui.main.calendar.`CalendarScreenKt$CalendarMonthItem$1$2`
import org.evbelix.salaat.ui.main.calendar.`CalendarScreenKt$CalendarScreen$2`
import org.evbelix.salaat.ui.main.calendar.`CalendarScreenKt$CalendarScreen$3$1`
import org.evbelix.salaat.ui.main.calendar.`ComposableSingletons$CalendarScreenKt`
import org.evbelix.salaat.ui.main.calendar.DayItemModel
import org.evbelix.salaat.ui.main.calendar.DefaultCalendarComponent
import org.evbelix.salaat.ui.main.calendar.MonthItemModel
import org.evbelix.salaat.ui.main.today.`TodayScreenKt$QuotationCard$2`
import org.evbelix.salaat.ui.navigation.NavigationType
import org.evbelix.salaat.ui.utils.WindowSizeInfo
import org.evbelix.salaat.ui.utils.WindowSizeInfoKt
import org.evbelix.salaat.ui.wizard.`WizardContentKt$WizardContent$1$2$1`
import org.evbelix.salaat.ui.wizard.backgroundlocation.`ComposableSingletons$WizardBackgroundLocationPageKt`
import org.evbelix.salaat.ui.wizard.backgroundlocation.WizardBackgroundLocationComponent
import org.evbelix.salaat.ui.wizard.backgroundlocation.`WizardBackgroundLocationComponent$render$1`
import org.koin.core.component.KoinComponent
import org.koin.core.registry.ScopeRegistry
import org.koin.core.scope.Scope
import org.koin.dsl.ModuleDSLKt
import org.tukaani.xz.simple.IA64

@JvmField
var _settings: ImageVector? = null

fun AdhanWallpaper(wallpaperType: AdhanWallpaperType, prayerId: PrayerId, modifier: Modifier?, composer: Composer?, changed: Int, defaults: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(1369353691)
    val modifier2: Modifier? = if ((defaults and 4) != 0) `Modifier$Companion`.`$$INSTANCE` else modifier
    if (wallpaperType == `AdhanWallpaperType$DynamicWallpaperMorocco`.INSTANCE || wallpaperType == `AdhanWallpaperType$DynamicWallpaperOther`.INSTANCE) {
        composer2.startReplaceableGroup(1618148206)
        nTUn.DynamicWallpaper(wallpaperType, prayerId, modifier2, composer2, (changed and 0x70) or 8 or (changed and 0x380), 0)
        composer2.end(false)
    } else {
        val isStatic = wallpaperType == `AdhanWallpaperType$StaticWallpaper`.INSTANCE
        val contentScale = SystemClock.Crop
        if (isStatic) {
            composer2.startReplaceableGroup(1618148409)
            val painter = ExceptionsKt.painterResource(`MR$images`.hassan_ii_adhan_wallpaper, composer2)
            ImageKt.Image(painter, null, modifier2, null, contentScale, 0.0f, null, composer2, (changed and 0x380) or 0x6038, 104)
        } else if (wallpaperType !is `AdhanWallpaperType$CustomWallpaper`) {
            composer2.startReplaceableGroup(1618148848)
        } else {
            composer2.startReplaceableGroup(1618148669)
            val url = wallpaperType.url
            composer2.startReplaceableGroup(1038981330)
            var imageLoader = composer2.consume(LocalImageLoaderKt.LocalImageLoader.delegate) as ImageLoader?
            if (imageLoader == null) {
                imageLoader = RangesKt___RangesKt.getImageLoader(composer2.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context)
            }
            composer2.startReplaceableGroup(1157296644)
            val urlChanged = composer2.changed(url)
            var request = composer2.rememberedValue()
            val empty = SystemClock.Empty
            if (urlChanged || request === empty) {
                request = TuplesKt.ImageRequest(`ImageRequestKt$ImageRequest$3`(0, url))
                composer2.updateRememberedValue(request)
            }
            composer2.end(false)
            composer2.startReplaceableGroup(1950797775)
            val action = ExceptionsKt.rememberImageAction(request as ImageRequest, imageLoader, composer2, 0).value as ImageAction
            composer2.startReplaceableGroup(-194955081)
            val painter: Painter
            if (action is `ImageAction$Success`) {
                composer2.startReplaceableGroup(1529893556)
                composer2.startReplaceableGroup(-1326571510)
                if (action is `ImageResult$OfPainter`) {
                    composer2.startReplaceableGroup(-589221296)
                    composer2.startReplaceableGroup(1157296644)
                    val resultChanged = composer2.changed(action)
                    var remembered = composer2.rememberedValue()
                    if (resultChanged || remembered === empty) {
                        remembered = action.painter
                        composer2.updateRememberedValue(remembered)
                    }
                    composer2.end(false)
                    painter = remembered as Painter
                } else if (action is `ImageResult$OfBitmap`) {
                    composer2.startReplaceableGroup(-589221205)
                    val quality = FilterQuality(1)
                    composer2.startReplaceableGroup(511388516)
                    val resultChanged = composer2.changed(action)
                    val invalid = composer2.changed(quality) or resultChanged
                    var remembered = composer2.rememberedValue()
                    if (invalid || remembered === empty) {
                        remembered = QueryKt.toPainter_50PEsBU(action.bitmap, 1)
                        composer2.updateRememberedValue(remembered)
                    }
                    composer2.end(false)
                    painter = remembered as Painter
                } else {
                    if (action !is `ImageResult$OfImage`) {
                        composer2.startReplaceableGroup(-589223511)
                        composer2.end(false)
                        throw StartupException(15, 0)
                    }
                    composer2.startReplaceableGroup(-589221076)
                    composer2.startReplaceableGroup(1157296644)
                    val resultChanged = composer2.changed(action)
                    var remembered = composer2.rememberedValue()
                    if (resultChanged || remembered === empty) {
                        remembered = Image_androidKt.toPainter(action.image)
                        composer2.updateRememberedValue(remembered)
                    }
                    composer2.end(false)
                    painter = remembered as Painter
                }
                composer2.end(false)
                composer2.end(false)
            } else {
                val groupKey: Int
                if (action is ImageEvent) {
                    groupKey = 1529893641
                } else {
                    if (action !is `ImageAction$Failure`) {
                        composer2.startReplaceableGroup(1529892152)
                        composer2.end(false)
                        throw StartupException(15, 0)
                    }
                    groupKey = 1529893720
                }
                composer2.startReplaceableGroup(groupKey)
                painter = EmptyPainter.INSTANCE
            }
            `_BOUNDARY$$ExternalSyntheticOutline0`.m(composer2, false, false, false, false)
            ImageKt.Image(painter, null, modifier2, null, contentScale, 0.0f, null, composer2, (changed and 0x380) or 0x6038, 104)
        }
        composer2.end(false)
    }
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `AdhanWallpaperKt$AdhanWallpaper$1`(wallpaperType, prayerId, modifier2, changed, defaults, 0)
    }
}

fun BindCurrentPage(uiState: `CalendarComponent$UiState`, state: PagerState, onPageChanged: Function1<*, *>, composer: Composer?, changed: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(881734804)
    composer2.startReplaceableGroup(-680355587)
    var remembered = composer2.rememberedValue()
    val empty = SystemClock.Empty
    if (remembered === empty) {
        remembered = Hashing.`mutableStateOf$default`(false)
        composer2.updateRememberedValue(remembered)
    }
    val pageSyncState = remembered as MutableState<*>
    composer2.end(false)
    val currentPage = state.currentPage
    composer2.startReplaceableGroup(-680355508)
    val invalid = (((changed and 0x380) xor 0x180) > 256 && composer2.changed(onPageChanged) || (changed and 0x180) == 256) or
            !((((changed and 0x70) xor 0x30) <= 32 || !composer2.changed(state)) && (changed and 0x30) != 32)
    var pageEffect = composer2.rememberedValue()
    if (invalid || pageEffect === empty) {
        pageEffect = `CalendarScreenKt$BindCurrentPage$1$1`(onPageChanged, state, pageSyncState, null)
        composer2.updateRememberedValue(pageEffect)
    }
    val onCurrentPage = pageEffect as Function2<*, *, *>
    composer2.end(false)
    WorkContinuation.LaunchedEffect(currentPage, onCurrentPage, composer2)
    WorkContinuation.LaunchedEffect(uiState.currentIndex, `CalendarScreenKt$BindCurrentPage$2`(state, uiState, pageSyncState, null), composer2)
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `DefaultAdhanComponent$ui$1`(uiState, state, onPageChanged, changed, 13)
    }
}

fun CalendarDayItem(day: DayItemModel, isSelected: Boolean, onDayClick: Function1<*, *>, fontScale: Float, modifier: Modifier?, composer: Composer?, changed: Int, defaults: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(685190718)
    var dirty = if ((defaults and 1) != 0) changed or 6 else if ((changed and 0xe) == 0) (if (composer2.changed(day)) 4 else 2) or changed else changed
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer2.changed(isSelected)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer2.changedInstance(onDayClick)) 256 else 128)
    }
    if ((defaults and 8) != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer2.changed(fontScale)) 2048 else 1024)
    }
    val modifierDefault = defaults and 0x10
    var modifier2 = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0x6000
    } else if ((changed and 0xe000) == 0) {
        dirty = dirty or (if (composer2.changed(modifier)) 16384 else 8192)
    }
    if ((dirty and 0xb6db) == 9362 && composer2.skipping) {
        composer2.skipToGroupEnd()
    } else {
        val companion = `Modifier$Companion`.`$$INSTANCE`
        if (modifierDefault != 0) {
            modifier2 = companion
        }
        val verticalArrangement = Arrangement.spacedBy_D5KLDUw(2f, Marker.CenterVertically)
        val horizontalAlignment = Marker.CenterHorizontally
        val minSize = 56f
        val sizedModifier = OffsetKt.`aspectRatio$default`(OffsetKt.width(SizeKt.`sizeIn_qDBjuR0$default`(SizeKt.`wrapContentSize$default`(modifier2), minSize, minSize, 0.0f, 0.0f, 12)), 1.0f)
        val shape = RoundedCornerShapeKt.CircleShape
        val clippedModifier = ClipKt.clip(sizedModifier, shape)
        composer2.startReplaceableGroup(942503053)
        val invalid = ((dirty and 0xe) == 4) or ((dirty and 0x380) == 256)
        var remembered = composer2.rememberedValue()
        if (invalid || remembered === SystemClock.Empty) {
            remembered = `ValueExtsKt$toFlow$1$1`(12, day, onDayClick)
            composer2.updateRememberedValue(remembered)
        }
        val onClick = remembered as Function0<*>
        composer2.end(false)
        val clickableModifier = ImageKt.`clickable_XHw0xAI$default`(clippedModifier, false, onClick, 7)
        composer2.startReplaceableGroup(942503103)
        val background = if (isSelected) (composer2.consume(ColorsKt.LocalColors) as Colors).getPrimary_0d7_KjU() else Color.Transparent
        composer2.end(false)
        val columnModifier = ImageKt.`background_bw27NRU$default`(clickableModifier, background)
        composer2.startReplaceableGroup(-483455358)
        val measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer2)
        composer2.startReplaceableGroup(-1323940314)
        val compoundKeyHash = composer2.compoundKeyHash
        val localMap = composer2.currentCompositionLocalScope()
        val constructor = `ComposeUiNode$Companion`.Constructor
        val materializer = LayoutKt.modifierMaterializerOf(columnModifier)
        if (composer2.applier !is Applier) {
            BundleCompat.invalidApplier()
            throw NullPointerException()
        }
        composer2.startReusableNode()
        if (composer2.inserting) {
            composer2.createNode(constructor)
        } else {
            composer2.useNode()
        }
        TypesJVMKt.set_impl(composer2, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        TypesJVMKt.set_impl(composer2, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (composer2.inserting || composer2.rememberedValue() != compoundKeyHash) {
            `_BOUNDARY$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer2, compoundKeyHash, setCompositeKeyHash)
        }
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer2), composer2, 2058660585)
        val mainDay = day.mainDay
        val typographyLocal = TypographyKt.LocalTypography
        val body1 = (composer2.consume(typographyLocal) as Typography).body1
        val mainFontSize = (composer2.consume(typographyLocal) as Typography).body1.spanStyle.fontSize
        TextUnitKt.checkArithmetic__R2X_6o(mainFontSize)
        NumeralsAwareTextKt.NumeralsAwareText__4IGK_g(mainDay, null, 0L,
                TextUnitKt.pack(TextUnit.getRawType_impl(mainFontSize), TextUnit.getValue_impl(mainFontSize) * fontScale), null,
                null, null, 0L, null, null, 0L, 0, false, 1, 0, null, body1, composer2, 0, 3072, 57334)
        val secondaryDay = day.secondaryDay
        val caption = (composer2.consume(typographyLocal) as Typography).caption
        val secondaryColor = Color.`copy_wmQWz5c$default`((composer2.consume(ContentColorKt.LocalContentColor) as Color).value, 0.6f)
        val secondaryFontSize = (composer2.consume(typographyLocal) as Typography).caption.spanStyle.fontSize
        TextUnitKt.checkArithmetic__R2X_6o(secondaryFontSize)
        NumeralsAwareTextKt.NumeralsAwareText__4IGK_g(secondaryDay, null, secondaryColor,
                TextUnitKt.pack(TextUnit.getRawType_impl(secondaryFontSize), TextUnit.getValue_impl(secondaryFontSize) * fontScale), null,
                null, null, 0L, null, null, 0L, 0, false, 1, 0, null, caption, composer2, 0, 3072, 57330)
        // Today gets a small dot below the date, other days an empty spacer of the same size.
        if (day.isToday) {
            composer2.startReplaceableGroup(1112837213)
            BoxKt.Box(ImageKt.`background_bw27NRU$default`(ClipKt.clip(SizeKt.size_3ABfNKs(companion, 4f), shape),
                    (composer2.consume(ColorsKt.LocalColors) as Colors).getPrimary_0d7_KjU()), composer2, 0)
        } else {
            composer2.startReplaceableGroup(1112837430)
            OffsetKt.Spacer(SizeKt.size_3ABfNKs(companion, 4f), composer2)
        }
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(composer2, false, false, true, false)
        composer2.end(false)
    }
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `CalendarScreenKt$CalendarDayItem$3`(day, isSelected, onDayClick, fontScale, modifier2, changed, defaults)
    }
}

fun CalendarMonthHeader(primaryMonthText: String?, secondaryMonthText: String?, onGoToCurrentMonthClicked: Function0<*>, modifier: Modifier?, composer: Composer?, changed: Int, defaults: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(1134370455)
    var dirty = if ((defaults and 1) != 0) changed or 6 else if ((changed and 0xe) == 0) (if (composer2.changed(primaryMonthText)) 4 else 2) or changed else changed
    if ((defaults and 2) != 0) {
        dirty = dirty or 0x30
    } else if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer2.changed(secondaryMonthText)) 32 else 16)
    }
    if ((defaults and 4) != 0) {
        dirty = dirty or 0x180
    } else if ((changed and 0x380) == 0) {
        dirty = dirty or (if (composer2.changedInstance(onGoToCurrentMonthClicked)) 256 else 128)
    }
    val modifierDefault = defaults and 8
    var modifier2 = modifier
    if (modifierDefault != 0) {
        dirty = dirty or 0xc00
    } else if ((changed and 0x1c00) == 0) {
        dirty = dirty or (if (composer2.changed(modifier)) 2048 else 1024)
    }
    if ((dirty and 0x16db) == 1170 && composer2.skipping) {
        composer2.skipToGroupEnd()
    } else {
        if (modifierDefault != 0) {
            modifier2 = `Modifier$Companion`.`$$INSTANCE`
        }
        val rowModifier = OffsetKt.`padding_qDBjuR0$default`(modifier2, 0.0f, 0.0f, 24f, 0.0f, 11)
        composer2.startReplaceableGroup(693286680)
        val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Marker.Top, composer2)
        composer2.startReplaceableGroup(-1323940314)
        val rowKeyHash = composer2.compoundKeyHash
        val rowLocalMap = composer2.currentCompositionLocalScope()
        val constructor = `ComposeUiNode$Companion`.Constructor
        val rowMaterializer = LayoutKt.modifierMaterializerOf(rowModifier)
        val validApplier = composer2.applier is Applier
        if (!validApplier) {
            BundleCompat.invalidApplier()
            throw NullPointerException()
        }
        composer2.startReusableNode()
        if (composer2.inserting) {
            composer2.createNode(constructor)
        } else {
            composer2.useNode()
        }
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        TypesJVMKt.set_impl(composer2, rowPolicy, setMeasurePolicy)
        val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        TypesJVMKt.set_impl(composer2, rowLocalMap, setLocals)
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (composer2.inserting || composer2.rememberedValue() != rowKeyHash) {
            `_BOUNDARY$$ExternalSyntheticOutline0`.m(rowKeyHash, composer2, rowKeyHash, setCompositeKeyHash)
        }
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(0, rowMaterializer, SkippableUpdater(composer2), composer2, 2058660585)
        IconButtonKt.IconButton(onGoToCurrentMonthClicked, null, false, null, `ComposableSingletons$CalendarScreenKt`.lambda_3, composer2,
                ((dirty shr 6) and 0xe) or 0x6000, 14)
        val horizontalAlignment = Marker.CenterHorizontally
        composer2.startReplaceableGroup(-483455358)
        val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, horizontalAlignment, composer2)
        composer2.startReplaceableGroup(-1323940314)
        val columnKeyHash = composer2.compoundKeyHash
        val columnLocalMap = composer2.currentCompositionLocalScope()
        val columnMaterializer = LayoutKt.modifierMaterializerOf(modifier2)
        val columnFlags = (((((((dirty shr 9) and 0xe) or 0x180) shl 3) and 0x70) shl 9) and 0x1c00) or 6
        if (!validApplier) {
            BundleCompat.invalidApplier()
            throw NullPointerException()
        }
        composer2.startReusableNode()
        if (composer2.inserting) {
            composer2.createNode(constructor)
        } else {
            composer2.useNode()
        }
        TypesJVMKt.set_impl(composer2, columnPolicy, setMeasurePolicy)
        TypesJVMKt.set_impl(composer2, columnLocalMap, setLocals)
        if (composer2.inserting || composer2.rememberedValue() != columnKeyHash) {
            `_BOUNDARY$$ExternalSyntheticOutline0`.m(columnKeyHash, composer2, columnKeyHash, setCompositeKeyHash)
        }
        `_BOUNDARY$$ExternalSyntheticOutline0`.m((columnFlags shr 3) and 0x70, columnMaterializer, SkippableUpdater(composer2), composer2, 2058660585)
        val typographyLocal = TypographyKt.LocalTypography
        NumeralsAwareTextKt.NumeralsAwareText__4IGK_g(primaryMonthText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0,
                false, 0, 0, null, (composer2.consume(typographyLocal) as Typography).body1, composer2, dirty and 0xe, 0, 65534)
        val caption = (composer2.consume(typographyLocal) as Typography).caption
        NumeralsAwareTextKt.NumeralsAwareText__4IGK_g(secondaryMonthText, null,
                Color.`copy_wmQWz5c$default`((composer2.consume(ContentColorKt.LocalContentColor) as Color).value, 0.6f),
                0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, caption, composer2, (dirty shr 3) and 0xe, 0,
                65530)
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(composer2, false, true, false, false)
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(composer2, false, true, false, false)
    }
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `TodayScreenKt$QuotationCard$2`(primaryMonthText, secondaryMonthText, onGoToCurrentMonthClicked, modifier2, changed, defaults, 1)
    }
}

fun CalendarScreen(component: CalendarComponent, modifier: Modifier, composer: Composer?, changed: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(-1258654187)
    var dirty = if ((changed and 0xe) == 0) (if (composer2.changed(component)) 4 else 2) or changed else changed
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer2.changed(modifier)) 32 else 16)
    }
    if ((dirty and 0x5b) == 18 && composer2.skipping) {
        composer2.skipToGroupEnd()
    } else {
        val uiState = Hashing.collectAsState((component as DefaultCalendarComponent).uiState, null, composer2, 1)
        val pagerState = PagerStateKt.rememberPagerState((uiState.value as `CalendarComponent$UiState`).currentIndex,
                `AppContext$current$2`.`INSTANCE$16`, composer2, 2)
        BindCurrentPage(uiState.value as `CalendarComponent$UiState`, pagerState, j6(16, component), composer2, 8)
        val dayClickKey = j6(17, component)
        composer2.startReplaceableGroup(-1291442022)
        val dayClickChanged = composer2.changed(dayClickKey)
        var rememberedDayClick = composer2.rememberedValue()
        val empty = SystemClock.Empty
        if (dayClickChanged || rememberedDayClick === empty) {
            rememberedDayClick = `KoinInitKt$initKoin$1`(28, component)
            composer2.updateRememberedValue(rememberedDayClick)
        }
        val onDayClick = rememberedDayClick as Function1<*, *>
        composer2.end(false)
        val monthClickKey = `OnBackPressedDispatcher$addCallback$1`(13, component)
        composer2.startReplaceableGroup(-1291441885)
        val monthClickChanged = composer2.changed(monthClickKey)
        var rememberedMonthClick = composer2.rememberedValue()
        if (monthClickChanged || rememberedMonthClick === empty) {
            rememberedMonthClick = `DefaultDialogComponent$1`(15, component)
            composer2.updateRememberedValue(rememberedMonthClick)
        }
        val onMonthClick = rememberedMonthClick as Function0<*>
        composer2.end(false)
        WorkContinuation.LaunchedEffect(Unit, `CalendarScreenKt$CalendarScreen$2`(pagerState, component, null), composer2)
        val contentAlignment = Marker.TopCenter
        composer2.startReplaceableGroup(733328855)
        val measurePolicy = BoxKt.rememberBoxMeasurePolicy(contentAlignment, false, composer2)
        composer2.startReplaceableGroup(-1323940314)
        val compoundKeyHash = composer2.compoundKeyHash
        val localMap = composer2.currentCompositionLocalScope()
        val constructor = `ComposeUiNode$Companion`.Constructor
        val materializer = LayoutKt.modifierMaterializerOf(modifier)
        val boxFlags = (((((((dirty shr 3) and 0xe) or 0x30) shl 3) and 0x70) shl 9) and 0x1c00) or 6
        if (composer2.applier !is Applier) {
            BundleCompat.invalidApplier()
            throw NullPointerException()
        }
        composer2.startReusableNode()
        if (composer2.inserting) {
            composer2.createNode(constructor)
        } else {
            composer2.useNode()
        }
        TypesJVMKt.set_impl(composer2, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        TypesJVMKt.set_impl(composer2, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (composer2.inserting || composer2.rememberedValue() != compoundKeyHash) {
            `_BOUNDARY$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer2, compoundKeyHash, setCompositeKeyHash)
        }
        `_BOUNDARY$$ExternalSyntheticOutline0`.m((boxFlags shr 3) and 0x70, materializer, SkippableUpdater(composer2), composer2, 2058660585)
        val boxScope = BoxScopeInstance.INSTANCE
        DensityKt.HorizontalPager_xYaah8o(pagerState, null, null, null, 0, 0.0f, Marker.Top, null, false, false, null,
                null,
                BundleCompat.composableLambda(composer2, -557841044,
                        `CalendarScreenKt$CalendarScreen$3$1`(component, onDayClick, onMonthClick, uiState)), composer2, 1597440, 384,
                4014)
        val onPreviousClick = `OnBackPressedDispatcher$addCallback$1`(11, component)
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val startModifier = boxScope.align(companion, Marker.TopStart)
        val padding = 16f
        IconButtonKt.IconButton(onPreviousClick, OffsetKt.padding_3ABfNKs(startModifier, padding), false, null,
                `ComposableSingletons$CalendarScreenKt`.lambda_1, composer2, 24576, 12)
        IconButtonKt.IconButton(`OnBackPressedDispatcher$addCallback$1`(12, component),
                OffsetKt.padding_3ABfNKs(boxScope.align(companion, Marker.TopEnd), padding), false, null,
                `ComposableSingletons$CalendarScreenKt`.lambda_2, composer2, 24576, 12)
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(composer2, false, true, false, false)
    }
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `CalendarComponent$render$1`(component, modifier, changed, 1)
    }
}

fun GMSMapLifecycle(mapView: MapView, composer: Composer?, changed: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(1204734499)
    val context = composer2.consume(AndroidCompositionLocals_androidKt.LocalContext) as Context
    val lifecycle = (composer2.consume(AndroidCompositionLocals_androidKt.LocalLifecycleOwner) as LifecycleOwner).lifecycle
    composer2.startReplaceableGroup(-386053112)
    var remembered = composer2.rememberedValue()
    if (remembered === SystemClock.Empty) {
        remembered = Hashing.`mutableStateOf$default`(`Lifecycle$Event`.ON_CREATE)
        composer2.updateRememberedValue(remembered)
    }
    val previousEvent = remembered as MutableState<*>
    composer2.end(false)
    WorkContinuation.DisposableEffect(context, lifecycle, mapView,
            `InfiniteTransition$run$1$1`(mapView, previousEvent, lifecycle, context, 5), composer2)
    WorkContinuation.DisposableEffect(mapView, `GMSMapViewKt$GMSMapView$2`(mapView, 1), composer2)
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `AppKt$App$1`(changed, 9, mapView)
    }
}

fun WizardBackgroundLocationPage(component: WizardBackgroundLocationComponent, modifier: Modifier, composer: Composer?, changed: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(1199431954)
    var dirty = if ((changed and 0xe) == 0) (if (composer2.changed(component)) 4 else 2) or changed else changed
    if ((changed and 0x70) == 0) {
        dirty = dirty or (if (composer2.changed(modifier)) 32 else 16)
    }
    if ((dirty and 0x5b) == 18 && composer2.skipping) {
        composer2.skipToGroupEnd()
    } else {
        val padding = 16f
        val columnModifier = OffsetKt.padding_3ABfNKs(modifier, padding)
        val horizontalAlignment = Marker.CenterHorizontally
        val verticalArrangement = Arrangement.Center
        composer2.startReplaceableGroup(-483455358)
        val measurePolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer2)
        composer2.startReplaceableGroup(-1323940314)
        val compoundKeyHash = composer2.compoundKeyHash
        val localMap = composer2.currentCompositionLocalScope()
        val constructor = `ComposeUiNode$Companion`.Constructor
        val materializer = LayoutKt.modifierMaterializerOf(columnModifier)
        if (composer2.applier !is Applier) {
            BundleCompat.invalidApplier()
            throw NullPointerException()
        }
        composer2.startReusableNode()
        if (composer2.inserting) {
            composer2.createNode(constructor)
        } else {
            composer2.useNode()
        }
        TypesJVMKt.set_impl(composer2, measurePolicy, `ComposeUiNode$Companion`.SetMeasurePolicy)
        TypesJVMKt.set_impl(composer2, localMap, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        if (composer2.inserting || composer2.rememberedValue() != compoundKeyHash) {
            `_BOUNDARY$$ExternalSyntheticOutline0`.m(compoundKeyHash, composer2, compoundKeyHash, setCompositeKeyHash)
        }
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(0, materializer, SkippableUpdater(composer2), composer2, 2058660585)
        // The icon is built once and cached.
        var icon = ResultKt._locationUpdates
        if (icon == null) {
            val iconSize = 84f
            val builder = `ImageVector$Builder`("LocationUpdates", iconSize, iconSize, 512.0f, 512.0f, 0L, 0,
                    false, 224)
            val fill1 = SolidColor(BrushKt.Color(4278190080L))
            val path1 = `_BOUNDARY$$ExternalSyntheticOutline0`.m(298.667f, 362.667f)
            path1.curveToRelative(11.797f, 0.0f, 21.333f, -9.557f, 21.333f, -21.333f)
            path1.curveToRelative(0.0f, -23.531f, 19.136f, -42.667f, 42.667f, -42.667f)
            path1.horizontalLineToRelative(76.501f)
            path1.lineToRelative(-6.251f, 6.251f)
            path1.curveToRelative(-8.341f, 8.341f, -8.341f, 21.824f, 0.0f, 30.165f)
            path1.curveToRelative(4.16f, 4.16f, 9.621f, 6.251f, 15.083f, 6.251f)
            path1.curveToRelative(5.461f, 0.0f, 10.923f, -2.091f, 15.083f, -6.251f)
            path1.lineToRelative(42.645f, -42.645f)
            path1.curveToRelative(1.984f, -1.984f, 3.541f, -4.331f, 4.629f, -6.955f)
            path1.curveToRelative(2.155f, -5.205f, 2.155f, -11.093f, 0.0f, -16.299f)
            path1.curveToRelative(-1.088f, -2.624f, -2.645f, -4.971f, -4.629f, -6.955f)
            path1.lineToRelative(-42.645f, -42.645f)
            path1.curveToRelative(-8.341f, -8.341f, -21.824f, -8.341f, -30.165f, 0.0f)
            path1.curveToRelative(-8.341f, 8.341f, -8.341f, 21.824f, 0.0f, 30.165f)
            path1.lineToRelative(6.251f, 6.251f)
            path1.horizontalLineToRelative(-76.501f)
            path1.curveToRelative(-47.061f, 0.0f, -85.333f, 38.272f, -85.333f, 85.333f)
            path1.curveTo(277.333f, 353.109f, 286.869f, 362.667f, 298.667f, 362.667f)
            path1.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path1.list, 0, fill1, 1.0f, null, 1.0f, 1.0f, 0,
                    0, 1.0f)
            val fill2 = SolidColor(BrushKt.Color(4278190080L))
            val path2 = `_BOUNDARY$$ExternalSyntheticOutline0`.m(490.667f, 362.667f)
            path2.curveToRelative(-11.797f, 0.0f, -21.333f, 9.557f, -21.333f, 21.333f)
            path2.curveToRelative(0.0f, 23.531f, -19.136f, 42.667f, -42.667f, 42.667f)
            path2.horizontalLineToRelative(-76.501f)
            path2.lineToRelative(6.251f, -6.251f)
            path2.curveToRelative(8.341f, -8.341f, 8.341f, -21.824f, 0.0f, -30.165f)
            path2.curveToRelative(-8.341f, -8.341f, -21.824f, -8.341f, -30.165f, 0.0f)
            path2.lineToRelative(-42.645f, 42.645f)
            path2.curveToRelative(-1.984f, 1.984f, -3.541f, 4.331f, -4.629f, 6.955f)
            path2.curveToRelative(-2.155f, 5.205f, -2.155f, 11.093f, 0.0f, 16.299f)
            path2.curveToRelative(1.088f, 2.624f, 2.645f, 4.971f, 4.629f, 6.955f)
            path2.lineToRelative(42.645f, 42.645f)
            path2.curveToRelative(4.16f, 4.16f, 9.621f, 6.251f, 15.083f, 6.251f)
            path2.curveToRelative(5.461f, 0.0f, 10.923f, -2.091f, 15.083f, -6.251f)
            path2.curveToRelative(8.341f, -8.341f, 8.341f, -21.824f, 0.0f, -30.165f)
            path2.lineToRelative(-6.251f, -6.251f)
            path2.horizontalLineToRelative(76.501f)
            path2.curveTo(473.728f, 469.333f, 512.0f, 431.061f, 512.0f, 384.0f)
            path2.curveTo(512.0f, 372.224f, 502.464f, 362.667f, 490.667f, 362.667f)
            path2.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path2.list, 0, fill2, 1.0f, null, 1.0f, 1.0f,
                    0, 0, 1.0f)
            val fill3 = SolidColor(BrushKt.Color(4278190080L))
            val path3 = `_BOUNDARY$$ExternalSyntheticOutline0`.m(149.333f, 0.0f)
            path3.curveTo(67.008f, 0.0f, 0.0f, 66.987f, 0.0f, 149.333f)
            path3.curveToRelative(0.0f, 69.376f, 116.693f, 321.792f, 130.005f, 350.336f)
            path3.curveToRelative(3.499f, 7.509f, 11.029f, 12.331f, 19.307f, 12.331f)
            path3.horizontalLineToRelative(0.021f)
            path3.curveToRelative(8.299f, 0.0f, 15.808f, -4.8f, 19.328f, -12.309f)
            path3.curveToRelative(13.291f, -28.459f, 130.005f, -280.107f, 130.005f, -350.357f)
            path3.curveTo(298.667f, 66.987f, 231.659f, 0.0f, 149.333f, 0.0f)
            path3.close()
            path3.moveTo(149.333f, 213.333f)
            path3.curveToRelative(-35.285f, 0.0f, -64.0f, -28.715f, -64.0f, -64.0f)
            path3.curveToRelative(0.0f, -35.285f, 28.715f, -64.0f, 64.0f, -64.0f)
            path3.curveToRelative(35.285f, 0.0f, 64.0f, 28.715f, 64.0f, 64.0f)
            path3.curveTo(213.333f, 184.619f, 184.619f, 213.333f, 149.333f, 213.333f)
            path3.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path3.list, 0, fill3, 1.0f, null, 1.0f, 1.0f,
                    0, 0, 1.0f)
            val fill4 = SolidColor(BrushKt.Color(4278190080L))
            val path4 = `_BOUNDARY$$ExternalSyntheticOutline0`.m(149.333f, 128.0f)
            path4.curveTo(137.557f, 128.0f, 128.0f, 137.579f, 128.0f, 149.333f)
            path4.curveToRelative(0.0f, 11.755f, 9.557f, 21.333f, 21.333f, 21.333f)
            path4.reflectiveCurveToRelative(21.333f, -9.579f, 21.333f, -21.333f)
            path4.curveTo(170.667f, 137.579f, 161.109f, 128.0f, 149.333f, 128.0f)
            path4.close()
            `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, path4.list, 0, fill4, 1.0f, null, 1.0f, 1.0f,
                    0, 0, 1.0f)
            icon = builder.build()
            ResultKt._locationUpdates = icon
        }
        IconKt.Icon_ww6aTOc_2(icon, null, null,
                Color.`copy_wmQWz5c$default`((composer2.consume(ColorsKt.LocalColors) as Colors).getOnBackground_0d7_KjU(),
                        0.8f), composer2, 48, 4)
        val companion = `Modifier$Companion`.`$$INSTANCE`
        OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, 32f), composer2)
        val stringsLocal = StringsKt.LocalStrings
        val title = (composer2.consume(stringsLocal) as `ArStringsKt$ArStrings$1`).wizard.backgroundLocationStrings.title
        val typographyLocal = TypographyKt.LocalTypography
        val h6 = (composer2.consume(typographyLocal) as Typography).h6
        TextKt.Text__4IGK_g(title, null, 0L, 0L, null, null, null, 0L, null, TextAlign(3), 0L, 0, false, 0, 0,
                null, h6, composer2, 0, 0, 65022)
        OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, padding), composer2)
        val description = (composer2.consume(stringsLocal) as `ArStringsKt$ArStrings$1`).wizard.backgroundLocationStrings.description
        val body1 = (composer2.consume(typographyLocal) as Typography).body1
        TextKt.Text__4IGK_g(description, null, 0L, 0L, null, null, null, 0L, null, TextAlign(3), 0L, 0, false,
                0, 0, null, body1, composer2, 0, 0, 65022)
        OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, 48f), composer2)
        CardKt.Button(`WizardContentKt$WizardContent$1$2$1`(7, component), null, false, null, null, null, null,
                null, null, `ComposableSingletons$WizardBackgroundLocationPageKt`.lambda_1, composer2, 805306368, 510)
        OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, 8f), composer2)
        CardKt.TextButton(`WizardContentKt$WizardContent$1$2$1`(8, component), null, false, null, null, null,
                `ComposableSingletons$WizardBackgroundLocationPageKt`.lambda_2, composer2, 805306368, 510)
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(composer2, false, true, false, false)
    }
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `WizardBackgroundLocationComponent$render$1`(component, modifier, changed, 1)
    }
}

fun `_access$CalendarMonthItem`(month: MonthItemModel, currentDate: LocalDate, onDayClick: Function1<*, *>,
        onHeaderClick: Function0<*>, modifier: Modifier?, composer: Composer?, changed: Int, defaults: Int) {
    val composer2 = composer as ComposerImpl
    composer2.startRestartGroup(-1553020413)
    val companion = `Modifier$Companion`.`$$INSTANCE`
    val modifier2: Modifier? = if ((defaults and 0x10) != 0) companion else modifier
    val modifierFlags = (changed shr 12) and 0xe
    composer2.startReplaceableGroup(-483455358)
    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Marker.Start, composer2)
    composer2.startReplaceableGroup(-1323940314)
    val columnKeyHash = composer2.compoundKeyHash
    val columnLocalMap = composer2.currentCompositionLocalScope()
    val constructor = `ComposeUiNode$Companion`.Constructor
    val columnMaterializer = LayoutKt.modifierMaterializerOf(modifier2)
    val columnFlags = ((((modifierFlags shl 3) and 0x70) shl 9) and 0x1c00) or 6
    val validApplier = composer2.applier is Applier
    if (!validApplier) {
        BundleCompat.invalidApplier()
        throw NullPointerException()
    }
    composer2.startReusableNode()
    if (composer2.inserting) {
        composer2.createNode(constructor)
    } else {
        composer2.useNode()
    }
    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
    TypesJVMKt.set_impl(composer2, columnPolicy, setMeasurePolicy)
    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
    TypesJVMKt.set_impl(composer2, columnLocalMap, setLocals)
    val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
    if (composer2.inserting || composer2.rememberedValue() != columnKeyHash) {
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(columnKeyHash, composer2, columnKeyHash, setCompositeKeyHash)
    }
    `_BOUNDARY$$ExternalSyntheticOutline0`.m((columnFlags shr 3) and 0x70, columnMaterializer, SkippableUpdater(composer2), composer2, 2058660585)
    val primaryMonthText = month.primaryMonthText
    val secondaryMonthText = month.secondaryMonthText
    val horizontalAlignment = Marker.CenterHorizontally
    CalendarMonthHeader(primaryMonthText, secondaryMonthText, onHeaderClick, HorizontalAlignElement(horizontalAlignment),
            composer2, (changed shr 3) and 0x380, 0)
    OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, 16f), composer2)
    val rowModifier = SizeKt.`fillMaxWidth$default`(companion)
    composer2.startReplaceableGroup(693286680)
    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Marker.Top, composer2)
    composer2.startReplaceableGroup(-1323940314)
    val rowKeyHash = composer2.compoundKeyHash
    val rowLocalMap = composer2.currentCompositionLocalScope()
    val rowMaterializer = LayoutKt.modifierMaterializerOf(rowModifier)
    if (!validApplier) {
        BundleCompat.invalidApplier()
        throw NullPointerException()
    }
    composer2.startReusableNode()
    if (composer2.inserting) {
        composer2.createNode(constructor)
    } else {
        composer2.useNode()
    }
    TypesJVMKt.set_impl(composer2, rowPolicy, setMeasurePolicy)
    TypesJVMKt.set_impl(composer2, rowLocalMap, setLocals)
    if (composer2.inserting || composer2.rememberedValue() != rowKeyHash) {
        `_BOUNDARY$$ExternalSyntheticOutline0`.m(rowKeyHash, composer2, rowKeyHash, setCompositeKeyHash)
    }
    `_BOUNDARY$$ExternalSyntheticOutline0`.m(0, rowMaterializer, SkippableUpdater(composer2), composer2, 2058660585)
    val rowScope = RowScopeInstance.INSTANCE
    composer2.startReplaceableGroup(600476918)
    for (dayOfWeek in DayOfWeek.values()) {
        val calendarScreen = (composer2.consume(StringsKt.LocalStrings) as `ArStringsKt$ArStrings$1`).calendarScreen
        @Suppress("UNCHECKED_CAST")
        val dayName = calendarScreen.dayName as Function1<Any?, Any?>
        TextKt.Text__4IGK_g(dayName.invoke(dayOfWeek) as String,
                `Modifier$_CC`.`weight$default`(rowScope, companion, 1.0f), 0L, 0L, null, null, null, 0L, null,
                TextAlign(3), 0L, 0, false, 1, 0, null, null, composer2, 0, 3072, 122364)
    }
    `_BOUNDARY$$ExternalSyntheticOutline0`.m(composer2, false, false, true, false)
    composer2.end(false)
    OffsetKt.Spacer(SizeKt.height_3ABfNKs(companion, 8f), composer2)
    val width = (composer2.consume(WindowSizeInfoKt.LocalWindowSizeInfo) as WindowSizeInfo).width
    composer2.startReplaceableGroup(600477363)
    val widthChanged = composer2.changed(width)
    var rememberedScale = composer2.rememberedValue()
    if (widthChanged || rememberedScale === SystemClock.Empty) {
        // Narrower windows get smaller day texts.
        val scale = if (width < 300f) {
            0.7f
        } else if (width < 360f) {
            0.8f
        } else if (width < 400f) {
            0.9f
        } else {
            1.0f
        }
        rememberedScale = scale
        composer2.updateRememberedValue(rememberedScale)
    }
    val textScale = (rememberedScale as Number).toFloat()
    composer2.end(false)
    TextUnitKt.LazyVerticalGrid(`GridCells$Fixed`(), SizeKt.`fillMaxWidth$default`(companion), null, null, false,
            null, null, null, false, `CalendarScreenKt$CalendarMonthItem$1$2`(month, currentDate, onDayClick, textScale),
            composer2, 48, 508)
    composer2.end(false)
    composer2.end(true)
    composer2.end(false)
    composer2.end(false)
    val endRestartGroup = composer2.endRestartGroup()
    if (endRestartGroup != null) {
        endRestartGroup.block = `TopBarKt$TopBar$7`(month, currentDate, onDayClick, onHeaderClick, modifier2, changed, defaults, 5)
    }
}

fun `_access$createDefaultExecutor`(isTaskExecutor: Boolean): ExecutorService {
    val factory = `ConfigurationKt$createDefaultExecutor$factory$1`(isTaskExecutor)
    // One thread fewer than the processors, kept between 2 and 4.
    return Executors.newFixedThreadPool(Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4)), factory)
}

fun `_access$validateIfSealed`(serializer: SerializationStrategy<*>, actualSerializer: SerializationStrategy<*>,
        classDiscriminator: String) {
    if (serializer is SealedClassSerializer<*>) {
        val descriptor = actualSerializer.descriptor
        if (InputMergerFactory.cachedSerialNames(descriptor).contains(classDiscriminator)) {
            val baseName = serializer.descriptor.serialName
            val actualName = actualSerializer.descriptor.serialName
            throw IllegalStateException(`Density$_CC`.m("Sealed class '", actualName,
                    "' cannot be serialized as base class '", baseName,
                    "' because it has property name that conflicts with JSON class discriminator '").append(classDiscriminator)
                    .append("'. You can either change class discriminator in JsonConfiguration, rename property with @SerialName annotation or fall back to array polymorphism")
                    .toString())
        }
    }
}

fun checkKind(kind: SerialKind) {
    if (kind is `SerialKind$ENUM`) {
        throw IllegalStateException("Enums cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
    }
    if (kind is PrimitiveKind) {
        throw IllegalStateException("Primitives cannot be serialized polymorphically with 'type' parameter. You can use 'JsonBuilder.useArrayPolymorphism' instead")
    }
    if (kind is PolymorphicKind) {
        throw IllegalStateException("Actual serializer for polymorphic cannot be polymorphic itself")
    }
}

fun classDiscriminator(descriptor: SerialDescriptor, json: Json): String {
    for (annotation in descriptor.annotations) {
        if (annotation is JsonClassDiscriminator) {
            return annotation.discriminator
        }
    }
    return json.configuration.classDiscriminator
}

fun constructSerializerForGivenTypeArgs(kClass: KClass<*>, vararg args: KSerializer<*>): KSerializer<*>? {
    @Suppress("UNCHECKED_CAST")
    val javaClass = kClass.java as Class<Any>
    val serializers = args.copyOf()
    var serializer: KSerializer<*>?
    if (javaClass.isEnum && javaClass.getAnnotation(Serializable::class.java) == null
            && javaClass.getAnnotation(Polymorphic::class.java) == null) {
        val enumConstants = javaClass.enumConstants
        val canonicalName = javaClass.canonicalName
        @Suppress("UNCHECKED_CAST")
        serializer = EnumSerializer(canonicalName, enumConstants as Array<Enum<*>>)
    } else {
        if (javaClass.isInterface) {
            val annotation = javaClass.getAnnotation(Serializable::class.java)
            val interfaceSerializer = if (annotation != null && annotation.with != PolymorphicSerializer::class) {
                null
            } else {
                PolymorphicSerializer(javaClass.kotlin)
            }
            if (interfaceSerializer != null) {
                return interfaceSerializer
            }
        }
        var companion: Any? = null
        try {
            val companionField = javaClass.getDeclaredField("Companion")
            companionField.isAccessible = true
            companion = companionField.get(null)
        } catch (e: Throwable) {
        }
        serializer = if (companion == null) null else invokeSerializerOnCompanion(companion, *serializers)
        if (serializer == null) {
            // Objects expose their serializer through a static INSTANCE field.
            val canonicalName = javaClass.canonicalName
            if (canonicalName != null && !canonicalName.startsWith("java.") && !canonicalName.startsWith("kotlin.")) {
                val instanceField = javaClass.declaredFields.singleOrNull {
                    it.name == "INSTANCE" && it.type == javaClass && java.lang.reflect.Modifier.isStatic(it.modifiers)
                }
                if (instanceField != null) {
                    val instance = instanceField.get(null)
                    val serializerMethod = javaClass.methods.singleOrNull {
                        it.name == "serializer" && it.parameterTypes.isEmpty() && it.returnType == KSerializer::class.java
                    }
                    serializer = serializerMethod?.invoke(instance) as? KSerializer<*>
                }
            }
            if (serializer == null) {
                val namedCompanionClass = javaClass.declaredClasses.firstOrNull {
                    it.getAnnotation(NamedCompanion::class.java) != null
                }
                val namedCompanion: Any? = if (namedCompanionClass != null) {
                    try {
                        val namedCompanionField = javaClass.getDeclaredField(namedCompanionClass.simpleName)
                        namedCompanionField.isAccessible = true
                        namedCompanionField.get(null)
                    } catch (e: Throwable) {
                        null
                    }
                } else {
                    null
                }
                serializer = if (namedCompanion == null) null else invokeSerializerOnCompanion(namedCompanion, *serializers)
                if (serializer == null) {
                    serializer = try {
                        val generatedClass = javaClass.declaredClasses.singleOrNull { it.simpleName == "\$serializer" }
                        val generated = generatedClass?.getField("INSTANCE")?.get(null)
                        generated as? KSerializer<*>
                    } catch (e: NoSuchFieldException) {
                        null
                    }
                }
                if (serializer == null) {
                    val isPolymorphic = javaClass.getAnnotation(Polymorphic::class.java) != null
                            || javaClass.getAnnotation(Serializable::class.java)?.with == PolymorphicSerializer::class
                    if (!isPolymorphic) {
                        return null
                    }
                    serializer = PolymorphicSerializer(javaClass.kotlin)
                }
            }
        }
    }
    return serializer
}

fun decodeSerializableValuePolymorphic(decoder: JsonDecoder, deserializer: DeserializationStrategy<*>): Any? {
    if (deserializer is AbstractPolymorphicSerializer<*> && !decoder.json.configuration.useArrayPolymorphism) {
        val discriminator = classDiscriminator(deserializer.descriptor, decoder.json)
        val element = decoder.decodeJsonElement()
        val descriptor = deserializer.descriptor
        if (element !is JsonObject) {
            throw ModuleDSLKt.JsonDecodingException(-1,
                    "Expected ${JsonObject::class} as the serialized body of ${descriptor.serialName}, but had ${element::class}")
        }
        val discriminatorElement = element.get(discriminator)
        var type: String? = null
        if (discriminatorElement != null) {
            val jsonPrimitive = JsonElementKt.getJsonPrimitive(discriminatorElement)
            if (jsonPrimitive !is JsonNull) {
                type = jsonPrimitive.content
            }
        }
        val strategy = try {
            TuplesKt.findPolymorphicSerializer(deserializer, decoder, type)
        } catch (e: SerializationException) {
            throw ModuleDSLKt.JsonDecodingException(-1, element.toString(), e.message!!)
        }
        val json = decoder.json
        return decodeSerializableValuePolymorphic(JsonTreeDecoder(json, element, discriminator, strategy.descriptor),
                strategy)
    }
    return deserializer.deserialize(decoder)
}

fun generateSecureRandom(length: Int): ByteArray {
    val bytes = ByteArray(length)
    var strongRandom: SecureRandom?
    try {
        strongRandom = if (Build.VERSION.SDK_INT >= 26) SecureRandom.getInstanceStrong() else null
    } catch (e: NoSuchAlgorithmException) {
        UnsignedKt.b("EncryptUtil", "getSecureRandomBytes: NoSuchAlgorithmException")
        strongRandom = null
    }
    var message = "getSecureRandomBytes getInstance: NoSuchAlgorithmException"
    try {
        (strongRandom ?: SecureRandom.getInstance("SHA1PRNG")).nextBytes(bytes)
        return bytes
    } catch (e: NoSuchAlgorithmException) {
    } catch (e: Exception) {
        message = "getSecureRandomBytes getInstance: exception : " + e.message
    }
    UnsignedKt.b("EncryptUtil", message)
    return ByteArray(0)
}

fun generateSecureRandomStr(length: Int): String {
    return UrlKt.byteArray2HexStr(generateSecureRandom(length))
}

fun getCurrent(companion: IA64) {
    Platform.Companion
}

fun getKoinScope(callbacks: ComponentCallbacks): Scope {
    val scopeRegistry: Any
    if (callbacks is KoinComponent) {
        scopeRegistry = callbacks.getKoin().scopeRegistry
    } else {
        val koin = `CoroutineId$Key`._koin ?: throw IllegalStateException("KoinApplication has not been started")
        scopeRegistry = koin.scopeRegistry
    }
    return (scopeRegistry as ScopeRegistry).rootScope
}

fun getNavigationType(windowSizeInfo: WindowSizeInfo): NavigationType {
    // Width size class 0 uses the bottom bar, every other class the navigation rail.
    val widthSizeClass = windowSizeInfo.sizeClass.widthSizeClass
    return if (widthSizeClass == 0) NavigationType.BottomNavigation else NavigationType.NavigationRail
}

fun getSettings(): ImageVector {
    val value = _settings
    if (value != null) {
        return value
    }
    val builder = `ImageVector$Builder`("Filled.Settings", 24.0f, 24.0f, 24.0f, 24.0f, 0L, 0, false, 96)
    val fill = SolidColor(Color.Black)
    val pathBuilder = `_BOUNDARY$$ExternalSyntheticOutline0`.m(19.14f, 12.94f)
    pathBuilder.curveToRelative(0.04f, -0.3f, 0.06f, -0.61f, 0.06f, -0.94f)
    pathBuilder.curveToRelative(0.0f, -0.32f, -0.02f, -0.64f, -0.07f, -0.94f)
    pathBuilder.lineToRelative(2.03f, -1.58f)
    pathBuilder.curveToRelative(0.18f, -0.14f, 0.23f, -0.41f, 0.12f, -0.61f)
    pathBuilder.lineToRelative(-1.92f, -3.32f)
    pathBuilder.curveToRelative(-0.12f, -0.22f, -0.37f, -0.29f, -0.59f, -0.22f)
    pathBuilder.lineToRelative(-2.39f, 0.96f)
    pathBuilder.curveToRelative(-0.5f, -0.38f, -1.03f, -0.7f, -1.62f, -0.94f)
    pathBuilder.lineTo(14.4f, 2.81f)
    pathBuilder.curveToRelative(-0.04f, -0.24f, -0.24f, -0.41f, -0.48f, -0.41f)
    pathBuilder.horizontalLineToRelative(-3.84f)
    pathBuilder.curveToRelative(-0.24f, 0.0f, -0.43f, 0.17f, -0.47f, 0.41f)
    pathBuilder.lineTo(9.25f, 5.35f)
    pathBuilder.curveTo(8.66f, 5.59f, 8.12f, 5.92f, 7.63f, 6.29f)
    pathBuilder.lineTo(5.24f, 5.33f)
    pathBuilder.curveToRelative(-0.22f, -0.08f, -0.47f, 0.0f, -0.59f, 0.22f)
    pathBuilder.lineTo(2.74f, 8.87f)
    pathBuilder.curveTo(2.62f, 9.08f, 2.66f, 9.34f, 2.86f, 9.48f)
    pathBuilder.lineToRelative(2.03f, 1.58f)
    pathBuilder.curveTo(4.84f, 11.36f, 4.8f, 11.69f, 4.8f, 12.0f)
    pathBuilder.reflectiveCurveToRelative(0.02f, 0.64f, 0.07f, 0.94f)
    pathBuilder.lineToRelative(-2.03f, 1.58f)
    pathBuilder.curveToRelative(-0.18f, 0.14f, -0.23f, 0.41f, -0.12f, 0.61f)
    pathBuilder.lineToRelative(1.92f, 3.32f)
    pathBuilder.curveToRelative(0.12f, 0.22f, 0.37f, 0.29f, 0.59f, 0.22f)
    pathBuilder.lineToRelative(2.39f, -0.96f)
    pathBuilder.curveToRelative(0.5f, 0.38f, 1.03f, 0.7f, 1.62f, 0.94f)
    pathBuilder.lineToRelative(0.36f, 2.54f)
    pathBuilder.curveToRelative(0.05f, 0.24f, 0.24f, 0.41f, 0.48f, 0.41f)
    pathBuilder.horizontalLineToRelative(3.84f)
    pathBuilder.curveToRelative(0.24f, 0.0f, 0.44f, -0.17f, 0.47f, -0.41f)
    pathBuilder.lineToRelative(0.36f, -2.54f)
    pathBuilder.curveToRelative(0.59f, -0.24f, 1.13f, -0.56f, 1.62f, -0.94f)
    pathBuilder.lineToRelative(2.39f, 0.96f)
    pathBuilder.curveToRelative(0.22f, 0.08f, 0.47f, 0.0f, 0.59f, -0.22f)
    pathBuilder.lineToRelative(1.92f, -3.32f)
    pathBuilder.curveToRelative(0.12f, -0.22f, 0.07f, -0.47f, -0.12f, -0.61f)
    pathBuilder.lineTo(19.14f, 12.94f)
    pathBuilder.close()
    pathBuilder.moveTo(12.0f, 15.6f)
    pathBuilder.curveToRelative(-1.98f, 0.0f, -3.6f, -1.62f, -3.6f, -3.6f)
    pathBuilder.reflectiveCurveToRelative(1.62f, -3.6f, 3.6f, -3.6f)
    pathBuilder.reflectiveCurveToRelative(3.6f, 1.62f, 3.6f, 3.6f)
    pathBuilder.reflectiveCurveTo(13.98f, 15.6f, 12.0f, 15.6f)
    pathBuilder.close()
    `ImageVector$Builder`.`addPath_oIyEayM$default`(builder, pathBuilder.list, 0, fill, 1.0f, null, 1.0f, 1.0f, 0, 2, 1.0f)
    val settings = builder.build()
    _settings = settings
    return settings
}

fun invokeSerializerOnCompanion(companion: Any, vararg serializers: KSerializer<*>): KSerializer<*>? {
    try {
        val parameterTypes = Array<Class<*>>(serializers.size) { KSerializer::class.java }
        val result = companion.javaClass.getDeclaredMethod("serializer", *parameterTypes)
                .invoke(companion, *serializers)
        if (result is KSerializer<*>) {
            return result
        }
    } catch (e: NoSuchMethodException) {
    } catch (e: InvocationTargetException) {
        val cause = e.cause ?: throw e
        throw InvocationTargetException(cause, cause.message ?: e.message)
    }
    return null
}
