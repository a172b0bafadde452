/*
 * Routes version saves and lookups to a SASVersionProvider chosen by object type from the
 * application context. Each public method resolves a provider through safeGetVersionProvider
 * before delegating to it. That helper first tries the bean named "SASVersionProvider_" plus the
 * type, then scans all beans of the interface. A missing provider or a RemoteAccessException is
 * logged, and the method returns null, so callers must handle null results.
 */
package com.ralnoro.dcm.versions.service.impl;

import com.ralnoro.dcm.services.common.util.ContextHolder;
import com.ralnoro.dcm.versions.client.SASVersionProvider;
import com.ralnoro.dcm.versions.client.SASVersionService;
import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.dcm.versions.exception.DCMVersionsException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.remoting.RemoteAccessException;

public class SASVersionServiceImpl implements SASVersionService {

    Logger logger = LogManager.getLogger(SASVersionServiceImpl.class.getName());

    /**
     * For objectType "Report" the named lookup asks for bean "SASVersionProvider_Report"; null is
     * returned when neither step finds a provider.
     */
    private SASVersionProvider safeGetVersionProvider(String objectType) {
        String beanName = "SASVersionProvider_" + objectType;
        SASVersionProvider vp = null;

        try {
            vp = ContextHolder.getContext().getBean(beanName, SASVersionProvider.class);
        } catch (NoSuchBeanDefinitionException e) {
            logger.debug("There is no SASVersionProvider bean with name " + beanName, e);
        }

        // The fallback takes the first bean, in the order getBeansForInterface returns them, whose
        // canProvideForType accepts the type, so that order decides between several matching
        // providers.
        if (vp == null) {
            // we couldn't find a version provider with matching bean name
            // so let's just get 'em all and grab the first one we find for the type
            List<Object> beans = ContextHolder.getBeansForInterface(SASVersionProvider.class.getName());
            for (Object bean : beans) {
                try {
                    SASVersionProvider vpIt = (SASVersionProvider) bean;
                    if (vpIt.canProvideForType(objectType)) {
                        vp = vpIt;
                        break;
                    }
                } catch (RemoteAccessException ex) {
                    logger.debug("Unable to load SASVersionProvider", ex);
                }
            }
        }
        return vp;
    }

    @Override
    public VersionDTO saveVersion(VersionDTO versionDTO) throws DCMVersionsException {
        // versionDTO must not be null, since its objectType field is read directly.
        SASVersionProvider vp = safeGetVersionProvider(versionDTO.objectType);
        VersionDTO savedVersionDTO = null;

        if (vp != null) {
            try {
                savedVersionDTO = vp.saveVersion(versionDTO);
            } catch (RemoteAccessException ex) {
                logger.debug("Unable to save SASVersionProvider", ex);
            }
        } else {
            logger.debug("There is no SASVersionProvider with type " + versionDTO.objectType + " and class " + SASVersionProvider.class.getName());
        }
        // Null when no provider was found or the remote save failed.
        return savedVersionDTO;
    }
    /**
     * Shared by all instances and only used to number the log line in getVersions.
     */
    static int count = 0;

    @Override
    public List<VersionDTO> getVersions(Object objectSk, String objectType) {
        logger.info("getVersions called:  " + (count++));
        List<VersionDTO> versions = null;
        SASVersionProvider vp = safeGetVersionProvider(objectType);
        if (vp == null) {
            logger.debug("There is no SASVersionProvider with type " + objectType + " and class " + SASVersionProvider.class.getName());
            return versions;
        }

        try {
            // A provider found by bean name has not had its type checked yet, so the check happens
            // here; one found by the scan passes again.
            boolean canProvide = vp.canProvideForType(objectType);
            logger.info(vp.getClass().getName());
            if (canProvide) {
                logger.info(vp.getClass().getName());
                versions = vp.getVersions(objectSk, objectType);
            } else {
                logger.debug("There is no SASVersionProvider compatible with type " + objectType + " and class " + SASVersionProvider.class.getName());
            }
        } catch (Exception e) {
            // Any exception, not only remote failures, is logged at error level and leaves
            // versions null.
            logger.error("Unable to get versions from SASVersionProvider", e);
        }

        return versions;
    }

    @Override
    public VersionDTO getVersion(Object objectSk, String objectType) {
        VersionDTO v = null;
        SASVersionProvider vp = safeGetVersionProvider(objectType);

        try {
            // The null test comes first so canProvideForType is never called on a missing
            // provider.
            if (vp != null && vp.canProvideForType(objectType)) {
                v = vp.getVersion(objectSk, objectType);
            } else {
                logger.debug("Get Version There is no SASVersionProvider compatible with type " + objectType + " and class " + SASVersionProvider.class.getName());
            }
        } catch (RemoteAccessException ex) {
            logger.debug("Unable to load SASVersionProvider", ex);
        }
        return v;
    }
}
