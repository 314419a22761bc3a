/*
 * Extracts an integer from telephony state objects by writing each to a Parcel and reading fields
 * back in a fixed order until the wanted int. classId chooses which read sequence
 * parseServiceState uses. The companion also turns Wi-Fi scan information elements into Base64
 * entries, capped by an element count and a per-element byte limit.
 */
package com.raltatia

import android.net.wifi.ScanResult
import android.os.Parcel
import android.os.Parcelable
import android.telephony.CellIdentity
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.util.Base64

class ParcelSignalParser(
    private val classId: Int
) : NrStateResolver, CellEventListener {

    override fun parseServiceState(serviceState: ServiceState?): Int? {
        // classId 0 delegates to DefaultServiceStateParser, 2 to parseServiceStateViaParcel, and
        // any other value to the inline sequence below.
        return when (this.classId) {
            NEW_BUILDS_CLASS_ID -> DefaultServiceStateParser.parse(this, serviceState)

            TETHERING_API_CLASS_ID -> {
                return parseServiceStateViaParcel(serviceState = serviceState)
            }

            else -> {
                // A null state gives null rather than throwing.
                serviceState ?: return null
                try {
                    val parcel: Parcel = Parcel.obtain()
                    serviceState.writeToParcel(parcel, 1)

                    // Reads must follow the order in which ServiceState writes its fields on the
                    // running platform; discarded reads only advance the cursor. If the layout
                    // differs, a wrong int comes back or the exception becomes null.
                    parcel.setDataPosition(0)
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readString()
                    parcel.readString()
                    parcel.readString()
                    // Ten ints are skipped here after the three strings;
                    // parseServiceStateViaParcel skips four, its only difference.
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()
                    parcel.readInt()

                    val networkRegistrationInfoList = serviceState.networkRegistrationInfoList
                    // The list is locked while the parcel's list data is read into it.
                    synchronized(networkRegistrationInfoList) {
                        parcel.readList(
                            networkRegistrationInfoList,
                            NetworkRegistrationInfo::class.java.classLoader
                        )
                    }
                    parcel.readInt()
                    parcel.createIntArray()
                    // cid is the int right after the int array; the trailing reads don't change
                    // the result.
                    val cid = parcel.readInt()
                    parcel.readString()
                    parcel.readString()
                    parcel.readBoolean()
                    parcel.readBoolean()
                    cid
                } catch (_: Exception) {
                    return null
                }
            }
        }
    }

    private fun parseServiceStateViaParcel(serviceState: ServiceState?): Int? {
        serviceState ?: return null
        try {
            val parcel: Parcel = Parcel.obtain()
            serviceState.writeToParcel(parcel, 1)

            parcel.setDataPosition(0)
            parcel.readInt()
            parcel.readInt()
            parcel.readString()
            parcel.readString()
            parcel.readString()
            // Four ints here, against ten in the default branch of parseServiceState.
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()
            parcel.readInt()

            val networkRegistrationInfoList = serviceState.networkRegistrationInfoList
            synchronized(networkRegistrationInfoList) {
                parcel.readList(
                    networkRegistrationInfoList,
                    NetworkRegistrationInfo::class.java.classLoader
                )
            }

            parcel.readInt()
            parcel.createIntArray()
            val cid = parcel.readInt()
            parcel.readString()
            parcel.readString()
            parcel.readBoolean()
            parcel.readBoolean()
            return cid
        } catch (_: Exception) {
            return null
        }
    }

    override fun parseRegistrationInfo(registrationInfo: NetworkRegistrationInfo?): Int? {
        val parcel: Parcel = Parcel.obtain()
        // Unlike the ServiceState parsers, a null argument throws NullPointerException and nothing
        // is caught.
        registrationInfo!!.writeToParcel(parcel, 1)

        parcel.setDataPosition(0)
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readInt()
        parcel.readBoolean()
        // The list and parcelables are read only to move the cursor; the result is the int after
        // the third parcelable.
        parcel.readList(ArrayList<PseudoNeighboringCellInfo>(), Int::class.java.classLoader)
        parcel.readParcelable<Parcelable>(CellIdentity::class.java.classLoader)
        parcel.readParcelable<Parcelable>(Parcelable::class.java.classLoader)
        parcel.readParcelable<Parcelable>(Parcelable::class.java.classLoader)
        return parcel.readInt()
    }

    companion object {
        private const val NEW_BUILDS_CLASS_ID = 0
        private const val TETHERING_API_CLASS_ID = 2

        fun convertInformationElements(
            ies: List<ScanResult.InformationElement>,
            informationElementConfig: InformationElementConfig,
        ): ArrayList<ParsedInformationElement> = ArrayList<ParsedInformationElement>().apply {
            val limit = informationElementConfig.limit
            // A negative limit, or one at or above the list size, keeps all elements; limit 3 with
            // 5 elements processes the first 3.
            val newSize = if (limit > -1 && limit < ies.size) limit else ies.size
            // A negative maxBytes means no per-element byte cap.
            val targetCapacity = if (informationElementConfig.maxBytes < 0) Int.MAX_VALUE else informationElementConfig.maxBytes

            for (i in 0 until newSize) {
                try {
                    val ie = ies[i]
                    // Each element is cut to at most targetCapacity bytes from its buffer's
                    // current position.
                    val newCapacity = ie.bytes.remaining().coerceAtMost(targetCapacity)
                    val bytes = ByteArray(newCapacity)
                    ie.bytes.get(bytes)
                    val id = ie.id
                    val idExt = ie.idExt
                    // Base64.DEFAULT breaks long output into lines; trim strips only leading and
                    // trailing whitespace and control characters, so inner breaks remain.
                    val encoded = Base64.encodeToString(bytes, Base64.DEFAULT).trim { it <= ' ' }
                    add(ParsedInformationElement(encoded, id, idExt))
                } catch (_: Exception) {

                }
            }
        }
    }
}
