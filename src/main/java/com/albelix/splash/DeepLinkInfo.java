package com.albelix.splash;

/**
 * A link to open in the app; isLicenceCheck marks one handed over by the licence check.
 */
public class DeepLinkInfo {

    private String applink;
    /**
     * Defaults to false. Code that builds the link sets it.
     */
    public boolean isLicenceCheck = false;

    /**
     * applink may be null; openAppLink then does nothing.
     */
    public DeepLinkInfo(String applink) {
        this.applink = applink;
    }

    public String getApplink() {
        return applink;
    }
}
