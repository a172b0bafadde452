package com.ralnoro.dcm.services.common.plugins;

import com.ralnoro.dcm.services.common.admin.LockedObjectVO;
import com.ralnoro.dcm.services.common.admin.UserSessionVO;
import com.ralnoro.dcm.services.common.bctx.BusinessContextVO;
import com.ralnoro.dcm.services.common.error.CIException;
import com.ralnoro.dcm.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.services.user.UserContextInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of CI plugins. A subclass gives its name, its product information and processes commands;
 * every other CIPlugin method has a neutral default: no capabilities, locked objects, warnings or
 * user sessions, notifications that do nothing, and no about information.
 */
public abstract class BasePlugin implements CIPlugin {

    /**
     * Deprecated in CIPlugin; answers getCapabilities() whatever the user.
     */
    @Override
    @Deprecated
    public List<String> getCapabilities(UserContextInterface userContext) {
        return getCapabilities();
    }

    @Override
    public List<String> getCapabilities() {
        return new ArrayList<String>();
    }

    @Override
    public String getAboutInfo() {
        return null;
    }

    @Override
    public void businessContextSelected(String userid, BusinessContextRecord businessContext,
                                        BusinessContextVO businessContextVO) {
    }

    @Override
    public void sessionCreated() {
    }

    @Override
    public void sessionDestroyed() {
    }

    @Override
    public void sessionRemovedByAdmin(String userName) {
    }

    @Override
    public List<LockedObjectVO> getLockedObjects() throws CIException {
        return new ArrayList<LockedObjectVO>();
    }

    @Override
    public void releaseLockedObjects(List<LockedObjectVO> objects) throws CIException {
    }

    @Override
    public List<String> getReleaseWarnings(List<LockedObjectVO> objects) throws CIException {
        return new ArrayList<String>();
    }

    @Override
    public Map<String, UserSessionVO> getAllUserSessions(List<String> properties) throws CIException {
        return new HashMap<String, UserSessionVO>();
    }
}
