/*
 * Draws one item, either a pager page or a lazy-list row, from three untyped values whose meaning
 * depends on which invoke runs and on classId. The PagerScope invoke reads childPages as State of
 * ChildPages and runs pageContent as the page composable. The LazyItemScope invoke switches on
 * classId, casts pageContent to an item list and childPages to a second value, and renders one
 * row. The row can be a monthly prayer-time row, a preference, a location search result, an adhan
 * choice, a dhikr type or, for any other id, a hadith. Callers must pair each classId with
 * matching types, or the casts throw.
 */
package com.arkivanov.decompose.extensions.compose.jetbrains.pages

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.arkivanov.decompose.Ref
import com.arkivanov.decompose.router.pages.ChildPages
import kotlinx.collections.immutable.ImmutableList
import org.evbelix.salaat.data.text.adhkar.RemembranceType
import org.evbelix.salaat.models.location.AutoCompleteResult
import org.evbelix.salaat.models.prayertimes.PrayerId
import org.evbelix.salaat.models.text.Hadith
import org.evbelix.salaat.ui.components.NumeralsAwareText
import org.evbelix.salaat.ui.main.calendar.monthlyview.MonthlyViewComponent
import org.evbelix.salaat.ui.main.settings.components.Preference
import org.evbelix.salaat.ui.main.settings.components.PreferenceGroup
import org.evbelix.salaat.ui.main.settings.components.Render
import org.evbelix.salaat.ui.main.settings.location.LocationItem
import org.evbelix.salaat.ui.main.settings.location.LocationSelectionComponent
import org.evbelix.salaat.ui.main.settings.prayernotifications.adhanselection.AdhanItem
import org.evbelix.salaat.ui.main.settings.prayernotifications.adhanselection.AdhanSelectionComponent
import org.evbelix.salaat.ui.main.text.dhikr.list.DhikrTypeItem
import org.evbelix.salaat.ui.main.text.dhikr.list.DhikrTypeListComponent

/**
 * pageContent is a page lambda or an item list, and classId picks the lazy-row kind. childPages is
 * the pages state, a prayer-id array, the full preference list, a selection component or a hadith
 * click callback.
 */
