/*
 * Assembles the English string set for the Strings interface. Each property is one of three kinds:
 * a plain literal, a typed function cast from an EnStringsLambda0 selector, or a section object
 * built from a number or from this instance. Properties are initialized from top to bottom. A
 * section constructor that receives this therefore sees only the fields declared above it as set,
 * and the literal words at the end are still null while those constructors run. adhkarScreen
 * reuses the adhkarName function instead of building its own.
 */
package org.evbelix.salaat.i18n.resources

import androidx.compose.ui.node.NodeChain
import com.raltatia.IVF
import com.raltatia.QnXA
import com.raltatia.tAc
import com.raltatia.vwA
import com.raltatia.zSf
import com.raltatia.zet
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.i18n.Strings
import org.evbelix.salaat.i18n.Strings.AdhkarScreenStrings
import org.evbelix.salaat.i18n.Strings.AndroidSpecificTroubleshootingStrings
import org.evbelix.salaat.i18n.Strings.WizardStrings
import org.evbelix.salaat.models.Resource
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.tools.DeviceInfo
import org.slf4j.helpers.NOPMDCAdapter

/**
 * The casts from EnStringsLambda0, which takes and returns Any?, to typed function types are
 * unchecked. A wrong argument type therefore fails with ClassCastException only when the function
 * is called.
 */
@Suppress("UNCHECKED_CAST")
class EnStringsImpl : Strings {
    /**
     * Selector 0 maps PrayerId by ordinal to bare names, for example ordinal 2 gives "Dhuhr".
     */
    override val shortPrayerName = EnStringsLambda0(0) as (PrayerId) -> String
    /**
     * Selector 2 gives the article-prefixed forms, so ordinal 2 gives "Ad-Dhuhr" rather than
     * "Dhuhr".
     */
    override val longPrayerName = EnStringsLambda0(2) as (PrayerId) -> String

    override val adhkarName = EnStringsLambda0(3) as (RemembranceType) -> String

    /**
     * Receives this before construction finishes. Any field it reads during its own construction
     * must be declared above this line, or it sees null.
     */
    override val dateTimeFormat = ArStringsDateTimeFormat(this)
    override val todayScreen = DeviceInfo.Companion(9)

    override val qiblaScreen = vwA(18)

    override val permissions = zSf(22)

    override val nearbyMosquesScreen = zSf(21)

    override val hadithScreen = Resource.Companion(7)

    /**
     * Built with apply, so the assignments run as part of this property's initialization.
     */
    override val adhkarScreen: AdhkarScreenStrings = QnXA().apply {
        // adhkarName is declared above, so it is already set at this point and is shared, not
        // copied.
        F = this@EnStringsImpl.adhkarName
        // Selector 4 turns a repeat count into words: 0 gives "", 1 gives "Once", 2 gives "Twice",
        // 5 gives "5 times".
        xw = EnStringsLambda0(4)
    }

    override val calendarScreen = vwA(16)
    override val locations = DeviceInfo.Companion(8)


    override val adhanScreen = NOPMDCAdapter(6)

    override val fajrAlarmScreen = NOPMDCAdapter(7)

    /**
     * Like dateTimeFormat, gets this mid-construction, while the literals below are still unset.
     */
    override val settings = NodeChain(this)

    override val wizard: WizardStrings = zet(29)

    override val notifications = IVF(this)

    override val appUpdate = DeviceInfo.Companion(7)

    override val androidSpecificTroubleshooting: AndroidSpecificTroubleshootingStrings = tAc(26)

    override val and = "and"
    override val backButtonContentDescription = "Navigate back"
    override val cancel = "Cancel"
    override val confirm = "Confirm"
    override val decrement = "Decrement"
    override val delete = "Delete"
    override val dontAskAgain = "Don't ask again"
    override val grant = "Grant"
    override val increment = "Increment"
    /**
     * Serves as a BCP 47 language tag for this set.
     */
    override val languageTag = "en"
    override val menu = "Menu"
    override val more = "More"
    override val no = "No"
    override val ok = "OK"
    override val openSettings = "Open Settings"
    override val retry = "Retry"
    override val save = "Save"
    override val undo = "Undo"
    override val yes = "Yes"
}
