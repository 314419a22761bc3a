package org.evbelix.salaat.localization

import android.widget.TextView
import org.evbelix.salaat.AppRun
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.ui.common.widgets.PelvaTixTextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric

/** The app theme's view inflater: text views are the app's own, and buttons show the chosen numerals. */
class LocalizedViewInflaterTest : AppRun() {

    @Test
    fun theScreensInflateTheAppsTextViewsAndHinduNumeralsOnButtons() {
        val main = openMainScreen()
        val settings = GlobalContext.get().get<ISettings>()
        settings.language.value = "ar"
        settings.numeralsSystem.value = "hindu"

        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.text, "15").build()
        val button = main.delegate.createView(null, "Button", main, attrs) as TextView
        val text = main.delegate.createView(null, "TextView", main, attrs)

        assertEquals("١٥", button.text.toString())
        assertTrue(text is PelvaTixTextView)
    }
}
