package com.ralnoro.dcm.services.common.attachment;

import java.io.Serializable;

/**
 * A create or delete of one attachment, queued in an OperationsQueue until the session commits or
 * rolls back.
 */
class AttachmentOperation implements Serializable {
    private static final long serialVersionUID = 1L;

    Long attachmentId;
    String objectId;
    /**
     * true for a delete, false for a create.
     */
    boolean delete;
    String sessionId;
    String userDisplayName;

    AttachmentOperation(Long attachmentId, String objectId, boolean delete, String sessionId, String userDisplayName) {
        this.attachmentId = attachmentId;
        this.objectId = objectId;
        this.delete = delete;
        this.sessionId = sessionId;
        this.userDisplayName = userDisplayName;
    }
}
