/*
 * Holds one language's labels for the Adhan, reminder, sunrise and Fajr alarm settings, or, in its
 * classId 0 form, traffic counter snapshots stored in the same untyped fields. Each localized
 * constructor fills every field with literal text, a three-entry alert type map, formatter lambdas
 * and a Resource$Companion, and fixes classId. The typed getters cast the shared Object fields
 * back to their expected types. In the counter form, sampleTraffic and sampleTrafficCounters write
 * disjoint field sets, and subtractNullable gives null-safe differences between readings. Getters
 * are meant for localized instances and sampling methods for counter instances, because each
 * relies on casts of alertTypeEntries or the other fields.
 */
package com.raltatia;

import android.os.SystemClock;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;

import org.evbelix.salaat.i18n.resources.ArStringsKt$ArStrings$1;
import org.evbelix.salaat.i18n.resources.ArStringsKt$ArStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1;
import org.evbelix.salaat.i18n.resources.EnStringsKt$EnStrings$1;
import org.evbelix.salaat.i18n.resources.EnStringsKt$EnStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1;
import org.evbelix.salaat.i18n.resources.EsStringsKt$EsStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1;
import org.evbelix.salaat.i18n.resources.FrStringsKt$FrStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1;
import org.evbelix.salaat.models.Resource$Companion;

// Instances built from a TrafficCounterReader reuse the same fields to hold traffic counter snapshots.
public final class LocalizedStrings {
    // 0: traffic counters, 1: Arabic, 2: English, 3: Spanish, 4: French.
    public final int classId;
    /**
     * Final, so it is fixed at construction. In the localized forms it is a three-entry Map from
     * alert type key to label. In the counter form it is the TrafficCounterReader that both
     * sampling methods read from.
     */
    public final Object alertTypeEntries;
    /**
     * The remaining fields are typed Object because their content depends on classId. Most hold
     * String labels; adhanSoundTitle, preAdhanReminderTimeFormatted and fajrAlarmTimeFormatted
     * hold Function1 formatters, and adhanStopShortcutsStrings holds a Resource$Companion. In the
     * counter form they hold counter readings or an elapsedRealtime Long instead, and stay null
     * until sampled.
     */
    public Object adhanWallpaperTypeTitle;
    public Object pickImageLabel;
    public Object replaceImageLabel;
    public Object adhanInSilentModeLabel;
    public Object playInSilentModeDescription;
    public Object adhanStopShortcutsStrings;
    public Object activateAdhanLabel;
    public Object adhanSoundTitle;
    public Object jumuaAdhanLabel;
    public Object preAdhanRemindersLabel;
    public Object enableNotificationLabel;
    public Object notificationSoundLabel;
    public Object notificationTimeLabel;
    public Object preAdhanReminderTimeFormatted;
    public Object sunriseNotificationLabel;
    public Object sunriseEnableLabel;
    public Object sunriseSoundLabel;
    public Object missingPermissionTitle;
    public Object overlayPermissionMessage;
    public Object fajrAlarmLabel;
    public Object enableAlarmLabel;
    public Object alarmSoundLabel;
    public Object alarmVolumeLabel;
    public Object alarmTimeLabel;
    public Object fajrAlarmTimeFormatted;
    public Object vibrateLabel;

    /**
     * The four private accessors have identical bodies and differ only in name.
     * getAdhanAlertTypeEntries picks one by classId, so each returns the same field cast to Map.
     */
    private final Map getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$ArStringsKt$ArStrings$1$settings$1$prayerNotificationsSettings$1() {
        return (Map) this.alertTypeEntries;
    }

    private final Map getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$EnStringsKt$EnStrings$1$settings$1$prayerNotificationsSettings$1() {
        return (Map) this.alertTypeEntries;
    }

    private final Map getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$EsStringsKt$EsStrings$1$settings$1$prayerNotificationsSettings$1() {
        return (Map) this.alertTypeEntries;
    }

    private final Map getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$FrStringsKt$FrStrings$1$settings$1$prayerNotificationsSettings$1() {
        return (Map) this.alertTypeEntries;
    }

