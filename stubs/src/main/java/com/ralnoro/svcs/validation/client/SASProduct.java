package com.ralnoro.svcs.validation.client;

/**
 * Stand-in for the licence server's product information. The licence server cannot be had here,
 * so no product is ever licensed.
 */
public class SASProduct {

	private final String productNumber;

	public SASProduct(String productNumber) {
		this.productNumber = productNumber;
	}

	public String getProductNumber() {
		return productNumber;
	}

	/**
	 * @return false, always
	 */
	public boolean isLicensed() {
		return false;
	}
}
