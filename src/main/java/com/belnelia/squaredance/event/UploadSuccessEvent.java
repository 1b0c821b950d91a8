/*
 * Event that carries the UploadTable whose upload succeeded.
 */
package com.belnelia.squaredance.event;

import com.belnelia.squaredance.dao.UploadTable;

public class UploadSuccessEvent {
    private UploadTable mUploadTable;

    /**
     * Stores the passed reference directly; null is accepted.
     */
    public UploadSuccessEvent(UploadTable uploadTables) {
        mUploadTable = uploadTables;
    }

    public UploadTable getUploadTable() {
        return mUploadTable;
    }

    public void setUploadTable(UploadTable uploadTable) {
        mUploadTable = uploadTable;
    }
}
