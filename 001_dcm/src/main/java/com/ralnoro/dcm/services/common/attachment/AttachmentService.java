package com.ralnoro.dcm.services.common.attachment;

import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The AttachmentInterface service: keeps the attachments of objects and queues their creates and
 * deletes per session until commit or rollback.
 */
public class AttachmentService implements AttachmentInterface {

    public AttachmentService() {
    }

    @Override
    public Attachment createAttachment(long object_type, String object_id, Serializable parms) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public Attachment createAttachment(long object_type, String object_id, String url) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public Attachment createAttachment(long object_type, String object_id, InputStream inputStream) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public Attachment createAttachment(long object_type, String object_id, byte[] bytes) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public Attachment createAttachment(Attachment attachment) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public List<Attachment> findAttachments(long object_type, String object_id) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void removeAttachments(long object_type, String object_id) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void removeAttachmentById(Long attachmentId) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void removeAttachment(Attachment attachment) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public Map<Long, Long> copyAttachments(String old_object_id, long old_object_type, String new_object_id,
            long new_object_type, String sessionID) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public Attachment getAttachmentById(long id) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void commit(String sessionID) {
        throw new UnsupportedOperationException("not yet implemented");
    }

    @Override
    public void rollback(String sessionID) {
        throw new UnsupportedOperationException("not yet implemented");
    }
}
