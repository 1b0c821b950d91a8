/*
 * Event carrying a file path; the path is fixed once built.
 */
package com.belnelia.squaredance.event;

public class DeletePicEvent {
    private String path;

    public DeletePicEvent(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
