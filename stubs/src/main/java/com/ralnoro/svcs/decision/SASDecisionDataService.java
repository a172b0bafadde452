package com.ralnoro.svcs.decision;

/**
 * Stand-in for the rule-management product's data service (bean "SASDecisionDataService"): answers
 * a rule-set version's revision history.
 */
public class SASDecisionDataService {

	public byte[] getRuleSetVersionRevisionHistory(Long ruleSetVersionKey, String fileType) {
		throw new UnsupportedOperationException("not yet implemented");
	}
}
