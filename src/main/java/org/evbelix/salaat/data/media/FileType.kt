package org.evbelix.salaat.data.media

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable
import org.evbelix.salaat.data.time.LocalDateSerializer

@Serializable(with = LocalDateSerializer::class)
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

    /**
     * The private constructor limits instances to MEDIA, EMBEDDED and SYSTEM. This is not a data
     * class, so equality is by identity.
     */
    class Media private constructor(private val classId: Int): FileType()  {
        companion object {
            val MEDIA = Media(0)
            val EMBEDDED = Media(1)
            val SYSTEM = Media(2)
        }
        // classId picks the key: 0 -> media, 1 -> embedded, anything else -> system
        override val key : String
            get() = when(classId){
                0 -> "media"
                1 -> "embedded"
                else -> "system"
            }
    }
}
