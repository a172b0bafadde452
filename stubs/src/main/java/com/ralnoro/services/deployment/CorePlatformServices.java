package com.ralnoro.services.deployment;

import com.ralnoro.services.information.InformationService;
import com.ralnoro.services.information.InformationServiceInterface;

/**
 * Stand-in for the platform's service locator: hands out the information service stand-in.
 */
public class CorePlatformServices {

	private static final InformationServiceInterface INFORMATION_SERVICE = new InformationService();

	public static InformationServiceInterface getInformationService() {
		return INFORMATION_SERVICE;
	}
}
