/*
 * Wraps an MFBookingModule for an Android Parcel by handing write and read to Module$$Parcelable
 * with the same identity map. The bytes therefore match any other Module's, and either wrapper can
 * read them. writeToParcel and createFromParcel each start a new IdentityCollection for one
 * top-level object.
 */
package com.albelix.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Every field lives in Module, so write and read are Module$$Parcelable's; read builds a
 * MFBookingModule because the type is written first.
 */
public class MFBookingModule$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.module.MFBookingModule>
{

  /**
   * Set by the constructor and returned unchanged by getParcel.
   */
  private com.albelix.module.MFBookingModule mFBookingModule$$0;

  public MFBookingModule$$Parcelable(com.albelix.module.MFBookingModule mFBookingModule$$2) {
    mFBookingModule$$0 = mFBookingModule$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(mFBookingModule$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.albelix.module.MFBookingModule mFBookingModule$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    Module$$Parcelable.write(mFBookingModule$$1, parcel$$1, flags$$0, identityMap$$0);
  }

  @Override
  public com.albelix.module.MFBookingModule getParcel() {
    return mFBookingModule$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<com.albelix.module.MFBookingModule$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.module.MFBookingModule$$Parcelable>()
{
    @Override
    public com.albelix.module.MFBookingModule$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.module.MFBookingModule$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.module.MFBookingModule$$Parcelable[] newArray(int size) {
      return new com.albelix.module.MFBookingModule$$Parcelable[size];
    }
  };

  public static com.albelix.module.MFBookingModule read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    // The cast holds only when the parcel's type string was "booking", since Module.create picks
    // the class from it; any other type, null included, fails here with ClassCastException.
    return ((com.albelix.module.MFBookingModule) Module$$Parcelable.read(parcel$$3, identityMap$$1));
  }

}
