package com.ralnoro.dcm.services.common.plugins;

import com.ralnoro.dcm.services.common.admin.LockedObjectVO;
import com.ralnoro.dcm.services.common.admin.UserSessionVO;
import com.ralnoro.dcm.services.common.bctx.BusinessContextVO;
import com.ralnoro.dcm.services.common.error.CIException;
import com.ralnoro.dcm.services.common.persistence.entity.BusinessContextRecord;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;
import java.util.Map;

/**
 * The CI plugin
 */
public interface CIPlugin {
    /**
     * Implementations can note themselves with Command.processedBy and report problems with
     * Command.addError.
     */
    Command processCommand(Command command);

    String getName();

    /**
     * No longer used.  Use getCapabilties()
     *
     * @param userContext
     * @return
     */
    @Deprecated
    List<String> getCapabilities(UserContextInterface userContext);

    /**
     * Returns the capabilities provided by this plugin.
     *
     * @return List< String>
     */

    List<String> getCapabilities();

    String getAboutInfo();

    /**
     * Receives the record and the value object for the same selection, plus the id of the user who
     * made it.
     */
    void businessContextSelected(String userid, BusinessContextRecord businessContext,
                                 BusinessContextVO businessContextVO);

    void sessionCreated();

    void sessionDestroyed();

    /**
     * Receives the name of the user whose session an admin removed; sessionDestroyed takes no
     * user.
     */
    void sessionRemovedByAdmin(String userName);

    /**
     * returns a list of locked objects/resources
     */
    @SuppressWarnings("unchecked")
    List<LockedObjectVO> getLockedObjects() throws CIException;

    /**
     * release a list of locked objects/resources
     */
    void releaseLockedObjects(List<LockedObjectVO> objects) throws CIException;

    /**
     * Return a list of warnings to the admin for each locked object or record being released.
     * <p/>
     * The user will have the ability to continue or cancel the release of the locks after reading the warnings.
     *
     * @param objects the objects that were selected by the user.
     * @return a list warning messages to the user for the locks the admin_tool will attempt to release.
     * @throws CIException
     */
    List<String> getReleaseWarnings(List<LockedObjectVO> objects) throws CIException;

    /**
     * return a map of user sessions from your plugin
     */
    Map<String, UserSessionVO> getAllUserSessions(List<String> properties) throws CIException;

    /**
     * CIPluginService checks licences through DcmPlugin beans, not through this method; CIPlugin
     * does not extend DcmPlugin.
     */
    PluginInformationVO getProductInformation();
}
