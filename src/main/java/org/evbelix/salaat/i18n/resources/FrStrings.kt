/*
 * Supplies the app's French text as one ArStrings value whose fields are lambdas. They turn prayer
 * ids, remembrance types, reminder tones, durations, days of the week, distances and compass
 * accuracy into display strings. Many entries build on others through FrStrings itself: short
 * prayer names feed labels, titles and sound names, and the minutes formatter feeds every offset
 * phrase. Because those references sit inside lambdas, they are read only when a string is
 * requested, after the value has been fully built.
 */
package org.evbelix.salaat.i18n.resources

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import kotlinx.datetime.DayOfWeek
import kotlin.time.Duration
import kotlin.time.Duration.Companion.hours
import org.evbelix.salaat.data.ICompass
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.i18n.format
import org.evbelix.salaat.i18n.humanize
import org.evbelix.salaat.media.AdhkarEmbeddedReminderTone
import org.evbelix.salaat.media.PreAdhanEmbeddedReminderTone
import org.evbelix.salaat.models.prayertimes.PrayerId

/**
 * Reading FrStrings outside a lambda within this constructor call would find the property not yet
 * assigned. Durations reach the minutes formatter through inWholeMinutes, which drops partial
 * minutes, so 90 seconds reads "1 min". The formatter ignores its abbreviated flag. A Fajr offset
 * of minus 15 minutes becomes "15 min avant le Fajr". The "Dans" phrase humanizes durations under
 * one hour and uses format for longer ones.
 */
