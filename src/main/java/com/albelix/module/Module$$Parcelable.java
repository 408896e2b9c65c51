/*
 * Moves any Module subclass through an Android Parcel by copying the protected fields of Module,
 * which this same-package class reaches directly. The subclass wrappers delegate here, so one
 * layout serves every module type: an identity number, then the fields in a fixed order. read
 * rebuilds the subclass through Module.create. An IdentityCollection shared across one write or
 * read makes an object that appears twice come back as one instance.
 */
package com.albelix.module;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class Module$$Parcelable
    implements Parcelable, ParcelWrapper<com.albelix.module.Module>
{

  private com.albelix.module.Module module$$0;

  public Module$$Parcelable(com.albelix.module.Module module$$2) {
    module$$0 = module$$2;
  }

  @Override
  public void writeToParcel(Parcel parcel$$0, int flags) {
    // Each top-level write gets a new map, as createFromParcel gives read, so identity numbers on
    // both sides start together.
    write(module$$0, parcel$$0, flags, new IdentityCollection());
  }

  /**
   * The type goes first so that read can build the same subclass; the field order is type, id,
   * name, providerId, filters, favouriteFilters, shopFrontId, bannerImage, codeDisplayType,
   * webViewUrl, layoutStyle, and read depends on it.
   */
  public static void write(com.albelix.module.Module module$$1, Parcel parcel$$1, int flags$$0, IdentityCollection identityMap$$0) {
    // -1 marks a module not yet written with this map.
    int identity$$0 = identityMap$$0 .getKey(module$$1);
    if (identity$$0 != -1) {
      parcel$$1 . writeInt(identity$$0);
    } else {
      parcel$$1 . writeInt(identityMap$$0 .put(module$$1));
      parcel$$1 . writeString(module$$1 .type);
      // id and layoutStyle are primitive ints written with writeInt, so an unset value travels as
      // 0 rather than null.
      parcel$$1 . writeInt(module$$1 .id);
      parcel$$1 . writeString(module$$1 .name);
      parcel$$1 . writeString(module$$1 .providerId);
      parcel$$1 . writeString(module$$1 .filters);
      parcel$$1 . writeString(module$$1 .favouriteFilters);
      parcel$$1 . writeString(module$$1 .shopFrontId);
      parcel$$1 . writeString(module$$1 .bannerImage);
      parcel$$1 . writeString(module$$1 .codeDisplayType);
      parcel$$1 . writeString(module$$1 .webViewUrl);
      parcel$$1 . writeInt(module$$1 .layoutStyle);
    }
  }

  @Override
  public com.albelix.module.Module getParcel() {
    return module$$0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  /**
   * Android finds this static field by name when it rebuilds a Module$$Parcelable.
   */
  public static final Parcelable.Creator<com.albelix.module.Module$$Parcelable> CREATOR = new Parcelable.Creator<com.albelix.module.Module$$Parcelable>()
{
    @Override
    public com.albelix.module.Module$$Parcelable createFromParcel(Parcel parcel$$2) {
      return new com.albelix.module.Module$$Parcelable(read(parcel$$2, new IdentityCollection()));
    }

    @Override
    public com.albelix.module.Module$$Parcelable[] newArray(int size) {
      return new com.albelix.module.Module$$Parcelable[size];
    }
  };

  /**
   * A known identity returns the instance already built; otherwise the module of the written type
   * is built and its fields follow in the order write used.
   */
  public static com.albelix.module.Module read(Parcel parcel$$3, IdentityCollection identityMap$$1) {
    int identity$$1 = parcel$$3 . readInt();
    if (identityMap$$1 .containsKey(identity$$1)) {
      if (identityMap$$1 .isReserved(identity$$1)) {
        throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
      }
      return ((com.albelix.module.Module)identityMap$$1 .get(identity$$1));
    } else {
      int reservation$$0 = identityMap$$1 .reserve();
      // type is read here, first, and passed to create, which also stores it in the new module, so
      // it is not read again below. Example: "shopFront" yields a ShopFrontModule, while an
      // unknown or null type yields a plain Module.
      com.albelix.module.Module module$$3 = com.albelix.module.Module.create(parcel$$3 . readString());
      // Registered under the reservation before its fields are read, so the map already holds this
      // object while they are filled.
      identityMap$$1 .put(reservation$$0, module$$3);
      module$$3 .id = parcel$$3 . readInt();
      module$$3 .name = parcel$$3 . readString();
      module$$3 .providerId = parcel$$3 . readString();
      module$$3 .filters = parcel$$3 . readString();
      module$$3 .favouriteFilters = parcel$$3 . readString();
      module$$3 .shopFrontId = parcel$$3 . readString();
      module$$3 .bannerImage = parcel$$3 . readString();
      module$$3 .codeDisplayType = parcel$$3 . readString();
      module$$3 .webViewUrl = parcel$$3 . readString();
      // The last read must match the last write; a new field has to go at the same place in both
      // methods.
      module$$3 .layoutStyle = parcel$$3 . readInt();
      // Registered under the written identity so later references in this parcel return this
      // module.
      identityMap$$1 .put(identity$$1, module$$3);
      return module$$3;
    }
  }

}
