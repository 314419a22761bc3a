package org.evbelix.salaat.i18n.resources

import com.raltatia.vwA
import org.evbelix.salaat.i18n.Strings.PrayerNotificationsStrings
import org.evbelix.salaat.i18n.Strings.RingtonePickerStrings
import org.evbelix.salaat.i18n.Strings.SilentModeSettingsStrings
import org.evbelix.salaat.i18n.Strings.WizardStrings
import org.evbelix.salaat.maps.MapViewLambda0
import org.evbelix.salaat.maps.MarkersLambda0
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.prayertimes.calculation.provisional.AsrCalculator
import org.evbelix.salaat.tools.DeviceInfo
import org.slf4j.helpers.BasicMDCAdapter
import org.slf4j.helpers.NOPMDCAdapter

class EsWizardStrings : PrayerNotificationsStrings, RingtonePickerStrings, SilentModeSettingsStrings, WizardStrings {
    // Selects which string set (and language) this instance serves
    private val variant: Int
    /**
     * Returned by getAdhanNotificationTitle, getPreAdhanEmbeddedToneTitle,
     * getSilentModeStartTimeFormatter and getWelcomeStrings. Its runtime type depends on which
     * constructor ran.
     */
    private val welcomeStrings: Any
    /**
     * Returned by getAdhanNotificationContent, getPreAdhanEmbeddedToneSubtitle,
     * getSilentModeDurationFormatter and getLocationStrings.
     */
    private val locationStrings: Any
    /**
     * Returned by getAdhkarEmbeddedToneTitle, getBackgroundLocationStrings,
     * getEnableJumuaCustomSettingsSummary and getPreAdhanNotificationTitle.
     */
    private val backgroundLocationStrings: Any
    /**
     * Returned by getAdhkarEmbeddedToneSubtitle, getSettingsStrings,
     * getSilentModeStartTimeForJumuaFormatter and, as a two-argument function,
     * getPreAdhanNotificationContent.
     */
    private val settingsStrings: Any

    /**
     * Builds Spanish formatters from the shared strings. Id 3 uses kinds 10, 11 and 12 for three
     * of the slots. Any other id uses kinds 3, 4 and 5 and puts a MarkersLambda0 in the settings
     * slot.
     */
    constructor(strings: ArStringsImpl, id: Int) {
        this.variant = id
        when (id) {
            3 -> {
                // Kind 10 yields the minutes text plus ' después del Adhan'; for example, 5
                // minutes becomes the 5-minute text with that suffix.
                this.welcomeStrings = EsDateTimeFormatLambda(strings, 10)
                this.locationStrings = EsDateTimeFormatLambda(strings, 11)
                this.backgroundLocationStrings = FrStringsLambda(11)
                // Kind 12 has no branch of its own in EsDateTimeFormatLambda, so it falls to the
                // else branch and yields the minutes text plus ' antes del Adhan'.
                this.settingsStrings = EsDateTimeFormatLambda(strings, 12)
            }

            else -> {
                // Kinds 3 and 5 both return the short prayer name, while kind 4 wraps the long
                // name in 'Es el momento de la oración de'.
                this.welcomeStrings = EsDateTimeFormatLambda(strings, 3)
                this.locationStrings = EsDateTimeFormatLambda(strings, 4)
                this.backgroundLocationStrings = EsDateTimeFormatLambda(strings, 5)
                this.settingsStrings = MarkersLambda0(3, strings)
            }
        }
    }

    /**
     * This overload is chosen by the extra Boolean argument. It fills the slots from
     * FrDateTimeFormatLambda with the same kind numbers: id 6 takes 10, 11 and 12, and any other
     * id takes 3, 4 and 5.
     */
    constructor(strings: ArStringsImpl, id: Int, unused: Boolean) {
        this.variant = id
        when (id) {
            6 -> {
                this.welcomeStrings = FrDateTimeFormatLambda(strings, 10)
                this.locationStrings = FrDateTimeFormatLambda(strings, 11)
                this.backgroundLocationStrings = MapViewLambda0(1)
                this.settingsStrings = FrDateTimeFormatLambda(strings, 12)
            }

            else -> {
                this.welcomeStrings = FrDateTimeFormatLambda(strings, 3)
                this.locationStrings = FrDateTimeFormatLambda(strings, 4)
                this.backgroundLocationStrings = FrDateTimeFormatLambda(strings, 5)
                this.settingsStrings = MarkersLambda0(4, strings)
            }
        }
    }

