/*
 * Adapts app-side map callbacks to Google Maps IPC listener interfaces: a marker-click listener, a
 * map-ready callback and a map-click listener. Each constructor passes its listener's descriptor
 * and variant 3 to zab, so onTransact checks that descriptor and then calls the three-argument zza
 * here. This class's own $r8$classId, separate from the one in zab, picks which listener logic
 * runs. The zza field holds the matching app callback, which each branch casts back. Only
 * transaction code 1 is handled; other codes return false.
 */
package com.google.android.gms.maps;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import coil3.network.HttpException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.base.zaa;
import com.google.android.gms.internal.base.zab;
import com.google.android.gms.internal.maps.zzaj;
import com.google.android.gms.internal.maps.zzc;
import com.google.android.gms.maps.internal.zzg;
import com.google.android.gms.maps.model.LatLng;

import kotlin.jvm.functions.Function1;

import org.evbelix.salaat.maps.gms.GMSMapViewKt$GMSMapUpdater$1$1$$ExternalSyntheticLambda0;
import org.evbelix.salaat.maps.gms.GMSMapViewKt$awaitMap$2$1;
import org.evbelix.salaat.maps.models.MosquePin;
import org.evbelix.salaat.models.location.Coordinates;

public final class zza extends zab {
    /**
     * Shadows the zab field: 0 for marker click, 1 for map ready, 2 for map click. The field in
     * zab is always 3 for this class.
     */
    public final int $r8$classId;
    /**
     * The app callback; its runtime type must match the variant, because each branch casts it
     * without checking.
     */
    public final Object zza;

    public zza(GMSMapViewKt$awaitMap$2$1 mapReadyCallback) {
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback", 3);
        this.$r8$classId = 1;
        this.zza = mapReadyCallback;
    }

    public zza(GMSMapViewKt$GMSMapUpdater$1$1$$ExternalSyntheticLambda0 markerClickListener) {
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener", 3);
        this.$r8$classId = 0;
        this.zza = markerClickListener;
    }

    @Override // com.google.android.gms.internal.base.zab
    public final boolean zza(int code, Parcel parcel, Parcel reply) {
        switch (this.$r8$classId) {
            case 0:
                if (code == 1) {
                    // A binder from this process yields its own zzaj object through
                    // queryLocalInterface; any other binder is wrapped in a zzah proxy for the
                    // marker descriptor.
                    IBinder binder = parcel.readStrongBinder();
                    zzaj markerDelegate;
                    if (binder == null) {
                        markerDelegate = null;
                    } else {
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
                        if (localInterface instanceof zzaj) {
                            markerDelegate = (zzaj) localInterface;
                        } else {
                            markerDelegate = new com.google.android.gms.internal.maps.zzah(binder, "com.google.android.gms.maps.model.internal.IMarkerDelegate", 3);
                        }
                    }
                    zzc.zzd(parcel);
                    com.google.android.gms.common.internal.zzah.checkNotNull(markerDelegate);
                    Function1 onMosqueClick = ((GMSMapViewKt$GMSMapUpdater$1$1$$ExternalSyntheticLambda0) this.zza).f$0;
                    Object tag;
                    try {
                        zaa markerProxy = (com.google.android.gms.internal.maps.zzah) markerDelegate;
                        // Issues transaction 30 on the marker proxy and reads back a wrapped
                        // object, which is unwrapped into tag; the result parcel is recycled first
                        // because only the binder read from it is needed.
                        Parcel result = markerProxy.zzJ(30, markerProxy.zza());
                        IObjectWrapper wrapper = ObjectWrapper.asInterface(result.readStrongBinder());
                        result.recycle();
                        tag = ObjectWrapper.unwrap(wrapper);
                    } catch (RemoteException e) {
                        // A failed remote call is rethrown wrapped in HttpException rather than
                        // reported back through the reply.
                        throw new HttpException(12, e);
                    }
                    // Only markers whose tag is a MosquePin trigger the app callback; any other
                    // tag, including null, leaves handled false.
                    MosquePin pin = tag instanceof MosquePin ? (MosquePin) tag : null;
                    boolean handled = pin != null;
                    if (pin != null) {
                        onMosqueClick.invoke(pin.getMosque());
                    }
                    // The reply carries the no-exception header, then 1 when a pin was handled or
                    // 0 otherwise, as the listener's boolean result.
                    reply.writeNoException();
                    reply.writeInt(handled ? 1 : 0);
                    return true;
                }
                return false;
            case 1:
                if (code == 1) {
                    IBinder binder = parcel.readStrongBinder();
                    zzg mapDelegate;
                    if (binder == null) {
                        mapDelegate = null;
                    } else {
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                        if (localInterface instanceof zzg) {
                            mapDelegate = (zzg) localInterface;
                        } else {
                            mapDelegate = new zzg(binder, "com.google.android.gms.maps.internal.IGoogleMapDelegate", 3);
                        }
                    }
                    zzc.zzd(parcel);
                    // Builds a GoogleMap around the delegate and resumes the stored continuation
                    // with it, so the suspended caller continues with that map.
                    GoogleMap googleMap = new GoogleMap(mapDelegate);
                    GMSMapViewKt$awaitMap$2$1 mapReadyCallback = (GMSMapViewKt$awaitMap$2$1) this.zza;
                    mapReadyCallback.$continuation.resumeWith(googleMap);
                    // Only the no-exception header is written, because the map-ready call returns
                    // no value.
                    reply.writeNoException();
                    return true;
                }
                return false;
            default:
                if (code == 1) {
                    // reading $r8$clinit forces the static initialization of zzc
                    int clinit = zzc.$r8$clinit;
                    // A nonzero flag precedes the LatLng, whose latitude and longitude are copied
                    // into Coordinates; for example, a click at 21.42, 39.83 invokes the callback
                    // with Coordinates(21.42, 39.83).
                    LatLng latLng = parcel.readInt() != 0 ? (LatLng) LatLng.CREATOR.createFromParcel(parcel) : null;
                    zzc.zzd(parcel);
                    ((GMSMapViewKt$GMSMapUpdater$1$1$$ExternalSyntheticLambda0) this.zza).f$0.invoke(new Coordinates(latLng.latitude, latLng.longitude));
                    reply.writeNoException();
                    return true;
                }
                return false;
        }
    }

    /**
     * The unused byte parameter only separates this overload from the marker-click constructor,
     * which takes the same listener type.
     */
    public zza(GMSMapViewKt$GMSMapUpdater$1$1$$ExternalSyntheticLambda0 mapClickListener, byte b) {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 3);
        this.$r8$classId = 2;
        this.zza = mapClickListener;
    }
}
