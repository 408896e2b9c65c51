/*
 * Writes an MFMetaItems into a Parcel and reads it back, wrapping it as a Parcelable. The public
 * entry points create a new IdentityCollection and call the static write and read. These pass the
 * same collection down to MFReservation$$Parcelable, so a reservation and the availability under
 * it are encoded once and restored as shared instances. The four fields go out and come back by
 * name in the order endDate, timeZone, reservation, startDate, and both sides must keep that
 * order.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFMetaItems$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.MFMetaItems>
{

  /**
   * The model held by this wrapper and returned by getParcel.
   */
  private com.albelix.mfClass.model.MFMetaItems metaItems$$0;

  public MFMetaItems$$Parcelable(com.albelix.mfClass.model.MFMetaItems metaItems$$2) {
    metaItems$$0 = metaItems$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(metaItems$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Starts with an identity int; an instance already written into this collection contributes only
   * that key.
   */
  public static void write(com.albelix.mfClass.model.MFMetaItems metaItems$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(metaItems$$1);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(metaItems$$1));
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFMetaItems.class, metaItems$$1, "endDate"));
      // TimeZone is written as a Serializable, so read must cast the result of readSerializable
      // back to TimeZone.
      parcel$$1 . writeSerializable(InjectionUtil.<TimeZone>getField(TimeZone.class, com.albelix.mfClass.model.MFMetaItems.class, metaItems$$1, "timeZone"));
      // The nested write shares identityMap$$0, so identity keys stay unique across the whole
      // object graph in this parcel.
      MFReservation$$Parcelable.write(InjectionUtil.<com.albelix.mfClass.model.MFReservation>getField(com.albelix.mfClass.model.MFReservation.class, com.albelix.mfClass.model.MFMetaItems.class, metaItems$$1, "reservation"), parcel$$1, flags$$0, identityMap$$0);
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFMetaItems.class, metaItems$$1, "startDate"));
    }
  }

  @Override
  public com.albelix.mfClass.model.MFMetaItems getParcel() {
    return metaItems$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<com.albelix.mfClass.model.MFMetaItems$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.MFMetaItems$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.MFMetaItems$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.mfClass.model.MFMetaItems$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.MFMetaItems$$Parcelable[] newArray(int size) {
      return new com.albelix.mfClass.model.MFMetaItems$$Parcelable[size];
    }
  };

  /**
   * Reserves a slot and registers the empty object before reading any field, so a nested reference
   * back to it hits the isReserved check instead of recursing.
   */
  public static com.albelix.mfClass.model.MFMetaItems read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // An identity that is reserved but not yet finished means the graph points back to an object
      // that is still being built.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.MFMetaItems)identityMap$$1 .get(identity$$1));
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.MFMetaItems metaItems$$3 = new com.albelix.mfClass.model.MFMetaItems();
      identityMap$$1 .put(reservation$$0, metaItems$$3);
      InjectionUtil.setField(com.albelix.mfClass.model.MFMetaItems.class, metaItems$$3, "endDate", parcel$$3 . readString());
      InjectionUtil.setField(com.albelix.mfClass.model.MFMetaItems.class, metaItems$$3, "timeZone", ((TimeZone)parcel$$3 . readSerializable()));
      // The nested read uses the same collection, so its identity keys line up with those the
      // nested write produced.
      InjectionUtil.setField(com.albelix.mfClass.model.MFMetaItems.class, metaItems$$3, "reservation", MFReservation$$Parcelable.read(parcel$$3, identityMap$$1));
      InjectionUtil.setField(com.albelix.mfClass.model.MFMetaItems.class, metaItems$$3, "startDate", parcel$$3 . readString());
      identityMap$$1 .put(identity$$1, metaItems$$3);
      return metaItems$$3;
    }
  }

}
