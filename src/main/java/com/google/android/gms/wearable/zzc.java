/*
 * Turns Android Parcel bytes back into objects and allocates typed arrays for them. A single
 * integer given at construction decides which of twenty-nine layouts, or a fallback Asset layout,
 * both methods use. Every branch of createFromParcel runs the same loop. It takes an end position
 * from the object header and reads one int per field. The low 16 bits of that int pick a reader,
 * or the field is skipped. The branch then checks the end and calls the target constructor. Fields
 * may come in any order, an absent field keeps its zero, false or null default, and a repeated id
 * overwrites the earlier value.
 */
package com.google.android.gms.wearable;

import android.content.IntentFilter;
import android.net.Uri;
import android.os.IBinder;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.wearable.internal.zzbr;
import com.google.android.gms.wearable.internal.zzdk;
import com.google.android.gms.wearable.internal.zzez;
import com.google.android.gms.wearable.internal.zzfb;
import com.google.android.gms.wearable.internal.zzfd;
import com.google.android.gms.wearable.internal.zzff;
import com.google.android.gms.wearable.internal.zzfh;
import com.google.android.gms.wearable.internal.zzfj;
import com.google.android.gms.wearable.internal.zzgn;
import com.google.android.gms.wearable.internal.zzhd;
import com.google.android.gms.wearable.internal.zzhe;
import com.google.android.gms.wearable.internal.zzhg;
import com.google.android.gms.wearable.internal.zzhi;
import com.google.android.gms.wearable.internal.zzhk;
import com.google.android.gms.wearable.internal.zzhm;
import com.google.android.gms.wearable.internal.zzho;
import com.google.android.gms.wearable.internal.zzhq;
import com.google.android.gms.wearable.internal.zzhs;
import com.google.android.gms.wearable.internal.zzhu;
import com.google.android.gms.wearable.internal.zzhw;
import com.google.android.gms.wearable.internal.zzia;
import com.google.android.gms.wearable.internal.zzjp;
import com.google.android.gms.wearable.internal.zzn;
import com.google.android.gms.wearable.internal.zzp;
import com.google.android.gms.wearable.internal.zzu;

import java.util.ArrayList;

import kotlin.text.CharsKt__CharKt;

/**
 * Shared Parcelable creator for several wearable types; the class id picks the type it reads and allocates.
 */
public final class zzc implements Parcelable.Creator {
    /**
     * Both createFromParcel and newArray switch on this value. It is final and set only by the
     * constructor, so an instance keeps one layout for its whole life. Ids 0 to 28 have their own
     * branches, and any other value, including a negative one, falls to the Asset branch in both
     * methods.
     */
    public final int $r8$classId;

    /**
     * The constructor accepts any int without checking it, so an id outside 0 to 28 is not
     * rejected and quietly gets the Asset behaviour.
     */
    public zzc(int id) {
        this.$r8$classId = id;
    }

