/*
 * Builds the welcome step of the setup wizard: a consent sentence whose privacy-policy phrase is a
 * link that reports an analytics event, and a language spinner kept in two-way sync with the
 * language setting. Both sync directions are flows launched in the scope given to bindViews. Each
 * direction acts only on a real difference, so neither one keeps re-triggering the other.
 */
package org.evbelix.salaat.ui.wizard.welcome

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.method.LinkMovementMethod
import android.widget.ArrayAdapter

import androidx.lifecycle.LifecycleCoroutineScope

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

import org.evbelix.salaat.R
import org.evbelix.salaat.data.IAnalyticsReporter
import org.evbelix.salaat.databinding.FragmentWizardWelcomeBinding
import org.evbelix.salaat.ui.wizard.BaseWizardFragment
import org.evbelix.salaat.util.NonUnderlinedURLSpan
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

import ru.ldralighieri.corbind.widget.itemSelections

class WelcomeWizardFragment : BaseWizardFragment<WelcomeWizardViewModel>(
    R.layout.fragment_wizard_welcome
) {

    override val viewModel: WelcomeWizardViewModel by viewModel()

    private val analyticsReporter by inject<IAnalyticsReporter>()

    private fun getPrivacyText(): SpannedString {
        val privacyPolicy =getString(R.string.privacy_policy)
        val fullText = getString(R.string.wizard_welcom_privacy_consent,privacyPolicy)
        val privacySpan = NonUnderlinedURLSpan {
            // Only clickable on the "Privacy Policy", not the entire sentence
            analyticsReporter.reportEvent("wizard_privacy_policy_clicked", null)
        }
        return SpannedString(SpannableStringBuilder().apply {
            append(fullText)
            // The span covers only the first occurrence of the phrase; e.g. a 14-character phrase
            // starting at index 26 gives a span from 26 to 40.
            val walletFromToStart = fullText.indexOf(privacyPolicy)
            val walletFromToEnd = fullText.indexOf(privacyPolicy) + privacyPolicy.length
            setSpan(privacySpan, walletFromToStart, walletFromToEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        })
    }

    override fun LifecycleCoroutineScope.bindViews() = with(FragmentWizardWelcomeBinding.bind(requireView())) {
        // The two arrays are paired by index: one holds the spinner's display labels, the other
        // the codes stored in the setting.
        val languages = resources.getStringArray(R.array.languages)
        val languagesValues = resources.getStringArray(R.array.languages_values)
        // Set up "Privacy Policy" as a clickable, non-underlined link
        privacyTextConsent.text = getPrivacyText()
        privacyTextConsent.movementMethod = LinkMovementMethod()
        languageSpinner.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, languages)
        // Setting-to-spinner direction; the spinner only moves when its current position maps to a
        // different code.
        viewModel.settings.language.observe()
            .distinctUntilChanged()
            .onEach { newLanguage ->
                languageSpinner.selectedItemPosition.takeIf { newLanguage != languagesValues.getOrNull(it) }?.let {
                    // A code missing from languagesValues falls back to position 0; e.g. with
                    // codes ["en","ar"], "fr" selects index 0 and "ar" selects index 1.
                    languageSpinner.setSelection(if (languagesValues.contains(newLanguage)) languagesValues.indexOf(newLanguage) else 0)
                }
            }
            .launchIn(this@bindViews)
        // Spinner-to-setting direction; -1 means nothing is selected and is dropped before
        // indexing.
        languageSpinner.itemSelections()
            .drop(1) // ignore the first initial selection event
            .filter { it != -1 }
            .onEach { newLanguageIndex ->
                val newLanguage = languagesValues[newLanguageIndex]
                val settings = viewModel.settings
                if (newLanguage != settings.language.value) {
                    settings.language.value = newLanguage
                }
            }
            .launchIn(this@bindViews)
        // with returns its last expression, so Unit stops bindViews from returning the last Job.
        Unit
    }
}
