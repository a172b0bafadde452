/*
 * Holds a list of process id strings, storing and returning the caller's own list.
 */
package com.ralnoro.dcm.workflow.dto;

import java.util.List;

public class TaskRequestDTO {
    List<String> proocessIds;

    public List<String> getProocessIds() {
        return proocessIds;
    }

    public void setProocessIds(List<String> proocessIds) {
        this.proocessIds = proocessIds;
    }
}
