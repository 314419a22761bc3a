package org.evbelix.salaat.data.media

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable(with = FileTypeSerializer::class)
sealed class FileType  {
    abstract val key : String

    @Serializable
    data class Downloadable(
        val id: Int, val country: String
    ): FileType(){
        /**
         * Required makes key mandatory in serialized input even though it has a default value.
         */
        @Required
        override val key = "downloadable"
    }

    @Serializable
    data class Downloaded(
        val id: Int, val country: String
    ): FileType(){
        @Required
        override val key = "downloaded"
    }

    /** A sound file the user picked on the device, found at the adhan's location. */
    object Media : FileType() {
        override val key = "media"
    }

    /** A raw resource of the app, named by the adhan's location. */
    object Embedded : FileType() {
        override val key = "embedded"
    }
}
