/*
 * Holds a holder reference, null until assigned, and a growable list of pending events.
 */
package com.arkivanov.decompose.router.children;

import com.raltatia.IVF;

import java.util.ArrayList;

public final class EventProcessor {
    public IVF holder;
    public final ArrayList pendingEvents = new ArrayList();
}
