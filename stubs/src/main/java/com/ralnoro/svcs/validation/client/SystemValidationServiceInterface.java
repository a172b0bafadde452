package com.ralnoro.svcs.validation.client;

/**
 * Stand-in for the system validation (licensing) service.
 */
public interface SystemValidationServiceInterface {

	SASProduct getProductInformation(String productNumber);
}
