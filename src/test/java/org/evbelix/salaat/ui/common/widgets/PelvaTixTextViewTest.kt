package org.evbelix.salaat.ui.common.widgets

import android.app.Application
import android.content.Context
import kotlinx.serialization.json.Json
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.data.settings.LocalSettings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PelvaTixTextViewTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun showsTheDigitsOfItsTextAsHinduNumeralsInArabicWithThatSetting() {
        val settings = LocalSettings(context, Json)
        settings.language.value = "ar"
        settings.numeralsSystem.value = "hindu"
        startKoin { modules(module { single<ISettings> { settings } }) }
        context.setTheme(R.style.AppTheme)

        val view = PelvaTixTextView(context, null)
        view.text = "12:05"

        assertEquals("١٢:٠٥", view.text.toString())
    }
}
