/*
 * Navigation event that carries the holder object supplied at construction.
 */
package com.arkivanov.decompose.router.children;

import com.raltatia.IVF;

public final class NavEvent$Init implements NavEvent {
    public final IVF holder;

    public NavEvent$Init(IVF holder) {
        this.holder = holder;
    }
}
