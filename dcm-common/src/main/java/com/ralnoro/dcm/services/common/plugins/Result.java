/*
 * Collects error and exception messages as two lists of strings; either list can be supplied to
 * the constructor or filled through the add methods.
 */
package com.ralnoro.dcm.services.common.plugins;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds results from Operation via ResultOperation call
 */
public class Result implements Serializable {
	private static final long serialVersionUID = 1L;
	private List<String> errors = new ArrayList<String>();
	private List<String> exceptions = new ArrayList<String>();
		
	public Result(){}
	
	public Result(List<String> exceptionList, List<String> errList){
		// A null argument keeps the empty default list; a supplied list is used as is, so later
		// adds change the caller's list.
		errors = (errList == null) ? errors : errList;
		exceptions = (exceptionList == null) ? exceptions : exceptionList;
	}
	
	public boolean hasExceptions(){
		if (exceptions != null){
			return exceptions.size()>0;
		}
		return false;
	}
	
	public void addException(String msg){
		exceptions.add(msg);
	}
	
	public List<String> getExceptions(){
		return exceptions;
	}
	
	public void addError(String msg){
		errors.add(msg);
	}
	
	
	public Boolean hasErrors(){
		return !errors.isEmpty();
	}
	
	public List<String> getErrors(){
		return errors;
	}	
}
