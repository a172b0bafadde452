package com.ralnoro.dcm.services.common.util;

import com.ralnoro.framework.commons.holders.LocaleHolder;

import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.MessageSource;

/**
 * Internationalization (I18N) API for Message Getter. <code>MessageSource</code>.
 */
public class Messages {

	/** Logger for this class. */
	private static Logger logger = LogManager.getLogger(Messages.class.getName());

    /**
     * Spring <code>MessageSource</code> used to resolve the messages.
     */
    private static MessageSource messageSource;

    private static final String NOT_INITIALIZED = "Messages have not been initialized. Check Spring wiring.";

    /**
     * Set once the missing wiring has been logged, so the error is only reported once.
     */
    private static Boolean initialized = null;

    /**
     * Injects the Message Source.
     */
    public void setMessageSource(MessageSource msgs) {
        messageSource = msgs;
    }

    /**
     * Gets the Message.
     *
     * @param msgKey
     *            message key
     * @return message
     */
    public static String getMessage(String msgKey) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, null, msgKey, locale());
        }
        return msgKey;
    }

    /**
     * Gets the Message for the specified locale.
     *
     * @param msgKey
     *            message key
     * @param locale
     *            locale
     * @return message
     */
    public static String getMessage(String msgKey, Locale locale) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, null, msgKey, locale);
        }
        return msgKey;
    }

    /**
     * Gets the Message using variable arguments to pass into the MessageFormat.
     *
     * @param msgKey
     *            message key
     * @param args
     *            arguments
     * @return message
     */
    public static String getMessage(String msgKey, Object... args) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, msgKey, locale());
        }
        return msgKey;
    }

    /**
     * Gets the Message using variable arguments to pass into the MessageFormat and using the specified <code>Locale</code>.
     *
     * @param msgKey
     *            message key
     * @param locale
     *            locale
     * @param args
     *            arguments
     * @return message
     */
    public static String getMessage(String msgKey, Locale locale, Object... args) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, msgKey, locale);
        }
        return msgKey;
    }

    /**
     * Gets the Message using variable arguments to pass into the MessageFormat and using the specified <code>Locale</code>.
     *
     * @param msgKey
     *            message key
     * @param defaultMsg
     *            message used when the key is not found
     * @param locale
     *            locale
     * @param args
     *            arguments
     * @return message
     */
    public static String getMessage(String msgKey, String defaultMsg, Locale locale, Object... args) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, defaultMsg, locale);
        }
        return defaultMsg;
    }

    /**
     * Gets the Message using variable arguments to pass into the MessageFormat.
     *
     * @param msgKey
     *            message key
     * @param defaultMsg
     *            message used when the key is not found
     * @param args
     *            arguments
     * @return message
     */
    public static String getMessage(String msgKey, String defaultMsg, Object... args) {
        if (initialized()) {
            return messageSource.getMessage(msgKey, args, defaultMsg, locale());
        }
        return defaultMsg;
    }

    private static Locale locale() {
        Locale locale = LocaleHolder.get();
        return locale == null ? Locale.getDefault() : locale;
    }

    private static boolean initialized() {
        if (messageSource == null) {
            if (initialized == null) {
                initialized = Boolean.TRUE;
                logger.error(NOT_INITIALIZED);
            }
            return false;
        }
        return true;
    }
}
