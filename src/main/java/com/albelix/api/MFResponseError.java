package com.albelix.api;

/**
 * An error from a request: the server's code, title and description, or a local code when the
 * call itself failed or its answer could not be read.
 */
public class MFResponseError {

    /**
     * 0 until set; BaseApiClient sets 1000, 1004 or the server's code.
     */
    private int code;
    private String title;
    private String description;
    /** HTTP status of the answer, 0 when no answer arrived. */
    private int httpStatus;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    /**
     * An empty title counts as none, so SLApiClient puts its default title in its place.
     */
    public boolean hasErrorTitle() {
        return title != null && !title.isEmpty();
    }

    public boolean hasErrorDescription() {
        return description != null && !description.isEmpty();
    }
}
