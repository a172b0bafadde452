package com.ralnoro.dcm.services.common.plugins;

/**
 * Implementaion of the Component.  Registering a class of this type
 * will create a @{link Component} with the class name.
 */
public class ComponentImpl implements Component {

    private String name;

    public ComponentImpl(){
        // Uses the runtime class, so a subclass is named by its own fully qualified class name.
        this.name = this.getClass().getName();
    }

    public ComponentImpl(String componentName){
        this.name = componentName;
    }

    @Override
    public String getName() {
        return this.name;
    }
}
