/*
 * Carries a VideoContent through an Android Parcel by copying its two private string fields, type
 * and streamId, with reflection through InjectionUtil. writeToParcel and CREATOR.createFromParcel
 * each begin with a new IdentityCollection and delegate to the static write and read. A wrapper of
 * an enclosing object can call write and read with its own shared map, so a VideoContent
 * referenced twice is written once and restored as one instance.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class VideoContent$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.VideoContent>
{

  /**
   * The wrapped object, set by the constructor and returned as is by getParcel.
   */
  private com.albelix.mfClass.model.VideoContent videoContent$$0;

  public VideoContent$$Parcelable(com.albelix.mfClass.model.VideoContent videoContent$$2) {
    videoContent$$0 = videoContent$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(videoContent$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an identity number first; an object already in the map (null included, at 0) is
   * written as that number only.
   */
  public static void write(com.albelix.mfClass.model.VideoContent videoContent$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 when this object has not yet been written with this map; any other number is written
    // alone, and read resolves it to the earlier instance.
    int identity$$0 = identityMap$$0 .getKey(videoContent$$1);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(videoContent$$1));
      // The field order is type, streamId; read consumes them in the same order.
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.VideoContent.class, videoContent$$1, "type"));
      // A null streamId is written as a null string and comes back null, so isSupport still treats
      // it as absent.
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.VideoContent.class, videoContent$$1, "streamId"));
    }
  }

  @Override
  public com.albelix.mfClass.model.VideoContent getParcel() {
    return videoContent$$0;
  }

  @Override
  public int describeContents() {
    // Nothing special such as a file descriptor is written, so no content flags are set.
    return 0;
  }

  /**
   * Android looks up this static CREATOR field by name to rebuild the wrapper; newArray serves
   * typed arrays.
   */
  public static final Parcelable.Creator<com.albelix.mfClass.model.VideoContent$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.VideoContent$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.VideoContent$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.mfClass.model.VideoContent$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.VideoContent$$Parcelable[] newArray(int size) {
      return new com.albelix.mfClass.model.VideoContent$$Parcelable[size];
    }
  };

  /**
   * Reads an identity number; a known identity returns the instance already built, and an unknown
   * one is followed by the fields in the order write used.
   */
  public static com.albelix.mfClass.model.VideoContent read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.VideoContent)identityMap$$1 .get(identity$$1));
    } else {
      // The empty instance is created and registered under a reservation before any field is read,
      // so the reads below fill the object the map already holds.
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.VideoContent videoContent$$3 = new com.albelix.mfClass.model.VideoContent();
      identityMap$$1 .put(reservation$$0, videoContent$$3);
      // Must read type and then streamId to match write; since both are strings, swapping them
      // would silently exchange the values.
      InjectionUtil.setField(com.albelix.mfClass.model.VideoContent.class, videoContent$$3, "type", parcel$$3 . readString());
      InjectionUtil.setField(com.albelix.mfClass.model.VideoContent.class, videoContent$$3, "streamId", parcel$$3 . readString());
      // Registered under the written identity so later references in this parcel return this
      // instance.
      identityMap$$1 .put(identity$$1, videoContent$$3);
      return videoContent$$3;
    }
  }

}
