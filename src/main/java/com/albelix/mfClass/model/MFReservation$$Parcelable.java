/*
 * Parcels an MFReservation and restores it, including its nested MFBookingAvailability. Public
 * fields are read and assigned directly, while the private loginEnabled and enabled go through
 * InjectionUtil by name. Each nullable Boolean is stored as -1 for null, or as 1 followed by 0 or
 * 1 for its value, so null survives the round trip. write and read walk the fields in the same
 * order. Their IdentityCollection is shared with the nested availability, so repeated instances
 * are written once.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFReservation$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.MFReservation>
{

  /**
   * The model returned by getParcel.
   */
  private com.albelix.mfClass.model.MFReservation reservationHolder$$0;

  public MFReservation$$Parcelable(com.albelix.mfClass.model.MFReservation reservationHolder$$2) {
    reservationHolder$$0 = reservationHolder$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(reservationHolder$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Example: attended false and loginEnabled null give the ints 1, 0 for attended and a lone -1
   * for loginEnabled.
   */
  public static void write(com.albelix.mfClass.model.MFReservation reservationHolder$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(reservationHolder$$1);
    // The instance is already in this collection, so only its key is written and read returns the
    // earlier instance.
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(reservationHolder$$1));
      if (reservationHolder$$1.attended == null) {
        parcel$$1 . writeInt(-1);
      } else {
        parcel$$1 . writeInt(1);
        parcel$$1 . writeInt(((boolean)reservationHolder$$1.attended ? 1 : 0));
      }
      parcel$$1 . writeString(reservationHolder$$1.eventId);
      parcel$$1 . writeString(reservationHolder$$1.userStatus);
      parcel$$1 . writeString(reservationHolder$$1.reservationId);
      parcel$$1 . writeString(reservationHolder$$1.bookFrom);
      parcel$$1 . writeString(reservationHolder$$1.bookUntil);
      parcel$$1 . writeString(reservationHolder$$1.cancelUntil);
      if (InjectionUtil.<Boolean>getField(Boolean.class, com.albelix.mfClass.model.MFReservation.class, reservationHolder$$1, "loginEnabled") == null) {
        parcel$$1 . writeInt(-1);
      } else {
        parcel$$1 . writeInt(1);
        parcel$$1 . writeInt(((boolean)InjectionUtil.<Boolean>getField(Boolean.class, com.albelix.mfClass.model.MFReservation.class, reservationHolder$$1, "loginEnabled") ? 1 : 0));
      }
      // Availability is written between loginEnabled and enabled, so read must call the nested
      // read at exactly that point.
      MFBookingAvailability$$Parcelable.write(reservationHolder$$1.availability, parcel$$1, flags$$0, identityMap$$0);
      if (InjectionUtil.<Boolean>getField(Boolean.class, com.albelix.mfClass.model.MFReservation.class, reservationHolder$$1, "enabled") == null) {
        parcel$$1 . writeInt(-1);
      } else {
        parcel$$1 . writeInt(1);
        parcel$$1 . writeInt(((boolean)InjectionUtil.<Boolean>getField(Boolean.class, com.albelix.mfClass.model.MFReservation.class, reservationHolder$$1, "enabled") ? 1 : 0));
      }
      parcel$$1 . writeString(reservationHolder$$1.cancelFrom);
    }
  }

  @Override
  public com.albelix.mfClass.model.MFReservation getParcel() {
    return reservationHolder$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<com.albelix.mfClass.model.MFReservation$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.MFReservation$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.MFReservation$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.mfClass.model.MFReservation$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.MFReservation$$Parcelable[] newArray(int size) {
      return new com.albelix.mfClass.model.MFReservation$$Parcelable[size];
    }
  };

  /**
   * Reserves the identity and registers the empty instance before any field is read; a
   * back-reference to it while it is still reserved triggers the exception below.
   */
  public static com.albelix.mfClass.model.MFReservation read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.MFReservation)identityMap$$1 .get(identity$$1));
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.MFReservation reservationHolder$$3 = new com.albelix.mfClass.model.MFReservation();
      identityMap$$1 .put(reservation$$0, reservationHolder$$3);
      // The first readInt is the null flag; the second runs only when the flag is not negative,
      // matching the one or two ints that write emits.
      reservationHolder$$3.attended = ((parcel$$3 . readInt()) < 0) ? null : ((parcel$$3 . readInt()) == 1);
      reservationHolder$$3.eventId = parcel$$3 . readString();
      reservationHolder$$3.userStatus = parcel$$3 . readString();
      reservationHolder$$3.reservationId = parcel$$3 . readString();
      reservationHolder$$3.bookFrom = parcel$$3 . readString();
      reservationHolder$$3.bookUntil = parcel$$3 . readString();
      reservationHolder$$3.cancelUntil = parcel$$3 . readString();
      // Same encoding for the private loginEnabled, which is decoded first and then set by name
      // through InjectionUtil.
      Boolean boolean1$$0 = (parcel$$3 . readInt() < 0) ? null : parcel$$3 . readInt() == 1;
      InjectionUtil.setField(com.albelix.mfClass.model.MFReservation.class, reservationHolder$$3, "loginEnabled", boolean1$$0);
      reservationHolder$$3.availability = MFBookingAvailability$$Parcelable.read(parcel$$3, identityMap$$1);
      Boolean boolean0$$0 = (parcel$$3 . readInt() < 0) ? null : parcel$$3 . readInt() == 1;
      InjectionUtil.setField(com.albelix.mfClass.model.MFReservation.class, reservationHolder$$3, "enabled", boolean0$$0);
      reservationHolder$$3.cancelFrom = parcel$$3 . readString();
      // Stores the complete object under its parcel identity for later back-references.
      identityMap$$1 .put(identity$$1, reservationHolder$$3);
      return reservationHolder$$3;
    }
  }

}
