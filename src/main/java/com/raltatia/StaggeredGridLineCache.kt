/*
 * Caches an integer code for changes in connection type and network generation, or, when built
 * from a StaggeredGridLayoutManager, an end line for a view list. The two constructors store
 * different types in owner and views, and each method casts them back, so computeSpan needs the
 * first constructor while clear and getEndLine need the second. cachedConnectionState holds the
 * network type in one use and the end line in the other, with Int.MIN_VALUE meaning unset.
 */
package com.raltatia

import android.view.View
import androidx.compose.animation.core.Animation
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.raltatia.CellNetwork.NetworkGeneration

class StaggeredGridLineCache {
    var cachedSpan: Int
    var cachedNetworkType: Int = Int.MIN_VALUE
    var cachedConnectionState: Int = Int.MIN_VALUE
    val owner: Any?
    val views: Any?

    constructor(connectivityInfo: ConnectivityInfo, sdkConfigHolder: SdkConfigHolder) {
        this.views = connectivityInfo
        this.owner = sdkConfigHolder.networkTypeProvider
        this.cachedNetworkType = connectivityInfo.connectionType
        this.cachedConnectionState = (this.owner as NetworkTypeProvider).networkType
        // Since the cached pair was just read from the same sources, this call normally sees no
        // change and leaves cachedSpan at its default of zero.
        this.cachedSpan = computeSpan()
    }

    // Alternate constructor for staggered grid layout manager
    constructor(
        manager: StaggeredGridLayoutManager,
        columnCount: Int
    ) {
        this.owner = manager
        this.views = ArrayList<Any>()
        this.cachedNetworkType = Int.MIN_VALUE
        this.cachedConnectionState = Int.MIN_VALUE
        this.cachedSpan = columnCount
    }

    // Returns a code for the change between the cached and the current connection type and network generation
    fun computeSpan(): Int {
        var type = (views as ConnectivityInfo).connectionType
        val state = (owner as NetworkTypeProvider).networkType

        val prevType = cachedNetworkType
        val prevState = cachedConnectionState

        // An unchanged type and network type return the last code without touching the cache.
        if (type == prevType && prevState == state) return cachedSpan

        var newSpan = when {
            // A type change wins over any generation change: switching to type 1 gives 9, and
            // switching to any other type gives 13.
            type != prevType -> if (type == 1) 0x9 else 13
            else -> {
                val prevGen = Utils.getGenerationSimple(prevState)
                val currGen = Utils.getGenerationSimple(state)
                prevGen.toString()
                currGen.toString()
                // With the same type but a new network type, generation pairs map to codes, e.g.
                // 2G to 4G gives 7, 4G to 3G gives 11, and an unlisted generation on either side
                // gives 8.
                when (prevGen) {
                    NetworkGeneration.TWO_G -> {
                        currGen.toString()
                        when (currGen) {
                            NetworkGeneration.TWO_G -> 0x2
                            NetworkGeneration.THREE_G,
                            NetworkGeneration.THREE_POINT5_G -> 0x5
                            NetworkGeneration.FOUR_G -> 0x7
                            else -> 0x8
                        }
                    }
                    NetworkGeneration.THREE_G,
                    NetworkGeneration.THREE_POINT5_G -> {
                        currGen.toString()
                        when (currGen) {
                            NetworkGeneration.TWO_G -> 0xA
                            NetworkGeneration.THREE_G,
                            NetworkGeneration.THREE_POINT5_G -> 0x3
                            NetworkGeneration.FOUR_G -> 0x6
                            else -> 0x8
                        }
                    }
                    NetworkGeneration.FOUR_G -> {
                        prevGen.toString()
                        currGen.toString()
                        when (currGen) {
                            NetworkGeneration.TWO_G -> 0xC
                            NetworkGeneration.THREE_G,
                            NetworkGeneration.THREE_POINT5_G -> 0xB
                            NetworkGeneration.FOUR_G -> {
                                prevGen.toString()
                                currGen.toString()
                                // 4G to 4G with a different raw network type keeps the previous
                                // code rather than picking a new one.
                                cachedSpan
                            }
                            else -> 0x8
                        }
                    }
                    else -> 0x8
                }
            }
        }

        cachedNetworkType = type
        cachedConnectionState = state
        cachedSpan = newSpan
        return newSpan
    }

    fun clear() {
        (views as java.util.ArrayList<View>).clear()
        // Resetting cachedConnectionState to Int.MIN_VALUE makes the next getEndLine recompute
        // from the views; cachedSpan is left as is.
        cachedNetworkType = Int.MIN_VALUE
        cachedConnectionState = Int.MIN_VALUE
    }

    // Returns the cached end line, computing it with the owner's orientation helper when unset
    fun getEndLine(defaultLine: Int): Int {
        if (cachedConnectionState != Int.MIN_VALUE) return cachedConnectionState
        // With no views and nothing cached, the caller's default is returned and nothing is
        // stored.
        if ((views as java.util.ArrayList<View>).size == 0) return defaultLine

        val view = Animation.m_2(1, views as java.util.ArrayList<View>) as View
        val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
        val end = (owner as StaggeredGridLayoutManager).mPrimaryOrientation
            .getDecoratedEnd(view)
            .also {
                // The decorated end of that view is stored, so later calls return it until clear
                // runs.
                cachedConnectionState = it
            }
        return end
    }
}
