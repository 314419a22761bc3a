/*
 * Adapts the platform cell-info callback to the receiver given at construction, passing each
 * reported cell list straight to its yn method.
 */
package com.huawei.location.nlp.scan.cell;

import android.telephony.CellInfo;
import android.telephony.TelephonyManager;

import com.raltatia.NbR;

import java.util.List;

public final class yn$yn extends TelephonyManager.CellInfoCallback {
    public final NbR yn;

    public yn$yn(NbR receiver) {
        this.yn = receiver;
    }

    @Override // android.telephony.TelephonyManager.CellInfoCallback
    public final void onCellInfo(List<CellInfo> list) {
        this.yn.yn(list);
    }
}
