package com.ralnoro.dcm.workflow.client;

import com.ralnoro.dcm.workflow.dto.AceDTO;
import com.ralnoro.dcm.workflow.dto.InstanceInformationDTO;
import com.ralnoro.dcm.workflow.dto.OperandDTO;
import com.ralnoro.dcm.workflow.dto.ProcessDTO;
import com.ralnoro.dcm.workflow.dto.TemplateDTO;
import com.ralnoro.dcm.workflow.dto.TemplateObjectMapDTO;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WorkflowFacadeInterface
 *
 * This classes defines the APIs required by a client when interacting with workflows or
 * workflow engines.
 */

public interface WorkflowFacadeInterface {

    /**
     * Retrieves a list of all the available process definitions
     * <p>
     *
     * @return - a list of definitions for this workflow system
     * @throws Exception
     */
    List<TemplateDTO> getDefinitions() throws Exception;

    /**
     * Retrieves a list of all the available process definitions with their full versions
     * <p>
     *
     * @return - a list of definitions for this workflow system
     * @throws Exception
     */
    List<TemplateDTO> getFullTemplateList() throws Exception;

    /**
     * Retrieves a list of all the available process instances
     * <p>
     *
     * @return - a list of all the currently created instances for this workflow
     * @throws Exception
     */
    Set<ProcessDTO> getInstances() throws Exception;

    /**
     *
     * @param instanceId instance id
     * @param templateId template id
     * @param objectId object id
     * @return
     * @throws Exception
     */
    ProcessDTO getInstanceForId(String instanceId, String templateId, String objectId)
        throws Exception;

    /**
     * Creates an new process object in the given data store representing an instance of the
     * associated design template.
     * @param templateType.  <brand> <controllerType>
     * @param versionId  version of the template id.
     * @param workflowTemplateId template id
     * @param objectType ObjectType to which this instance is associated
     * @param objectId   ObjectId to which this instance is associated
     * @param appInstanceId   instanceId to which this instance is associated
     * @param instanceName name of the instance
     * @return the new {@link com.ralnoro.dcm.workflow.dto.ProcessDTO} object that corresponds to the instance created
     * @throws Exception when there is an issue creating the instance, or other workflow related exception
     *
     */
    ProcessDTO createInstance(String templateType, String versionId, String workflowTemplateId, String objectType,
        String objectId, String appInstanceId, String instanceName)
        throws Exception;

    /**
     * Milestones and subprocesses come back as sets, so entries equal under ProcessDTO's equals
     * appear only once.
     */
    Set<ProcessDTO> getMileStones(String instanceId)
        throws Exception;

    Set<ProcessDTO> getSubProcesses(String instanceId) throws Exception;

    /**
     * The only input is the myWorkList flag; no user id is passed.
     */
    Set<ProcessDTO> queryWorkList(boolean myWorkList) throws Exception;

    String endProcess(String taskId);

    String endProcessThroughExitPath(String taskId, String exitPath);

    /**
     * Of the task actions, only this method and claim declare RemoteException, so callers must
     * catch or propagate it.
     */
    String claimAndEndProcessThroughExitPath(String taskId, String exitPath) throws RemoteException;

    /**
     * Works on a batch of task ids and returns String arrays keyed by String.
     */
    Map<String, String[]> claim(String[] taskIds) throws RemoteException;

    Map<String, String[]> release(String[] taskIds);

    /**
     * Both abortProcess and deleteProcess take only a currentUserId; no task or instance id is
     * passed.
     */
    String abortProcess(String currentUserId);

    String deleteProcess(String currentUserId);

    String nominate(String taskId, AceDTO ace);

    String deleteActor(String taskId, AceDTO ace);

    String resetOperand(String taskId, OperandDTO ops);

    /**
     * Batch form of resetOperand: one task, many operands, with String results keyed by String
     * instead of a single String.
     */
    Map<String, String> resetOperands(String taskId, List<OperandDTO> ops);

    List<InstanceInformationDTO> getInstanceInformationForObject(String objectType, String objectId);

    /**
     * Narrows getInstanceInformationForObject to one versionId; the active variant below returns a
     * single entry rather than a list.
     */
    List<InstanceInformationDTO> getInstanceInformationForObjectVersion(String objectType,
        String objectId,
        String versionId);

    InstanceInformationDTO getActiveInstanceInformationForObjectVersion(String objectType,
        String objectId,
        String versionId);

    List<TemplateObjectMapDTO> getTemplateObjectMappings() throws Exception;

    /**
     * Counterpart of getTemplateObjectMappings; both declare a plain Exception.
     */
    void updateTemplateObjectMappings(List<TemplateObjectMapDTO> templateObjectMaps) throws Exception;

    List<String> getSupportedComponents();
}
