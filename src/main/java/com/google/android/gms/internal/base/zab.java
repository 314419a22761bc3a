/*
 * Serves as the common base for Binder stubs that receive incoming IPC calls, with the int
 * $r8$classId chosen at construction deciding how onTransact dispatches. Every variant first lets
 * Binder handle codes above 16777215 and checks the interface token on lower codes. It then hands
 * the call to zaa or one of the zza overloads, which subclasses supply. Variant 5 and the default
 * instead decode a single optional Bundle themselves and pass it to the app-update stub (zzo) or
 * the review stub. asBinder returns the object itself for every variant.
 */
package com.google.android.gms.internal.base;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.compose.animation.core.Animation;

import com.google.android.play.core.appupdate.internal.zzc;
import com.google.android.play.core.appupdate.internal.zzh;
import com.google.android.play.core.appupdate.zzo;

public abstract class zab extends Binder implements IInterface {
    /**
     * Selects the dispatch branch in onTransact; it is final and set only in the constructors, so
     * the branch is fixed for the object's lifetime.
     */
    public final int $r8$classId;

    public zab(int classId) {
        super();
        this.$r8$classId = classId;
    }

    /**
     * Attaching the descriptor makes queryLocalInterface with that descriptor return this object,
     * and lets getInterfaceDescriptor supply the token that onTransact enforces.
     */
    public zab(String descriptor, int classId) {
        super();
        this.$r8$classId = classId;
        attachInterface(this, descriptor);
    }

    @Override
    public final IBinder asBinder() {
        // Every branch returns the same object; the switch only mirrors the variant layout.
        switch (this.$r8$classId) {
            case 0:
                return this;
            case 1:
                return this;
            case 2:
                return this;
            case 3:
                return this;
            case 4:
                return this;
            default:
                return this;
        }
    }

    /**
     * Handler for variant 0; it returns whether the code was recognised.
     */
    public abstract boolean zaa(int code, Parcel parcel, Parcel reply);

    @Override
    public final boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Holds the optional Bundle decoded by variant 5 and the default variant.
        Parcelable parcelable;
        switch (this.$r8$classId) {
            case 0:
                // Codes above 16777215 lie outside the range this stub defines, so Binder's own
                // onTransact gets them first; for example, the interface query code 1598968902 is
                // answered there and returns true. If Binder declines, the call still falls
                // through to the handler. Lower codes must carry this stub's descriptor as the
                // token at the head of the parcel, or enforceInterface throws SecurityException
                // before any argument is read.
                if (code > 16777215) {
                    if (super.onTransact(code, parcel, reply, flags)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return zaa(code, parcel, reply);
            // Variants 1, 3 and 4 use the same guard and differ from 0 only in routing to the
            // three-argument zza, which subclasses override.
            case 1:
                if (code > 16777215) {
                    if (super.onTransact(code, parcel, reply, flags)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return zza(code, parcel, reply);
            // Variant 2 passes no reply parcel, so its handler cannot write a result.
            case 2:
                if (code > 16777215) {
                    if (super.onTransact(code, parcel, reply, flags)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return zza(code, parcel);
            case 3:
                if (code > 16777215) {
                    if (super.onTransact(code, parcel, reply, flags)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return zza(code, parcel, reply);
            case 4:
                if (code > 16777215) {
                    if (super.onTransact(code, parcel, reply, flags)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                return zza(code, parcel, reply);
            case 5: {
                if (code > 16777215) {
                    if (super.onTransact(code, parcel, reply, flags)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                // The cast to zzo lets the decoded Bundle reach its zzb and zzc methods; only
                // codes 2 and 3 are handled, and anything else returns false so the transaction is
                // reported as unknown.
                zzh appUpdateStub = (zzo) this;
                switch (code) {
                    case 2: {
                        // reading $r8$clinit forces the static initialization of zzc
                        int clinit = zzc.$r8$clinit;
                        // A leading nonzero int means a Bundle follows; zero means the caller sent
                        // null, and the handler then receives null.
                        if (parcel.readInt() != 0) {
                            parcelable = (Parcelable) Bundle.CREATOR.createFromParcel(parcel);
                        } else {
                            parcelable = null;
                        }
                        // After the Bundle the parcel must be empty; for example, 8 leftover bytes
                        // throw BadParcelableException reporting an unread size of 8, so a call
                        // with extra arguments fails instead of being silently truncated.
                        int unread = parcel.dataAvail();
                        if (unread > 0) {
                            throw new BadParcelableException(Animation.m(unread,
                                    "Parcel data not fully consumed, unread size: "));
                        }
                        // Nothing is written to reply; the method reports success once zzb
                        // returns.
                        appUpdateStub.zzb((Bundle) parcelable);
                        break;
                    }
                    case 3: {
                        // reading $r8$clinit forces the static initialization of zzc
                        int clinit = zzc.$r8$clinit;
                        if (parcel.readInt() != 0) {
                            parcelable = (Parcelable) Bundle.CREATOR.createFromParcel(parcel);
                        } else {
                            parcelable = null;
                        }
                        int unread = parcel.dataAvail();
                        if (unread > 0) {
                            throw new BadParcelableException(Animation.m(unread,
                                    "Parcel data not fully consumed, unread size: "));
                        }
                        // Code 3 decodes the same way as code 2 but delivers the Bundle to zzc.
                        appUpdateStub.zzc((Bundle) parcelable);
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
            default: {
                if (code > 16777215) {
                    if (super.onTransact(code, parcel, reply, flags)) {
                        return true;
                    }
                } else {
                    parcel.enforceInterface(getInterfaceDescriptor());
                }
                // The default variant serves the review stub and accepts only code 2, with the
                // same optional-Bundle decoding and empty-parcel check as variant 5.
                com.google.android.play.core.review.zzh reviewStub = (com.google.android.play.core.review.zzh) this;
                if (code != 2) {
                    return false;
                }
                // reading $r8$clinit forces the static initialization of zzc
                int clinit = com.google.android.play.core.review.internal.zzc.$r8$clinit;
                if (parcel.readInt() != 0) {
                    parcelable = (Parcelable) Bundle.CREATOR.createFromParcel(parcel);
                } else {
                    parcelable = null;
                }
                int unread = parcel.dataAvail();
                if (unread > 0) {
                    throw new BadParcelableException(Animation.m(unread,
                            "Parcel data not fully consumed, unread size: "));
                }
                reviewStub.zzb((Bundle) parcelable);
                return true;
            }
        }
    }

    /**
     * Handler for variant 2; it is abstract, so every subclass must supply it even if it never
     * uses that variant.
     */
    public abstract boolean zza(int code, Parcel parcel);

    /**
     * This default for variants 1, 3 and 4 rejects every code; a subclass using those variants
     * overrides it to handle codes and write replies.
     */
    public boolean zza(int code, Parcel parcel, Parcel reply) {
        return false;
    }
}
