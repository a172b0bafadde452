package com.ralnoro.dcm.services.common.plugins;

/**
 * The @Component is an logical unit of a @{code Plugin}.  Identifiable entities within a @{code Plugin} are
 * registered as @{code Components}  These entities are members of a Plugin namespace and identifiable by unique
 * Plugin:Component.name pairing.
 */
public interface Component {

    /**
     * The name of the Plugin Component
     * @return
     */
    public String getName();


}
