/*
 * Gson fills these private fields from the push payload by their names. There are no setters, and
 * a key missing from the payload leaves its field null.
 */
package com.valderix.notification.gcm;

/** The JSON payload of a push message (its "default" extra). url is also the deep link opened on tap. */
public class NotificationApiModel {
    private String url;
    private String code;
    private String title;
    private String subtitle;
    private String message;

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getMessage() {
        return message;
    }
}
