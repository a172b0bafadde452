package com.ralnoro.dcm.datasources.rest.api;

import java.io.Serializable;

/**
 * Reference from a REST data source to the group that holds its data: the kind of object and its
 * name.
 */
public class DataGroupReference implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;

    public DataGroupReference() {
    }

    public DataGroupReference(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
