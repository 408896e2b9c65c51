package com.albelix.utils;

/**
 * One action parsed from a link: what to open, and the id (the link's later path segment).
 */
public class Action {

    /**
     * Both fields are public and can be changed after construction.
     */
    public UniversalLinkRouter.LinkActions type;
    public String value;

    public Action(UniversalLinkRouter.LinkActions type, String url) {
        this.type = type;
    }
}
