package com.albelix.module;

/**
 * The member card module: the provider whose card is shown, its banner and the code type.
 */
public class MembershipCardModule extends Module {

    /**
     * Makes Module$$Parcelable write "membershipCard", so read rebuilds this class.
     */
    public MembershipCardModule() {
        type = TYPE_MEMBERSHIP_CARD;
    }

    public String getBannerImage() {
        return bannerImage;
    }

    /**
     * A Membercard.BarCodeType name, e.g. "QRCODE" or "BARCODE39".
     */
    public String getCodeDisplayType() {
        return codeDisplayType;
    }
}
