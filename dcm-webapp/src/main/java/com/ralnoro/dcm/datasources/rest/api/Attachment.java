/*
 * Holds one attachment's fields as a serializable bean whose getters and setters store and return
 * values as given, with no validation or conversion.
 */
package com.ralnoro.dcm.datasources.rest.api;

import java.io.Serializable;

/**
 * REST form of an attachment of an object, with its creation time as REST date text.
 */
public class Attachment implements Serializable {

    /**
     * Java serialization checks this value, so changing it makes streams written with the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * A primitive, so an unset id reads as 0, not null.
     */
    private long id;
    private String name;
    private String docType;
    private String uuid;
    private String createdUser;
    /**
     * The setter stores this text as given, without parsing it.
     */
    private String createDttm;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCreatedUser() {
        return createdUser;
    }

    public void setCreatedUser(String createdUser) {
        this.createdUser = createdUser;
    }

    public String getCreateDttm() {
        return createDttm;
    }

    public void setCreateDttm(String createDttm) {
        this.createDttm = createDttm;
    }
}
