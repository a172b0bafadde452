package com.ralnoro.dcm.services.common.attachment;

import com.ralnoro.svcs.attachments.client.Attachment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * This object encapsulates the sessionID, user name and operations queue for the session.
 * When a user does a create or delete for attachments, the operation is added to the
 * queue but not actually performed immediately. A newly queued operation on an attachment
 * replaces any operation already queued for that attachment.
 */
public class OperationsQueue implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Kept in queue order. addOp keeps at most one operation per attachment id.
	 */
	private List <AttachmentOperation> ops = new ArrayList <AttachmentOperation> ();
	
	/**
	 * Map from the SAS Attachment service's ID to the CI control records attachment id.
	 */
	private Map <Long, Long> controlRecords = new HashMap <Long, Long> ();
	  
	String sessionId;
    private String userDisplayName;
	    
    OperationsQueue(String sessId, String userDispName) {
    	sessionId = sessId;
    	userDisplayName  = userDispName;
    }

	/**
	 * Returns the recorded control-record id, or null if none was recorded for this attachment.
	 */
	Long removeControlRecord(Long attachmentId) {
		return controlRecords.remove(attachmentId);
	}

    /**
     * Re-queuing an attachment overwrites its control-record mapping, just as addOp replaces its
     * operation.
     */
    void addDelete(Attachment attachment, Long controlRecordId) {
    	controlRecords.put(attachment.getId(), controlRecordId);
    	addOp(attachment, true);
    }

	/**
	 * Linear scan. op.attachmentId must be non-null, or longValue throws.
	 */
	AttachmentOperation findOperation(Attachment att) {
		for (AttachmentOperation op : ops) {
			if (op.attachmentId.longValue() == att.getId()) {
				return op;
			}
		}
		return null;
	}

    void addCreate(Attachment attachment, Long controlRecordId) {
    	controlRecords.put(attachment.getId(), controlRecordId);
    	addOp(attachment, false);
    }
    
    /**
     * Removing through this iterator leaves controlRecords untouched.
     */
    ListIterator<AttachmentOperation> iterator() {
    	return ops.listIterator();
    }
    
    /**
     * Removing before appending moves a re-queued attachment to the end. For example, create A,
     * create B, delete A gives [create B, delete A].
     */
    private void addOp(Attachment att, boolean delete) {
    	AttachmentOperation op = new AttachmentOperation(att.getId(), att.getObjectId(), delete, sessionId, userDisplayName);
    	// Remove any operation on this attachment that is already in the list.
    	ListIterator <AttachmentOperation> it = ops.listIterator();
    	while (it.hasNext()) {
    		AttachmentOperation existingOp = it.next();
    		// equals compares Long values. Using == would compare boxed references and could miss
    		// equal ids.
    		if (op.attachmentId.equals(existingOp.attachmentId)) {
    			// Already queued; drop the earlier operation.
    			it.remove();
    		}
    	}
    	ops.add(op);
    }
}
