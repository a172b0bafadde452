/*
 * Declares no fields or methods; CIPlugin.businessContextSelected takes it as a parameter.
 */
package com.ralnoro.dcm.services.common.persistence.entity;

public class BusinessContextRecord {
}
