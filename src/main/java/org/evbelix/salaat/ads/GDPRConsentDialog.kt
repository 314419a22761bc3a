/*
 * Shows a dialog that cannot be cancelled, whose text links to the privacy policy. Its two buttons
 * store true or false in settings.gdprConsent and then dismiss it. A file-level isShown flag stops
 * show from adding a second copy while one is up. Dismissal or destruction clears the flag, and a
 * copy restored from saved state dismisses itself.
 */
package org.evbelix.salaat.ads

import android.content.DialogInterface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import org.evbelix.salaat.R
import org.evbelix.salaat.data.settings.ISettings
import org.evbelix.salaat.databinding.DialogGdprConsentBinding
import org.evbelix.salaat.util.NonUnderlinedURLSpan
import org.koin.android.ext.android.inject

/**
 * Whether a GDPR consent dialog is currently displayed.
 */
private var isShown = false

class GDPRConsentDialog : DialogFragment(R.layout.dialog_gdpr_consent) {
    private val settings: ISettings by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dismiss when recreated from a saved state
        if (savedInstanceState != null) {
            // A restored instance closes at once. onDismiss or onDestroy then clears isShown, so a
            // later show call can create a fresh dialog.
            dismiss()
        }
        // Back presses and outside taps cannot close it, so the user must answer with one of the
        // buttons.
        isCancelable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        isShown = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        isShown = false
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        val binding = DialogGdprConsentBinding.bind(view)
        val negativeButton = binding.negativeButton
        val textView = binding.part4Text
        val positiveButton = binding.positiveButton

        // add link to privacy policy
        var spannableStringBuilder = SpannableStringBuilder()

        val link = getString(R.string.privacy_policy)
        val urlSpan = NonUnderlinedURLSpan()

        spannableStringBuilder.append(getString(R.string.gdpr_consent_message_part_4, link))
        // get privacy policy indexes
        val startIndex = spannableStringBuilder.indexOf(link)
        // The span covers the first occurrence of the link text. The formatted message must
        // contain that text, otherwise indexOf yields -1 and the range is invalid.
        val endIndex = spannableStringBuilder.indexOf(link) + link.length
        // set span to start index and end index
        spannableStringBuilder.setSpan(
            urlSpan,
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_INCLUSIVE,
        )
        textView.text = SpannedString(spannableStringBuilder)

        // Set up the positive button click listener
        positiveButton.setOnClickListener {
            settings.gdprConsent.value = true
            dismiss()
        }

        // The negative button records consent as false before dismissing.
        negativeButton.setOnClickListener {
            settings.gdprConsent.value = false
            dismiss()
        }
    }

    fun show(activity: FragmentActivity) {
        // This skips the call while another copy is displayed. The flag is set only after show has
        // been requested.
        if (isShown) return
        show(activity.supportFragmentManager, "gdpr_consent")
        isShown = true
    }
}
