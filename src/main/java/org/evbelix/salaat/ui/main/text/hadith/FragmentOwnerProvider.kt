/*
 * Returns the same captured fragment on every call, serving as an owner producer.
 */
package org.evbelix.salaat.ui.main.text.hadith

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
