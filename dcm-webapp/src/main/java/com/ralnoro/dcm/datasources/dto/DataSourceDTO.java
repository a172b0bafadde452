package com.ralnoro.dcm.datasources.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A data source: a SAS table registered in a metadata library, kept under its own GUID. The
 * controllers bind it as JSON and sort it by its bean properties, so every field has a getter and
 * a setter.
 */
public class DataSourceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    @JsonProperty("GUID")
    private String guid;
    private String name;
    private String description;
    /** Id of the metadata table that holds the data. */
    private String uid;
    /** Metadata path of the table, e.g. "/Shared Data/Customers(Table)". */
    private String sbipPath;
    /** Name of the metadata library of the table. */
    private String library;
    /** Id of the metadata library of the table. */
    private String libId;
    private String metadataName;
    private String metadataDescription;
    /** Time of the last change, in milliseconds. */
    private long timestamp;
    /** Set when registering the table failed. */
    private boolean error;

    public String getGUID() {
        return guid;
    }

    public void setGUID(String guid) {
        this.guid = guid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSbipPath() {
        return sbipPath;
    }

    public void setSbipPath(String sbipPath) {
        this.sbipPath = sbipPath;
    }

    public String getLibrary() {
        return library;
    }

    public void setLibrary(String library) {
        this.library = library;
    }

    public String getLibId() {
        return libId;
    }

    public void setLibId(String libId) {
        this.libId = libId;
    }

    public String getMetadataName() {
        return metadataName;
    }

    public void setMetadataName(String metadataName) {
        this.metadataName = metadataName;
    }

    public String getMetadataDescription() {
        return metadataDescription;
    }

    public void setMetadataDescription(String metadataDescription) {
        this.metadataDescription = metadataDescription;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }
}
