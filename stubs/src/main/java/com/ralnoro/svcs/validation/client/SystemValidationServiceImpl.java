package com.ralnoro.svcs.validation.client;

/**
 * Stand-in for the licence server: it always refuses. Every product it is asked about is
 * answered as not licensed, and nothing (setting, key or date) changes that.
 */
public class SystemValidationServiceImpl implements SystemValidationServiceInterface {

	@Override
	public SASProduct getProductInformation(String productNumber) {
		return new SASProduct(productNumber);
	}
}