internal class PagesItemContent(
    private val pageContent: Any,
    private val classId: Int,
    private val childPages: Any,
) {

    @Composable
    operator fun invoke(scope: PagerScope, page: Int) {
        // Looks up the child for this pager page in the current pages state; a page index past the
        // item count throws.
        val child = (childPages as State<ChildPages<*, *>>).value.items[page]

        // Keeps the last created instance of the page's child
        val ref = remember(child.configuration) { Ref(child.instance) }
        // The Ref is remembered per configuration, so it starts empty again when the page's
        // configuration changes. While the child has an instance the Ref tracks it, and once the
        // instance becomes null the page keeps drawing the last one seen.
        if (child.instance != null) {
            ref.value = child.instance
        }
        val instance = ref.value
        // A page whose child has never had an instance under its current configuration draws
        // nothing.
        if (instance != null) {
            (pageContent as @Composable PagerScope.(page: Int, child: Any) -> Unit)(scope, page, instance)
        }
    }

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Ids 1 to 5 select a row kind, and any other value falls through to the hadith rows.
        when (classId) {
            CLASS_ID_TABS_ITEM_CONTENT_MONTHLY -> {

                @Composable
                fun invokeMonthlyItem(
                    index: Int,
                    items: List<MonthlyViewComponent.MonthlyViewItem>,
                    prayerIds: Array<PrayerId>,
                ) {
                    val item = items[index]
                    // Today's row uses the primary color at 0.8 alpha, so it stands out from the
                    // other rows in onSurface.
                    val textColor = if (item.isToday) {
                        MaterialTheme.colors.primary.copy(alpha = 0.8f)
                    } else {
                        MaterialTheme.colors.onSurface
                    }
                    // Zebra striping: rows 0, 2, 4 get a translucent surface background, and odd
                    // rows stay transparent.
                    val backgroundColor =
                        if (index % 2 == 0) MaterialTheme.colors.surface.copy(alpha = 0.7f) else Color.Transparent
                    Row(
                        Modifier.fillMaxWidth()
                            .background(backgroundColor),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The day column weighs 0.7 and each prayer cell weighs 1. With six prayer
                        // ids the total is 6.7, so the day column takes about 10% of the row
                        // width.
                        Column(
                            modifier = Modifier
                                .weight(0.7f)
                                .background(Color(0xFF2B2B3C).copy(alpha = 0.5f))
                                .padding(vertical = 4.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            NumeralsAwareText(
                                text = item.mainDay,
                                color = textColor,
                                maxLines = 1,
                                style = MaterialTheme.typography.body1
                            )
                            NumeralsAwareText(
                                text = item.secondaryDay,
                                color = textColor,
                                maxLines = 1,
                                style = MaterialTheme.typography.caption
                            )
                        }
                        // One centered cell is drawn per prayer id, in array order, so the columns
                        // follow the array. An id outside the six handled ones throws
                        // IllegalStateException.
                        prayerIds.forEach { prayerId ->
                            val text = when (prayerId) {
                                PrayerId.Fajr -> item.fajr
                                PrayerId.Sunrise -> item.sunrise
                                PrayerId.Dhuhr -> item.dhuhr
                                PrayerId.Asr -> item.asr
                                PrayerId.Maghrib -> item.maghrib
                                PrayerId.Ishaa -> item.ishaa
                                else -> error("Invalid prayerId: $prayerId")
                            }
                            NumeralsAwareText(
                                text = text,
                                modifier = Modifier.weight(1f),
                                color = textColor,
                                textAlign = TextAlign.Center,
                                maxLines = 1,
                                style = MaterialTheme.typography.body2,
                            )
                        }
                    }
                }
                // Here childPages carries the prayer ids that decide which columns appear.
                invokeMonthlyItem(
                    index,
                    pageContent as List<MonthlyViewComponent.MonthlyViewItem>,
                    prayerIds = childPages as Array<PrayerId>,
                )
            }

            CLASS_ID_TABS_ITEM_CONTENT_PREFERENCE -> {
                val preference = (pageContent as List<Preference>)[index]
                // Plain preferences render bare, and only groups get the separators below.
                if (preference !is PreferenceGroup) {
                    Render(
                        preference = preference,
                        modifier = Modifier.fillMaxWidth()
                    )
                } else {
                    // childPages must be the whole preference list, because the divider rule looks
                    // at the element after this index.
                    val preferenceList = childPages as ImmutableList<Preference>
                    Column(Modifier.fillMaxWidth()) {
                        // Add margin top to the preference group if it's not the first element
                        if (index != 0) {
                            // A divider with a 16 dp gap opens each group except the one at index
                            // 0.
                            Divider()
                            Spacer(Modifier.height(16.dp))
                        }
                        Render(
                            preference = preference,
                            modifier = Modifier.fillMaxWidth()
                        )
                        // Add divider if it's not the last item and the next preference is not a group
                        if (index != preferenceList.size - 1 && preferenceList[index + 1] !is PreferenceGroup) {
                            // With five preferences and a group at index 2, the divider is drawn
                            // if index 3 is not a group. At the last index the size check is
                            // false, so && stops before it can read index + 1 past the end.
                            Divider()
                        }
                    }
                }
            }

            // Search rows use childPages as the component that receives the chosen result.
            CLASS_ID_TABS_ITEM_CONTENT_SEARCH -> {

                @Composable
                fun invokSearchItem(
                    index: Int,
                    items: List<AutoCompleteResult>,
                    selectionListener: LocationSelectionComponent,
                ) {
                    val item = items[index]
                    // A tap passes the exact result shown in this row to onResultSelected.
                    LocationItem(
                        item = item,
                        onClick = { selectionListener.onResultSelected(item) },
                        modifier = Modifier.fillMaxWidth()
                    )
                    // Every result row, the last one included, is followed by a divider.
                    Divider()
                }

                invokSearchItem(index, pageContent as List<AutoCompleteResult>, childPages as LocationSelectionComponent)
            }

            // Adhan rows have two actions: play previews the item and onClick selects it, both on
            // the same component.
            CLASS_ID_TABS_ITEM_CONTENT_ADHAN -> {
                @Composable
                fun invokeAdhanItem(
                    index: Int,
                    items: List<AdhanSelectionComponent.AdhanItemUiModel>,
                    selectionListener: AdhanSelectionComponent,
                ) {
                    val item = items[index]
                    AdhanItem(
                        model = item,
                        play = { selectionListener.onPlay(item) },
                        onClick = { selectionListener.onSelect(item) },
                        modifier = Modifier.fillMaxWidth(),
                    )
                }

                invokeAdhanItem(
                    index,
                    pageContent as List<AdhanSelectionComponent.AdhanItemUiModel>,
                    childPages as AdhanSelectionComponent
                )
            }

            // Dhikr rows forward whatever value DhikrTypeItem hands to its click callback, not the
            // item looked up here.
            CLASS_ID_TABS_ITEM_CONTENT_DHIKR -> {
                @Composable
                fun invokeDhikrItem(
                    index: Int,
                    items: List<RemembranceType>,
                    selectionListener: DhikrTypeListComponent,
                ) {
                    val item = items[index]
                    DhikrTypeItem(remembranceType = item,
                        onClick = {
                            selectionListener.onItemClicked(it)
                        }
                    )
                    Divider()
                }

                invokeDhikrItem(index, pageContent as List<RemembranceType>, childPages as DhikrTypeListComponent)
            }

            else -> {
                // The fallback for any unlisted classId, such as 0 or 6. pageContent is a hadith
                // list and childPages is the click callback.
                @Composable
                fun invokeHadithItem(
                    pageNumber: Int,
                    hadiths: List<Hadith>,
                    onHadithClicked: (Hadith) -> Unit
                ) {
                    val hadith = hadiths[pageNumber]

                    Column(
                        Modifier
                            .clickable {
                                // Tapping anywhere in the column, text or divider, reports this
                                // hadith.
                                onHadithClicked(hadith)
                            }
                    ) {
                        // The translation is shown when present, and the original text is shown
                        // only when translation is null.
                        val adaptiveText = hadith.translation ?: hadith.text
                        // Long hadiths are cut to three lines with an ellipsis, which keeps rows
                        // of similar height.
                        Text(
                            adaptiveText,
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = MaterialTheme.typography.subtitle1
                        )
                        Divider()
                    }
                }

                invokeHadithItem(index, pageContent as List<Hadith>, childPages as (Hadith) -> Unit)
            }
        }
    }

    /**
     * There is no constant for hadith rows, because they are the default branch of the classId
     * switch.
     */
    private companion object {
        const val CLASS_ID_TABS_ITEM_CONTENT_MONTHLY = 1
        const val CLASS_ID_TABS_ITEM_CONTENT_PREFERENCE = 2
        const val CLASS_ID_TABS_ITEM_CONTENT_SEARCH = 3
        const val CLASS_ID_TABS_ITEM_CONTENT_ADHAN = 4
        const val CLASS_ID_TABS_ITEM_CONTENT_DHIKR = 5
    }
}
