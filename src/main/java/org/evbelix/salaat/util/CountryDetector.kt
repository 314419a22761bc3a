/*
 * Holds access to the platform telephony service for the given context.
 */
package org.evbelix.salaat.util

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager

@SuppressLint("MissingPermission")
class CountryDetector(context: Context){
    /**
     * The service is looked up on first use and then kept for this instance.
     */
    private val telephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

}
