/*
 * Builds the About settings screen: a header showing the installed version sits above clickable
 * entries that open external pages, start a support mail, or wipe and restart the app. The header
 * layout is inflated into the header frame in onCreateView and filled in onViewCreated, so those
 * steps must run in that order. The preference list is built in code. Clicks that need the
 * activity or a dialog run as coroutines in the fragment's lifecycle scope.
 */
package org.evbelix.salaat.ui.settings.about

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference

import kotlinx.coroutines.launch

import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.ui.settings.ToolBarPreferenceFragment
import org.evbelix.salaat.util.AlertButton
import org.evbelix.salaat.util.alert

import org.koin.android.ext.android.inject

import kotlin.system.exitProcess

/**
 * Suppresses the lint warning about setting text that is not from a resource, since the version
 * label gets a raw string from package info.
 */
@SuppressLint("SetTextI18n")
class AboutFragment : ToolBarPreferenceFragment() {

    /**
     * Both dependencies are resolved lazily through Koin on first access, so a missing binding
     * fails only when the matching entry is tapped.
     */
    private val analyticsReporter: IAnalyticsReporter by inject()
    private val supportMailHandler: SupportMailHandler by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val contentView = super.onCreateView(inflater, container, savedInstanceState)
        // The parent view is assumed non-null and to contain a FrameLayout with the header id; the
        // about header layout is inflated as a child of it.
        val header = contentView!!.findViewById<FrameLayout>(R.id.header)
        View.inflate(requireContext(), R.layout.about_header, header)
        return contentView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The version TextView lives in the header inflated during onCreateView, so it can only be
        // looked up from this point on.
        super.onViewCreated(view, savedInstanceState)
        // The version label is the installed build's version.
        view.findViewById<TextView>(R.id.version)!!.text =
            requireContext().packageManager.getPackageInfo(requireContext().packageName, 0).versionName
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

        val context = preferenceManager.context
        // Each preference below is appended to this screen in turn, so their order in the code is
        // the order shown to the user.
        val screen = preferenceManager.createPreferenceScreen(context)
        preferenceScreen = screen
        screen.title = screen.context.getText(R.string.pref_about_app_title)

        Preference(context).apply {
            title = context.getText(R.string.about_fragment_facebook_page)
            onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    try {
                        // get the Facebook app if possible
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/100000000000001")))
                    } catch (e: ActivityNotFoundException) {
                        // no Facebook app, revert to browser
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExamplePrayerApp")))
                    }
                    // Returning true tells the preference framework the click was consumed.
                    return true
                }
            }
        }.also(screen::addPreference)

        Preference(context).apply {
            title = context.getText(R.string.about_fragment_faq)
            onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    // The event is recorded before any page is opened, so it is counted even when
                    // the app link fails and the browser fallback runs.
                    analyticsReporter.reportEvent("faq_button_tapped", null)
                    try {
                        // get the Facebook app if possible
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("fb://facewebmodal/f?href=https://www.facebook.com/notes/example-app/100000000000002")))
                    } catch (e: ActivityNotFoundException) {
                        // no Facebook app, revert to browser
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/notes/example-app/100000000000002")))
                    }
                    return true
                }
            }
        }.also(screen::addPreference)

        Preference(context).apply {
            title = context.getText(R.string.about_fragment_other_apps)
            onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    analyticsReporter.reportEvent("other_apps_button_tapped", null)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")))
                    return true
                }
            }
            isVisible = true
        }.also(screen::addPreference)

        Preference(context).apply {
            title = context.getText(R.string.pref_contact_support_title)
            onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    // Support mail runs in a coroutine tied to the fragment's lifecycle, so it is
                    // cancelled if the fragment is destroyed before it finishes.
                    lifecycleScope.launch {
                        supportMailHandler.sendSupportMail(requireActivity())
                    }
                    return true
                }
            }
        }.also(screen::addPreference)

        Preference(context).apply {
            title = context.getText(R.string.about_fragment_reset_app)
            onPreferenceClickListener = object : Preference.OnPreferenceClickListener {
                override fun onPreferenceClick(preference: Preference): Boolean {
                    lifecycleScope.launch {
                        val activity = requireActivity()
                        // Yes records the event, then walks every file and directory under the
                        // parent of filesDir, counting an entry as handled if delete succeeds or
                        // it no longer exists; it then starts the app's launch activity and ends
                        // the current process with exitProcess(0), so nothing held in memory
                        // survives. No passes a null callback, so choosing it runs no reset code.
                        alert<Unit>(
                                activity,
                                title = activity.getString(R.string.about_fragment_reset_app),
                                message = activity.getString(R.string.about_fragment_reset_app_dialog_message),
                                AlertButton(activity.getString(R.string.yes), callback = {
                                    analyticsReporter.reportEvent("reset_app_button_tapped", null)
                                    // delete everything under the app's data directory
                                    context.filesDir.parentFile.walk().fold(true) { success, file -> (file.delete() || !file.exists()) && success }
                                    startActivity(activity.packageManager.getLaunchIntentForPackage(activity.packageName)!!)
                                    exitProcess(0)
                                }),
                                AlertButton(activity.getString(R.string.no), null)
                        )
                    }
                    // The click is reported handled as soon as the dialog coroutine is launched,
                    // before the user answers.
                    return true
                }
            }
        }.also(screen::addPreference)

    }
}
