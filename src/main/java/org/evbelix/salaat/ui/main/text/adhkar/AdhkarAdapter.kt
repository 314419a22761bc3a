/*
 * Shows a list of dhikr cards in a RecyclerView, each with the main text, an optional translation,
 * an optional transliteration and a progress label. The `adhkar` setter replaces the backing list
 * and rebinds every row. Each holder records its text views' starting sizes when it is created.
 * While the holder is attached to the window, a job collects the shared scale flow and resizes
 * those views, and the job is cancelled on detach. A text watcher on the main text re-fits the
 * card height after each layout pass, and clicks on the card or its inner layout call the one
 * callback.
 */
package org.evbelix.salaat.ui.main.text.adhkar

import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.evbelix.salaat.databinding.DhikrViewItemBinding
import org.evbelix.salaat.ui.main.text.makeQuotableText
import kotlin.math.max
import kotlin.math.min

class AdhkarAdapter(
    private val textSizeScale: Flow<Float>,
    private val coroutineScope: LifecycleCoroutineScope,
    private val cardClickerCallback: () -> Unit,

    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Elements are typed as Any, but `onBindViewHolder` casts each one to DhikrViewModel, so any
     * other element throws ClassCastException when it is bound.
     */
    private val _adhkar = mutableListOf<Any>()

    var adhkar: List<Any>
        get() = _adhkar
        set(value) {
            // Copies the elements into the adapter's own list, so the adapter does not see later
            // changes to the caller's list until this setter runs again.
            _adhkar.clear()
            _adhkar.addAll(value)
            notifyDataSetChanged()
        }

    inner class DhikrViewHolder(val binding: DhikrViewItemBinding) :
        ViewHolder(binding.root) {
        /**
         * Assigned in `onViewAttachedToWindow` and cancelled in `onViewDetachedFromWindow`, so a
         * detach before any attach would throw UninitializedPropertyAccessException.
         */
        lateinit var textSizeJob: Job

        fun observeScale(
            view: AppCompatTextView,
            scale: Flow<Float>,
            originalTextSize: Float,
            coroutineScope: CoroutineScope,
        ) {
            // Each collector is launched in the given scope, which is the attach-time coroutine,
            // so cancelling `textSizeJob` stops all three collectors. Sizes are computed from the
            // base value and not compounded: a 40px base with scale 1.5 gives 60px.
            scale.onEach { scale ->
                view.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, originalTextSize * scale
                )
                // Reassigning the same text fires the main text's watcher, which makes the card
                // height re-fit to the new size.
                view.text = view.text

            }.launchIn(coroutineScope)
        }


        /**
         * Read from the freshly inflated layout in pixels, before any scaling, so these act as the
         * fixed base for every scale factor.
         */
        val originalArabicTextSize = binding.dhikrText.textSize
        val originalTranslationSize = binding.dhikrTranslationText.textSize
        val originalTransliterationSize = binding.dhikrTransliterationText.textSize
    }

    override fun onBindViewHolder(
        holder: ViewHolder, position: Int
    ) {
        val dhikrViewModel = _adhkar[position] as DhikrViewModel
        with(holder as DhikrViewHolder) {
            binding.dhikrText.text = dhikrViewModel.text.makeQuotableText(itemView.context, true)
            // Both branches set visibility because a recycled holder keeps whatever visibility its
            // last item left behind.
            dhikrViewModel.translationText?.let {
                binding.dhikrTranslationText.visibility = View.VISIBLE
                binding.dhikrTranslationText.text = it
            } ?: kotlin.run {
                binding.dhikrTranslationText.visibility = View.GONE
            }
            dhikrViewModel.transliterationText?.let {
                binding.dhikrTransliterationText.visibility = View.VISIBLE
                binding.dhikrTransliterationText.text =
                    it.makeQuotableText(itemView.context, false)
            } ?: kotlin.run {
                binding.dhikrTransliterationText.visibility = View.GONE
            }
            binding.progress.text = dhikrViewModel.progressText
            // A recycled holder may still be scrolled from its previous item, so the scroll
            // position is reset to the top.
            binding.dhikrScrollview.scrollTo(0, 0)
            binding.dhikrCard.setOnClickListener {
                cardClickerCallback()
            }
            binding.dhikrLayout.setOnClickListener {
                cardClickerCallback()
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): ViewHolder {
        val dhikrViewItemBinding =
            DhikrViewItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )

        dhikrViewItemBinding.dhikrText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Fit the card to its content, bounded by the space left above the progress label
                dhikrViewItemBinding.dhikrLayout.post {
                    val topMargin =
                        (dhikrViewItemBinding.dhikrCard.layoutParams as? MarginLayoutParams)?.topMargin
                            ?: 0
                    val fakeViewHeight = dhikrViewItemBinding.rootView.measuredHeight
                    val progressHeight =
                        dhikrViewItemBinding.progress.height + ((dhikrViewItemBinding.progress.layoutParams as? MarginLayoutParams)?.bottomMargin
                            ?: 0)
                    val cardBottomMargin =
                        ((dhikrViewItemBinding.dhikrCard.layoutParams as? MarginLayoutParams)?.bottomMargin
                            ?: 0)
                    // Example: root 1000, progress 40 plus a bottom margin of 16, and a card
                    // bottom margin of 16 give 928.
                    val viewHeight = fakeViewHeight - progressHeight - cardBottomMargin

                    val contentHeight =
                        dhikrViewItemBinding.dhikrLayout.measuredHeight + dhikrViewItemBinding.dhikrCard.contentPaddingBottom + dhikrViewItemBinding.dhikrCard.contentPaddingTop


                    // Continuing the example with a top margin of 16, the limit is 912. Content of
                    // 600 gives 600, and content of 1200 gives 912. The result is never below the
                    // card's minimum height.
                    dhikrViewItemBinding.dhikrCard.layoutParams.height =
                        max(
                            dhikrViewItemBinding.dhikrCard.minimumHeight, min(
                                viewHeight - topMargin, contentHeight
                            )
                        )
                    dhikrViewItemBinding.dhikrCard.requestLayout()
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })


        return DhikrViewHolder(dhikrViewItemBinding)
    }

    override fun getItemCount() = _adhkar.size


    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        with(holder as DhikrViewHolder) {
            // A new job is started on every attach. It also ends when the lifecycle scope itself
            // is cancelled.
            textSizeJob = coroutineScope.launch {
                observeScale(
                    binding.dhikrText, textSizeScale, originalArabicTextSize, this
                )
                observeScale(
                    binding.dhikrTranslationText, textSizeScale, originalTranslationSize, this
                )
                observeScale(
                    binding.dhikrTransliterationText,
                    textSizeScale,
                    originalTransliterationSize,
                    this
                )
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        with(holder as DhikrViewHolder) {
            // Stops the scale collectors, so views that are off screen are not resized.
            textSizeJob.cancel()
        }
    }
}
