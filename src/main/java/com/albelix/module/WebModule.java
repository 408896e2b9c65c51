package com.albelix.module;

/**
 * A web page module; also built by the link router for links it cannot route.
 */
public class WebModule extends Module {

    /**
     * Makes Module$$Parcelable write "web", so read rebuilds this class.
     */
    public WebModule() {
        type = TYPE_WEB;
    }

    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }
}
