package com.belnelia.squaredance.event;

import java.util.ArrayList;

/**
 * Carries the local paths of the pictures picked or taken in PickOrTakeImageActivity.
 */
public class PicPathEvent {
    private ArrayList<String> pathList;

    /**
     * The list is kept as passed, not copied, so sender and receiver share it.
     */
    public PicPathEvent(ArrayList<String> pathList) {
        this.pathList = pathList;
    }

    public ArrayList<String> getPathList() {
        return pathList;
    }
}
