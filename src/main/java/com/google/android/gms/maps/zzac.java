/*
 * Rebuilds about thirty different parcelable model types from an Android Parcel, with a single
 * creator class serving all of them. Which type is built is fixed per instance by the integer
 * given to the constructor, and both createFromParcel and newArray switch on that same integer, so
 * case numbers in the two switches must stay paired. Every read branch follows one pattern: take
 * an end position from the header, loop reading a header int per field, dispatch on its low 16
 * bits as a field id, skip unknown ids, then hand the collected values to the target constructor.
 * Two static zza overloads write zzbh and zzqb values using the same field ids their matching read
 * branches (19 and 24) expect.
 */
package com.google.android.gms.maps;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.tracing.Trace;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.zat;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Cap;
import com.google.android.gms.maps.model.FeatureStyle;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PatternItem;
import com.google.android.gms.maps.model.PointOfInterest;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.StampStyle;
import com.google.android.gms.maps.model.StreetViewPanoramaCamera;
import com.google.android.gms.maps.model.StreetViewPanoramaLink;
import com.google.android.gms.maps.model.StreetViewPanoramaLocation;
import com.google.android.gms.maps.model.StreetViewSource;
import com.google.android.gms.maps.model.StyleSpan;
import com.google.android.gms.measurement.internal.zzag;
import com.google.android.gms.measurement.internal.zzai;
import com.google.android.gms.measurement.internal.zzap;
import com.google.android.gms.measurement.internal.zzbf;
import com.google.android.gms.measurement.internal.zzbh;
import com.google.android.gms.measurement.internal.zzov;
import com.google.android.gms.measurement.internal.zzpa;
import com.google.android.gms.measurement.internal.zzpc;
import com.google.android.gms.measurement.internal.zzpe;
import com.google.android.gms.measurement.internal.zzqb;
import com.google.android.gms.measurement.internal.zzr;
import com.google.android.gms.signin.internal.zaa;
import com.google.android.gms.signin.internal.zag;
import com.google.android.gms.signin.internal.zai;
import com.google.android.gms.signin.internal.zak;

import java.util.ArrayList;

import kotlin.text.CharsKt__CharKt;

/**
 * Implements the raw Parcelable.Creator, so createFromParcel returns Object and newArray returns
 * Object[]. Callers must cast the result to the type chosen by $r8$classId. Ids 0 through 28 each
 * select one named type, and every other value, negative or larger, falls through to the default
 * branches and produces zak. Adding a type means adding a case with the same number to both
 * switches, or newArray and createFromParcel will disagree about the element type.
 */
public final class zzac implements Parcelable.Creator {
    /**
     * Selector for the target type, set once in the constructor and only read afterwards. For
     * example, 4 makes createFromParcel build a LatLng and newArray allocate LatLng[]; 29 or -1
     * both land in the default branches and build zak.
     */
    public final int $r8$classId;

    /**
     * Stores the selector and does nothing else, so an instance costs one int. No range check is
     * made here; an out-of-range id is not rejected but silently routed to the zak branches.
     */
    public zzac(int i) {
        this.$r8$classId = i;
    }

