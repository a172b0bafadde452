package com.ralnoro.dcm.datasources.job;

import java.io.Serializable;

/**
 * Outcome of a summarization job: the run it concerns, its status and a message.
 */
public class DCMJobStatusDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long runId;
    private String status;
    private String message;

    public Long getRunId() {
        return runId;
    }

    public void setRunId(Long runId) {
        this.runId = runId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
