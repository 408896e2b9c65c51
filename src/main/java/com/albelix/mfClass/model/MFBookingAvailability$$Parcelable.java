/*
 * Flattens an MFBookingAvailability into an Android Parcel and rebuilds it, so the model can be
 * passed wherever Android expects a Parcelable. writeToParcel and CREATOR.createFromParcel each
 * start a fresh IdentityCollection and hand off to the static write and read. Other wrappers call
 * write and read with their own shared collection, so one instance is encoded only once per
 * parcel. The four ints are reached through InjectionUtil by field name, so renaming a model field
 * breaks only at run time, and write and read must keep the same field order.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFBookingAvailability$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.MFBookingAvailability>
{

  /**
   * The wrapped model; getParcel hands back this same reference.
   */
  private com.albelix.mfClass.model.MFBookingAvailability bookingAvailability$$0;

  public MFBookingAvailability$$Parcelable(com.albelix.mfClass.model.MFBookingAvailability bookingAvailability$$2) {
    bookingAvailability$$0 = bookingAvailability$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(bookingAvailability$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Each object starts with an int. An identity already in this collection is written alone;
   * otherwise a new key is written, followed by the four counts. Example: the same instance
   * written twice in one parcel yields the key and four ints, then just the key again.
   */
  public static void write(com.albelix.mfClass.model.MFBookingAvailability bookingAvailability$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(bookingAvailability$$1);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(bookingAvailability$$1));
      // The order attendees, available, waitlist, capacity must match the setField order in read,
      // or the counts land in the wrong fields.
      parcel$$1 . writeInt(((int)InjectionUtil.getField(int.class, com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$1, "attendees")));
      parcel$$1 . writeInt(((int)InjectionUtil.getField(int.class, com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$1, "available")));
      parcel$$1 . writeInt(((int)InjectionUtil.getField(int.class, com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$1, "waitlist")));
      parcel$$1 . writeInt(((int)InjectionUtil.getField(int.class, com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$1, "capacity")));
    }
  }

  @Override
  public com.albelix.mfClass.model.MFBookingAvailability getParcel() {
    return bookingAvailability$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<com.albelix.mfClass.model.MFBookingAvailability$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.MFBookingAvailability$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.MFBookingAvailability$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.mfClass.model.MFBookingAvailability$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.MFBookingAvailability$$Parcelable[] newArray(int size) {
      return new com.albelix.mfClass.model.MFBookingAvailability$$Parcelable[size];
    }
  };

  /**
   * Mirrors write: a known identity returns the instance built earlier, and a new one is reserved
   * before its fields are read.
   */
  public static com.albelix.mfClass.model.MFBookingAvailability read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A key that is still reserved belongs to an object under construction, so returning it
      // would hand out a partly built instance.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.MFBookingAvailability)identityMap$$1 .get(identity$$1));
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.MFBookingAvailability bookingAvailability$$3 = new com.albelix.mfClass.model.MFBookingAvailability();
      // Registering the empty instance before reading its fields lets the loop check above see it.
      identityMap$$1 .put(reservation$$0, bookingAvailability$$3);
      InjectionUtil.setField(com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$3, "attendees", ((int)parcel$$3 . readInt()));
      InjectionUtil.setField(com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$3, "available", ((int)parcel$$3 . readInt()));
      InjectionUtil.setField(com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$3, "waitlist", ((int)parcel$$3 . readInt()));
      InjectionUtil.setField(com.albelix.mfClass.model.MFBookingAvailability.class, bookingAvailability$$3, "capacity", ((int)parcel$$3 . readInt()));
      // The finished object is stored under the identity read from the parcel, which later
      // back-references resolve to.
      identityMap$$1 .put(identity$$1, bookingAvailability$$3);
      return bookingAvailability$$3;
    }
  }

}
