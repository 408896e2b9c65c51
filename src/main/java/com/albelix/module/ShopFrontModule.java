package com.albelix.module;

/**
 * The video shop front module: the id of the shop front whose playlist is shown.
 */
public class ShopFrontModule extends Module {

    /**
     * Makes Module$$Parcelable write "shopFront", so read rebuilds this class.
     */
    public ShopFrontModule() {
        type = TYPE_SHOP_FRONT;
    }

    public String getShopFrontId() {
        return shopFrontId;
    }
}
