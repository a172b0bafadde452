/*
 * Every createAttachment overload ends in the private create, which numbers the attachment, stores
 * it and queues the create with a new control record. The remove methods only queue deletes, and
 * commit and rollback both settle the session's queue through finish. The maps and the id counter
 * are shared by all sessions and are touched only inside synchronized methods; queue() is private
 * and called only from create and removeAttachment, which hold the lock.
 */
package com.ralnoro.dcm.services.common.attachment;

import com.ralnoro.services.session.SessionContextInterface;
import com.ralnoro.services.user.UserContextInterface;
import com.ralnoro.svcs.attachments.client.Attachment;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.dav.client.ContentDTO;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.io.UncheckedIOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.lang3.SerializationUtils;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The AttachmentInterface service: keeps the attachments of objects and queues their creates and
 * deletes per session until commit or rollback. A create is kept at once and undone by rollback; a
 * delete is done by commit.
 */
public class AttachmentService implements AttachmentInterface {

    /**
     * Supplies the current local session, whose ID picks the queue and whose user context gives
     * the creator name and queue owner.
     */
    @Autowired
    private UserSessionFactory userSessionFactory;

    /**
     * The LinkedHashMap keeps insertion order, so findAttachments lists an object's attachments in
     * the order they were created.
     */
    private final Map<Long, Attachment> attachments = new LinkedHashMap<Long, Attachment>();
    /**
     * The control records: control-record id to attachment id.
     */
    private final Map<Long, Long> controlRecords = new HashMap<Long, Long>();
    /**
     * Session ID to that session's pending operations; queue() adds an entry on first use and
     * finish removes it.
     */
    private final Map<String, OperationsQueue> queues = new HashMap<String, OperationsQueue>();
    /**
     * One counter numbers both attachments and control records, and each create takes two values:
     * the first attachment gets 1 and its control record 2, so the next attachment gets 3.
     */
    private long lastId;

    @Override
    public Attachment createAttachment(long object_type, String object_id, Serializable parms) {
        // The object is turned into bytes with SerializationUtils and then stored like any other
        // byte content.
        return createAttachment(object_type, object_id, SerializationUtils.serialize(parms));
    }

    @Override
    public Attachment createAttachment(long object_type, String object_id, String url) {
        Attachment attachment = newAttachment(object_type, object_id);
        attachment.setUrl(url);
        return createAttachment(attachment);
    }

