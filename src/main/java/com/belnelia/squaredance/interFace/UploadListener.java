/*
 * Receives upload progress as the whole UploadTable record.
 */
package com.belnelia.squaredance.interFace;

import com.belnelia.squaredance.dao.UploadTable;

public interface UploadListener {
    void onProgress(UploadTable uploadTable);
}
