/*
 * Wraps a list of attachments in one serializable object.
 */
package com.ralnoro.dcm.datasources.rest.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to wrap the {@link List} of {@link Attachment} objects.
 */
public class Attachments implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so the getter returns null only after setAttachmentList is passed null. The
     * setter stores the caller's list itself, not a copy.
     */
    private List<Attachment> attachmentList = new ArrayList<Attachment>();

    public List<Attachment> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<Attachment> attachmentList) {
        this.attachmentList = attachmentList;
    }
}
