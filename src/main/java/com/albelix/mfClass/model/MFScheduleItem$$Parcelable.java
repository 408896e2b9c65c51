/*
 * Writes an MFScheduleItem into an Android Parcel and rebuilds it from one, wrapping the item so
 * it can be passed wherever a Parcelable is expected. write and read walk the fields in one fixed
 * sequence, and read must consume exactly what write produced, because a Parcel stores values
 * without names. Nested model objects are handed to their own $$Parcelable classes along with the
 * same IdentityCollection, so an instance reached twice within one parcel is written once and
 * afterwards referred to by its identity int. Private fields of the item are reached by name
 * through InjectionUtil, and nullable values and lists are preceded by a marker int.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.albelix.locationFinder.Location$$Parcelable;

import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFScheduleItem$$Parcelable
    implements Parcelable, ParcelWrapper<MFScheduleItem>
{

    /**
     * The wrapped item, as passed to the constructor or rebuilt by CREATOR; getParcel returns it
     * unchanged.
     */
    private MFScheduleItem item;

    public MFScheduleItem$$Parcelable(MFScheduleItem item) {
        this.item = item;
    }

    @SuppressWarnings("unchecked")
    public static void write(MFScheduleItem item, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 when this instance has not been written yet in the current parcel; any
        // other value means it was, so only the identity is written and shared or circular
        // references are not expanded again.
        int identity = identityMap.getKey(item);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // Registering the item before its fields are written lets a nested object that points
            // back to this item find it and write just the identity.
            identity = identityMap.put(item);
            parcel.writeInt(identity);
            // From here on the field order is the wire format. read consumes the same sequence, so
            // adding, removing or reordering a field needs the identical change in both methods.
            MFScheduleItemLeader$$Parcelable.write(item.leader, parcel, flags, identityMap);
            // Booleans go out as the ints 1 or 0; read treats only 1 as true.
            parcel.writeInt(item.showCancel ? 1 : 0);
            parcel.writeInt(item.waitingListEnabled ? 1 : 0);
            // type is private in MFScheduleItem, so it is fetched by field name; renaming that
            // field breaks this at run time rather than at compile time.
            MFScheduleItemType$$Parcelable.write(InjectionUtil.getField(MFScheduleItemType.class, MFScheduleItem.class, item, "type"), parcel, flags, identityMap);
            MFCellTheme$$Parcelable.write(item.cellTheme, parcel, flags, identityMap);
            parcel.writeString(item.userStatusMsg);
            VideoContent$$Parcelable.write(item.videoContent, parcel, flags, identityMap);
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "activityId"));
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "reservationId"));
            // A nullable Double is written as a marker int and then the value: null writes -1
            // alone, while 12.5 writes 1 followed by 12.5.
            if (item.price == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeDouble(item.price);
            }
            MFSessionStatusType bookingStatus = item.bookingStatus;
            // Enums travel as their constant name, or as a null string when unset.
            parcel.writeString(bookingStatus == null ? null : bookingStatus.name());
            MFReservation$$Parcelable.write(item.reservation, parcel, flags, identityMap);
            parcel.writeString(item.id);
            // Lists write -1 for null, otherwise the size followed by each element; an empty list
            // writes 0 and reads back as an empty list, not as null.
            if (item.offers == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(item.offers.size());
                for (MFScheduleItemOffer offer : item.offers) {
                    MFScheduleItemOffer$$Parcelable.write(offer, parcel, flags, identityMap);
                }
            }
            parcel.writeString(item.bookedResourceName);
            parcel.writeInt(item.waitListCount);
            parcel.writeString(item.searchIndex);
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "resourceName"));
            parcel.writeString(item.shortDescription);
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "priceDescription"));
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "timeSlotId"));
            if (item.scheduleButtons == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(item.scheduleButtons.size());
                for (MFEventScheduleButtons button : item.scheduleButtons) {
                    MFEventScheduleButtons$$Parcelable.write(button, parcel, flags, identityMap);
                }
            }
            Location$$Parcelable.write(item.subSite, parcel, flags, identityMap);
            parcel.writeInt(item.showBook ? 1 : 0);
            parcel.writeString(item.description);
            parcel.writeInt(item.remainingAttendeeCount);
            parcel.writeString(item.title);
            if (item.duration == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(item.duration);
            }
            parcel.writeInt(item.showPay ? 1 : 0);
            parcel.writeString(item.imageURL);
            parcel.writeInt(item.maximumAttendeeCapacity);
            parcel.writeString(item.statusName);
            parcel.writeInt(item.attendeeCount);
            parcel.writeString(item.userStatusTitle);
            // Date and Currency values are written with Java serialization and cast back on the
            // reading side.
            parcel.writeSerializable(InjectionUtil.getField(Date.class, MFScheduleItem.class, item, "startTime"));
            parcel.writeSerializable(InjectionUtil.getField(Currency.class, MFScheduleItem.class, item, "currency"));
            if (item.categories == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(item.categories.size());
                for (MFScheduleItemCategory category : item.categories) {
                    MFScheduleItemCategory$$Parcelable.write(category, parcel, flags, identityMap);
                }
            }
            parcel.writeString(item.sectionKey);
            if (item.originals == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(item.originals.size());
                for (MFEventStatusOriginals original : item.originals) {
                    MFEventStatusOriginals$$Parcelable.write(original, parcel, flags, identityMap);
                }
            }
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "summary"));
            if (item.attended == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(item.attended ? 1 : 0);
            }
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "statusDesc"));
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "priceToDisplay"));
            parcel.writeInt(item.reqPay ? 1 : 0);
            if (item.isShowFavourite == null) {
                parcel.writeInt(-1);
            } else {
                parcel.writeInt(1);
                parcel.writeInt(item.isShowFavourite ? 1 : 0);
            }
            // bookingRef is a primitive int, so it needs no null marker.
            parcel.writeInt(InjectionUtil.getField(int.class, MFScheduleItem.class, item, "bookingRef").intValue());
            parcel.writeInt(item.waitListPos);
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "bookingId"));
            Location$$Parcelable.write(item.site, parcel, flags, identityMap);
            MFEventStatusType eventStatus = item.eventStatus;
            parcel.writeString(eventStatus == null ? null : eventStatus.name());
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "statusText"));
            parcel.writeSerializable(InjectionUtil.getField(Date.class, MFScheduleItem.class, item, "endTime"));
            parcel.writeString(InjectionUtil.getField(String.class, MFScheduleItem.class, item, "priceRange"));
            MFLevels$$Parcelable.write(item.levels, parcel, flags, identityMap);
        }
    }

    @SuppressWarnings("unchecked")
    public static MFScheduleItem read(Parcel parcel, IdentityCollection identityMap) {
        // The first int of every item record is the identity the writer assigned.
        int identity = parcel.readInt();
        // A known identity that is still reserved means this same item is being rebuilt further up
        // the call chain, so reading stops with an exception rather than returning a half-filled
        // object. A known identity that is not reserved falls through to the final return of the
        // instance built earlier.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity))
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
        } else {
            // The item is created and registered under a reserved identity before any field is
            // read, so nested reads that refer back to it resolve to this instance.
            int reservedIdentity = identityMap.reserve();
            MFScheduleItem item = new MFScheduleItem();
            identityMap.put(reservedIdentity, item);
            item.leader = MFScheduleItemLeader$$Parcelable.read(parcel, identityMap);
            item.showCancel = parcel.readInt() == 1;
            item.waitingListEnabled = parcel.readInt() == 1;
            InjectionUtil.setField(MFScheduleItem.class, item, "type", MFScheduleItemType$$Parcelable.read(parcel, identityMap));
            item.cellTheme = MFCellTheme$$Parcelable.read(parcel, identityMap);
            item.userStatusMsg = parcel.readString();
            item.videoContent = VideoContent$$Parcelable.read(parcel, identityMap);
            InjectionUtil.setField(MFScheduleItem.class, item, "activityId", parcel.readString());
            InjectionUtil.setField(MFScheduleItem.class, item, "reservationId", parcel.readString());
            // Any negative marker means null; otherwise the double follows.
            if (parcel.readInt() < 0) {
                item.price = null;
            } else {
                item.price = parcel.readDouble();
            }
            String bookingStatus = parcel.readString();
            // valueOf throws IllegalArgumentException when the stored name is not a constant of
            // the enum.
            item.bookingStatus = bookingStatus == null ? null : MFSessionStatusType.valueOf(bookingStatus);
            item.reservation = MFReservation$$Parcelable.read(parcel, identityMap);
            item.id = parcel.readString();
            // size is reused for every list: -1 yields null, 0 yields an empty list, and n reads n
            // element records.
            int size = parcel.readInt();
            ArrayList<MFScheduleItemOffer> offers = null;
            if (size >= 0) {
                offers = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    offers.add(MFScheduleItemOffer$$Parcelable.read(parcel, identityMap));
                }
            }
            item.offers = offers;
            item.bookedResourceName = parcel.readString();
            item.waitListCount = parcel.readInt();
            item.searchIndex = parcel.readString();
            InjectionUtil.setField(MFScheduleItem.class, item, "resourceName", parcel.readString());
            item.shortDescription = parcel.readString();
            InjectionUtil.setField(MFScheduleItem.class, item, "priceDescription", parcel.readString());
            InjectionUtil.setField(MFScheduleItem.class, item, "timeSlotId", parcel.readString());
            size = parcel.readInt();
            ArrayList<MFEventScheduleButtons> buttons = null;
            if (size >= 0) {
                buttons = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    buttons.add(MFEventScheduleButtons$$Parcelable.read(parcel, identityMap));
                }
            }
            item.scheduleButtons = buttons;
            item.subSite = Location$$Parcelable.read(parcel, identityMap);
            item.showBook = parcel.readInt() == 1;
            item.description = parcel.readString();
            item.remainingAttendeeCount = parcel.readInt();
            item.title = parcel.readString();
            // The marker is read first and the value only when the marker is non-negative,
            // matching the one or two ints write produced: 45 minutes arrives as 1 and then 45.
            item.duration = parcel.readInt() < 0 ? null : Integer.valueOf(parcel.readInt());
            item.showPay = parcel.readInt() == 1;
            item.imageURL = parcel.readString();
            item.maximumAttendeeCapacity = parcel.readInt();
            item.statusName = parcel.readString();
            item.attendeeCount = parcel.readInt();
            item.userStatusTitle = parcel.readString();
            // readSerializable returns Object, so these casts must match the types written on the
            // other side.
            InjectionUtil.setField(MFScheduleItem.class, item, "startTime", (Date) parcel.readSerializable());
            InjectionUtil.setField(MFScheduleItem.class, item, "currency", (Currency) parcel.readSerializable());
            size = parcel.readInt();
            ArrayList<MFScheduleItemCategory> categories = null;
            if (size >= 0) {
                categories = new ArrayList<MFScheduleItemCategory>(size);
                for (int i = 0; i < size; i++) {
                    categories.add(MFScheduleItemCategory$$Parcelable.read(parcel, identityMap));
                }
            }
            item.categories = categories;
            item.sectionKey = parcel.readString();
            size = parcel.readInt();
            ArrayList<MFEventStatusOriginals> originals = null;
            if (size >= 0) {
                originals = new ArrayList<>(size);
                for (int i = 0; i < size; i++) {
                    originals.add(MFEventStatusOriginals$$Parcelable.read(parcel, identityMap));
                }
            }
            item.originals = originals;
            InjectionUtil.setField(MFScheduleItem.class, item, "summary", parcel.readString());
            item.attended = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            InjectionUtil.setField(MFScheduleItem.class, item, "statusDesc", parcel.readString());
            InjectionUtil.setField(MFScheduleItem.class, item, "priceToDisplay", parcel.readString());
            item.reqPay = parcel.readInt() == 1;
            item.isShowFavourite = parcel.readInt() < 0 ? null : Boolean.valueOf(parcel.readInt() == 1);
            // The int is boxed to pass through setField, which assigns the private primitive by
            // name.
            InjectionUtil.setField(MFScheduleItem.class, item, "bookingRef", parcel.readInt());
            item.waitListPos = parcel.readInt();
            InjectionUtil.setField(MFScheduleItem.class, item, "bookingId", parcel.readString());
            item.site = Location$$Parcelable.read(parcel, identityMap);
            String eventStatus = parcel.readString();
            item.eventStatus = eventStatus == null ? null : MFEventStatusType.valueOf(eventStatus);
            InjectionUtil.setField(MFScheduleItem.class, item, "statusText", parcel.readString());
            InjectionUtil.setField(MFScheduleItem.class, item, "endTime", (Date) parcel.readSerializable());
            InjectionUtil.setField(MFScheduleItem.class, item, "priceRange", parcel.readString());
            item.levels = MFLevels$$Parcelable.read(parcel, identityMap);

            // Stores the finished item under the identity read at the start of the record.
            identityMap.put(identity, item);
            return item;
        }
        // Reached only for an identity already seen in this parcel; returns the instance built at
        // that point.
        return (MFScheduleItem) identityMap.get(identity);
    }

    /**
     * Returns 0, so no special content such as file descriptors is reported for this parcel.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * A fresh IdentityCollection per call means identities are shared only within one parcelled
     * item and the objects it reaches.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        write(item, parcel, flags, new IdentityCollection());
    }

    /**
     * Android uses CREATOR to rebuild the wrapper; createFromParcel reads with its own fresh
     * IdentityCollection, mirroring writeToParcel.
     */
    public static final Creator<MFScheduleItem$$Parcelable> CREATOR = new Creator<MFScheduleItem$$Parcelable>() {
        public MFScheduleItem$$Parcelable createFromParcel(Parcel parcel) {
            return new MFScheduleItem$$Parcelable(read(parcel, new IdentityCollection()));
        }

        public MFScheduleItem$$Parcelable[] newArray(int size) {
            return new MFScheduleItem$$Parcelable[size];
        }
    };

    /**
     * Returns the wrapped item, for example the one rebuilt by createFromParcel.
     */
    @Override
    public MFScheduleItem getParcel() {
        return item;
    }

}