val FrStrings: ArStrings = ArStrings(
    shortPrayerName = { prayer: PrayerId ->
        when (prayer) {
            // These short names also serve as prayerLabel, prayerTitle and prayerName and appear
            // in the pre-Adhan sound label, so a change here changes all of them.
            PrayerId.Fajr -> "Fajr"
            PrayerId.Shuruq -> "Chorouq"
            PrayerId.Dhuhr -> "Dohr"
            PrayerId.Asr -> "Asr"
            PrayerId.Maghrib -> "Maghrib"
            PrayerId.Isha -> "Ichaa"
            PrayerId.Jummua -> "Jomoua"
        }
    },
    longPrayerName = { prayer: PrayerId ->
        when (prayer) {
            // The Adhan notification title uses this long form, so Asr gives "C'est l'heure de la
            // prière d'Al-Asr".
            PrayerId.Fajr -> "Al-Fajr"
            PrayerId.Shuruq -> "A-chorouq"
            PrayerId.Dhuhr -> "Ad-Dohr"
            PrayerId.Asr -> "Al-Asr"
            PrayerId.Maghrib -> "Al-Maghrib"
            PrayerId.Isha -> "Al-Ichaa"
            PrayerId.Jummua -> "Al-Jomoua"
        }
    },
    adhkarName = { type: RemembranceType ->
        when (type) {
            // The Adhkar reminder lowercases these names, so the morning entry reads "Il est temps
            // de lire les adhkar du matin".
            RemembranceType.MorningRemembrance -> "Adhkar du matin"
            RemembranceType.EveningRemembrance -> "Adhkar du soir"
            RemembranceType.SleepRemembrance -> "Adhkar du sommeil"
            RemembranceType.AfterSalah -> "Adhkar après la prière"
            RemembranceType.DayRemembrance -> "Dhikr d'aujourd'hui"
        }
    },
    prayerLabel = { prayerId: PrayerId -> FrStrings.shortPrayerName(prayerId) },
    prayerTitle = { prayerId: PrayerId -> FrStrings.shortPrayerName(prayerId) },
    prayerName = { prayerId: PrayerId -> FrStrings.shortPrayerName(prayerId) },
    adhanNotificationTitle = { prayerId: PrayerId -> "C'est l'heure de la prière d'${FrStrings.longPrayerName(prayerId)}" },
    minutesLabel = { duration: Duration -> FrStrings.dateTimeFormat.minutes(duration.inWholeMinutes.toInt(), false) },
    modalities = Modalities(
        onceBeforeSunrise = { time: String -> "${time} avant le lever du soleil" },
        beforeAdhan = { dt: Duration -> "${FrStrings.dateTimeFormat.minutes(dt.inWholeMinutes.toInt(), false)} avant Adhan" },
        onceBeforeMaghrib = { time: String -> "${time} avant Maghrib" },
        afterSalah = { dt: Duration -> "${FrStrings.dateTimeFormat.minutes(dt.inWholeMinutes.toInt(), false)} après l'Adhan" },
        // A negative offset means the time falls before Fajr
        afterFajr = { dt: Duration ->
            if (dt.isNegative()) {
                "${FrStrings.dateTimeFormat.minutes(dt.absoluteValue.inWholeMinutes.toInt(), false)} avant le Fajr"
            } else {
                "${FrStrings.dateTimeFormat.minutes(dt.inWholeMinutes.toInt(), false)} après le Fajr"
            }
        },
        ),
    reminderSubtitle = ReminderSubtitle(
        exact = { timeBeforeAdhan: Duration -> "${FrStrings.dateTimeFormat.minutes(timeBeforeAdhan.inWholeMinutes.toInt(), false)} avant l'Adhan" },
    ),
    preAdhan = PreAdhan(
        soundAt = { prayerId: PrayerId -> "Son d'Adhan de ${FrStrings.shortPrayerName(prayerId)}" },
        presetSound = { name: PreAdhanEmbeddedReminderTone ->
            when (name) {
                PreAdhanEmbeddedReminderTone.TONE_1 -> "Rappel vocal 1 (Arabe)"
                PreAdhanEmbeddedReminderTone.TONE_2 -> "Rappel vocal 2 (Arabe)"
                PreAdhanEmbeddedReminderTone.TONE_3 -> "Rappel vocal 3 (Arabe)"
            }
        },
        varyAccordingToPrayer = { tone: PreAdhanEmbeddedReminderTone ->
            when (tone) {
                // Only the third tone has this caption; every other tone yields null, which
                // callers must handle.
                PreAdhanEmbeddedReminderTone.TONE_3 -> "Varie selon la prière"
                else -> null
            }
        },
    ),
    adhkar = Adhkar(
        adhkarTime = { remembranceType: RemembranceType ->
            "Il est temps de lire les ${FrStrings.adhkarName(remembranceType).lowercase()}"
        },
        sound = AdhkarSound(
            embeddedAdhkarSound = { name: AdhkarEmbeddedReminderTone ->
                when (name) {
                    // This when has no else branch, so it must name every tone, and a new tone
                    // needs a label here and a caption below.
                    AdhkarEmbeddedReminderTone.TONE_1 -> "Rappel vocal (Arabe)"
                }
            },
            varyAccordingToRemembranceName = { tone: AdhkarEmbeddedReminderTone ->
                when (tone) {
                    AdhkarEmbeddedReminderTone.TONE_1 -> "Varie selon le type d'Adhkar"
                }
            },
        ),
    ),
    dateTimeFormat = DateTimeFormat(
        minutes = { count: Int, abbreviated: Boolean -> "$count min" },
        vocabulary = Vocabulary(
            fromSomeTime = { diff: Duration -> "Depuis ${FrStrings.humanize(diff, false)}" },
            inDuration = { diff: Duration -> "Dans ${if (diff < 1.hours) FrStrings.humanize(diff, false) else diff.format(false)}" },
            sinceDuration = { diff: Duration -> "Depuis ${diff.format(true)}" },
        ),
        ordinals = Ordinals(
            repetitionOrdinals = { count: Int ->
                when (count) {
                    0 -> ""
                    // Only one gets the spelled-out form; a count such as 3 is printed as "3
                    // fois".
                    1 -> "Une fois"
                    else -> "$count fois"
                }
            },
        ),
        dayOfWeek = { dow: DayOfWeek ->
            when (dow) {
                // Abbreviated French day names; any value outside the seven listed days throws
                // through error().
                DayOfWeek.MONDAY -> "Lun"
                DayOfWeek.TUESDAY -> "Mar"
                DayOfWeek.WEDNESDAY -> "Mer"
                DayOfWeek.THURSDAY -> "Jeu"
                DayOfWeek.FRIDAY -> "Ven"
                DayOfWeek.SATURDAY -> "Sam"
                DayOfWeek.SUNDAY -> "Dim"
                else -> error("Unknown day of week: $dow")
            }
        },
    ),
    vibration = Vibration(
        silentMode = { _: PrayerId -> "Mode silencieux activé" },
        silentModeExplanation = { _: PrayerId -> "Mode silencieux activé, et il sera désactivé automatiquement après la prière. Vous pouvez également le contrôler manuellement à l'aide des boutons ci-dessous." },
        backgroundPermissionWarning = { button: CharSequence ->
            buildAnnotatedString {
                // The sentence ends by naming the settings option passed in as button, so it must
                // stay worded to lead into that name.
                append("La mise à jour de la localisation automatique nécessite l'autorisation d'accès à la localisation en arrière-plan.\nPour accorder cette autorisation, veuillez ouvrir les paramètres du système en utilisant le bouton ci-dessous, et sélectionnez l'option ")

                // Only the option name is bold; the text before it and the closing period keep the
                // surrounding style.
                withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                    append(button)
                }
                append(".")
            }
        }
    ),
    compass = Compass(
        errorMessage = { errorMessage: String ->
            "Message d'erreur: $errorMessage"
        },
        accuracyMessage = { accuracy : ICompass.Accuracy ->
            when (accuracy) {
                ICompass.Accuracy.Good -> "Bonne précision"
                ICompass.Accuracy.Medium -> "Moyenne précision"
                ICompass.Accuracy.Low -> "Faible précision"
            }
        },
        offlineDownloadError = { name: String ->
            "Impossible de télécharger l'Adhan \"" + name + "\", veuillez réessayer plus tard."
        },
    ),
    distanceLabel = { distance: Double ->
        if (distance < 1000) {
            // Below 1000 the value prints as whole meters with the fraction dropped, so 999.7
            // gives "999 m" and 1.5 gives "1 m". Only exactly 1.0 reads "un mètre". From 1000 up,
            // the value is divided by 1000 and shown with one decimal, so 2500 gives "2.5 kms",
            // with the decimal mark taken from the default locale.
            if (distance == 1.0) {
                "un mètre"
            } else {
                "${distance.toInt()} m"
            }
        } else {
            "%.1f kms".format(distance / 1000)
        }
    }
)
