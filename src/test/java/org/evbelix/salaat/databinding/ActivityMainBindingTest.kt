package org.evbelix.salaat.databinding

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.navigation.fragment.NavHostFragment
import org.evbelix.salaat.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ActivityMainBindingTest {

    @Test
    fun mainScreenHasFourBottomNavigationItemsAndStartsOnToday() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        activity.setTheme(R.style.AppTheme)
        // Destination fragments whose classes are not in the build yet open as empty fragments.
        activity.supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                try {
                    super.instantiate(classLoader, className)
                } catch (e: Fragment.InstantiationException) {
                    Fragment()
                }
        }
        controller.create()

        val binding = ActivityMainBinding.inflate(activity.layoutInflater)
        activity.setContentView(binding.root)

        val menu = binding.bottomNavigation.menu
        assertEquals(
            listOf(R.id.today, R.id.qibla, R.id.nearbyMosques, R.id.fragment_more),
            (0 until menu.size()).map { menu.getItem(it).itemId }
        )
        val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
        assertEquals(R.id.today, navHost.navController.currentDestination?.id)
    }
}
