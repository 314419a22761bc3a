/*
 * Reselecting the current navigation-bar item is ignored, since the handler body is empty and does
 * nothing.
 */
package org.evbelix.salaat.ui

import android.view.MenuItem
import androidx.navigation.NavController
import com.google.android.material.navigation.NavigationBarView

class NavigationItemReselectedListener(
    private val controller: NavController
) : NavigationBarView.OnItemReselectedListener {

    override fun onNavigationItemReselected(item: MenuItem) {}
}
