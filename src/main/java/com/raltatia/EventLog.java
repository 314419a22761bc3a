/*
 * Keeps one ordered list that serves either as a log of ResultEntry records or as the keyframe
 * list behind a Lottie animatable value. The logging methods lock on the list itself. logException
 * folds a repeat of the latest exception into that entry's occurrence count instead of appending
 * it. add and addSpread append arbitrary objects, while createAnimation, getKeyframes and isStatic
 * read the same list as Keyframe objects.
 */
package com.raltatia;

import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PathKeyframeAnimation;
import com.airbnb.lottie.animation.keyframe.PointKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableValue;
import com.airbnb.lottie.value.Keyframe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.km.KmEffectType;

public final class EventLog implements AnimatableValue {
    /**
     * Shared by every method and used as the lock by the synchronized ones; the list-taking
     * constructor stores the caller's list itself, so later changes to that list show up here.
     */
    public final ArrayList events;

    public EventLog(int i, boolean z) {
        switch (i) {
            case 4:
                this.events = new ArrayList();
                return;
            default:
                this.events = new ArrayList();
                return;
        }
    }

    /**
     * Needs a non-empty list: on an empty one size() - 1 is -1 and set throws
     * IndexOutOfBoundsException.
     */
    public final void replaceLast(ResultEntry resultEntry) {
        ArrayList arrayList = this.events;
        synchronized (arrayList) {
            arrayList.set(arrayList.size() - 1, resultEntry);
        }
    }

    public final void logEvent(String name, ResultEntry.Attribute[] attributeArr, long eventTimestamp) {
        append(new ResultEntry(name, attributeArr, eventTimestamp, 0));
    }

    public final void add(Object obj) {
        this.events.add(obj);
    }

    /**
     * Appends the elements rather than the object. null is ignored and an empty array adds
     * nothing. Arrays reserve room for all elements first, collections go through addAll, and
     * other iterables and iterators are walked one element at a time. Any other type throws
     * UnsupportedOperationException.
     */
    public final void addSpread(Object obj) {
        if (obj == null) {
            return;
        }
        if (obj instanceof Object[]) {
            Object[] objArr = (Object[]) obj;
            if (objArr.length > 0) {
                ArrayList arrayList = this.events;
                arrayList.ensureCapacity(arrayList.size() + objArr.length);
                Collections.addAll(arrayList, objArr);
                return;
            }
            return;
        }
        if (obj instanceof Collection) {
            this.events.addAll((Collection) obj);
        } else if (obj instanceof Iterable) {
            for (Object obj2 : (Iterable) obj) {
                this.events.add(obj2);
            }
        } else {
            if (!(obj instanceof Iterator)) {
                throw new UnsupportedOperationException("Don't know how to spread " + obj.getClass());
            }
            Iterator it = (Iterator) obj;
            while (it.hasNext()) {
                this.events.add(it.next());
            }
        }
    }

    @Override
    public final BaseKeyframeAnimation createAnimation() {
        // Assumes at least one keyframe, since get(0) throws on an empty list; a static first
        // keyframe selects PointKeyframeAnimation, otherwise the list is animated as a path.
        ArrayList arrayList = this.events;
        Keyframe keyframe = (Keyframe) arrayList.get(0);
        return keyframe.isStatic()
                ? new PointKeyframeAnimation(arrayList, 0)
                : new PathKeyframeAnimation(arrayList);
    }

    @Override // com.airbnb.lottie.model.animatable.AnimatableValue
    public final List getKeyframes() {
        return this.events;
    }

    @Override // com.airbnb.lottie.model.animatable.AnimatableValue
    public final boolean isStatic() {
        ArrayList arrayList = this.events;
        // True only for exactly one keyframe that is itself static; two static keyframes still
        // count as animated.
        return arrayList.size() == 1 && ((Keyframe) arrayList.get(0)).isStatic();
    }

    public EventLog(ArrayList arrayList) {
        this.events = arrayList;
    }

    public final void reset() {
        ArrayList arrayList = this.events;
        synchronized (arrayList) {
            arrayList.clear();
        }
    }

    public final String describe() {
        ArrayList arrayList = this.events;
        synchronized (arrayList) {
            return ResultEntry.toJsonString(arrayList);
        }
    }

    public EventLog(int i) {
        this.events = new ArrayList(i);
    }

    public final void logException(
            Throwable th, ResultEntry.Attribute[] attributeArr, long timestamp) {
        ResultEntry resultEntry;
        ArrayList arrayList = this.events;
        synchronized (arrayList) {
            // Only the latest entry is compared, so an exception is merged only when nothing else
            // was logged after its previous occurrence.
            resultEntry =
                    arrayList.isEmpty()
                            ? null
                            : (ResultEntry) arrayList.get(arrayList.size() - 1);
        }
        ResultEntry.Attribute[] attributeArr2 =
                {
                    new ResultEntry.Attribute(th.getMessage(), "MESSAGE"),
                    new ResultEntry.Attribute(
                            th.getClass().getCanonicalName(), "CLASS_NAME"),
                };
        ResultEntry resultEntry2;
        if (attributeArr != null) {
            // The two exception attributes go after the caller's: with three caller attributes the
            // array grows to five, the message lands at index 3 and the class name at 4.
            ResultEntry.Attribute[] combined = Arrays.copyOf(attributeArr, attributeArr.length + 2);
            System.arraycopy(attributeArr2, 0, combined, attributeArr.length, 2);
            resultEntry2 = new ResultEntry("EXCEPTION", combined, timestamp, 1);
        } else {
            resultEntry2 = new ResultEntry("EXCEPTION", attributeArr2, timestamp, 1);
        }
        // A repeat of the previous EXCEPTION entry, judged by equal hash codes, raises that
        // entry's occurrences and writes it back in place, so back-to-back identical failures
        // share one entry.
        if (resultEntry != null && resultEntry.name.equals("EXCEPTION")) {
            if (resultEntry.hashCode() == resultEntry2.hashCode()) {
                resultEntry.occurrences++;
                replaceLast(resultEntry);
                return;
            } else {
                append(resultEntry2);
                return;
            }
        }
        append(resultEntry2);
    }

    public EventLog(KmEffectType kmEffectType) {
        this.events = new ArrayList(1);
    }

    public final void append(ResultEntry resultEntry) {
        ArrayList arrayList = this.events;
        synchronized (arrayList) {
            arrayList.add(resultEntry);
        }
    }
}
