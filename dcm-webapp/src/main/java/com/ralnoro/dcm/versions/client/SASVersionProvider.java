package com.ralnoro.dcm.versions.client;

import com.ralnoro.dcm.versions.dto.VersionDTO;
import com.ralnoro.dcm.versions.exception.DCMVersionsException;

import java.util.List;

/**
 * Keeps the versions of the objects of one or more object types. The products that own the
 * versioned objects hand in their providers as beans, named "SASVersionProvider_" + object type or
 * found by this type.
 */
public interface SASVersionProvider {

    /**
     * @return true if this provider keeps the versions of objects of the given type
     */
    boolean canProvideForType(String objectType);

    VersionDTO saveVersion(VersionDTO versionDTO) throws DCMVersionsException;

    List<VersionDTO> getVersions(Object objectSk, String objectType);

    VersionDTO getVersion(Object objectSk, String objectType);
}
