/*
 * Carries an MFEventStatusOriginals across an Android Parcel by copying its two private string
 * fields, msg and previousMsg, by name through InjectionUtil. writeToParcel and the CREATOR each
 * create a fresh IdentityCollection and pass it to the static write and read. Those prefix each
 * object with an identity number, so an object repeated within one parcel is written once and read
 * back as one shared instance. For a new identity, read takes the identity int and then both
 * strings; a null string goes through writeString and readString as null.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFEventStatusOriginals$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.MFEventStatusOriginals>
{

  /**
   * The wrapped change record, handed back unchanged by getParcel.
   */
  private com.albelix.mfClass.model.MFEventStatusOriginals original$$0;

  public MFEventStatusOriginals$$Parcelable(com.albelix.mfClass.model.MFEventStatusOriginals original$$2) {
    original$$0 = original$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Because the map is new here, identity numbers start over for each top-level write.
    write(original$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an identity number first; an object already in the map (null included, at 0) is
   * written as that number only.
   */
  public static void write(com.albelix.mfClass.model.MFEventStatusOriginals original$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(original$$1);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(original$$1));
      // The field order is msg, previousMsg; read consumes them in the same order.
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFEventStatusOriginals.class, original$$1, "msg"));
      // Field names are matched as strings at run time, so renaming msg or previousMsg in
      // MFEventStatusOriginals needs the same change here and in read.
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFEventStatusOriginals.class, original$$1, "previousMsg"));
    }
  }

  @Override
  public com.albelix.mfClass.model.MFEventStatusOriginals getParcel() {
    return original$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android reads this static field to unparcel the wrapper; createFromParcel mirrors
   * writeToParcel with its own new IdentityCollection.
   */
  public static final Parcelable.Creator<com.albelix.mfClass.model.MFEventStatusOriginals$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.MFEventStatusOriginals$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.MFEventStatusOriginals$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.mfClass.model.MFEventStatusOriginals$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.MFEventStatusOriginals$$Parcelable[] newArray(int size) {
      return new com.albelix.mfClass.model.MFEventStatusOriginals$$Parcelable[size];
    }
  };

  /**
   * Reads an identity number; a known identity returns the instance already built, and an unknown
   * one is followed by the fields in the order write used.
   */
  public static com.albelix.mfClass.model.MFEventStatusOriginals read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A reserved identity means an instance was referenced again while still being built, and
      // reading stops with this exception.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.MFEventStatusOriginals)identityMap$$1 .get(identity$$1));
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.MFEventStatusOriginals original$$3 = new com.albelix.mfClass.model.MFEventStatusOriginals();
      // The object is registered under a reservation before its strings are read. Once both are
      // set, it is also stored under the parcel's identity, so a repeat of that identity yields
      // this object. For example, msg "Time changed" and previousMsg "18:00" are read back in
      // exactly that order.
      identityMap$$1 .put(reservation$$0, original$$3);
      InjectionUtil.setField(com.albelix.mfClass.model.MFEventStatusOriginals.class, original$$3, "msg", parcel$$3 . readString());
      InjectionUtil.setField(com.albelix.mfClass.model.MFEventStatusOriginals.class, original$$3, "previousMsg", parcel$$3 . readString());
      identityMap$$1 .put(identity$$1, original$$3);
      return original$$3;
    }
  }

}
