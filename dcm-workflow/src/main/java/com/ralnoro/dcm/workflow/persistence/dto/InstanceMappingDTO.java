/*
 * Carries one row of the INSTANCE_MAPPING table, grouping a workflow instance id, the identity of
 * an object, template references and status fields. Each field has a plain getter and setter with
 * no checks, so any value, including null, is accepted. Numeric ids are primitives and read 0
 * until set. Most strings read null until set; activeTasks and description start empty.
 */
package com.ralnoro.dcm.workflow.persistence.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * InstanceMappingDTO.Transfer object data for the INSTANCE_MAPPING table in the
 * data model.
 *
 */
public class InstanceMappingDTO implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable after recompiling, as
     * long as field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // The PK for this table
    private long instanceId;

    private String instanceName;
    /**
     * Kept as a String alongside the numeric instanceId key; the two are independent, and nothing
     * here keeps them in step.
     */
    private String workflowInstanceId;
    private String appInstanceId;

    private String objectId;

    /**
     * The numeric objectTypeId and the objectType string are stored separately; setting one does
     * not change the other.
     */
    private long objectTypeId;
    private String objectType;
    private String objectClass;
    private String versionId;
    /**
     * Three template references sit side by side: the numeric templateId, templateName and
     * workflowTemplateId, each set on its own with no consistency check.
     */
    private long templateId;
    private String templateName;
    private String workflowTemplateId;
    private String status;
    private Date statusDate;
    private String statusOwner;
    private String commentsId;

    /**
     * Starts as an empty string rather than null, so a freshly built instance can be displayed or
     * concatenated without a null check; setActiveTasks(null) still replaces it with null.
     */
    private String activeTasks = "";
    /**
     * Also defaults to an empty string, unlike the other String fields.
     */
    private String description = "";

    /**
     * Null until setTasks is called; the setter keeps the caller's list itself and getTasks hands
     * that same list back, so edits on either side are shared.
     */
    private List<ProcessTaskMappingDTO> tasks;

    public long getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(long instanceId) {
        this.instanceId = instanceId;
    }

    public String getWorkflowInstanceId() {
        return workflowInstanceId;
    }

    public void setWorkflowInstanceId(String workflowInstanceId) {
        this.workflowInstanceId = workflowInstanceId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getObjectType() {
        return objectType;
    }

    public void setObjectType(String objectType) {
        this.objectType = objectType;
    }

    public long getObjectTypeId() {
        return objectTypeId;
    }

    public void setObjectTypeId(long objectTypeId) {
        this.objectTypeId = objectTypeId;
    }

    public String getObjectClass() {
        return objectClass;
    }

    public void setObjectClass(String objectClass) {
        this.objectClass = objectClass;
    }

    public String getVersionId() {
        return versionId;
    }

    public void setVersionId(String versionId) {
        this.versionId = versionId;
    }

    public long getTemplateId() {
        return templateId;
    }

    public void setTemplateId(long templateId) {
        this.templateId = templateId;
    }

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getWorkflowTemplateId() {
        return workflowTemplateId;
    }

    public void setWorkflowTemplateId(String workflowTemplateId) {
        this.workflowTemplateId = workflowTemplateId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Date getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(Date statusDate) {
        this.statusDate = statusDate;
    }

    public String getStatusOwner() {
        return statusOwner;
    }

    public void setStatusOwner(String statusOwner) {
        this.statusOwner = statusOwner;
    }

    public String getCommentsId() {
        return commentsId;
    }

    public void setCommentsId(String commentsId) {
        this.commentsId = commentsId;
    }

    public String getAppInstanceId() {
        return appInstanceId;
    }

    public void setAppInstanceId(String appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public List<ProcessTaskMappingDTO> getTasks() {
        return tasks;
    }

    public void setTasks(List<ProcessTaskMappingDTO> tasks) {
        this.tasks = tasks;
    }

    public String getActiveTasks() {
        return activeTasks;
    }

    public void setActiveTasks(String activeTasks) {
        this.activeTasks = activeTasks;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
