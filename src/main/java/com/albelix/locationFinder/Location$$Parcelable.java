/*
 * Lets a Location travel through Android Parcels and Bundles by wrapping it as a Parcelable.
 * writeToParcel and CREATOR each start their own IdentityCollection and delegate to the static
 * write and read, which other wrappers can also call with a map they share. The map numbers every
 * instance as it is written, so an instance met again in the same parcel becomes a bare number and
 * reads back as the very same object. The three private fields are reached by reflection through
 * InjectionUtil, so the names "locationId", "name" and "timeZone" must match the fields of
 * Location.
 */
package com.albelix.locationFinder;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.TimeZone;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Location$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.locationFinder.Location>
{

  /**
   * The wrapped instance; getParcel returns this same reference.
   */
  private com.albelix.locationFinder.Location location$$0;

  public Location$$Parcelable(com.albelix.locationFinder.Location location$$2) {
    location$$0 = location$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A fresh map per top-level write means identity numbers only have meaning inside this one
    // parcel, matching the fresh map that createFromParcel reads with.
    write(location$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an identity number first; an object already in the map (null included, at 0) is
   * written as that number only.
   */
  public static void write(com.albelix.locationFinder.Location location$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(location$$1);
    // -1 from getKey means this instance has not yet been written into this map.
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      // put numbers the instance and records it before its fields go out, so a later reference to
      // it in the same write is emitted as that number alone.
      parcel$$1 . writeInt(identityMap$$0 .put(location$$1));
      // The field order is locationId, name, timeZone; read consumes them in the same order.
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.locationFinder.Location.class, location$$1, "locationId"));
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.locationFinder.Location.class, location$$1, "name"));
      // TimeZone goes out through Java serialization; read casts readSerializable back to
      // TimeZone.
      parcel$$1 . writeSerializable(InjectionUtil.<TimeZone>getField(TimeZone.class, com.albelix.locationFinder.Location.class, location$$1, "timeZone"));
    }
  }

  @Override
  public com.albelix.locationFinder.Location getParcel() {
    return location$$0;
  }

  @Override
  public int describeContents() {
    // The content holds no file descriptors, so no flags are reported.
    return 0;
  }

  public static final Parcelable.Creator<com.albelix.locationFinder.Location$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.locationFinder.Location$$Parcelable>()
{
    @Override
    public com.albelix.locationFinder.Location$$Parcelable createFromParcel(Parcel parcel$$2) {
      // Reads with its own empty map, the counterpart of the map writeToParcel starts.
      return new com.albelix.locationFinder.Location$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.locationFinder.Location$$Parcelable[] newArray(int size) {
      // Android uses this to build typed arrays of the wrapper.
      return new com.albelix.locationFinder.Location$$Parcelable[size];
    }
  };

  /**
   * Reads an identity number; a known identity returns the instance already built, and an unknown
   * one is followed by the fields in the order write used.
   */
  public static com.albelix.locationFinder.Location read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      // An identity that is still only reserved points back into an object whose fields are still
      // being read; that reference cannot be completed, so reading stops with an exception.
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.locationFinder.Location)identityMap$$1 .get(identity$$1));
    } else {
      // The empty instance is stored under a reserved number before any field is read, so the map
      // already holds it while its fields are filled.
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.locationFinder.Location location$$3 = new com.albelix.locationFinder.Location();
      identityMap$$1 .put(reservation$$0, location$$3);
      InjectionUtil.setField(com.albelix.locationFinder.Location.class, location$$3, "locationId", parcel$$3 . readString());
      InjectionUtil.setField(com.albelix.locationFinder.Location.class, location$$3, "name", parcel$$3 . readString());
      InjectionUtil.setField(com.albelix.locationFinder.Location.class, location$$3, "timeZone", ((TimeZone)parcel$$3 . readSerializable()));
      // Registering under the number found in the parcel lets any later occurrence of that number
      // return this instance instead of a copy.
      identityMap$$1 .put(identity$$1, location$$3);
      return location$$3;
    }
  }

}
