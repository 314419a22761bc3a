/*
 * Opens a fixed web address through the Compose URI handler. classId values 0 to 3 each map to one
 * address, and every other value opens the last one.
 */
package org.evbelix.salaat.ui.settings.about

import androidx.compose.ui.platform.AndroidUriHandler

// Opens one of the about-screen links; classId selects the link.
class AboutSettingsLambda2(val handler: AndroidUriHandler, val classId: Int) : Function0<Unit> {
  /**
   * Values 0 to 2 back the link entries of the about list.
   */
  override fun invoke() {
    when (classId) {
      0 -> handler.openUri("https://www.facebook.com/ExampleApp")
      1 -> handler.openUri("https://www.facebook.com/notes/example-app/000000000000000")
      2 -> handler.openUri("https://hadeethenc.com")
      3 -> handler.openUri("https://appgallery.huawei.com/app/APP_ID_1")
      else -> handler.openUri("https://appgallery.huawei.com/app/APP_ID_2")
    }
  }
}
