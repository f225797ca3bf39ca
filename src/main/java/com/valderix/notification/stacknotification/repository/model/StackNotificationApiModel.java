/*
 * Gson fills the private fields by name from each list entry. read is the only field the app
 * changes, through setRead when an item is marked read. timestamp is kept as the raw string.
 */
package com.valderix.notification.stacknotification.repository.model;

/** One in-app notification as the server sends it. timestamp is in seconds or milliseconds. */
public class StackNotificationApiModel {
    private int id;
    private String text;
    private String timestamp;
    private String icon;
    private String url;
    private boolean read;

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public boolean getRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
