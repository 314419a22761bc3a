/*
 * Contract for an ad backend. It is initialized with an activity and reports shown and clicked
 * events through a Flow. It loads and shows interstitials per placement, and supplies banner views
 * or a native-ads adapter, either of which may be null.
 */
package org.evbelix.salaat.ads

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.flow.Flow
import org.evbelix.salaat.ui.BaseActivity
import org.evbelix.salaat.ui.BaseFullFragment

interface AdsProvider {
    suspend fun initialize(activity: BaseActivity)
    val events: Flow<AdEvent>

    suspend fun showInterstitial(activity: AppCompatActivity): Boolean

    suspend fun loadInterstitial(placement: InterstitialPlacement, activity: BaseActivity)
    fun isInterstitialReady(): Boolean

    suspend fun getAdBanner(placement: AdViewPlacement, fragment: BaseFullFragment<*>): View?
    val nativeAdsAdapter: RecyclerView.Adapter<*>?
}