    @Override
    public Attachment createAttachment(long object_type, String object_id, InputStream inputStream) {
        try {
            // readAllBytes reads to the end but does not close the stream; that is left to the
            // caller. An IOException is rethrown unchecked.
            return createAttachment(object_type, object_id, inputStream.readAllBytes());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Attachment createAttachment(long object_type, String object_id, byte[] bytes) {
        Attachment attachment = newAttachment(object_type, object_id);
        ContentDTO content = new ContentDTO();
        content.setContents(bytes);
        attachment.setContentItem(content);
        return createAttachment(attachment);
    }

    @Override
    public Attachment createAttachment(Attachment attachment) {
        // The current local session's ID decides which queue the create joins.
        return create(attachment, session().getSessionID());
    }

    @Override
    public synchronized List<Attachment> findAttachments(long object_type, String object_id) {
        List<Attachment> found = new ArrayList<Attachment>();
        for (Attachment attachment : attachments.values()) {
            // The equals call is made on object_id, so a null object_id throws
            // NullPointerException.
            if (attachment.getObjectType() == object_type && object_id.equals(attachment.getObjectId())) {
                found.add(attachment);
            }
        }
        return found;
    }

    @Override
    public synchronized void removeAttachments(long object_type, String object_id) {
        // The loop runs over a new list, and removeAttachment only queues deletes, so the
        // attachments stay in the map until commit.
        for (Attachment attachment : findAttachments(object_type, object_id)) {
            removeAttachment(attachment);
        }
    }

    @Override
    public synchronized void removeAttachmentById(Long attachmentId) {
        Attachment attachment = attachments.get(attachmentId);
        if (attachment != null) {
            removeAttachment(attachment);
        }
    }

    @Override
    public synchronized void removeAttachment(Attachment attachment) {
        Long controlRecordId = null;
        // A linear search for the control record that points to this attachment; when none
        // matches, the delete is queued with null.
        for (Map.Entry<Long, Long> record : controlRecords.entrySet()) {
            if (record.getValue() == attachment.getId()) {
                controlRecordId = record.getKey();
                break;
            }
        }
        queue(session().getSessionID()).addDelete(attachment, controlRecordId);
    }

    @Override
    public synchronized Map<Long, Long> copyAttachments(String old_object_id, long old_object_type, String new_object_id,
            long new_object_type, String sessionID) {
        Map<Long, Long> ids = new HashMap<Long, Long>();
        for (Attachment old : findAttachments(old_object_type, old_object_id)) {
            // Creator and createdOn are not copied, so create fills in the current user and the
            // time when they are unset. The copies are queued under the given sessionID, not the
            // current session's, and the result maps each old id to its copy's id.
            Attachment copy = newAttachment(new_object_type, new_object_id);
            copy.setName(old.getName());
            copy.setDescription(old.getDescription());
            copy.setType(old.getType());
            copy.setDocType(old.getDocType());
            copy.setUrl(old.getUrl());
            copy.setContentItem(old.getContentItem());
            ids.put(old.getId(), create(copy, sessionID).getId());
        }
        return ids;
    }

    @Override
    public synchronized Attachment getAttachmentById(long id) {
        return attachments.get(id);
    }

    @Override
    public void commit(String sessionID) {
        finish(sessionID, true);
    }

    @Override
    public void rollback(String sessionID) {
        finish(sessionID, false);
    }

    /**
     * Empties the session's queue; commit removes what it deletes, rollback what it creates.
     */
    private synchronized void finish(String sessionID, boolean commit) {
        // Removing the queue first makes a second commit or rollback for the same session a no-op,
        // as is a session with nothing queued.
        OperationsQueue queue = queues.remove(sessionID);
        if (queue == null) {
            return;
        }
        for (Iterator<AttachmentOperation> it = queue.iterator(); it.hasNext();) {
            AttachmentOperation op = it.next();
            Long controlRecordId = queue.removeControlRecord(op.attachmentId);
            // Commit drops the deleted attachments and rollback the created ones. Example: a
            // session that created 1 and deleted 5 keeps 1 and drops 5 on commit, and drops 1 and
            // keeps 5 on rollback.
            if (op.delete == commit) {
                attachments.remove(op.attachmentId);
                controlRecords.remove(controlRecordId);
            }
        }
    }

    private synchronized Attachment create(Attachment attachment, String sessionID) {
        // Any id the caller set is overwritten.
        attachment.setId(++lastId);
        attachment.setUuid(UUID.randomUUID().toString());
        if (attachment.getCreatedOn() == null) {
            attachment.setCreatedOn(new Date());
        }
        if (attachment.getCreator() == null) {
            attachment.setCreator(user().getName());
        }
        attachments.put(attachment.getId(), attachment);
        Long controlRecordId = ++lastId;
        controlRecords.put(controlRecordId, attachment.getId());
        queue(sessionID).addCreate(attachment, controlRecordId);
        return attachment;
    }

    private static Attachment newAttachment(long object_type, String object_id) {
        Attachment attachment = new Attachment();
        attachment.setObjectType(object_type);
        attachment.setObjectId(object_id);
        return attachment;
    }

    private OperationsQueue queue(String sessionID) {
        OperationsQueue queue = queues.get(sessionID);
        if (queue == null) {
            // The new queue takes the current user's name even when sessionID is not the current
            // session's, as in copyAttachments.
            queue = new OperationsQueue(sessionID, user().getName());
            queues.put(sessionID, queue);
        }
        return queue;
    }

    private SessionContextInterface session() {
        return userSessionFactory.getLocalSession();
    }

    private UserContextInterface user() {
        try {
            return session().getUserContext();
        } catch (RemoteException e) {
            // A RemoteException from the user context is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
