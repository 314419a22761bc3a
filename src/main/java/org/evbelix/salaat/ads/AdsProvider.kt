package org.evbelix.salaat.ads

import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow

interface AdsProvider {
    suspend fun initialize()
    val events: Flow<AdEvent>

    /**
     * The Boolean reports whether an interstitial was actually shown.
     */
    suspend fun showInterstitial(): Boolean

    suspend fun loadInterstitial()
    /**
     * Check before showInterstitial; loadInterstitial is what prepares one.
     */
    val isInterstitialReady: Boolean

    val adBanner: Unit
    val nativeAdsAdapter: RecyclerView.Adapter<*>
}
