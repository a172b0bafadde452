/*
 * A serializable bean that holds a server's id, name, host and port, with plain accessors and no
 * checks.
 */
package com.ralnoro.dcm.datasources.dto;

import java.io.Serializable;

/**
 * A LASR analytic server known to the metadata: its id, name and where it listens.
 */
public class DCMLASRServerInfoDTO implements Serializable {

    /**
     * Fixed at 1, so serialized forms stay compatible as long as it is left unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String host;
    /**
     * A primitive, so it is 0 until set.
     */
    private int port;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
