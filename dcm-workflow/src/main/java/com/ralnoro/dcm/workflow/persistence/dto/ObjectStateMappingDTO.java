/*
 * Carries one row of the OBJECT_STATE_MAPPING table, tying an instance to a defined object state,
 * together with an owner, a date and an active flag. Setters accept any value without checks.
 */
package com.ralnoro.dcm.workflow.persistence.dto;

import java.io.Serializable;
import java.util.Date;

/** * ObjectStateMappingDTO.java - Basic bean with get/set data for the OBJECT_STATE_MAPPING table in the data model. */

public class ObjectStateMappingDTO implements Serializable
{
    /**
     * A fixed serialVersionUID keeps serialized forms readable across recompiles while the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    // The PK for this table
    private long objectStateId;

    // The FK for this table
    private long instanceId;
    
    // The FK to the defined object states table
    private long definedObjectStateId;  
    
    private String stateOwner;    
    
    private Date   stateDate;
    
    /**
     * Defaults to false, and the three ids default to 0, so an unset row reads as inactive with no
     * keys.
     */
    private boolean stateActive;
    
    public long getObjectStateId()
    {
        return objectStateId;
    }

    public void setObjectStateId(long objectStateId)
    {
        this.objectStateId = objectStateId;
    }

    public long getInstanceId()
    {
        return instanceId;
    }

    public void setInstanceId(long instanceId)
    {
        this.instanceId = instanceId;
    }

    public long getDefinedObjectStateId()
    {
        return definedObjectStateId;
    }

    public void setDefinedObjectStateId(long definedObjectStateId)
    {
        this.definedObjectStateId = definedObjectStateId;
    }

    public String getStateOwner()
    {
        return stateOwner;
    }

    public void setStateOwner(String stateOwner)
    {
        this.stateOwner = stateOwner;
    }

    public Date getStateDate()
    {
        return stateDate;
    }

    public void setStateDate(Date stateDate)
    {
        this.stateDate = stateDate;
    }
    
    /**
     * Uses the is-prefix, so JavaBeans introspection exposes it as the boolean property
     * stateActive.
     */
    public boolean isStateActive()
    {
        return stateActive;
    }

    public void setStateActive(boolean stateActive)
    {
        this.stateActive = stateActive;
    }
}