    /**
     * Fixes the variant at 8 and fills the slots from the given AsrCalculator and fixed-argument
     * companions. Since 8 matches no branch in any String getter, every String getter returns its
     * else text.
     */
    constructor(calculator: AsrCalculator) {
        this.variant = 8
        this.welcomeStrings = BasicMDCAdapter(calculator)
        this.locationStrings = Resource.Companion(20)
        this.backgroundLocationStrings = DeviceInfo.Companion(21)
        this.settingsStrings = vwA(25, calculator)
    }

    /**
     * Ids 2 and 5 fill every slot with FrStringsLambda, using consecutive arguments. Id 7 and
     * every other id store the four types that the wizard getters cast to, differing only in their
     * arguments. For example, id 0 lands in the else branch here, and variant 0 is what getNext,
     * getPrevious and getFinish test for Spanish.
     */
    constructor(id: Int) {
        this.variant = id
        when (id) {
            2 -> {
                this.welcomeStrings = FrStringsLambda(7)
                this.locationStrings = FrStringsLambda(8)
                this.backgroundLocationStrings = FrStringsLambda(9)
                this.settingsStrings = FrStringsLambda(10)
            }

            5 -> {
                this.welcomeStrings = FrStringsLambda(26)
                this.locationStrings = FrStringsLambda(27)
                this.backgroundLocationStrings = FrStringsLambda(28)
                this.settingsStrings = FrStringsLambda(29)
            }

            7 -> {
                this.welcomeStrings = ArWelcomeStrings(3)
                this.locationStrings = Resource.Companion(17)
                this.backgroundLocationStrings = NOPMDCAdapter(17)
                this.settingsStrings = DeviceInfo.Companion(18)
            }

            else -> {
                this.welcomeStrings = ArWelcomeStrings(2)
                this.locationStrings = Resource.Companion(13)
                this.backgroundLocationStrings = NOPMDCAdapter(13)
                this.settingsStrings = DeviceInfo.Companion(14)
            }
        }
    }

    override fun getAdhanNotificationContent(): (Any?) -> Any? {
        // Throws ClassCastException when the slot holds an object that is not a one-argument
        // function.
        return locationStrings as (Any?) -> Any?
    }

    override fun getAdhanNotificationStopAction(): String {
        // Only variant 1 gets Spanish here; all other variants get the English fallback.
        return when (variant) {
            1 -> "Detener"
            else -> "Stop Adhan"
        }
    }

    override fun getAdhanNotificationTitle(): (Any?) -> Any? {
        return welcomeStrings as (Any?) -> Any?
    }

    override fun getAdhkarEmbeddedToneSubtitle(): (Any?) -> Any? {
        return settingsStrings as (Any?) -> Any?
    }

    override fun getAdhkarEmbeddedToneTitle(): (Any?) -> Any? {
        return backgroundLocationStrings as (Any?) -> Any?
    }

    override fun getAndroidFailureToast(): String {
        // Only variant 2 gets Spanish here; every other variant falls back to French, whichever
        // constructor built the instance.
        return when (variant) {
            2 -> "Hay un problema con el selector de archivos que ha utilizado, por favor, utilice uno diferente."
            else -> "Il y a un problème avec le sélecteur de fichiers que vous avez utilisé, veuillez en utiliser un autre."
        }
    }

    override fun getBackgroundLocationStrings(): NOPMDCAdapter {
        return this.backgroundLocationStrings as NOPMDCAdapter
    }

    override fun getDefaultTone(): String {
        return when (variant) {
            2 -> "Tono predeterminado"
            else -> "Son par défaut"
        }
    }

