/*
 * Registers a Koin module that tells the dependency container how to build each screen's view
 * model. Most definitions pass get() for every constructor argument, so each dependency is looked
 * up by the type of the parameter at that position. Some definitions destructure values the caller
 * supplies when it requests the view model, such as a hadith, a month item or a prayer id. The
 * adhan selection entry assembles extra objects itself. The notifications troubleshooting entry
 * gathers its checks by scanning Koin's instance registry instead of naming them one by one.
 */
package org.evbelix.salaat.di

import androidx.lifecycle.SavedStateHandle
import org.evbelix.salaat.data.media.IMediaPlayer
import org.evbelix.salaat.data.media.MediaType
import org.evbelix.salaat.data.text.adhkar.Dhikr
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.ui.adhan.adhanwallpaper.AdhanWallpaperSelectionViewModel
import org.evbelix.salaat.ui.main.monthlytimes.CalendarPrayerTimesViewModel
import org.evbelix.salaat.ui.main.monthlytimes.calendar.CalendarViewModel
import org.evbelix.salaat.ui.main.monthlytimes.calendar.MonthItemModel
import org.evbelix.salaat.ui.main.monthlytimes.monthview.MonthlyPrayerTimesViewModel
import org.evbelix.salaat.ui.main.more.MoreViewModel
import org.evbelix.salaat.ui.main.nearbymosques.NearbyMosquesViewModel
import org.evbelix.salaat.ui.main.qibla.QiblaViewModel
import org.evbelix.salaat.ui.main.text.adhkar.AdhkarReadingViewModel
import org.evbelix.salaat.ui.main.text.adhkar.AdhkarViewModel
import org.evbelix.salaat.ui.main.text.hadith.HadithViewModel
import org.evbelix.salaat.ui.main.today.TodayViewModel
import org.evbelix.salaat.ui.settings.calculation.CalculationSettingsViewModel
import org.evbelix.salaat.ui.settings.general.GeneralSettingsViewModel
import org.evbelix.salaat.ui.settings.location.LocationSearchViewModel
import org.evbelix.salaat.ui.settings.prayeralerts.adhanselection.AdhanFilePicker
import org.evbelix.salaat.ui.settings.prayeralerts.adhanselection.AdhanSelectionViewModel
import org.evbelix.salaat.ui.troubleshoot.hoswear.HOSWearTroubleshootingViewModel
import org.evbelix.salaat.ui.troubleshoot.notifications.NotificationsTroubleshootingViewModel
import org.evbelix.salaat.ui.troubleshoot.notifications.TroubleshootingPoint
import org.evbelix.salaat.ui.wizard.location.LocationWizardViewModel
import org.evbelix.salaat.ui.wizard.locationupdates.LocationUpdatesWizardViewModel
import org.evbelix.salaat.ui.wizard.settings.SettingsWizardViewModel
import org.evbelix.salaat.ui.wizard.welcome.WelcomeWizardViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.instance.InstanceContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Must be loaded into the Koin application together with the modules that provide every type these
 * get() calls resolve, or resolution fails when a screen first asks for its view model.
 */
val viewModels = module {

    viewModel { WelcomeWizardViewModel(get()) }
    viewModel { LocationWizardViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    viewModel { LocationUpdatesWizardViewModel(get(), get()) }
    viewModel { SettingsWizardViewModel(get()) }

    viewModel {
        TodayViewModel(
            get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get()
        )
    }
    viewModel { QiblaViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { NearbyMosquesViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { MoreViewModel() }

    // The hadith is taken from the parameters the caller passes at request time, matched by
    // position; a request without it fails to resolve.
    viewModel { (hadith: Hadith) -> HadithViewModel(hadith, get(), get()) }
    viewModel { AdhkarViewModel() }
    viewModel { (type: RemembranceType, dhikr: Dhikr) ->
        AdhkarReadingViewModel(type, dhikr, get(), get(), get(), get())
    }

    viewModel { CalendarPrayerTimesViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    // The caller hands over an existing CalendarPrayerTimesViewModel, so the calendar shares that
    // instance instead of resolving a separate one.
    viewModel { (calendarPrayerTimesViewModel: CalendarPrayerTimesViewModel) ->
        CalendarViewModel(calendarPrayerTimesViewModel, get(), get(), get())
    }
    viewModel { (monthItemModel: MonthItemModel) ->
        MonthlyPrayerTimesViewModel(monthItemModel, get(), get(), get(), get())
    }

    viewModel { GeneralSettingsViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { LocationSearchViewModel(get(), get(), get(), get(), get(), get()) }
    viewModel { CalculationSettingsViewModel(get(), get(), get()) }
    viewModel { (prayerId: PrayerId) ->
        val adhanFilePicker = AdhanFilePicker(get(), get(), get(), get())
        val savedStateHandle: SavedStateHandle = get()
        // MediaType.Other is forwarded as a parameter to whatever definition provides
        // IMediaPlayer.
        val mediaPlayer: IMediaPlayer = get { parametersOf(MediaType.Other) }
        AdhanSelectionViewModel(prayerId, mediaPlayer, savedStateHandle, get(), get(), get(), adhanFilePicker)
    }
    viewModel { AdhanWallpaperSelectionViewModel(get(), get()) }

    viewModel {
        // Collects every TroubleshootingPoint registered in this scope under the notifications qualifier
        val pointClass = TroubleshootingPoint::class
        // The context carries this definition's scope and no parameters; it is used both to filter
        // by scope qualifier and to create each point.
        @OptIn(KoinInternalApi::class)
        val instanceContext = InstanceContext(getKoin().logger, this, null)
        // A point matches when its scope qualifier equals this scope's, its primary or secondary
        // bound type is TroubleshootingPoint, and it carries
        // NotificationsTroubleshootersQualifier. The registry can index one factory under several
        // keys, so distinct keeps each factory once. If nothing matches, the list is empty.
        @OptIn(KoinInternalApi::class)
        val troubleshootingPoints = getKoin().instanceRegistry.instances.values
            .filter { it.beanDefinition.scopeQualifier == instanceContext.scope.scopeQualifier }
            .filter {
                (it.beanDefinition.primaryType == pointClass || it.beanDefinition.secondaryTypes.contains(pointClass)) &&
                    it.beanDefinition.qualifier == NotificationsTroubleshootersQualifier
            }
            .distinct()
            .map { it.get(instanceContext) as TroubleshootingPoint<*> }
        NotificationsTroubleshootingViewModel(troubleshootingPoints, get())
    }
    // The constructor reference lets Koin resolve every constructor parameter with get(), as the
    // explicit get() lists above do.
    viewModelOf(::HOSWearTroubleshootingViewModel)
}
