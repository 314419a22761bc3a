/*
 * Implements one Function1 whose behaviour is chosen by classId, with first, second and third cast
 * in each branch to whatever that branch needs, so a mismatched value fails with
 * ClassCastException only when invoke runs. Branch 0, built through the secondary constructor,
 * answers header lookups over an OutgoingContent and falls back to two supplied lookups. The other
 * branches act as UI callbacks: they prune saved state, restore pages state, start adhan playback,
 * react to wallpaper events, switch destinations, fill a mosque list, update a seek bar value,
 * store a hijrah date mapping and toggle auto location. Branch 10 appends four preference screens
 * to a list and gives one of them a new instance with id 11, whose else branch appends a ringtone
 * preference and one reminder group per prayer.
 */
package io.ktor.client.plugins.cache

import androidx.compose.animation.core.`Transition$animateTo$1$1$invoke$$inlined$onDispose$1`
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.saveable.SaveableStateHolderImpl
import androidx.compose.ui.window.`AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`
import androidx.startup.StartupException
import com.arkivanov.decompose.extensions.compose.stack.Keys
import com.arkivanov.decompose.router.pages.Pages
import com.arkivanov.decompose.router.pages.PagesNavState
import com.arkivanov.decompose.router.slot.`ChildSlotFactoryKt$$ExternalSyntheticLambda0`
import com.arkivanov.essenty.statekeeper.SerializableContainer
import com.huawei.location.FB
import com.raltatia.sdk.data.signal.usage.TUw4
import com.seiko.imageloader.BitmapKt
import io.ktor.client.plugins.`DefaultRequestKt$$ExternalSyntheticLambda0`
import io.ktor.http.content.OutgoingContent
import kotlin.LazyKt__LazyJVMKt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.`FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1`
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.internal.ContextScope
import kotlinx.coroutines.launch
import org.evbelix.salaat.data.media.Adhan
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.settings.AdhanWallpaperType
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.evbelix.salaat.data.settings.MultiplatformPreference
import org.evbelix.salaat.data.time.DateMapping
import org.evbelix.salaat.data.time.HijrahDateConfig
import org.evbelix.salaat.data.time.RawHijrahDate
import org.evbelix.salaat.date.ClockProvider
import org.evbelix.salaat.huaweiwear.`WearEngineHelper$$ExternalSyntheticLambda28`
import org.evbelix.salaat.i18n.TranslationProvider
import org.evbelix.salaat.mediaplayer.AndroidExoMediaPlayer
import org.evbelix.salaat.tools.DeviceInfo
import org.evbelix.salaat.tools.Platform
import org.evbelix.salaat.ui.PermissionsHandler
import org.evbelix.salaat.ui.adhan.AdhanPlayer
import org.evbelix.salaat.ui.adhan.DefaultAdhanComponent
import org.evbelix.salaat.ui.adhan.`DefaultAdhanComponent$present$1$1$1`
import org.evbelix.salaat.ui.adhanselection.AdhanWallpaperSelectionComponent
import org.evbelix.salaat.ui.adhanselection.DefaultAdhanWallpaperSelectionComponent
import org.evbelix.salaat.ui.main.DefaultMainComponent
import org.evbelix.salaat.ui.main.`MainContentKt$MainContent$2$1$1$1`
import org.evbelix.salaat.ui.main.mosques.NearbyMosquesComponent
import org.evbelix.salaat.ui.main.mosques.`NearbyMosquesScreenKt$MosquesList$lambda$12$lambda$11$$inlined$items$default$3`
import org.evbelix.salaat.ui.main.mosques.`NearbyMosquesScreenKt$MosquesList$lambda$12$lambda$11$$inlined$items$default$4`
import org.evbelix.salaat.ui.media.IMediaFilePicker
import org.evbelix.salaat.ui.navigation.TopLevelDestination
import org.evbelix.salaat.ui.settings.components.Preference
import org.evbelix.salaat.ui.settings.components.PreferenceGroup
import org.evbelix.salaat.ui.settings.components.PreferenceScreen
import org.evbelix.salaat.ui.settings.components.RingtonePickerPreference
import org.evbelix.salaat.ui.settings.components.SeekBarPreference
import org.evbelix.salaat.ui.settings.components.SwitchPreference
import org.evbelix.salaat.ui.settings.location.`LocationSettingsKt$LocationSettings$1$1$2$1`
import org.evbelix.salaat.ui.settings.prayernotifications.`PrayerNotificationSettingsKt$$ExternalSyntheticLambda10`
import org.evbelix.salaat.ui.settings.prayernotifications.`PrayerNotificationSettingsKt$$ExternalSyntheticLambda8`
import org.evbelix.salaat.ui.settings.privacy.`PrivacySettingsKt$$ExternalSyntheticLambda0`
import org.evbelix.salaat.util.`FlowExtsKt$$ExternalSyntheticLambda0`
import org.koin.core.parameter.ParametersHolder
import org.koin.core.registry.ScopeRegistry

