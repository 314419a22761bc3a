/*
 * A no-argument callback bound to one component and one adhan item, which performs one of two
 * actions chosen by $r8$classId. Value 0 selects the item: it records the adhan as current,
 * rewrites adhanList so that only rows whose key matches are flagged, pauses the player and may
 * restart preview playback. Any other value pauses the player and asks the repository to delete
 * the adhan. Both paths cast mediaPlayer to AndroidExoMediaPlayer, so the component's player must
 * be that type.
 */
package org.evbelix.salaat.ui.settings.prayernotifications.adhanselection;

import androidx.tracing.Trace;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.Unit;
import kotlin.collections.CollectionsKt__IteratorsJVMKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.flow.StateFlowImpl;

import org.evbelix.salaat.data.media.Adhan;
import org.evbelix.salaat.data.media.FileType$Media;
import org.evbelix.salaat.data.media.IMediaPlayer;
import org.evbelix.salaat.mediaplayer.AndroidExoMediaPlayer;

public final class AdhanSelectionScreenKt$AdhanSelectionScreen$4$1$1$2$1$1 implements Function0 {
    /**
     * Fixed at construction; it picks the branch on every invoke.
     */
    public final int $r8$classId;
    public final DefaultAdhanSelectionComponent $component;
    public final AdhanSelectionComponent$AdhanItemUiModel $adhan;

    public AdhanSelectionScreenKt$AdhanSelectionScreen$4$1$1$2$1$1(DefaultAdhanSelectionComponent component,
            AdhanSelectionComponent$AdhanItemUiModel adhanItem, int classId) {
        this.$r8$classId = classId;
        this.$component = component;
        this.$adhan = adhanItem;
    }

    @Override
    public final Object invoke() {
        Adhan adhan;
        switch (this.$r8$classId) {
            case 0: {
                // Select this adhan, mark it in the list and preview it
                IMediaPlayer mediaPlayer = this.$component.mediaPlayer;
                AdhanSelectionComponent$AdhanItemUiModel selectedItem = this.$adhan;
                Adhan selectedAdhan = selectedItem.adhan;
                DefaultAdhanSelectionComponent component = this.$component;
                // The current selection is stored before the list is rewritten.
                component.currentSelectedAdhan = selectedAdhan;
                StateFlowImpl adhanList = component.adhanList;
                // Compare-and-set retry loop. A new list is built from a snapshot, and if another
                // writer changed adhanList in the meantime, compareAndSet fails and the list is
                // rebuilt from the fresh value. This way no concurrent update is overwritten.
                while (true) {
                    Object value = adhanList.getValue();
                    Iterable iterable = (Iterable) value;
                    ArrayList updatedList = new ArrayList(CollectionsKt__IteratorsJVMKt.collectionSizeOrDefault(iterable, 10));
                    Iterator it = iterable.iterator();
                    while (true) {
                        boolean hasNext = it.hasNext();
                        // Assigned on every pass, so after the loop adhan equals the selected
                        // adhan even when the list is empty.
                        adhan = selectedItem.adhan;
                        if (!hasNext) {
                            break;
                        }
                        AdhanSelectionComponent$AdhanItemUiModel item = (AdhanSelectionComponent$AdhanItemUiModel) it.next();
                        // The key comparison goes into the copy. For example, with keys A, B and C
                        // and B selected, A gets false, B gets true and C gets false. If keys are
                        // duplicated, every match gets true.
                        updatedList.add(AdhanSelectionComponent$AdhanItemUiModel.copy$default(item,
                                Intrinsics.areEqual(item.key, selectedItem.key), false, 59));
                    }
                    if (adhanList.compareAndSet(value, updatedList)) {
                        break;
                    }
                }
                ((AndroidExoMediaPlayer) mediaPlayer).pause();
                // The pause runs on every selection. Playback is prepared and restarted only when
                // the fileType is not FileType$Media.INSTANCE$2, so items of that type leave the
                // player paused.
                if (!Intrinsics.areEqual(adhan.fileType, FileType$Media.INSTANCE$2)) {
                    Trace.prepareAdhan(mediaPlayer, adhan);
                    ((AndroidExoMediaPlayer) mediaPlayer).play(false);
                }
                return Unit.INSTANCE;
            }
            default: {
                AdhanSelectionComponent$AdhanItemUiModel deletedItem = this.$adhan;
                DefaultAdhanSelectionComponent component = this.$component;
                IMediaPlayer mediaPlayer = component.mediaPlayer;
                ((AndroidExoMediaPlayer) mediaPlayer).pause();
                // The player is paused before the delete request. This branch does not change
                // adhanList or currentSelectedAdhan.
                component.adhanListRepository.deleteAdhan(deletedItem.adhan);
                return Unit.INSTANCE;
            }
        }
    }
}