    override fun getDndSettingsPermissionDialogMessage(): String {
        // Variant 3, the Spanish silent-mode set from the first constructor, is the value tested
        // by this and the other silent-mode getters.
        return when (variant) {
            3 -> "Para controlar el modo silencioso, se requiere el permiso para cambiar las configuraciones de No molestar. ¿Quieres otorgar este permiso a la aplicación?"
            else -> "Pour contrôler le mode silencieux, l'autorisation de modifier les paramètres de Ne pas déranger est nécessaire. Voulez-vous accorder cette autorisation à l'application ?"
        }
    }

    override fun getDndSettingsPermissionDialogTitle(): String {
        return when (variant) {
            3 -> "Permiso de no molestar"
            else -> "Autorisation de ne pas déranger"
        }
    }

    override fun getEnableFeatureTitle(): String {
        return when (variant) {
            3 -> "Activar el funcionamiento"
            else -> "Activer la fonctionnalité"
        }
    }

    override fun getEnableJumuaCustomSettingsSummary(): (Any?) -> Any? {
        // Shares its slot with getPreAdhanNotificationTitle and getAdhkarEmbeddedToneTitle, so all
        // three return the same function object.
        return this.backgroundLocationStrings as Function1<Any?, Any?>;
    }

    override fun getEnableJumuaCustomSettingsTitle(): String {
        return when (variant) {
            3 -> "Activar los ajustes de Jumuaa"
            else -> "Activer les paramètres de Jomoua"
        }
    }

    override fun getEnableNotificationOnSilentModeTitle(): String {
        return when (variant) {
            3 -> "Vibra al cambiar de modo"
            else -> "Vibration lors du changement de mode"
        }
    }

    override fun getEnableTarawihCustomSettingsTitle(): String {
        return when (variant) {
            3 -> "Activar los ajustes de Tarawih"
            else -> "Activer les paramètres de Tarawih"
        }
    }

    override fun getEnableVibrationTitle(): String {
        return when (variant) {
            3 -> "Activar la vibración"
            else -> "Activer la vibration"
        }
    }

    override fun getFajrAlarmNotificationDismissAction(): String {
        // Variant 1 is the value every Fajr alarm, sunrise and stop-action getter tests for
        // Spanish.
        return when (variant) {
            1 -> "Descartar"
            else -> "Arrêter"
        }
    }

    override fun getFajrAlarmNotificationSnoozeAction(): String {
        return when (variant) {
            1 -> "Posponer"
            else -> "Reporter"
        }
    }

    override fun getFajrAlarmNotificationTitle(): String {
        return when (variant) {
            1 -> "Alarma de Fajr"
            else -> "Alarme de Fajr"
        }
    }

    override fun getFajrAlarmSnoozeNotificationContent(): String {
        return when (variant) {
            1 -> "Alarma pospuesta, haga clic para descartar"
            else -> "L'alarme de a été reportée, cliquer ici pour l`annuler"
        }
    }

    override fun getFinish(): String {
        // Variant 0 is the Spanish wizard set; getNext and getPrevious use the same test.
        return when (variant) {
            0 -> "Acabado"
            else -> "Terminer"
        }
    }

    override fun getJumuaSilentModeSettings(): String {
        return when (variant) {
            3 -> "Ajustes de Jumuaa"
            else -> "Paramètres de Jomoua"
        }
    }

    override fun getLocationStrings(): Resource.Companion {
        // Resource.Companion is stored in this slot by the id 7 and default branches of the
        // Int-only constructor and by the AsrCalculator constructor.
        return this.locationStrings as Resource.Companion
    }

    override fun getNext(): String {
        return when (variant) {
            0 -> "Siguiente"
            else -> "Suivant"
        }
    }

    override fun getPrayerToggleTitle(): String {
        return when (variant) {
            3 -> "Activar el modo silencioso"
            else -> "Activer le mode silencieux"
        }
    }

    override fun getPreAdhanEmbeddedToneSubtitle(): (Any?) -> Any? {
        return locationStrings as (Any?) -> Any?
    }

    override fun getPreAdhanEmbeddedToneTitle(): (Any?) -> Any? {
        return welcomeStrings as (Any?) -> Any?
    }

