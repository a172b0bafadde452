/*
 * Spring HTTP invoker proxy factory whose service URL is rebuilt on each call from protocol, host,
 * port and an optional context path, with the current locale appended as a _locale query
 * parameter. Host, port and the https switch can each be overridden by JVM system properties named
 * prefix-dot-purpose, so an endpoint can change without editing bean definitions.
 */
package com.ralnoro.dcm.services.common.util;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;

public class DcmInternalHttpServiceInvoker extends HttpInvokerProxyFactoryBean {

    private static final Logger log = LogManager.getLogger(DcmInternalHttpServiceInvoker.class.getName());
    // required
    private String host;
    private String port;
    // optional
    private String context;

    @Override
    public String getServiceUrl() {
        // A null context adds nothing. For example, with context "/svc" and locale en_US the URL
        // ends in "/svc?_locale=en_US"; if the context already holds "?", the parameter is joined
        // with "&" instead.
        String url = getProtocol() + "://" + getHost() + ":" + getPort() + StringUtils.defaultString(getContext());

        // add locale to querystring:
        Locale currentLocale = LocaleHolder.get();
        if (currentLocale != null) {
            if (url.contains("?")) {
                url += "&";
            } else {
                url += "?";
            }
            String locale = currentLocale.toString();

            url += "_locale" + "=" + locale;
        }

        if (log.isDebugEnabled()) {
            log.debug("Getting Remote URL generated [" + url + "]");
        }
        return url;
    }

    public String getHost() {
        return getValueIfNoOverride(host, "host");
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getProtocol() {
        String value = getOverride("use.https");
        // Only the text "true", in any case, switches to https; a missing or other value keeps
        // http.
        if (value != null && value.equalsIgnoreCase("true")) {
            return "https";
        }
        return "http";
    }

    public String getPort() {
        return getValueIfNoOverride(port, "port");
    }

    public String getValueIfNoOverride(String currentValue, String overrideType) {
        String value = getOverride(overrideType);
        // An empty override counts as absent, so the configured value stays in effect.
        if (value != null && value.length() > 0) {
            return value;
        }
        return currentValue;
    }

    public String getOverride(String propertyPurpose) {
        return System.getProperty(buildSystemPropertyName(propertyPurpose));
    }

    public String buildSystemPropertyName(String propertyPurpose) {
        String prefix = getSystemPropertyOverridePrefix();
        // For purpose "port" the property read is the prefix, a dot, then "port".
        if (prefix == null) {
            prefix = "sas.dcm.internal.http.services"; // default if not supplied
        }
        StringBuilder build = new StringBuilder();
        build.append(prefix);
        build.append(".");
        build.append(propertyPurpose);
        return build.toString();
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public String getSystemPropertyOverridePrefix() {
        return systemPropertyOverridePrefix;
    }

    public void setSystemPropertyOverridePrefix(String systemPropertyOverridePrefix) {
        this.systemPropertyOverridePrefix = systemPropertyOverridePrefix;
    }

    /**
     * Read through its getter each time a property name is built, so setting it later changes
     * which properties are consulted.
     */
    private String systemPropertyOverridePrefix; // optional
}