/**
 * Function object shared by several call sites: [classId] selects what [invoke] does,
 * and [first], [second] and [third] hold the values that behaviour works on.
 */
public class HttpCacheLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val classId: Int
) : Function1<Any?, Any?> {

    /** Header lookup over [content], see [mergedHeadersLookup]. */
    constructor(
        content: OutgoingContent,
        singleHeaderLookup: (String) -> String?,
        allHeadersLookup: (String) -> List<String>?
    ) : this(content, singleHeaderLookup, allHeadersLookup, 0)

    /**
     * Every branch either returns or throws, and the meaning of p1 and of the result depends on
     * classId. Branches that only cause effects return Unit. Any classId outside 0..10, not just
     * 11, runs the final else branch.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {

        // The list starts empty, so when neither the content nor the fallback lookup has a header,
        // branch 0 joins nothing and returns an empty string rather than null.
        var list: List<String> = emptyList()
        val unit = Unit
        when (this.classId) {
            0 -> {
                val header = p1 as String
                val content = first as OutgoingContent
                // Content-Length and Content-Type come from the content's own properties, not its
                // header map, and a null value becomes an empty string. The comparisons are
                // case-sensitive, so a name such as "content-length" takes the generic path at the
                // bottom.
                return if (header != "Content-Length") {
                    if (header != "Content-Type") {
                        // User-Agent tries the content header first, then the lookup in second,
                        // then the fixed text "Ktor client", so this case never yields null.
                        if (header == "User-Agent") {
                            content.headers["User-Agent"]
                                ?: (second as (String) -> String?).invoke("User-Agent")
                                ?: "Ktor client"
                        } else {
                            // For every other header, all values the content itself holds win. The
                            // lookup in third is asked only when the content has none, and a null
                            // from it leaves the list empty.
                            val all = content.headers.getAll(header)
                            if (all == null) {
                                val extracted = (third as (String) -> List<String>?).invoke(header)
                                if (extracted != null) {
                                    list = extracted
                                }
                            } else {
                                list = all
                            }
                            // Values are joined with ';'. For example, ["a", "b"] gives "a;b", and
                            // a single value comes back unchanged.
                            list.joinToString(";")
                        }
                    } else content.contentType?.toString() ?: ""
                } else content.contentLength?.toString() ?: ""
            }
            // Removes saved state for each key in keys.set that the retained set in second lacks,
            // then makes second the new keys.set.
            1 -> {
                val keys = first as Keys
                val iterator = keys.set.iterator()
                while (true) {
                    val retainedKeys = second as HashSet<Any?>
                    if (!iterator.hasNext()) {
                        // The set is replaced only after the iterator is exhausted, so every old
                        // key has been checked against the retained set first.
                        keys.set = retainedKeys
                        return `Transition$animateTo$1$1$invoke$$inlined$onDispose$1`(1)
                    }
                    val next = iterator.next()
                    // Only keys missing from the retained set lose their state. For example, old
                    // keys {A, B} with retained {B} call removeState for A only.
                    if (!retainedKeys.contains(next)) {
                        (third as SaveableStateHolderImpl).removeState(next)
                    }
                }
            }
            // Pages are restored from the container through first. When that gives null, the
            // factory in second supplies them, and third is passed on unchanged as the second
            // PagesNavState argument.
            2 -> {
                val container = p1 as SerializableContainer
                val pages = (first as `ChildSlotFactoryKt$$ExternalSyntheticLambda0`).invoke(container) as Pages<Any, Any>?
                return PagesNavState(
                    pages ?: (second as () -> Pages<Any, Any>).invoke(),
                    third as (Any?, Any?) -> Any?
                )
            }
            3 -> {
                val component = first as DefaultAdhanComponent
                // A player that exists but is not playing is treated the same as having no player.
                val player = (component.adhanPlayer as AdhanPlayer).player
                val isPlaying = if (player != null) (player as AndroidExoMediaPlayer).player.isPlaying else false
                val adhanPlayer = component.adhanPlayer as AdhanPlayer
                // When nothing plays, a new IMediaPlayer is resolved from the root Koin scope with
                // MediaType.Adhan as its parameter. It is stored on adhanPlayer, prepared with the
                // adhan sound set for this prayer, and started.
                if (!isPlaying) {
                    val prayerId = component.args.prayerId
                    val rootScope = (FB.getKoin().scopeRegistry as ScopeRegistry).rootScope
                    val parameters = arrayOf<Any?>(IMediaPlayer.MediaType.Adhan).toMutableList()
                    val newPlayer = rootScope.resolveWithOptionalLogging(
                        IMediaPlayer::class,
                        ParametersHolder(2, parameters),
                        null
                    ) as IMediaPlayer
                    adhanPlayer.player = newPlayer
                    BitmapKt.prepareAdhan(
                        newPlayer,
                        (adhanPlayer.settings as LocalSettings).adhanSound(prayerId).value as Adhan
                    )
                    (newPlayer as AndroidExoMediaPlayer).play(false)
                }
                // The player is read again here so that one created just above is used. Its state
                // flow is collected in the ContextScope held in second, and the collector gets the
                // component and the MutableState in third.
                val currentPlayer = adhanPlayer.player
                if (currentPlayer != null) {
                    val state = (currentPlayer as AndroidExoMediaPlayer).state
                    if (state != null) {
                        val collector = `DefaultAdhanComponent$present$1$1$1`(component, third as MutableState<*>, null)
                        `FlowKt__ErrorsKt$catch$$inlined$unsafeFlow$1`(state, collector).launchIn(second as ContextScope)
                        // Returns a disposal object built with the component. It is returned only
                        // after the collection has been launched.
                        return `AndroidPopup_androidKt$Popup$2$1$invoke$$inlined$onDispose$1`(10, component)
                    }
                }
                // This is reached when there is no player or the player exposes no state flow, so
                // the caller gets an exception instead of a disposal object.
                throw IllegalStateException("Player not initiated")
            }
            // The MutableState in second holds the type picked so far. Settings change only on
            // Save, so selecting a type alone persists nothing.
            4 -> {
                val selectedType = second as MutableState<AdhanWallpaperType>
                when (val event = p1 as AdhanWallpaperSelectionComponent.Event) {
                    is AdhanWallpaperSelectionComponent.Event.SelectWallpaperType -> {
                        selectedType.value = event.wallpaperType
                    }
                    // Opening the file picker only raises the Boolean flag held in third; nothing
                    // is closed or saved.
                    AdhanWallpaperSelectionComponent.Event.OpenFilePicker -> { (third as MutableState<Boolean>).value = true }
                    // The selected type is written to settings before args.close(), so the stored
                    // value is whatever second held at that moment.
                    AdhanWallpaperSelectionComponent.Event.Save -> {
                        val component = first as DefaultAdhanWallpaperSelectionComponent
                        (component.settings as LocalSettings).adhanWallpaperType.value = selectedType.value
                        component.args.close()
                    }
                    // Dismiss closes without writing, which discards any type selected since the
                    // screen opened.
                    AdhanWallpaperSelectionComponent.Event.Dismiss -> {
                        (first as DefaultAdhanWallpaperSelectionComponent).args.close()
                    }
                    else -> throw StartupException(19, '\u0000')
                }
                return unit
            }
            // The sheet block built from third is launched in the scope from first, and the
            // destination is opened right away. The launch does not wait for the block, so nothing
            // orders openDestination after the block's work.
            5 -> {
                val destination = p1 as TopLevelDestination
                val sheetState = third as ModalBottomSheetState
                val sheetBlock = `MainContentKt$MainContent$2$1$1$1`(sheetState, null)
                (first as ContextScope).launch(block = sheetBlock as suspend CoroutineScope.() -> Unit)
                (second as DefaultMainComponent).openDestination(destination)
                return unit
            }
            6 -> {
                // The state in first must be Loaded; any other MosquesState fails the cast before
                // anything is added to content.
                val content = p1 as LazyListIntervalContent
                val state = first as NearbyMosquesComponent.MosquesState
                val mosques = (state as NearbyMosquesComponent.MosquesState.Loaded).mosques
                val size = mosques.size
                val itemContentType =
                    `NearbyMosquesScreenKt$MosquesList$lambda$12$lambda$11$$inlined$items$default$3`(mosques, 0)
                val itemContent =
                    `NearbyMosquesScreenKt$MosquesList$lambda$12$lambda$11$$inlined$items$default$4`(
                        mosques,
                        state,
                        second as (Any?) -> Any?,
                        third as (Any?) -> Any?
                    )
                // Registers one item per mosque with a null key. The content type and body are
                // built from the mosques list, and the body also receives the state and the
                // functions in second and third.
                content.items(size, null, itemContentType, ComposableLambdaImpl(-632812321, itemContent, true))
                return unit
            }
            // Reads the current value from the state in third, then stores whatever validateValue
            // returns for the new float, given the seek bar state in second and that current
            // value.
            7 -> {
                val floatValue = p1 as Float
                val valueState = third as MutableState<Float>
                val current = SwitchPreference.`SeekBarDialog$lambda$13`(valueState)
                valueState.value = SwitchPreference.validateValue(
                    second as SeekBarPreference.SeekBarPreferenceState,
                    floatValue,
                    current
                )
                return unit
            }
            // p1 indexes the list in third, so an out-of-range index throws before settings
            // change. The new config maps today's date from second to the chosen raw date, with an
            // empty list as its second argument.
            8 -> {
                val index = p1 as Int
                (first as LocalSettings).hijrahConfig.value = HijrahDateConfig(
                    DateMapping(
                        (second as ClockProvider).today(),
                        (third as ImmutableList<RawHijrahDate>)[index]
                    ),
                    emptyList()
                )
                return unit
            }
            // Turning the option on defers to a coroutine in the scope from first, which gets the
            // permissions handler and settings. Turning it off writes autoLocation false at once,
            // without any permission step.
            9 -> {
                val enabled = p1 as Boolean
                val settings = second as ISettings
                if (enabled) {
                    val handler = third as PermissionsHandler
                    val locationBlock = `LocationSettingsKt$LocationSettings$1$1$2$1`(handler, settings, null)
                    (first as ContextScope).launch(block = locationBlock as suspend CoroutineScope.() -> Unit)
                } else {
                    (settings as LocalSettings).autoLocation.value = false
                }
                return unit
            }
            // Appends four PreferenceScreen entries to p1 in a fixed order: adhan, pre-adhan
            // reminder, sunrise and fajr alarm. Each screen action wraps the callback in first
            // with its own id (10, 12, 13 and 14), and id 11 goes into the adhan screen's content.
            10 -> {
                val result = p1 as MutableList<Any?>
                val callback = first as (Any?) -> Any?
                val adhanScreenAction = `DefaultRequestKt$$ExternalSyntheticLambda0`(10, callback)
                val adhanSubAction = `DefaultRequestKt$$ExternalSyntheticLambda0`(11, callback)
                val provider = third as TranslationProvider
                val prayerNotificationsSettings = provider.strings.settings.prayerNotificationsSettings
                // The adhan title is picked by $r8$classId from four fixed strings. The other
                // three titles are read from fields of the same strings object.
                val adhanTitle = when (prayerNotificationsSettings.`$r8$classId`) {
                    1 -> "\u0625\u0639\u062f\u0627\u062f\u0627\u062a \u0627\u0644\u0623\u0630\u0627\u0646"
                    2 -> "Adhan settings"
                    3 -> "Ajustes del Adhan"
                    else -> "Param\u00e8tres d'Adhan"
                }
                val settings = second as ISettings
                val adhanScreenContent = `WearEngineHelper$$ExternalSyntheticLambda28`(
                    callback,
                    settings,
                    provider,
                    prayerNotificationsSettings,
                    adhanSubAction,
                    2
                )
                result.add(
                    PreferenceScreen("adhan-settings", adhanTitle, adhanScreenAction, null, false, false, false, adhanScreenContent, 248)
                )
                val preAdhanScreenAction = `DefaultRequestKt$$ExternalSyntheticLambda0`(12, callback)
                val prayerNotificationsSettings1 = provider.strings.settings.prayerNotificationsSettings
                // All four cases read the same field, so this title does not depend on
                // $r8$classId. The sunrise and fajr alarm titles below follow the same pattern.
                val preAdhanTitle = when (prayerNotificationsSettings1.`$r8$classId`) {
                    1 -> prayerNotificationsSettings1.k as String
                    2 -> prayerNotificationsSettings1.k as String
                    3 -> prayerNotificationsSettings1.k as String
                    else -> prayerNotificationsSettings1.k as String
                }
                // The content of this screen is a new instance with id 11. It runs the final else
                // branch with settings as first, these strings as second and the translation
                // provider as third.
                val preAdhanScreenContent = HttpCacheLambda(settings, prayerNotificationsSettings1, provider, 11)
                result.add(
                    PreferenceScreen("pre-adhan-reminder-settings", preAdhanTitle, preAdhanScreenAction, null, false, false, false, preAdhanScreenContent, 248)
                )
                val sunriseScreenAction = `DefaultRequestKt$$ExternalSyntheticLambda0`(13, callback)
                val prayerNotificationsSettings2 = provider.strings.settings.prayerNotificationsSettings
                val sunriseTitle = when (prayerNotificationsSettings2.`$r8$classId`) {
                    1 -> prayerNotificationsSettings2.p as String
                    2 -> prayerNotificationsSettings2.p as String
                    3 -> prayerNotificationsSettings2.p as String
                    else -> prayerNotificationsSettings2.p as String
                }
                val sunriseScreenContent = `PrivacySettingsKt$$ExternalSyntheticLambda0`(settings, 2, provider)
                result.add(
                    PreferenceScreen("sunrise-notification-settings", sunriseTitle, sunriseScreenAction, null, false, false, false, sunriseScreenContent, 248)
                )
                LazyKt__LazyJVMKt.getCurrent(Platform.Companion)
                val fajrAlarmScreenAction = `DefaultRequestKt$$ExternalSyntheticLambda0`(14, callback)
                val prayerNotificationsSettings3 = provider.strings.settings.prayerNotificationsSettings
                val fajrAlarmTitle = when (prayerNotificationsSettings3.`$r8$classId`) {
                    1 -> prayerNotificationsSettings3.u as String
                    2 -> prayerNotificationsSettings3.u as String
                    3 -> prayerNotificationsSettings3.u as String
                    else -> prayerNotificationsSettings3.u as String
                }
                val fajrAlarmScreenContent =
                    `PrayerNotificationSettingsKt$$ExternalSyntheticLambda8`(settings, prayerNotificationsSettings3, 0)
                result.add(
                    PreferenceScreen("fajr-alarm-settings", fajrAlarmTitle, fajrAlarmScreenAction, null, false, false, false, fajrAlarmScreenContent, 248)
                )
                return unit
            }
            else -> {
                val result = p1 as MutableList<Any?>
                LazyKt__LazyJVMKt.getCurrent(Platform.Companion)
                val settings = first as LocalSettings
                val multiplatformSettings = settings.multiplatformSettings
                val json = settings.json
                // The sound preference is stored under the key "notification_sound" and is backed
                // by the settings' multiplatform store and json instance.
                val soundPreference = MultiplatformPreference("notification_sound", "", multiplatformSettings, json, null)
                val notificationStrings = second as TUw4
                // The field read depends on $r8$classId: case 2 reads l and the others read m. The
                // reminder title below swaps them, so for a given id the two titles come from
                // different fields.
                val soundTitle = when (notificationStrings.`$r8$classId`) {
                    1 -> notificationStrings.m as String
                    2 -> notificationStrings.l as String
                    3 -> notificationStrings.m as String
                    else -> notificationStrings.m as String
                }
                IMediaFilePicker.RingtoneType.Notification
                // The ringtone picker goes into the list before any prayer group.
                result.add(RingtonePickerPreference(soundPreference, soundTitle))
                val ids = DeviceInfo.Companion.prayers()
                // Exactly five groups are added, taken from the first five entries of prayers(); a
                // shorter list would throw IndexOutOfBoundsException partway through.
                for (i in 0 until 5) {
                    val id = ids[i]
                    // The group key embeds the prayer id's name. For example, an id named X gives
                    // "pre-adhan-reminder-group-X", so keys stay distinct as long as the names do.
                    val groupKey = "pre-adhan-reminder-group-${id.name}"
                    val prayerName = (third as TranslationProvider).strings.longPrayerName.invoke(id)
                    val reminderPreference = settings.preAdhanReminder(id)
                    val reminderTitle = when (notificationStrings.`$r8$classId`) {
                        1 -> notificationStrings.l as String
                        2 -> notificationStrings.m as String
                        3 -> notificationStrings.l as String
                        else -> notificationStrings.l as String
                    }
                    val reminderSwitch = SwitchPreference(reminderPreference, reminderTitle, null, null, null, 28)
                    val reminderTime = settings.preAdhanReminderTime(id)
                    val reminderTimeTitle = when (notificationStrings.`$r8$classId`) {
                        1 -> notificationStrings.n as String
                        2 -> notificationStrings.n as String
                        3 -> notificationStrings.n as String
                        else -> notificationStrings.n as String
                    }
                    // The flow passed to the time preference observes the same reminder preference
                    // that the switch edits.
                    val reminderEnabled = settings.preAdhanReminder(id).observe()
                    val minutes = DurationUnit.MINUTES
                    // The range passed for the reminder time spans 1 to 20 minutes, with both ends
                    // included. A separate one-minute duration is passed later in the same call.
                    val range = 1.toDuration(minutes)..20.toDuration(minutes)
                    val preferences = arrayOf<Preference>(
                        reminderSwitch,
                        Preference.Companion.`invoke$default`(
                            reminderTime,
                            reminderTimeTitle,
                            `PrayerNotificationSettingsKt$$ExternalSyntheticLambda10`(notificationStrings, 6),
                            `FlowExtsKt$$ExternalSyntheticLambda0`(3),
                            `FlowExtsKt$$ExternalSyntheticLambda0`(4),
                            range,
                            null,
                            `PrayerNotificationSettingsKt$$ExternalSyntheticLambda10`(notificationStrings, 7),
                            null,
                            1.toDuration(minutes),
                            reminderEnabled,
                            2368
                        )
                    )
                    // Each group holds the switch followed by the time preference, titled with the
                    // prayer's long name from the translation provider.
                    result.add(PreferenceGroup(groupKey, prayerName, preferences))
                }
                return unit
            }
        }
    }
}