    override fun getPreAdhanNotificationContent(): (Any?, Any?) -> Any? {
        // Requires the settings slot to hold a two-argument function.
        // getAdhkarEmbeddedToneSubtitle and getSilentModeStartTimeForJumuaFormatter cast the same
        // slot to a one-argument function instead.
        return settingsStrings as (Any?, Any?) -> Any?
    }

    override fun getPreAdhanNotificationSkipAction(): String {
        return when (variant) {
            1 -> "Silenciar el Adhan"
            else -> "Désactiver l'Adhan"
        }
    }

    override fun getPreAdhanNotificationTitle(): (Any?) -> Any? {
        return this.backgroundLocationStrings as (Any?) -> Any?
    }

    override fun getPrevious(): String {
        return when (variant) {
            0 -> "Anteriormente"
            else -> "Précédent"
        }
    }

    override fun getSettingsStrings(): DeviceInfo.Companion {
        // DeviceInfo.Companion is stored in this slot by the id 7 and default branches of the
        // Int-only constructor.
        return this.settingsStrings as DeviceInfo.Companion
    }

    override fun getSilentModeDurationFormatter(): (Any?) -> Any? {
        // For the first constructor's id 3, this is the kind 11 formatter, which returns the bare
        // minute count from dateTimeFormat.minutes.
        return locationStrings as (Any?) -> Any?
    }

    override fun getSilentModeDurationHeader(): String {
        return when (variant) {
            3 -> "Duración del modo silencioso"
            else -> "Durée du mode silencieux"
        }
    }

    override fun getSilentModeStartHeader(): String {
        return when (variant) {
            3 -> "Inicio del modo silencioso"
            else -> "Début du mode silencieux"
        }
    }

    override fun getSilentModeStartTimeForJumuaFormatter(): (Any?) -> Any? {
        // For the first constructor's id 3, this is the kind 12 formatter, whose text ends in '
        // antes del Adhan'.
        return settingsStrings as (Any?) -> Any?
    }

    override fun getSilentModeStartTimeFormatter(): (Any?) -> Any? {
        // Returns the same object as getAdhanNotificationTitle and getPreAdhanEmbeddedToneTitle.
        // For the first constructor's id 3 that is kind 10, so 5 minutes reads as the minutes text
        // plus ' después del Adhan'.
        return welcomeStrings as (Any?) -> Any?
    }

    override fun getSummary(): String {
        return when (variant) {
            3 -> "Controlar el cambio automático al modo silencioso durante los tiempos de oración"
            else -> "Contrôler le passage automatique en mode silencieux pendant les heures de prière"
        }
    }

    override fun getSunriseNotificationContent(): String {
        return when (variant) {
            1 -> "Es la hora del amanecer"
            else -> "C'est l'heure du lever du soleil"
        }
    }

    override fun getSunriseNotificationTitle(): String {
        return when (variant) {
            1 -> "Amanecer"
            else -> "Lever du soleil"
        }
    }

    override fun getTarawihSilentModeDuration(): String {
        return when (variant) {
            3 -> "Duración del modo silencioso"
            else -> "Durée du mode silencieux"
        }
    }

    override fun getTarawihSilentModeSettingsTitle(): String {
        return when (variant) {
            3 -> "Ajustes de Tarawih"
            else -> "Paramètres de Tarawih"
        }
    }

    override fun getTimeAndDurationTitle(): String {
        return when (variant) {
            3 -> "Tiempo y duración del modo silencioso"
            else -> "Heure et durée du mode silencieux"
        }
    }

    override fun getTitle(): String {
        // This is the only String getter with several branches. Variants 2 and 3 get Spanish,
        // variant 5 gets a French picker title, and every other variant gets 'Mode silencieux'.
        return when (variant) {
            2 -> "Seleccionar un tono de llamada"
            3 -> "Modo silencioso"
            5 -> "Choisir un son"
            else -> "Mode silencieux"
        }
    }

    override fun getWelcomeStrings(): ArWelcomeStrings {
        // Succeeds where the slot holds an ArWelcomeStrings. The id 7 and default branches of the
        // Int-only constructor store one, with arguments 3 and 2.
        return this.welcomeStrings as ArWelcomeStrings
    }
}
