/*
 * Holds one received push message: id, name, body, link, arrival time and a read flag. The
 * constructor fixes every field except active, which setActive can flip; false marks the message
 * as unread.
 */
package com.nornelin.books.entity;

import java.util.Date;

/**
 * A received push message; active false means it has not been read yet.
 */
public class NotificationEntity {
    String id;
    String name;
    String body;
    String link;
    Date time;
    /**
     * This is the only mutable field, and the drawer's unread badge depends on entries still
     * holding false.
     */
    boolean active;

    public NotificationEntity(String id, String name, String body, String link, Date time, boolean active) {
        this.id = id;
        this.name = name;
        this.body = body;
        this.link = link;
        this.time = time;
        this.active = active;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBody() {
        return body;
    }

    public String getLink() {
        return link;
    }

    public Date getTime() {
        return time;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
