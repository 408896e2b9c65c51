/*
 * Wraps a WebModule for an Android Parcel; write and read are handed to Module$$Parcelable with
 * the same identity map, so the layout is Module's. writeToParcel and createFromParcel each begin
 * a new IdentityCollection.
 */
package com.albelix.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;

/**
 * Every field lives in Module, so write and read are Module$$Parcelable's; read builds a
 * WebModule because the type is written first.
 */
public class WebModule$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.module.WebModule>
{

  /**
   * Set by the constructor; getParcel returns it as given or as read.
   */
  private com.albelix.module.WebModule webModule$$0;

  public WebModule$$Parcelable(com.albelix.module.WebModule webModule$$2) {
    webModule$$0 = webModule$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    write(webModule$$0, parcel$$0, flags, new IdentityCollection());
  }

  public static void write(com.albelix.module.WebModule webModule$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    Module$$Parcelable.write(webModule$$1, parcel$$1, flags$$0, identityMap$$0);
  }

  @Override
  public com.albelix.module.WebModule getParcel() {
    return webModule$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public static final Parcelable.Creator<com.albelix.module.WebModule$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.module.WebModule$$Parcelable>()
{
    @Override
    public com.albelix.module.WebModule$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.module.WebModule$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.module.WebModule$$Parcelable[] newArray(int size) {
      return new com.albelix.module.WebModule$$Parcelable[size];
    }
  };

  public static com.albelix.module.WebModule read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    // The cast holds only when the parcel's type string was "web"; for any other type
    // Module.create builds another class, and the cast throws ClassCastException.
    return ((com.albelix.module.WebModule) Module$$Parcelable.read(parcel$$3, identityMap$$1));
  }

}
