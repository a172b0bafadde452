package com.ralnoro.dcm.datasources.rest.api;

import java.io.Serializable;

/**
 * Reference from a REST data source to the data it reads: the kind of object, its name and id.
 */
public class DataReference implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String name;
    private String id;

    public DataReference() {
    }

    public DataReference(String type, String name, String id) {
        this.type = type;
        this.name = name;
        this.id = id;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
