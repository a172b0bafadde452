package com.ralnoro.dcm.services.common.util;

import com.ralnoro.dcm.services.common.plugins.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * A early bound method of accessing objects from the Spring framework. This self contained class will resolve the beans
 * contained in the context xml files.
 *
 *
 */
public class ContextHolder implements ApplicationContextAware {

	private static volatile ApplicationContext context;

	/**
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext ctx) throws BeansException {
		context = (context == null ? ctx : context);
	}

	/**
	 * This call will attempt to get the bean registered from any context. It does not give up until it has exhausted
	 * all the level available or fails.
	 *
	 * @param beanName
	 * @return the bean found, or null if no context is available.
	 */
	public static Object getBean(String beanName) {
		ApplicationContext ctx = getContext();
		Object bean = null;
		try{
			while (null != ctx) {
				bean = ctx.getBean(beanName);
				if (null != bean) {
					return bean;
				}
				ctx = ctx.getParent();
			}
		}
		catch(IllegalStateException ise)
		{
			System.out.println("Ignoring search for '" + beanName + "'. Context not available");
		}
		return bean;
	}
	/**
	 * Provides access to the spring ApplicationContext. This provides a common method of obtaining the context.
	 *
	 * @return The ApplicationContext or null if not available.
	 */
	public static ApplicationContext getContext() {
			return context;
	}

	/**
	 * Determines if the context where a context was originally configured.
	 * @return true if there is a saved context, false otherwise.
	 */
	public static boolean isContextLoaded() {
		return (context != null);
	}
		/**
	 *
	 * @param interfaceClass
	 * @return First instance of the requested interface that is successfully instantiated.
	 */
	public static Object getBeanForInterface(Class<?> interfaceClass) {
		List<?> beans = getBeansForInterface(interfaceClass.getName());
		if(CollectionUtil.hasEntries(beans)) {
			return beans.get(0);
		}
		return null;
	}

	/**
	 *
	 * @param interfaceClass
	 * @return List of instances of the requested interface that is successfully instantiated.
	 */
	public static <T>List<T> getBeansForInterface(Class<?> interfaceClass) {

		return getBeansForInterface(interfaceClass.getName());
	}

	/**
	 *
	 * @param interfaceName
	 * @return List of instances of the requested interface that is successfully instantiated.
	 */
	public static <T>List<T> getBeansForInterface(String interfaceName) {
		ArrayList<T> retList = new ArrayList<T>();
		Class interfaceClass = null;

		try {
			interfaceClass = Class.forName(interfaceName);
		} catch (ClassNotFoundException e) {
			return null;
		}

		ApplicationContext ctx = getContext();
		try{
			while (null != ctx) {
				String[] beans = ctx.getBeanNamesForType(interfaceClass);
				for (int i = 0; i < beans.length; i++) {
					retList.add((T) ctx.getBean(beans[i]));
				}
				ctx = ctx.getParent();
			}
		}
		catch(IllegalStateException ise) {
			System.out.println("Request for type '" + interfaceClass + "' ignored. No Context.");
		}
		return retList;
	}
}
