/*
 * Moves an MFScheduleItemOffer through an Android Parcel by copying its private price and currency
 * fields by name through InjectionUtil. writeToParcel and the CREATOR each create a fresh
 * IdentityCollection for the static write and read. Those prefix each object with an identity
 * number, so a repeated offer is written once and read back as one instance. price is a boxed
 * Double, so a marker int records whether it is null. read must take the values in this order:
 * identity int, marker, then the double only when present, then the currency string.
 */
package com.albelix.mfClass.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.InjectionUtil;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class MFScheduleItemOffer$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.mfClass.model.MFScheduleItemOffer>
{

  /**
   * The wrapped offer, handed back unchanged by getParcel.
   */
  private com.albelix.mfClass.model.MFScheduleItemOffer offer$$0;

  public MFScheduleItemOffer$$Parcelable(com.albelix.mfClass.model.MFScheduleItemOffer offer$$2) {
    offer$$0 = offer$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // A new map per top-level write means identity numbers start over here.
    write(offer$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * Writes an identity number first; an object already in the map (null included, at 0) is
   * written as that number only.
   */
  public static void write(com.albelix.mfClass.model.MFScheduleItemOffer offer$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    int identity$$0 = identityMap$$0 .getKey(offer$$1);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(offer$$1));
      // The field order is price, currency; read consumes them in the same order.
      // A null price is written as -1 alone, otherwise 1 followed by the value.
      if (InjectionUtil.<Double>getField(Double.class, com.albelix.mfClass.model.MFScheduleItemOffer.class, offer$$1, "price") == null) {
        parcel$$1 . writeInt(-1);
      } else {
        parcel$$1 . writeInt(1);
        parcel$$1 . writeDouble(((double)InjectionUtil.<Double>getField(Double.class, com.albelix.mfClass.model.MFScheduleItemOffer.class, offer$$1, "price")));
      }
      parcel$$1 . writeString(InjectionUtil.<String>getField(String.class, com.albelix.mfClass.model.MFScheduleItemOffer.class, offer$$1, "currency"));
    }
  }

  @Override
  public com.albelix.mfClass.model.MFScheduleItemOffer getParcel() {
    return offer$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android uses this static field to rebuild the wrapper; createFromParcel reads with its own new
   * IdentityCollection.
   */
  public static final Parcelable.Creator<com.albelix.mfClass.model.MFScheduleItemOffer$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.mfClass.model.MFScheduleItemOffer$$Parcelable>()
{
    @Override
    public com.albelix.mfClass.model.MFScheduleItemOffer$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.mfClass.model.MFScheduleItemOffer$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.mfClass.model.MFScheduleItemOffer$$Parcelable[] newArray(int size) {
      return new com.albelix.mfClass.model.MFScheduleItemOffer$$Parcelable[size];
    }
  };

  /**
   * Reads an identity number; a known identity returns the instance already built, and an unknown
   * one is followed by the fields in the order write used.
   */
  public static com.albelix.mfClass.model.MFScheduleItemOffer read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        // A reserved identity means an instance was referenced again while still being built, so
        // reading stops here.
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.mfClass.model.MFScheduleItemOffer)identityMap$$1 .get(identity$$1));
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      com.albelix.mfClass.model.MFScheduleItemOffer offer$$3 = new com.albelix.mfClass.model.MFScheduleItemOffer();
      // The offer is registered under a reservation before its fields are read, and later under
      // the parcel's identity so that a repeat of that identity returns it.
      identityMap$$1 .put(reservation$$0, offer$$3);
      Double price$$0;
      // Any negative marker restores a null price; otherwise exactly one double follows the
      // marker. This must mirror write, or the currency string would be read from the wrong place.
      if (parcel$$3 . readInt() < 0) {
        price$$0 = null;
      } else {
        price$$0 = parcel$$3 . readDouble();
      }
      InjectionUtil.setField(com.albelix.mfClass.model.MFScheduleItemOffer.class, offer$$3, "price", price$$0);
      InjectionUtil.setField(com.albelix.mfClass.model.MFScheduleItemOffer.class, offer$$3, "currency", parcel$$3 . readString());
      identityMap$$1 .put(identity$$1, offer$$3);
      return offer$$3;
    }
  }

}