    /**
     * Fills the first counter snapshot. It reads four byte counters (Wi-Fi and cellular, transmit
     * and receive), then stores the boot clock as a Long in preAdhanRemindersLabel, then reads
     * dropped and packet counts for the same four combinations. Every readCounter call goes
     * through a cast of alertTypeEntries, so on a localized instance the first line throws
     * ClassCastException.
     */
    public void sampleTraffic() {
        this.playInSilentModeDescription = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.TX, CounterType.BYTES);
        this.adhanStopShortcutsStrings = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.RX, CounterType.BYTES);
        this.activateAdhanLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.TX, CounterType.BYTES);
        this.adhanSoundTitle = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.RX, CounterType.BYTES);
        // SystemClock.elapsedRealtime counts milliseconds since boot, including deep sleep, so it
        // keeps advancing between snapshots even while the device sleeps.
        this.preAdhanRemindersLabel = Long.valueOf(SystemClock.elapsedRealtime());
        this.enableNotificationLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.TX, CounterType.DROPPED);
        this.notificationSoundLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.TX, CounterType.PACKETS);
        this.notificationTimeLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.TX, CounterType.DROPPED);
        this.preAdhanReminderTimeFormatted = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.TX, CounterType.PACKETS);
        this.sunriseNotificationLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.RX, CounterType.DROPPED);
        this.sunriseEnableLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.RX, CounterType.PACKETS);
        this.sunriseSoundLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.RX, CounterType.DROPPED);
        this.missingPermissionTitle = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.RX, CounterType.PACKETS);
    }

    /**
     * Builds the counter form with classId 0 and the reader stored in alertTypeEntries. Every
     * other field stays null until sampleTraffic or sampleTrafficCounters writes it.
     */
    public LocalizedStrings(TrafficCounterReader reader, JsonConfigMapper2 configMapper) {
        this.classId = 0;
        this.alertTypeEntries = reader;
    }

    /**
     * Checks 1, then 2, and then sends every value other than 3, including 0 and 4, to the French
     * accessor. Since all four accessors return the same field, the result is just
     * alertTypeEntries as a Map. On a counter instance that field is the reader, so the cast
     * throws ClassCastException.
     */
    public Map getAdhanAlertTypeEntries() {
        int i = this.classId;
        if (i == 1) {
            return getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$ArStringsKt$ArStrings$1$settings$1$prayerNotificationsSettings$1();
        }
        if (i == 2) {
            return getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$EnStringsKt$EnStrings$1$settings$1$prayerNotificationsSettings$1();
        }
        if (i != 3) {
            return getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$FrStringsKt$FrStrings$1$settings$1$prayerNotificationsSettings$1();
        }
        return getAdhanAlertTypeEntries$org$evbelix$salaat$i18n$resources$EsStringsKt$EsStrings$1$settings$1$prayerNotificationsSettings$1();
    }

    /**
     * All four branches return the same field, so classId does not change the result: it is the
     * formatter built with id 7 in each localized constructor. On a counter instance the field
     * holds whatever sampleTraffic stored, or null before sampling, and a null passes the cast and
     * is returned.
     */
    public Function1 getAdhanSoundTitle() {
        int i = this.classId;
        if (i == 1) {
            return (Function1) this.adhanSoundTitle;
        }
        if (i == 2) {
            return (Function1) this.adhanSoundTitle;
        }
        if (i != 3) {
            return (Function1) this.adhanSoundTitle;
        }
        return (Function1) this.adhanSoundTitle;
    }

    /**
     * Follows the same pattern: every branch returns the Resource$Companion that each localized
     * constructor builds with its own integer argument (4, 8, 12 or 16).
     */
    public Resource$Companion getAdhanStopShortcutsStrings() {
        int i = this.classId;
        if (i == 1) {
            return (Resource$Companion) this.adhanStopShortcutsStrings;
        }
        if (i == 2) {
            return (Resource$Companion) this.adhanStopShortcutsStrings;
        }
        if (i != 3) {
            return (Resource$Companion) this.adhanStopShortcutsStrings;
        }
        return (Resource$Companion) this.adhanStopShortcutsStrings;
    }

    /**
     * Returns the wallpaper type label; the classId checks do not affect it. On a counter instance
     * sampleTrafficCounters writes a counter reading into this field, and before that the field is
     * null, which the cast returns unchanged.
     */
    public String getAdhanWallpaperTypeTitle() {
        int i = this.classId;
        if (i == 1) {
            return (String) this.adhanWallpaperTypeTitle;
        }
        if (i == 2) {
            return (String) this.adhanWallpaperTypeTitle;
        }
        if (i != 3) {
            return (String) this.adhanWallpaperTypeTitle;
        }
        return (String) this.adhanWallpaperTypeTitle;
    }

    /**
     * Returns the id 9 formatter built from the constructor's strings object. As in the other
     * getters, its branches are interchangeable.
     */
    public Function1 getFajrAlarmTimeFormatted() {
        int i = this.classId;
        if (i == 1) {
            return (Function1) this.fajrAlarmTimeFormatted;
        }
        if (i == 2) {
            return (Function1) this.fajrAlarmTimeFormatted;
        }
        if (i != 3) {
            return (Function1) this.fajrAlarmTimeFormatted;
        }
        return (Function1) this.fajrAlarmTimeFormatted;
    }

    /**
     * Returns the id 8 formatter built from the constructor's strings object; the classId checks
     * do not change which field is read.
     */
    public Function1 getPreAdhanReminderTimeFormatted() {
        int i = this.classId;
        if (i == 1) {
            return (Function1) this.preAdhanReminderTimeFormatted;
        }
        if (i == 2) {
            return (Function1) this.preAdhanReminderTimeFormatted;
        }
        if (i != 3) {
            return (Function1) this.preAdhanReminderTimeFormatted;
        }
        return (Function1) this.preAdhanReminderTimeFormatted;
    }

    /**
     * Spanish set, classId 3. Passing an extra byte alongside the strings object selects this
     * overload over the Arabic one that takes the same first parameter type.
     */
    public LocalizedStrings(ArStringsKt$ArStrings$1 strings, byte b) {
        this.classId = 3;
        // Kotlin mapOf keeps insertion order, so iteration yields NOTIFICATION, ACTIVITY,
        // ACTIVITY_WHEN_LOCKED. The keys are the same in every language; only the labels differ.
        Map entries = MapsKt.mapOf(new Pair("NOTIFICATION", "Notificación"), new Pair("ACTIVITY", "Pantalla completa"), new Pair("ACTIVITY_WHEN_LOCKED", "Pantalla completa cuando está bloqueada"));
        this.alertTypeEntries = entries;
        this.adhanWallpaperTypeTitle = "Tipo de fondo de pantalla";
        this.pickImageLabel = "Seleccionar una foto";
        this.replaceImageLabel = "Reemplazar la foto";
        this.adhanInSilentModeLabel = "Adhan en silencio";
        this.playInSilentModeDescription = "Reproducir el Adhan incluso si el dispositivo está en silencio";
        this.adhanStopShortcutsStrings = new Resource$Companion(12);
        this.activateAdhanLabel = "Activar el Adhan";
        // In every language the formatter slots use ids 7, 8 and 9 for adhanSoundTitle,
        // preAdhanReminderTimeFormatted and fajrAlarmTimeFormatted. Each is built with this
        // constructor's strings object, so the typed getters find the same kind of value whatever
        // the language.
        this.adhanSoundTitle = new EsStringsKt$EsStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 7);
        this.jumuaAdhanLabel = "Adhan para la oración del Jumu'a";
        this.preAdhanRemindersLabel = "Recordatorios antes del Adhan";
        this.enableNotificationLabel = "Activar la notificación";
        this.notificationSoundLabel = "Sonido de notificación";
        this.notificationTimeLabel = "Tiempo de notificación";
        this.preAdhanReminderTimeFormatted = new EsStringsKt$EsStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 8);
        this.sunriseNotificationLabel = "Notificación de la salida del sol";
        this.sunriseEnableLabel = "Activar la notificación";
        this.sunriseSoundLabel = "Sonido de notificación";
        this.missingPermissionTitle = "Falta permiso";
        this.overlayPermissionMessage = "Para mostrar la pantalla del Adhan, hay que conceder el permiso 'Mostrar sobre otras aplicaciones' a la aplicación. ¿Quieres conceder este permiso a la aplicación?";
        this.fajrAlarmLabel = "Alarma de Fajr";
        this.enableAlarmLabel = "Activar la alarma";
        this.alarmSoundLabel = "Sonido de la alarma";
        this.alarmVolumeLabel = "Volumen de la alarma";
        this.alarmTimeLabel = "Tiempo de la alarma";
        this.fajrAlarmTimeFormatted = new EsStringsKt$EsStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 9);
        this.vibrateLabel = "Vibrar";
    }

    /**
     * English set, classId 2; the only constructor that takes the English strings type.
     */
    public LocalizedStrings(EnStringsKt$EnStrings$1 strings) {
        this.classId = 2;
        Map entries = MapsKt.mapOf(new Pair("NOTIFICATION", "Notification"), new Pair("ACTIVITY", "Full screen"), new Pair("ACTIVITY_WHEN_LOCKED", "Full screen when device is locked"));
        this.alertTypeEntries = entries;
        this.adhanWallpaperTypeTitle = "Adhan wallpaper";
        this.pickImageLabel = "Pick a file";
        this.replaceImageLabel = "Replace file";
        this.adhanInSilentModeLabel = "Adhan if silent";
        this.playInSilentModeDescription = "Play Adhan even if the device is in silent mode";
        this.adhanStopShortcutsStrings = new Resource$Companion(8);
        this.activateAdhanLabel = "Activate Adhan";
        this.adhanSoundTitle = new EnStringsKt$EnStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 7);
        this.jumuaAdhanLabel = "Adhan for Jumuaa prayer";
        this.preAdhanRemindersLabel = "Pre-Adhan reminders";
        this.enableNotificationLabel = "Enable notification";
        this.notificationSoundLabel = "Notification sound";
        this.notificationTimeLabel = "Notification time";
        this.preAdhanReminderTimeFormatted = new EnStringsKt$EnStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 8);
        this.sunriseNotificationLabel = "Sunrise notification";
        this.sunriseEnableLabel = "Enable notification";
        this.sunriseSoundLabel = "Notification sound";
        this.missingPermissionTitle = "Missing permission";
        this.overlayPermissionMessage = "In order to display the Adhan's screen, the permission 'Display over other apps' has to be granted to the application. Do you want to grant this permission to the application?";
        this.fajrAlarmLabel = "Fajr alarm";
        this.enableAlarmLabel = "Enable alarm";
        this.alarmSoundLabel = "Alarm sound";
        this.alarmVolumeLabel = "Alarm volume";
        this.alarmTimeLabel = "Alarm time";
        this.fajrAlarmTimeFormatted = new EnStringsKt$EnStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 9);
        this.vibrateLabel = "Vibrate";
    }

    /**
     * Arabic set, classId 1; the one-argument form among the constructors taking this strings
     * type.
     */
    public LocalizedStrings(ArStringsKt$ArStrings$1 strings) {
        this.classId = 1;
        // Unlike the other languages, ACTIVITY is inserted first, so insertion-ordered iteration
        // lists it before NOTIFICATION. Lookups by key are unaffected.
        Map entries = MapsKt.mapOf(new Pair("ACTIVITY", "نافذة"), new Pair("NOTIFICATION", "تنبيه"), new Pair("ACTIVITY_WHEN_LOCKED", "نافذة عند قفل الهاتف، وتنبيه إذا كان مفتوحا"));
        this.alertTypeEntries = entries;
        this.adhanWallpaperTypeTitle = "خلفية الأذان";
        this.pickImageLabel = "اختيار صورة";
        this.replaceImageLabel = "استبدال الصورة";
        this.adhanInSilentModeLabel = "التنبيه في الوضع الصامت";
        this.playInSilentModeDescription = "تشغيل الأذان حتى وإن كان الجهاز في الوضع الصامت";
        this.adhanStopShortcutsStrings = new Resource$Companion(4);
        this.activateAdhanLabel = "تشغيل الأذان";
        this.adhanSoundTitle = new ArStringsKt$ArStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 7);
        this.jumuaAdhanLabel = "أذان لصلاة الجمعة";
        this.preAdhanRemindersLabel = "تنبيه بقرب موعد الصلاة";
        this.enableNotificationLabel = "تشغيل التنبيه";
        this.notificationSoundLabel = "صوت التنبيه";
        this.notificationTimeLabel = "وقت التنبيه";
        this.preAdhanReminderTimeFormatted = new ArStringsKt$ArStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 8);
        this.sunriseNotificationLabel = "تنبيه الشروق";
        this.sunriseEnableLabel = "تشغيل التنبيه";
        this.sunriseSoundLabel = "صوت التنبيه";
        this.missingPermissionTitle = "إذن ضروري";
        this.overlayPermissionMessage = "بعد أندرود 10، للتمكن من إظهار نافذة الأذان، يحتاج البرنامج لإذن للظهور فوق التطبيقات الأخرى. إعطاء الإذن الآن؟";
        this.fajrAlarmLabel = "منبه الفجر";
        this.enableAlarmLabel = "تشغيل المنبه";
        this.alarmSoundLabel = "صوت المنبه";
        this.alarmVolumeLabel = "مستوى صوت المنبه";
        this.alarmTimeLabel = "وقت المنبه";
        this.fajrAlarmTimeFormatted = new ArStringsKt$ArStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 9);
        this.vibrateLabel = "استخدام الهزاز";
    }

    /**
     * French set, classId 4; an extra char selects this overload. getAdhanAlertTypeEntries reaches
     * the French accessor through its fallback branch, not through a check for 4.
     */
    public LocalizedStrings(ArStringsKt$ArStrings$1 strings, char c) {
        this.classId = 4;
        Map entries = MapsKt.mapOf(new Pair("NOTIFICATION", "Notification"), new Pair("ACTIVITY", "Plein écran"), new Pair("ACTIVITY_WHEN_LOCKED", "Plein écran quand l'appareil est verrouillé"));
        this.alertTypeEntries = entries;
        this.adhanWallpaperTypeTitle = "Fond d'écran de l'Adhan";
        this.pickImageLabel = "Choisir une image";
        this.replaceImageLabel = "Remplacer l'image";
        this.adhanInSilentModeLabel = "Adhan en mode silencieux";
        this.playInSilentModeDescription = "Jouer l'Adhan même si l'appareil est en mode silencieux";
        this.adhanStopShortcutsStrings = new Resource$Companion(16);
        this.activateAdhanLabel = "Activer l'Adhan";
        this.adhanSoundTitle = new FrStringsKt$FrStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 7);
        this.jumuaAdhanLabel = "Adhan pour la prière de Jumu'a";
        this.preAdhanRemindersLabel = "Rappels pré-Adhan";
        this.enableNotificationLabel = "Activer la notification";
        this.notificationSoundLabel = "Son de la notification";
        this.notificationTimeLabel = "Heure de notification";
        this.preAdhanReminderTimeFormatted = new FrStringsKt$FrStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 8);
        this.sunriseNotificationLabel = "Notification du lever du soleil";
        this.sunriseEnableLabel = "Activer la notification";
        this.sunriseSoundLabel = "Son de la notification";
        this.missingPermissionTitle = "Autorisation manquante";
        this.overlayPermissionMessage = "Pour afficher l'écran de l'Adhan, l'autorisation 'Afficher par-dessus les autres applications' doit être accordée à l'application. Voulez-vous accorder cette autorisation à l'application?";
        this.fajrAlarmLabel = "Alarme de Fajr";
        this.enableAlarmLabel = "Activer l'alarme";
        this.alarmSoundLabel = "Son de l'alarme";
        this.alarmVolumeLabel = "Volume de l'alarme";
        this.alarmTimeLabel = "Heure de l'alarme";
        this.fajrAlarmTimeFormatted = new FrStringsKt$FrStrings$1$dateTimeFormat$1$$ExternalSyntheticLambda1(strings, 9);
        this.vibrateLabel = "Utiliser le vibreur";
    }

    /**
     * Fills the second counter snapshot in the same read order as sampleTraffic but into a
     * disjoint set of fields, with the boot time in jumuaAdhanLabel. One instance can therefore
     * hold two snapshots taken at different moments, and each method overwrites only its own set.
     */
    public void sampleTrafficCounters() {
        this.adhanWallpaperTypeTitle = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.TX, CounterType.BYTES);
        this.pickImageLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.RX, CounterType.BYTES);
        this.replaceImageLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.TX, CounterType.BYTES);
        this.adhanInSilentModeLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.RX, CounterType.BYTES);
        this.jumuaAdhanLabel = Long.valueOf(SystemClock.elapsedRealtime());
        this.overlayPermissionMessage = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.TX, CounterType.DROPPED);
        this.fajrAlarmLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.TX, CounterType.PACKETS);
        this.enableAlarmLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.TX, CounterType.DROPPED);
        this.alarmSoundLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.TX, CounterType.PACKETS);
        this.alarmVolumeLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.RX, CounterType.DROPPED);
        this.alarmTimeLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.WIFI, Direction.RX, CounterType.PACKETS);
        this.fajrAlarmTimeFormatted = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.RX, CounterType.DROPPED);
        this.vibrateLabel = ((TrafficCounterReader) this.alertTypeEntries).readCounter(NetworkKind.CELL, Direction.RX, CounterType.PACKETS);
    }

    /**
     * Returns null if either input is null, otherwise l minus l2; for example, 1500 and 1000 give
     * 500. Long subtraction wraps on overflow rather than throwing.
     */
    public static Long subtractNullable(Long l, Long l2) {
        if (l == null || l2 == null) {
            return null;
        }
        return Long.valueOf(l.longValue() - l2.longValue());
    }
}
