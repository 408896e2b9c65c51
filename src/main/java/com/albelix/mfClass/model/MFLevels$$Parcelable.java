/*
 * Lets an MFLevels cross an Android Parcel by copying its private name field through
 * InjectionUtil. writeToParcel and the CREATOR each start a fresh IdentityCollection for the
 * static write and read. Those put an identity number before each object, so a level shared by
 * several objects in one parcel is written once and read back as one instance. Each new object is
 * written as an identity int followed by the name string, and read consumes the same two values in
 * that order.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFLevels$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.MFLevels>
{

  private com.albelix.mfClass.model.MFLevels levels$$0;

  public MFLevels$$Parcelable(com.albelix.mfClass.model.MFLevels levels$$2) {
    levels$$0 = levels$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new map per call means identity numbers start over for each top-level write.
    write(levels$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an identity number first; an object already in the map (null included, at 0) is
   * written as that number only.
   */
  public static void write(com.albelix.mfClass.model.MFLevels levels$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(levels$$1);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(levels$$1));
      // The string "name" must match the field in MFLevels, because it is looked up at run time;
      // read uses the same name.
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFLevels.class, levels$$1, "name"));
    }
  }

  @Override
  public com.albelix.mfClass.model.MFLevels getParcel() {
    return levels$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this static field to unparcel the wrapper; each read gets its own new
   * IdentityCollection.
   */
  public static final Parcelable.Creator<com.albelix.mfClass.model.MFLevels$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.MFLevels$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.MFLevels$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.mfClass.model.MFLevels$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.MFLevels$$Parcelable[] newArray(int size) {
      return new com.albelix.mfClass.model.MFLevels$$Parcelable[size];
    }
  };

  /**
   * Reads an identity number; a known identity returns the instance already built, and an unknown
   * one is followed by the fields in the order write used.
   */
  public static com.albelix.mfClass.model.MFLevels read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        // Reaching an identity that is still reserved means a loop was found while building, and
        // reading cannot continue.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.MFLevels)identityMap$$1 .get(identity$$1));
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.MFLevels levels$$3 = new com.albelix.mfClass.model.MFLevels();
      // The new level is recorded under a reserved key before its name is read. It is then stored
      // under the parcel's identity, so a repeat of that identity returns it. For example, a level
      // named "Beginner" comes back as one instance with that name.
      identityMap$$1 .put(reservation$$0, levels$$3);
      InjectionUtil.setField(com.albelix.mfClass.model.MFLevels.class, levels$$3, "name", parcel$$3 . readString());
      identityMap$$1 .put(identity$$1, levels$$3);
      return levels$$3;
    }
  }

}