    /**
     * Each branch reads one object whose fields may appear in any order. The loop runs while the
     * data position is below the end value returned by validateObjectHeader, reads a header int,
     * casts it to char to get the field id, and hands the full header int to the matching reader.
     * A repeated id overwrites the earlier value, so the last occurrence wins. Fields that never
     * appear keep the initial values declared at the top of the branch, so those initial values
     * are the effective defaults and changing one changes how absent fields are interpreted.
     */
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        // Branch choice depends only on the instance's selector, never on the parcel content; a
        // parcel written for one type but read by a creator with a different selector is parsed
        // with the wrong field table.
        switch ($r8$classId) {
            // Builds GoogleMapOptions. Ids 13 and 22 have no case here, so if present they go to
            // the default branch and are skipped rather than causing a failure.
            case 0: {
                // The returned value is an end position, not a count: the loop compares it
                // directly with parcel.dataPosition(), and the same value is passed to ensureAtEnd
                // after the loop.
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int field4 = 0;
                CameraPosition cameraPosition = null;
                LatLngBounds latLngBounds = null;
                Integer field20 = null;
                String field21 = null;
                // All byte flags start at -1 rather than 0, so a flag whose id never appears
                // reaches the constructor as -1, which differs from any value written as 0 or 1.
                // Changing these initial values changes what an absent field means to
                // GoogleMapOptions.
                byte field2 = -1;
                byte field3 = -1;
                byte field6 = -1;
                byte field7 = -1;
                byte field8 = -1;
                byte field9 = -1;
                byte field10 = -1;
                byte field11 = -1;
                byte field12 = -1;
                byte field14 = -1;
                byte field15 = -1;
                // Boxed Float, not float: when id 16 or 17 never appears the constructor receives
                // null instead of 0.0f, keeping absence distinguishable from a real zero.
                Float field16 = null;
                Float field17 = null;
                byte field19 = -1;
                int field23 = 0;
                // Strict less-than means an object with no fields (end equal to the position right
                // after the header) skips the loop and builds GoogleMapOptions from the defaults
                // above.
                while (parcel.dataPosition() < validateObjectHeader) {
                    // Reading the header advances the position by four bytes before any reader
                    // runs; each reader below is given this header so it can consume the field
                    // body that follows.
                    int readInt = parcel.readInt();
                    // Casting to char keeps only the low 16 bits as an unsigned id. For example, a
                    // header of 65541 (65536 + 5) yields id 5 and routes to the CameraPosition
                    // reader; the upper bits are ignored by the dispatch but still reach the
                    // reader through readInt.
                    switch ((char) readInt) {
                        case 2:
                            field2 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 4:
                            field4 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 5:
                            // The nested CameraPosition is built by CameraPosition.CREATOR, a
                            // separate creator; cameraPosition stays null if id 5 never appears.
                            cameraPosition = (CameraPosition) CharsKt__CharKt.createParcelable(parcel, readInt, CameraPosition.CREATOR);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 8:
                            field8 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 9:
                            field9 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 10:
                            field10 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 11:
                            field11 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 12:
                            field12 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 14:
                            field14 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 15:
                            field15 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 16:
                            field16 = CharsKt__CharKt.readFloatObject(parcel, readInt);
                            break;
                        case 17:
                            field17 = CharsKt__CharKt.readFloatObject(parcel, readInt);
                            break;
                        case 18:
                            latLngBounds = (LatLngBounds) CharsKt__CharKt.createParcelable(parcel, readInt, LatLngBounds.CREATOR);
                            break;
                        case 19:
                            field19 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 20:
                            field20 = CharsKt__CharKt.readIntegerObject(parcel, readInt);
                            break;
                        case 21:
                            field21 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 23:
                            field23 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        // Unknown ids are skipped instead of rejected, so a parcel carrying extra
                        // fields still decodes; the skip must consume the whole field body or the
                        // next header would be read from the middle of it.
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                // Runs only after the loop exits, using the same end position; it is what ties the
                // final read position back to the header taken at the start.
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Constructor arguments follow ascending field id (2 to 23 with 13 and 22 absent),
                // so inserting a new id means inserting its argument at the matching position in
                // the GoogleMapOptions constructor.
                return new GoogleMapOptions(field2, field3, field4, cameraPosition, field6, field7, field8, field9, field10, field11, field12, field14, field15, field16, field17, latLngBounds, field19, field20, field21, field23);
            }
            // Builds FeatureStyle. Unlike most branches its ids start at 1, and the switch is
            // written as a nested if chain; the dispatch result is the same as a switch on ids 1
            // to 4.
            case 1: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                // All four values are boxed and start as null, so FeatureStyle receives null for
                // every id not present, never a numeric zero.
                Integer field1 = null;
                Integer field2 = null;
                Float field3 = null;
                Float field4 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    // Each comparison peels off one id; an id that fails all four tests, for
                    // example 5, reaches skipUnknownField at the innermost level.
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                if (c != 4) {
                                    CharsKt__CharKt.skipUnknownField(parcel, readInt);
                                } else {
                                    field4 = CharsKt__CharKt.readFloatObject(parcel, readInt);
                                }
                            } else {
                                field3 = CharsKt__CharKt.readFloatObject(parcel, readInt);
                            }
                        } else {
                            field2 = CharsKt__CharKt.readIntegerObject(parcel, readInt);
                        }
                    } else {
                        field1 = CharsKt__CharKt.readIntegerObject(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Argument order is id 1, 2, 3, 4; both Integer values precede both Float values.
                return new FeatureStyle(field1, field2, field3, field4);
            }
            // Builds GroundOverlayOptions. Id 2 is read as a raw IBinder rather than a parcelable,
            // so what it refers to is resolved by the GroundOverlayOptions constructor, not here.
            case 2: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                IBinder iBinder = null;
                LatLng latLng = null;
                LatLngBounds latLngBounds = null;
                // Booleans default to false and every float to 0.0f, so an overlay with no fields
                // present is built from a null binder, null position and null bounds with all
                // numeric values zero.
                boolean field9 = false;
                boolean field13 = false;
                float field4 = 0.0f;
                float field5 = 0.0f;
                float field7 = 0.0f;
                float field8 = 0.0f;
                float field10 = 0.0f;
                float field11 = 0.0f;
                float field12 = 0.0f;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            iBinder = CharsKt__CharKt.readIBinder(parcel, readInt);
                            break;
                        case 3:
                            // Id 3 position and id 6 bounds are independent; both, either or
                            // neither may be present, and this reader does not check that exactly
                            // one is set.
                            latLng = (LatLng) CharsKt__CharKt.createParcelable(parcel, readInt, LatLng.CREATOR);
                            break;
                        case 4:
                            field4 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 6:
                            latLngBounds = (LatLngBounds) CharsKt__CharKt.createParcelable(parcel, readInt, LatLngBounds.CREATOR);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 8:
                            field8 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 9:
                            field9 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 10:
                            field10 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 11:
                            field11 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 12:
                            field12 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 13:
                            field13 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments keep id order 2 through 13; the two LatLng-based values sit at ids 3
                // and 6 between float fields, so the position of each float argument matters.
                return new GroundOverlayOptions(iBinder, latLng, field4, field5, latLngBounds, field7, field8, field9, field10, field11, field12, field13);
            }
            // Builds LatLngBounds from two LatLng values at ids 2 and 3, each decoded by
            // LatLng.CREATOR. Either one stays null when its id is missing, and null is passed
            // unchanged to the LatLngBounds constructor.
            case 3: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                LatLng field2 = null;
                LatLng field3 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                        } else {
                            field3 = (LatLng) CharsKt__CharKt.createParcelable(parcel, readInt, LatLng.CREATOR);
                        }
                    } else {
                        field2 = (LatLng) CharsKt__CharKt.createParcelable(parcel, readInt, LatLng.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Argument order is id 2 then id 3; swapping the branches above would swap the two
                // corners.
                return new LatLngBounds(field2, field3);
            }
            // Builds LatLng from two doubles at ids 2 and 3. Both default to 0.0d, so a parcel
            // with neither field decodes to the coordinates (0.0, 0.0) rather than failing.
            case 4: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                double field2 = 0.0d;
                double field3 = 0.0d;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                        } else {
                            field3 = CharsKt__CharKt.readDouble(parcel, readInt);
                        }
                    } else {
                        field2 = CharsKt__CharKt.readDouble(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Id 2 is the first constructor argument and id 3 the second; the reader does not
                // check the range of either value before construction.
                return new LatLng(field2, field3);
            }
            // Builds MapStyleOptions from a single string at id 2; any other id is skipped, and a
            // missing id 2 leaves the string null.
            case 5: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String field2 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if ((char) readInt != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        field2 = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new MapStyleOptions(field2);
            }
            // Builds MarkerOptions. Most numbers default to zero, but id 12 defaults to 0.5f and
            // id 14 to 1.0f, so a marker missing those fields still gets those two non-zero
            // values.
            case 6: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                LatLng latLng = null;
                String field3 = null;
                String field4 = null;
                // Ids 5 and 18 are both raw IBinder values; each stays null when absent and is
                // passed to the constructor without interpretation here.
                IBinder field5 = null;
                IBinder field18 = null;
                String field20 = null;
                float field6 = 0.0f;
                float field7 = 0.0f;
                boolean field8 = false;
                boolean field9 = false;
                boolean field10 = false;
                float field11 = 0.0f;
                // This 0.5f and the 1.0f two lines down are the only non-zero initial floats in
                // this branch; editing them changes what an older parcel lacking ids 12 or 14
                // decodes to.
                float field12 = 0.5f;
                float field13 = 0.0f;
                float field14 = 1.0f;
                float field15 = 0.0f;
                float field21 = 0.0f;
                int field17 = 0;
                int field19 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            latLng = (LatLng) CharsKt__CharKt.createParcelable(parcel, readInt, LatLng.CREATOR);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 4:
                            field4 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.readIBinder(parcel, readInt);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 8:
                            field8 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 9:
                            field9 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 10:
                            field10 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 11:
                            field11 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 12:
                            field12 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 13:
                            field13 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 14:
                            field14 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 15:
                            field15 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        // Id 16 is listed explicitly yet shares the default body, so it is skipped
                        // just like an unknown id and its value never reaches MarkerOptions.
                        case 16:
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                        case 17:
                            field17 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 18:
                            field18 = CharsKt__CharKt.readIBinder(parcel, readInt);
                            break;
                        case 19:
                            field19 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 20:
                            field20 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 21:
                            field21 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow id order 2 to 21 with 16 left out, matching the skip above;
                // field17 is followed by field18 and field19, each in its own id slot.
                return new MarkerOptions(latLng, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field17, field18, field19, field20, field21);
            }
            // Builds PatternItem from an int at id 2 and a boxed Float at id 3; the int defaults
            // to 0 while the Float defaults to null when id 3 is missing.
            case 7: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int field2 = 0;
                Float field3 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                        } else {
                            field3 = CharsKt__CharKt.readFloatObject(parcel, readInt);
                        }
                    } else {
                        field2 = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new PatternItem(field2, field3);
            }
            // Builds PointOfInterest from a LatLng at id 2 and two strings at ids 3 and 4, each
            // null when absent.
            case 8: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                LatLng latLng = null;
                String field3 = null;
                String field4 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            } else {
                                field4 = CharsKt__CharKt.createString(parcel, readInt);
                            }
                        } else {
                            field3 = CharsKt__CharKt.createString(parcel, readInt);
                        }
                    } else {
                        latLng = (LatLng) CharsKt__CharKt.createParcelable(parcel, readInt, LatLng.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new PointOfInterest(latLng, field3, field4);
            }
            // Builds PolylineOptions. Ids 2, 12 and 13 are typed lists decoded element by element
            // with LatLng, PatternItem and StyleSpan creators; when an id is missing its list
            // stays null rather than becoming an empty list.
            case 9: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ArrayList field2 = null;
                // Ids 9 and 10 both hold a Cap and are read by the same Cap.CREATOR; only the id
                // decides which argument slot each one fills.
                Cap field9 = null;
                Cap field10 = null;
                ArrayList field12 = null;
                ArrayList field13 = null;
                // The int at id 4 and the int at id 11 both default to 0, while the three boolean
                // flags at ids 6 to 8 default to false.
                int field4 = 0;
                float field3 = 0.0f;
                float field5 = 0.0f;
                boolean field6 = false;
                boolean field7 = false;
                boolean field8 = false;
                int field11 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            field2 = CharsKt__CharKt.createTypedList(parcel, readInt, LatLng.CREATOR);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 4:
                            field4 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.readFloat(parcel, readInt);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 8:
                            field8 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 9:
                            field9 = (Cap) CharsKt__CharKt.createParcelable(parcel, readInt, Cap.CREATOR);
                            break;
                        case 10:
                            field10 = (Cap) CharsKt__CharKt.createParcelable(parcel, readInt, Cap.CREATOR);
                            break;
                        case 11:
                            field11 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 12:
                            field12 = CharsKt__CharKt.createTypedList(parcel, readInt, PatternItem.CREATOR);
                            break;
                        case 13:
                            field13 = CharsKt__CharKt.createTypedList(parcel, readInt, StyleSpan.CREATOR);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow id order 2 to 13; field3 is a float and field4 an int, so
                // swapping them would not even compile, but swapping two floats or two booleans
                // would.
                return new PolylineOptions(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13);
            }
            // Builds StampStyle from a raw IBinder at id 2; the binder is handed over as read and
            // stays null if id 2 is missing.
            case 10: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                IBinder iBinder = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if ((char) readInt != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        iBinder = CharsKt__CharKt.readIBinder(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new StampStyle(iBinder);
            }
            // Builds StreetViewPanoramaCamera from three floats at ids 2, 3 and 4, each defaulting
            // to 0.0f, so an empty object yields a camera of three zeros.
            case 11: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                float field2 = 0.0f;
                float field3 = 0.0f;
                float field4 = 0.0f;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            } else {
                                field4 = CharsKt__CharKt.readFloat(parcel, readInt);
                            }
                        } else {
                            field3 = CharsKt__CharKt.readFloat(parcel, readInt);
                        }
                    } else {
                        field2 = CharsKt__CharKt.readFloat(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new StreetViewPanoramaCamera(field2, field3, field4);
            }
            // Builds StreetViewPanoramaLink from a string at id 2 and a float at id 3; the float
            // defaults to 0.0f, the string to null.
            case 12: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String field2 = null;
                float field3 = 0.0f;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                        } else {
                            field3 = CharsKt__CharKt.readFloat(parcel, readInt);
                        }
                    } else {
                        field2 = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new StreetViewPanoramaLink(field2, field3);
            }
            // Builds StreetViewPanoramaLocation. Id 2 is decoded as a typed array whose elements
            // come from StreetViewPanoramaLink.CREATOR, then cast to the array type; the array
            // stays null when id 2 is absent.
            case 13: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                StreetViewPanoramaLink[] links = null;
                LatLng latLng = null;
                String field4 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            } else {
                                field4 = CharsKt__CharKt.createString(parcel, readInt);
                            }
                        } else {
                            latLng = (LatLng) CharsKt__CharKt.createParcelable(parcel, readInt, LatLng.CREATOR);
                        }
                    } else {
                        links = (StreetViewPanoramaLink[]) CharsKt__CharKt.createTypedArray(parcel, readInt, StreetViewPanoramaLink.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // The constructor receives the links array first, then position and string,
                // matching ids 2, 3 and 4.
                return new StreetViewPanoramaLocation(links, latLng, field4);
            }
            // Builds StreetViewPanoramaOptions. Its byte flags at ids 6 to 10 start at 0, unlike
            // the -1 used for GoogleMapOptions, so an absent flag here reaches the constructor as
            // 0.
            case 14: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                StreetViewPanoramaCamera streetViewPanoramaCamera = null;
                String field3 = null;
                LatLng latLng = null;
                // Id 5 is a boxed Integer, so its absence arrives as null rather than 0.
                Integer field5 = null;
                StreetViewSource streetViewSource = null;
                byte field6 = 0;
                byte field7 = 0;
                byte field8 = 0;
                byte field9 = 0;
                byte field10 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            streetViewPanoramaCamera = (StreetViewPanoramaCamera) CharsKt__CharKt.createParcelable(parcel, readInt, StreetViewPanoramaCamera.CREATOR);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 4:
                            latLng = (LatLng) CharsKt__CharKt.createParcelable(parcel, readInt, LatLng.CREATOR);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.readIntegerObject(parcel, readInt);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 8:
                            field8 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 9:
                            field9 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 10:
                            field10 = CharsKt__CharKt.readByte(parcel, readInt);
                            break;
                        case 11:
                            streetViewSource = (StreetViewSource) CharsKt__CharKt.createParcelable(parcel, readInt, StreetViewSource.CREATOR);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow id order, with the StreetViewSource from id 11 placed last
                // after the five byte flags.
                return new StreetViewPanoramaOptions(streetViewPanoramaCamera, field3, latLng, field5, field6, field7, field8, field9, field10, streetViewSource);
            }
            // Builds zzag from a long at id 1, an int at id 2 and a long at id 3; all three
            // default to zero.
            case 15: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int field2 = 0;
                long field1 = 0;
                long field3 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            } else {
                                field3 = CharsKt__CharKt.readLong(parcel, readInt);
                            }
                        } else {
                            field2 = CharsKt__CharKt.readInt(parcel, readInt);
                        }
                    } else {
                        field1 = CharsKt__CharKt.readLong(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Constructor order is id 1, 2, 3, which is long, int, long; the two longs are
                // distinguished only by position.
                return new zzag(field1, field2, field3);
            }
            // Builds zzai. Id 4 nests a zzqb and ids 8, 10 and 12 each nest a zzbh, types this
            // creator itself also reads in the case 24 and case 19 branches; each stays null when
            // absent.
            case 16: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String field2 = null;
                String field3 = null;
                zzqb field4 = null;
                // Longs at ids 5, 9 and 11 default to 0 and the boolean at id 6 to false; the
                // interleaving of these with the zzbh fields must be preserved in the constructor
                // call.
                long field9 = 0;
                long field11 = 0;
                boolean field6 = false;
                String field7 = null;
                zzbh field8 = null;
                zzbh field10 = null;
                zzbh field12 = null;
                long field5 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            field2 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 4:
                            field4 = (zzqb) CharsKt__CharKt.createParcelable(parcel, readInt, zzqb.CREATOR);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 8:
                            field8 = (zzbh) CharsKt__CharKt.createParcelable(parcel, readInt, zzbh.CREATOR);
                            break;
                        case 9:
                            field9 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 10:
                            field10 = (zzbh) CharsKt__CharKt.createParcelable(parcel, readInt, zzbh.CREATOR);
                            break;
                        case 11:
                            field11 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 12:
                            field12 = (zzbh) CharsKt__CharKt.createParcelable(parcel, readInt, zzbh.CREATOR);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow id order 2 through 12, alternating zzbh values with longs from
                // id 8 onward.
                return new zzai(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12);
            }
            // Builds zzap from a Bundle stored at id 1; a missing id leaves the bundle null.
            case 17: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if ((char) readInt != 1) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        bundle = CharsKt__CharKt.createBundle(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzap(bundle);
            }
            // Builds zzbf from a Bundle like the branch above, but at id 2, so a zzap parcel read
            // with this selector would skip its id 1 field and yield a null bundle.
            case 18: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                Bundle bundle = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if ((char) readInt != 2) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        bundle = CharsKt__CharKt.createBundle(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzbf(bundle);
            }
            // Builds zzbh from ids 2 to 5: a string, a nested zzbf, a string and a long. These are
            // the same ids and kinds the static zza(zzbh, ...) writer at the end of the class
            // emits, so the two must change together.
            case 19: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String field2 = null;
                zzbf field3 = null;
                String field4 = null;
                // The long at id 5 defaults to 0 when absent; the other three values default to
                // null.
                long field5 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 2) {
                        if (c != 3) {
                            if (c != 4) {
                                if (c != 5) {
                                    CharsKt__CharKt.skipUnknownField(parcel, readInt);
                                } else {
                                    field5 = CharsKt__CharKt.readLong(parcel, readInt);
                                }
                            } else {
                                field4 = CharsKt__CharKt.createString(parcel, readInt);
                            }
                        } else {
                            field3 = (zzbf) CharsKt__CharKt.createParcelable(parcel, readInt, zzbf.CREATOR);
                        }
                    } else {
                        field2 = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzbh(field2, field3, field4, field5);
            }
            // Builds zzov from a string at id 1, a long at id 2 and an int at id 3; the locals are
            // declared out of id order, but the constructor call restores id order.
            case 20: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int field3 = 0;
                String field1 = null;
                long field2 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            } else {
                                field3 = CharsKt__CharKt.readInt(parcel, readInt);
                            }
                        } else {
                            field2 = CharsKt__CharKt.readLong(parcel, readInt);
                        }
                    } else {
                        field1 = CharsKt__CharKt.createString(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzov(field1, field2, field3);
            }
            // Builds zzpa from ids 1 to 7: a long, a byte array, a string, a Bundle, an int, a
            // long and a string. The byte array is decoded as a whole field by createByteArray and
            // is null when id 2 is missing.
            case 21: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String field3 = null;
                Bundle field4 = null;
                String field7 = null;
                long field6 = 0;
                long field1 = 0;
                byte[] field2 = null;
                int field5 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            field1 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 2:
                            field2 = CharsKt__CharKt.createByteArray(parcel, readInt);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 4:
                            field4 = CharsKt__CharKt.createBundle(parcel, readInt);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Constructor order is id 1 to 7; field1 and field6 are both longs, so only their
                // position tells them apart.
                return new zzpa(field1, field2, field3, field4, field5, field6, field7);
            }
            // Builds zzpc from a list of Integer values at id 1, decoded by hand instead of
            // through a helper: a length-prefixed run of ints inside the field body.
            case 22: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ArrayList list = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if ((char) readInt != 1) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        // Size of the field body in bytes; the header int is passed in so the
                        // helper can work out the size, and the position afterwards sits at the
                        // start of that body.
                        int readSize = CharsKt__CharKt.readSize(parcel, readInt);
                        // Remembered start of the body, used below to jump past the whole field no
                        // matter how many bytes the element loop actually consumed.
                        int dataPosition = parcel.dataPosition();
                        if (readSize != 0) {
                            list = new ArrayList();
                            // First int of the body is the element count; each following int
                            // becomes one Integer. With a body of 12 bytes, for example, count 2
                            // plus two values consumes 4 + 8 = 12 bytes, ending exactly at the
                            // jump target.
                            int count = parcel.readInt();
                            for (int i = 0; i < count; i++) {
                                list.add(Integer.valueOf(parcel.readInt()));
                            }
                            // Moving to start plus size, rather than trusting the loop's final
                            // position, keeps the next header aligned even if the body holds bytes
                            // beyond the counted elements.
                            parcel.setDataPosition(dataPosition + readSize);
                        } else {
                            // An empty field means no list
                            list = null;
                        }
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzpc(list);
            }
            // Builds zzpe from a typed list of zzpa at id 1, each element decoded by zzpa.CREATOR;
            // the list stays null if id 1 is missing.
            case 23: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ArrayList list = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    if ((char) readInt != 1) {
                        CharsKt__CharKt.skipUnknownField(parcel, readInt);
                    } else {
                        list = CharsKt__CharKt.createTypedList(parcel, readInt, zzpa.CREATOR);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzpe(list);
            }
            // Builds zzqb from ids 1 to 8, the same ids the static zza(zzqb, Parcel) writer below
            // emits for every field except 5, which this reader still accepts.
            case 24: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String field2 = null;
                // Ids 4, 5 and 8 are boxed (Long, Float, Double) so that absence arrives as null;
                // ids 1 and 3 are primitives that fall back to 0.
                Long field4 = null;
                Float field5 = null;
                String field6 = null;
                String field7 = null;
                Double field8 = null;
                long field3 = 0;
                int field1 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 1:
                            field1 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 2:
                            field2 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 4:
                            field4 = CharsKt__CharKt.readLongObject(parcel, readInt);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.readFloatObject(parcel, readInt);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 8:
                            // Id 8 is read by hand so an empty field can be told apart from a
                            // stored value: a size of 0 yields null, and any other size is first
                            // passed with 8 to zza, then one double is read.
                            int readSize = CharsKt__CharKt.readSize(parcel, readInt);
                            if (readSize != 0) {
                                // Called with 8, the byte size of one double, before the read; the
                                // writer below emits this field only after calling zzc with the
                                // same id 8 and the same 8.
                                CharsKt__CharKt.zza(parcel, readSize, 8);
                                field8 = Double.valueOf(parcel.readDouble());
                                break;
                            } else {
                                field8 = null;
                                break;
                            }
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zzqb(field1, field2, field3, field4, field5, field6, field7, field8);
            }
            // Builds zzr from many ids between 2 and 38, with 13, 17, 20 and 33 absent from the
            // switch and so skipped if present. The initial values below are the effective
            // defaults for older or shorter parcels, and several of them are deliberately
            // non-zero.
            case 25: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                String field2 = null;
                String field3 = null;
                String field4 = null;
                String field5 = null;
                long field6 = 0;
                long field7 = 0;
                String field8 = null;
                // Ids 9 and 16 default to true, so a parcel lacking them decodes with these flags
                // on, unlike the other booleans in this branch, which default to false.
                boolean field9 = true;
                boolean field10 = false;
                // The default for id 11 is -2147483648L, the value of Integer.MIN_VALUE widened to
                // long, not 0; a parcel without id 11 therefore yields that negative number.
                long field11 = -2147483648L;
                String field12 = null;
                long field14 = 0;
                int field15 = 0;
                boolean field16 = true;
                boolean field18 = false;
                String field19 = null;
                // Id 21 is a boxed Boolean so that three outcomes are possible: null when absent
                // or empty, TRUE or FALSE when stored.
                Boolean field21 = null;
                long field22 = 0;
                ArrayList field23 = null;
                String field24 = null;
                // Ids 25, 26, 31 and 36 start as an empty string while the other string ids start
                // as null, so an absent field gives a non-null value for these four.
                String field25 = "";
                String field26 = "";
                String field27 = null;
                boolean field28 = false;
                long field29 = 0;
                // Id 30 defaults to 100 when absent, the only int in this branch with a non-zero
                // starting value.
                int field30 = 100;
                String field31 = "";
                int field32 = 0;
                long field34 = 0;
                String field35 = null;
                String field36 = "";
                long field37 = 0;
                int field38 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    switch ((char) readInt) {
                        case 2:
                            field2 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 3:
                            field3 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 4:
                            field4 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 5:
                            field5 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 6:
                            field6 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 7:
                            field7 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 8:
                            field8 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 9:
                            field9 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 10:
                            field10 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 11:
                            field11 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 12:
                            field12 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 14:
                            field14 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 15:
                            field15 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 16:
                            field16 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 18:
                            field18 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 19:
                            field19 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 21:
                            // Decoded by hand like id 8 in the zzqb branch: size 0 leaves null,
                            // otherwise zza is called with 4, the byte size of an int, and one int
                            // is read.
                            int readSize = CharsKt__CharKt.readSize(parcel, readInt);
                            if (readSize != 0) {
                                CharsKt__CharKt.zza(parcel, readSize, 4);
                                // Any non-zero int counts as true: a stored 1 or -1 becomes TRUE
                                // and only 0 becomes FALSE.
                                field21 = Boolean.valueOf(parcel.readInt() != 0);
                                break;
                            } else {
                                field21 = null;
                                break;
                            }
                        case 22:
                            field22 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 23:
                            // Id 23 is decoded as a list of strings; it stays null rather than
                            // empty when the id is missing.
                            field23 = CharsKt__CharKt.createStringList(parcel, readInt);
                            break;
                        case 24:
                            field24 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 25:
                            field25 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 26:
                            field26 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 27:
                            field27 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 28:
                            field28 = CharsKt__CharKt.readBoolean(parcel, readInt);
                            break;
                        case 29:
                            field29 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 30:
                            field30 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 31:
                            field31 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 32:
                            field32 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        case 34:
                            field34 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 35:
                            field35 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 36:
                            field36 = CharsKt__CharKt.createString(parcel, readInt);
                            break;
                        case 37:
                            field37 = CharsKt__CharKt.readLong(parcel, readInt);
                            break;
                        case 38:
                            field38 = CharsKt__CharKt.readInt(parcel, readInt);
                            break;
                        default:
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            break;
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                // Arguments follow ascending id with 13, 17, 20 and 33 left out, matching the
                // switch; with 33 values in a row, inserting one in the wrong slot can silently
                // shift several same-typed arguments.
                return new zzr(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field14, field15, field16, field18, field19, field21, field22, field23, field24, field25, field26, field27, field28, field29, field30, field31, field32, field34, field35, field36, field37, field38);
            }
            // Builds zaa from ints at ids 1 and 2 and an Intent at id 3 decoded by Intent.CREATOR;
            // the Intent stays null when absent.
            case 26: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                Intent intent = null;
                int field1 = 0;
                int field2 = 0;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            } else {
                                intent = (Intent) CharsKt__CharKt.createParcelable(parcel, readInt, Intent.CREATOR);
                            }
                        } else {
                            field2 = CharsKt__CharKt.readInt(parcel, readInt);
                        }
                    } else {
                        field1 = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zaa(field1, field2, intent);
            }
            // Builds zag from a string list at id 1 and a string at id 2, both null when missing.
            case 27: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                ArrayList field1 = null;
                String field2 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 1) {
                        if (c != 2) {
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                        } else {
                            field2 = CharsKt__CharKt.createString(parcel, readInt);
                        }
                    } else {
                        field1 = CharsKt__CharKt.createStringList(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zag(field1, field2);
            }
            // Builds zai from an int at id 1 and a nested zat at id 2 decoded by zat.CREATOR.
            case 28: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int field1 = 0;
                zat field2 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 1) {
                        if (c != 2) {
                            CharsKt__CharKt.skipUnknownField(parcel, readInt);
                        } else {
                            field2 = (zat) CharsKt__CharKt.createParcelable(parcel, readInt, zat.CREATOR);
                        }
                    } else {
                        field1 = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zai(field1, field2);
            }
            // Catch-all branch: reached for selector values outside 0 to 28, not only for one
            // specific id, and builds zak from an int at id 1, a ConnectionResult at id 2 and a
            // zav at id 3.
            default: {
                int validateObjectHeader = CharsKt__CharKt.validateObjectHeader(parcel);
                int field1 = 0;
                ConnectionResult connectionResult = null;
                zav field3 = null;
                while (parcel.dataPosition() < validateObjectHeader) {
                    int readInt = parcel.readInt();
                    char c = (char) readInt;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                CharsKt__CharKt.skipUnknownField(parcel, readInt);
                            } else {
                                field3 = (zav) CharsKt__CharKt.createParcelable(parcel, readInt, zav.CREATOR);
                            }
                        } else {
                            // The ConnectionResult is decoded by its own CREATOR and passed as the
                            // middle argument, matching its id 2.
                            connectionResult = (ConnectionResult) CharsKt__CharKt.createParcelable(parcel, readInt, ConnectionResult.CREATOR);
                        }
                    } else {
                        field1 = CharsKt__CharKt.readInt(parcel, readInt);
                    }
                }
                CharsKt__CharKt.ensureAtEnd(parcel, validateObjectHeader);
                return new zak(field1, connectionResult, field3);
            }
        }
    }

    /**
     * Allocates an array of i elements whose runtime element type matches the type
     * createFromParcel builds for the same selector, so arrays from the two methods are
     * type-compatible. Elements start as null; i is passed straight to the array constructor, so a
     * negative i throws NegativeArraySizeException.
     */
    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        // Case numbers here mirror the createFromParcel switch one to one; a type added there
        // needs its array allocation added here under the same number.
        switch ($r8$classId) {
            case 0:
                return new GoogleMapOptions[i];
            case 1:
                return new FeatureStyle[i];
            case 2:
                return new GroundOverlayOptions[i];
            case 3:
                return new LatLngBounds[i];
            case 4:
                return new LatLng[i];
            case 5:
                return new MapStyleOptions[i];
            case 6:
                return new MarkerOptions[i];
            case 7:
                return new PatternItem[i];
            case 8:
                return new PointOfInterest[i];
            case 9:
                return new PolylineOptions[i];
            case 10:
                return new StampStyle[i];
            case 11:
                return new StreetViewPanoramaCamera[i];
            case 12:
                return new StreetViewPanoramaLink[i];
            case 13:
                return new StreetViewPanoramaLocation[i];
            case 14:
                return new StreetViewPanoramaOptions[i];
            case 15:
                return new zzag[i];
            case 16:
                return new zzai[i];
            case 17:
                return new zzap[i];
            case 18:
                return new zzbf[i];
            case 19:
                return new zzbh[i];
            case 20:
                return new zzov[i];
            case 21:
                return new zzpa[i];
            case 22:
                return new zzpc[i];
            case 23:
                return new zzpe[i];
            case 24:
                return new zzqb[i];
            case 25:
                return new zzr[i];
            case 26:
                return new zaa[i];
            case 27:
                return new zag[i];
            case 28:
                return new zai[i];
            // Like the read side, every selector outside 0 to 28 yields a zak array.
            default:
                return new zak[i];
        }
    }

    /**
     * Writes a zzbh into the parcel as ids 2 to 5 in ascending order, the layout the case 19 read
     * branch expects. The value returned by Trace.zza is handed back to Trace.zzb after the last
     * field, so the two calls must bracket every field write.
     */
    public static void zza(zzbh value, Parcel parcel, int i) {
        // Opens the object before any field; both writers pass the same constant here, and the
        // returned start is kept only for the closing call.
        int start = Trace.zza(20293, parcel);
        // Id 2 string, then id 3 parcelable written with the caller's flags i, then id 4 string,
        // each tagged with the id the reader dispatches on.
        Trace.writeString(parcel, 2, value.zza, false);
        Trace.writeParcelable(parcel, 3, value.zzb, i);
        Trace.writeString(parcel, 4, value.zzc, false);
        // The long at id 5 is written in two steps: Trace.zzc with id 5 and 8, the byte size of a
        // long, then the raw long itself, so the reader's readLong finds its header right before
        // the value.
        long longField = value.zzd;
        Trace.zzc(parcel, 5, 8);
        parcel.writeLong(longField);
        // Closes the object using the start from Trace.zza; skipping this call would leave the
        // opening unmatched for any reader of this object.
        Trace.zzb(start, parcel);
    }

    /**
     * Writes a zzqb with ids 1, 2, 3, 4, 6, 7 and, when present, 8, matching the case 24 read
     * branch. Unlike the zzbh writer it takes no flags argument, since no nested parcelable is
     * written.
     */
    public static void zza(zzqb value, Parcel parcel) {
        int start = Trace.zza(20293, parcel);
        // The int at id 1 uses the same two-step pattern as longs, but with 4, the byte size of an
        // int, passed to Trace.zzc.
        int intField = value.zza;
        Trace.zzc(parcel, 1, 4);
        parcel.writeInt(intField);
        Trace.writeString(parcel, 2, value.zzb, false);
        long longField = value.zzc;
        Trace.zzc(parcel, 3, 8);
        parcel.writeLong(longField);
        // Trace.writeLongObject is given the boxed Long directly; how a null value is encoded is
        // left to that helper.
        Trace.writeLongObject(parcel, 4, value.zzd);
        Trace.writeString(parcel, 6, value.zze, false);
        Trace.writeString(parcel, 7, value.zzf, false);
        // The Double at id 8 is written only when non-null; when it is omitted, the case 24 reader
        // never sees id 8 and keeps its initial null, so absence round-trips as null.
        Double doubleField = value.zzg;
        if (doubleField != null) {
            Trace.zzc(parcel, 8, 8);
            parcel.writeDouble(doubleField.doubleValue());
        }
        // Closes the zzqb object with the start taken at the top; every field write above must
        // come before this call.
        Trace.zzb(start, parcel);
    }
}
