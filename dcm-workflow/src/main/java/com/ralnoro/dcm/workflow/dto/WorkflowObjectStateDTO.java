package com.ralnoro.dcm.workflow.dto;

import java.io.Serializable;
import java.util.Date;

/**
 * WorkflowObjectStateDTO.java - a class to contain the DCM specific data for a given object
 * identifier. We store information about this object's state based on information that
 * is provided by workflows or other third party tools.
 */
public class WorkflowObjectStateDTO implements Serializable {

    /**
     * Changing this value stops earlier serialized instances from being read back.
     */
    private static final long serialVersionUID = 1L;

    /**
     * String constants, so comparisons against them need equals, not ==.
     */
    public static final String WORKFLOW_APPROVED = "APPROVED";
    public static final String WORKFLOW_APPROVAL_REMOVED = "APPROVAL_REMOVED";

    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long objectStateId;

    /*
     * Template Name represents value that is either the controller type or an id/token that refers to a client specific
     * template combination.
     */
    private String templateName;
    private String workflowInstanceId;
    private String objectState;
    private String stateOwner;
    /**
     * The getter and setter share the Date instance, so later changes by a caller show up here.
     */
    private Date stateDate;
    /**
     * Defaults to false; the getter is named getStateActive, while ObjectStateMappingDTO uses
     * isStateActive.
     */
    private boolean stateActive;

    public long getObjectStateId() {
        return objectStateId;
    }

    public void setObjectStateId(long objectStateId) {
        this.objectStateId = objectStateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getWorkflowInstanceId() {
        return workflowInstanceId;
    }

    public void setWorkflowInstanceId(String workflowInstanceId) {
        this.workflowInstanceId = workflowInstanceId;
    }

    public String getObjectState() {
        return objectState;
    }

    public void setObjectState(String objectState) {
        this.objectState = objectState;
    }

    public String getStateOwner() {
        return stateOwner;
    }

    public void setStateOwner(String stateOwner) {
        this.stateOwner = stateOwner;
    }

    public Date getStateDate() {
        return stateDate;
    }

    public void setStateDate(Date stateDate) {
        this.stateDate = stateDate;
    }

    public boolean getStateActive() {
        return stateActive;
    }

    public void setStateActive(boolean stateActive) {
        this.stateActive = stateActive;
    }
}