    /**
     * Reads from the parcel's current data position, so the parcel must sit at the start of this
     * object's header when the method is called. The value returned has the type the id selects,
     * and its arguments are filled from the fields found before the header's end position.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each branch declares its own defaults, loops and returns, so no state carries over
        // between calls or between branches.
        switch ($r8$classId) {
            // Id 0 reads four ints from field ids 1 to 4 and builds AppTheme from them. Any id
            // that is missing leaves its argument at 0.
            case 0: {
                // The value returned here bounds the field loop through dataPosition and is later
                // passed to ensureAtEnd, so it works as this object's end position in the parcel.
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int firstValue = 0;
                int secondValue = 0;
                int thirdValue = 0;
                int fourthValue = 0;
                // Parcel.readInt on the next line moves the position forward by four bytes, so
                // every pass moves toward the end even before the field body is consumed.
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    // The full int stays in readInt and goes to each reader, while the char cast
                    // keeps only its low 16 bits for matching. For example, 65539 casts to 3 and
                    // so matches field 3.
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        firstValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId == 2) {
                        secondValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId == 3) {
                        thirdValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 4) {
                        // Unknown fields are consumed rather than rejected, so a parcel that
                        // carries extra fields still yields the known ones.
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        fourthValue = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                // Checks the position against the header's end after the loop. The constructor on
                // the next line runs only if this call returns normally.
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // The arguments follow field ids 1 to 4, whatever order the loop met them in. All
                // the other branches also pass their values in ascending field-id order.
                return new AppTheme(firstValue, secondValue, thirdValue, fourthValue);
            }
            // Id 1 reads an int from field 2 and a ParcelFileDescriptor from field 3. Field 1 has
            // no branch here and is skipped like any unknown id, and the descriptor stays null if
            // field 3 never appears.
            case 1: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ParcelFileDescriptor parcelFileDescriptor = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        parcelFileDescriptor = (ParcelFileDescriptor) CharsKt__CharKt.createParcelable(parcel, readInt, ParcelFileDescriptor.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzez(intValue, parcelFileDescriptor);
            }
            // Id 2 pairs an int from field 2 with a zzhe from field 3. That is the same type id 11
            // builds, but here it is read through zzhe.CREATOR rather than through this instance.
            case 2: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                zzhe payload = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        payload = (zzhe) CharsKt__CharKt.createParcelable(parcel, readInt, zzhe.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzfb(intValue, payload);
            }
            // Id 3 reads an int at field 2 and a String at field 3. A missing string reaches zzfd
            // as null.
            case 3: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String text = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        text = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzfd(intValue, text);
            }
            // Id 4 reads two ints from fields 1 and 2 and a byte array from field 3. Id 19 uses
            // the identical layout but builds zzhu instead of zzff.
            case 4: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                byte[] bytes = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        firstInt = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId == 2) {
                        secondInt = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        // The byte array stays null, not empty, when field 3 is absent.
                        bytes = CharsKt__CharKt.createByteArray(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzff(firstInt, secondInt, bytes);
            }
            // Id 5 reads an int at field 1 and a boolean at field 2 that defaults to false. Id 28
            // shares this layout and builds zzu.
            case 5: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int intValue = 0;
                boolean flag = false;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        flag = CharsKt__CharKt.readBoolean(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzfh(intValue, flag);
            }
            // Id 6 reads an int at field 1 and, at field 2, a list of Term objects built with
            // Term.CREATOR.
            case 6: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ArrayList terms = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        // When field 2 never appears, zzfj receives null rather than an empty
                        // list.
                        terms = CharsKt__CharKt.createTypedList(parcel, readInt, Term.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzfj(intValue, terms);
            }
            // Id 7 builds zzjp from a String at field 1 and ints at fields 2 and 3. Ids 25 and 26
            // nest this same type.
            case 7: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String text = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        text = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId == 2) {
                        firstInt = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        secondInt = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzjp(text, firstInt, secondInt);
            }
            // Id 8 has no field 1. It reads a binder at field 2, an IntentFilter array at field 3
            // and strings at fields 4 and 5, and all four default to null.
            case 8: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                IBinder binder = null;
                IntentFilter[] intentFilters = null;
                String firstText = null;
                String secondText = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        binder = CharsKt__CharKt.readIBinder(parcel, readInt);
                    } else if (fieldId == 3) {
                        intentFilters = (IntentFilter[]) CharsKt__CharKt.createTypedArray(parcel, readInt, IntentFilter.CREATOR);
                    } else if (fieldId == 4) {
                        firstText = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId != 5) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        secondText = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new com.google.android.gms.wearable.internal.zzf(binder, intentFilters, firstText, secondText);
            }
            // Id 9 reads an int at field 2, a String at field 3, bytes at field 4 and a String at
            // field 5. Following id order, the two strings are not next to each other in the zzgn
            // call.
            case 9: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                int intValue = 0;
                byte[] bytes = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId == 3) {
                        firstText = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId == 4) {
                        bytes = CharsKt__CharKt.createByteArray(parcel, readInt);
                    } else if (fieldId != 5) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        secondText = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzgn(intValue, firstText, bytes, secondText);
            }
            // Id 10 reads a String at field 1 and a DataHolder at field 2, built with
            // DataHolder.CREATOR. Either one may be null.
            case 10: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String text = null;
                DataHolder dataHolder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        text = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        dataHolder = (DataHolder) CharsKt__CharKt.createParcelable(parcel, readInt, DataHolder.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhd(text, dataHolder);
            }
            // Id 11 builds zzhe from strings at fields 2 and 3, an int at field 4 and a boolean at
            // field 5. This is the type that id 2 nests.
            case 11: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                int intValue = 0;
                boolean flag = false;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        firstText = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId == 3) {
                        secondText = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId == 4) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 5) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        flag = CharsKt__CharKt.readBoolean(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhe(firstText, secondText, intValue, flag);
            }
            // Id 12 has the same shape as ids 2 and 15, an int at field 2 plus a nested object at
            // field 3, but the nested type here is zzbr.
            case 12: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                zzbr payload = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        payload = (zzbr) CharsKt__CharKt.createParcelable(parcel, readInt, zzbr.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhg(intValue, payload);
            }
            // Id 13 builds zzhi from strings at fields 2 and 3 and a long at field 4 that defaults
            // to 0. Id 22 reads lists of this type.
            case 13: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                long longValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        firstText = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId == 3) {
                        secondText = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId != 4) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        // Field 4 is read as a long, so this branch consumes a wider value than
                        // the int fields elsewhere.
                        longValue = CharsKt__CharKt.readLong(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhi(firstText, secondText, longValue);
            }
            // Id 14 uses id 3's layout, an int at field 2 and a String at field 3, but builds
            // zzhk.
            case 14: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String text = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        text = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhk(intValue, text);
            }
            // Id 15 reads an int at field 2 and a zzdk at field 3, built with zzdk.CREATOR.
            case 15: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                zzdk payload = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        payload = (zzdk) CharsKt__CharKt.createParcelable(parcel, readInt, zzdk.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhm(intValue, payload);
            }
            // Id 16 reads an int at field 1 and an IBinder at field 2. The binder is null if field
            // 2 is absent.
            case 16: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                IBinder binder = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        binder = CharsKt__CharKt.readIBinder(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzho(intValue, binder);
            }
            // Id 17 reads only an int at field 2. Every other id, including 1, is skipped, so a
            // parcel without field 2 yields zzhq(0).
            case 17: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    // With only one wanted id, the cast is compared inline instead of being stored
                    // first.
                    if (((char) readInt) != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhq(intValue);
            }
            // Id 18 reads one String from field 1 and builds zzhs. It passes null if that field is
            // missing.
            case 18: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 1) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        text = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhs(text);
            }
            // Id 19 matches id 4 field for field: ints at fields 1 and 2 and bytes at field 3.
            case 19: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                byte[] bytes = null;
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        firstInt = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId == 2) {
                        secondInt = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        bytes = CharsKt__CharKt.createByteArray(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhu(firstInt, secondInt, bytes);
            }
            // Id 20 reads two ints from fields 2 and 3. Each is 0 when absent, and field 1 is
            // skipped.
            case 20: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int firstInt = 0;
                int secondInt = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        firstInt = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        secondInt = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzhw(firstInt, secondInt);
            }
            // Id 21 has id 17's layout, a lone int at field 2, but builds zzh.
            case 21: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if (((char) readInt) != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new com.google.android.gms.wearable.internal.zzh(intValue);
            }
            // Id 22 reads an int at field 2, a long at field 3 and, at field 4, a list of zzhi,
            // the type id 13 builds.
            case 22: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ArrayList items = null;
                int intValue = 0;
                long longValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId == 3) {
                        longValue = CharsKt__CharKt.readLong(parcel, readInt);
                    } else if (fieldId != 4) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        // The list elements come from zzhi.CREATOR. The list stays null if field 4
                        // is absent.
                        items = CharsKt__CharKt.createTypedList(parcel, readInt, zzhi.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzia(intValue, longValue, items);
            }
            // Id 23 reads bytes at fields 2 and 3 and a String at field 4. The locals are declared
            // out of order, but zzj receives firstByte, secondByte, text, which matches ids 2, 3,
            // 4.
            case 23: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                byte secondByte = 0;
                String text = null;
                byte firstByte = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        // Each byte field has its own reader call, so fields 2 and 3 are
                        // independent; one can be present without the other.
                        firstByte = CharsKt__CharKt.readByte(parcel, readInt);
                    } else if (fieldId == 3) {
                        secondByte = CharsKt__CharKt.readByte(parcel, readInt);
                    } else if (fieldId != 4) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        text = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new com.google.android.gms.wearable.internal.zzj(firstByte, secondByte, text);
            }
            // Id 24 has the widest layout, twelve fields from id 2 to 13, so it uses a switch. The
            // int and the four bytes default to 0 and the seven strings to null.
            case 24: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                String thirdText = null;
                String fourthText = null;
                String fifthText = null;
                String sixthText = null;
                String seventhText = null;
                int intValue = 0;
                byte firstByte = 0;
                byte secondByte = 0;
                byte thirdByte = 0;
                byte fourthByte = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    // The switch works like the if-chains elsewhere. Matched ids go to their
                    // reader, and the default arm skips every other id, field 1 included.
                    switch ((char) readInt) {
                        case 2:
                            intValue = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 3:
                            firstText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 4:
                            secondText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 5:
                            thirdText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 6:
                            fourthText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 7:
                            fifthText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 8:
                            sixthText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 9:
                            firstByte = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 10:
                            secondByte = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 11:
                            thirdByte = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 12:
                            fourthByte = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        // Id 13 is the seventh string and comes after the bytes at ids 9 to 12. It
                        // is also passed last to zzl, so the call keeps field-id order instead of
                        // grouping the strings.
                        case 13:
                            seventhText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new com.google.android.gms.wearable.internal.zzl(intValue, firstText, secondText, thirdText, fourthText, fifthText, sixthText, firstByte, secondByte, thirdByte, fourthByte, seventhText);
            }
            // Id 25 builds zzn from seven fields: strings at 1, 2, 4 and 5, a zzjp at 3, a Float
            // at 6 and a zzr at 7. Id 26 reads lists of this type.
            case 25: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String firstText = null;
                String secondText = null;
                zzjp payload = null;
                String thirdText = null;
                String fourthText = null;
                // Declared as a boxed Float, so a missing field 6 reaches the zzn constructor as
                // null instead of 0.0.
                Float floatValue = null;
                com.google.android.gms.wearable.internal.zzr details = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            firstText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 2:
                            secondText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 3:
                            payload = (zzjp) CharsKt__CharKt.createParcelable(parcel, readInt, zzjp.CREATOR);
                            break;
                        case 4:
                            thirdText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 5:
                            fourthText = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 6:
                            floatValue = CharsKt__CharKt.readFloatObject(parcel, readInt);
                            break;
                        case 7:
                            // The zzr at field 7 is the type id 27 builds, read here through
                            // zzr.CREATOR.
                            details = (com.google.android.gms.wearable.internal.zzr) CharsKt__CharKt.createParcelable(parcel, readInt, com.google.android.gms.wearable.internal.zzr.CREATOR);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzn(firstText, secondText, payload, thirdText, fourthText, floatValue, details);
            }
            // Id 26 reads an int at field 1, a list of zzn at field 2 and a zzjp at field 3, so it
            // nests the types from ids 25 and 7.
            case 26: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                zzjp payload = null;
                ArrayList items = null;
                int intValue = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId == 2) {
                        items = CharsKt__CharKt.createTypedList(parcel, readInt, zzn.CREATOR);
                    } else if (fieldId != 3) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        payload = (zzjp) CharsKt__CharKt.createParcelable(parcel, readInt, zzjp.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzp(intValue, items, payload);
            }
            // Id 27 reads a boolean at field 1 and a list of strings at field 2. The list is null
            // when absent.
            case 27: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ArrayList strings = null;
                boolean flag = false;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        flag = CharsKt__CharKt.readBoolean(parcel, readInt);
                    } else if (fieldId != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        // This reads plain strings, with no creator, unlike the typed lists in ids
                        // 6, 22 and 26.
                        strings = CharsKt__CharKt.createStringList(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new com.google.android.gms.wearable.internal.zzr(flag, strings);
            }
            // Id 28 has id 5's layout, an int at field 1 and a boolean at field 2, but builds zzu.
            case 28: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int intValue = 0;
                boolean flag = false;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 1) {
                        intValue = CharsKt__CharKt.readInt(parcel, readInt);
                    } else if (fieldId != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        flag = CharsKt__CharKt.readBoolean(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzu(intValue, flag);
            }
            // Every id other than 0 to 28 lands here and builds an Asset. It reads bytes at field
            // 2, a String at field 3, a ParcelFileDescriptor at field 4 and a Uri at field 5. All
            // four can stay null, so an Asset may be built with none of them set.
            default: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                byte[] bytes = null;
                String text = null;
                ParcelFileDescriptor parcelFileDescriptor = null;
                Uri uri = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char fieldId = (char) readInt;
                    if (fieldId == 2) {
                        bytes = CharsKt__CharKt.createByteArray(parcel, readInt);
                    } else if (fieldId == 3) {
                        text = CharsKt__CharKt.createString(parcel, readInt);
                    } else if (fieldId == 4) {
                        parcelFileDescriptor = (ParcelFileDescriptor) CharsKt__CharKt.createParcelable(parcel, readInt, ParcelFileDescriptor.CREATOR);
                    } else if (fieldId != 5) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        // The Uri is built through Uri.CREATOR, the same nested-object path this
                        // branch uses for the descriptor at field 4.
                        uri = (Uri) CharsKt__CharKt.createParcelable(parcel, readInt, Uri.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new Asset(bytes, text, parcelFileDescriptor, uri);
            }
        }
    }

    /**
     * Returns an array of the type the id selects, with every slot null. This switch must stay in
     * step with createFromParcel. If they disagree, storing a created object into the array throws
     * ArrayStoreException.
     */
    @Override
    public final Object[] newArray(int size) {
        // A negative size throws NegativeArraySizeException when the array is created, and a size
        // of zero gives an empty array.
        switch ($r8$classId) {
            case 0:
                return new AppTheme[size];
            case 1:
                return new zzez[size];
            case 2:
                return new zzfb[size];
            case 3:
                return new zzfd[size];
            case 4:
                return new zzff[size];
            case 5:
                return new zzfh[size];
            case 6:
                return new zzfj[size];
            case 7:
                return new zzjp[size];
            case 8:
                return new com.google.android.gms.wearable.internal.zzf[size];
            case 9:
                return new zzgn[size];
            case 10:
                return new zzhd[size];
            case 11:
                return new zzhe[size];
            case 12:
                return new zzhg[size];
            case 13:
                return new zzhi[size];
            case 14:
                return new zzhk[size];
            case 15:
                return new zzhm[size];
            case 16:
                return new zzho[size];
            case 17:
                return new zzhq[size];
            case 18:
                return new zzhs[size];
            case 19:
                return new zzhu[size];
            case 20:
                return new zzhw[size];
            case 21:
                return new com.google.android.gms.wearable.internal.zzh[size];
            case 22:
                return new zzia[size];
            case 23:
                return new com.google.android.gms.wearable.internal.zzj[size];
            case 24:
                return new com.google.android.gms.wearable.internal.zzl[size];
            case 25:
                return new zzn[size];
            case 26:
                return new zzp[size];
            case 27:
                return new com.google.android.gms.wearable.internal.zzr[size];
            case 28:
                return new zzu[size];
            // This default mirrors createFromParcel's fallback, so any id outside 0 to 28
            // allocates Asset arrays.
            default:
                return new Asset[size];
        }
    }
}
