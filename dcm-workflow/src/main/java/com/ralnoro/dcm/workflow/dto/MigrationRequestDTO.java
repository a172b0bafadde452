/*
 * Pairs a ProcessDTO with a root Task in one request; both start null, and the getters return
 * exactly the references last set.
 */
package com.ralnoro.dcm.workflow.dto;

import com.ralnoro.workflow.framework.client.Task;

public class MigrationRequestDTO {
    private ProcessDTO processDTO;

    private Task rootTask;

    public ProcessDTO getProcessDTO() {
        return processDTO;
    }

    public void setProcessDTO(ProcessDTO processDTO) {
        this.processDTO = processDTO;
    }

    public Task getRootTask() {
        return rootTask;
    }

    public void setRootTask(Task rootTask) {
        this.rootTask = rootTask;
    }
}
