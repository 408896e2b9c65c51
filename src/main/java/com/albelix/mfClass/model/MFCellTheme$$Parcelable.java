/*
 * Wraps an MFCellTheme so it can be put in a Parcel, using the same identity scheme as the other
 * wrappers. writeToParcel and CREATOR each start a new IdentityCollection and pass it to the
 * static write and read, which a parent wrapper may also call with a map it shares across its
 * children. Each instance is numbered on first write, so a repeated instance costs one number and
 * reads back as the same object. The three string fields are private and are copied by reflection
 * through InjectionUtil, so the field names here must stay in step with MFCellTheme.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFCellTheme$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.MFCellTheme>
{

  /**
   * The wrapped theme; getParcel gives back this same reference.
   */
  private com.albelix.mfClass.model.MFCellTheme cellTheme$$0;

  public MFCellTheme$$Parcelable(com.albelix.mfClass.model.MFCellTheme cellTheme$$2) {
    cellTheme$$0 = cellTheme$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // The new map confines identity numbers to this parcel, just as createFromParcel reads with
    // its own new map.
    write(cellTheme$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an identity number first; an object already in the map (null included, at 0) is
   * written as that number only.
   */
  public static void write(com.albelix.mfClass.model.MFCellTheme cellTheme$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(cellTheme$$1);
    // Any value other than -1 means this instance was already written into the map.
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      // The instance is numbered and recorded before its fields, so a repeat reference within the
      // same write becomes just the number.
      parcel$$1 . writeInt(identityMap$$0 .put(cellTheme$$1));
      // The field order is text, backgroundColor, fontColor; read consumes them in the same order.
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFCellTheme.class, cellTheme$$1, "text"));
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFCellTheme.class, cellTheme$$1, "backgroundColor"));
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFCellTheme.class, cellTheme$$1, "fontColor"));
    }
  }

  @Override
  public com.albelix.mfClass.model.MFCellTheme getParcel() {
    return cellTheme$$0;
  }

  @Override
  public int describeContents() {
    // No file descriptors are written, so no flags are returned.
    return 0;
  }

  public static final Parcelable.Creator<com.albelix.mfClass.model.MFCellTheme$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.MFCellTheme$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.MFCellTheme$$Parcelable createFromParcel(Parcel parcel$$2) {
      // Reads with an empty map, the counterpart of writeToParcel's fresh one.
      return new com.albelix.mfClass.model.MFCellTheme$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.MFCellTheme$$Parcelable[] newArray(int size) {
      // Android uses this to build typed arrays of the wrapper.
      return new com.albelix.mfClass.model.MFCellTheme$$Parcelable[size];
    }
  };

  /**
   * Reads an identity number; a known identity returns the instance already built, and an unknown
   * one is followed by the fields in the order write used.
   */
  public static com.albelix.mfClass.model.MFCellTheme read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // A number that is still only reserved refers to a theme whose fields are still being read;
      // that loop cannot be resolved, so reading fails.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.MFCellTheme)identityMap$$1 .get(identity$$1));
    } else {
      // The new theme is put under a reserved number before its fields are read, so the map holds
      // it while it is filled.
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.MFCellTheme cellTheme$$3 = new com.albelix.mfClass.model.MFCellTheme();
      identityMap$$1 .put(reservation$$0, cellTheme$$3);
      InjectionUtil.setField(com.albelix.mfClass.model.MFCellTheme.class, cellTheme$$3, "text", parcel$$3 . readString());
      InjectionUtil.setField(com.albelix.mfClass.model.MFCellTheme.class, cellTheme$$3, "backgroundColor", parcel$$3 . readString());
      InjectionUtil.setField(com.albelix.mfClass.model.MFCellTheme.class, cellTheme$$3, "fontColor", parcel$$3 . readString());
      // Stored under the number from the parcel, so any later occurrence of that number returns
      // this same theme.
      identityMap$$1 .put(identity$$1, cellTheme$$3);
      return cellTheme$$3;
    }
  }

}
