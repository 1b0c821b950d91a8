/*
 * Event that carries one UploadTable to be removed.
 */
package com.belnelia.squaredance.event;

import com.belnelia.squaredance.dao.UploadTable;

public class DeleteItemEvent {
    private UploadTable mUploadTable;

    /**
     * Keeps the reference as passed; null is accepted.
     */
    public DeleteItemEvent(UploadTable uploadTable) {
        mUploadTable = uploadTable;
    }

    public UploadTable getUploadTable() {
        return mUploadTable;
    }

    public void setUploadTable(UploadTable uploadTable) {
        mUploadTable = uploadTable;
    }
}
