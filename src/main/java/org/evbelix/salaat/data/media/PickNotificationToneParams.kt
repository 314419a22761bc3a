/*
 * Holds a notification-tone pick: the currently chosen sound as a Uri string and a title, with the
 * tone type fixed to notification sounds. Equality, hashing and the text form all use title, sound
 * and type.
 */
package org.evbelix.salaat.data.media

import android.media.RingtoneManager

/**
 * Parameters for picking a notification tone.
 *
 * @param currentSound A Uri specifying the current sound.
 */
class PickNotificationToneParams(
    val currentSound: String,
    val title: CharSequence
) {

    /**
     * Every instance has the same value here, but it is still compared and hashed along with the
     * constructor values.
     */
    val ringtoneType = RingtoneManager.TYPE_NOTIFICATION

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PickNotificationToneParams) return false
        val that = other as PickNotificationToneParams?
        if (title != that!!.title) return false
        return if (currentSound != that.currentSound) false else ringtoneType == that.ringtoneType
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + currentSound.hashCode()
        result = 31 * result + ringtoneType
        return result
    }

    override fun toString(): String {
        return "PickNotificationToneParams(" +
                "title=" + title +
                ", currentSound=" + currentSound +
                ", ringtoneType=" + ringtoneType +
                ')'
    }

}
