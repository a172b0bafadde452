package com.ralnoro.svcs.decision;

import com.ralnoro.stubs.Settings;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the rule-management product's data service (bean "SASDecisionDataService"): answers
 * a rule-set version's revision history from the revisions file that the setting
 * decision.revisions.file names, one line per revision: key,revision,user,date,comment.
 */
public class SASDecisionDataService {

	private static final String HEADER = "Revision,User,Date,Comment\n";

	/**
	 * @return the CSV of the revisions of the rule-set version, with a header line.
	 */
	public byte[] getRuleSetVersionRevisionHistory(Long ruleSetVersionKey, String fileType) {
		StringBuilder csv = new StringBuilder(HEADER);
		String file = Settings.get("decision.revisions.file", "");
		if (!file.isEmpty()) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(Settings.open(file), StandardCharsets.UTF_8))) {
				String prefix = ruleSetVersionKey + ",";
				for (String line; (line = in.readLine()) != null;) {
					if (line.startsWith(prefix)) {
						csv.append(line.substring(prefix.length())).append('\n');
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return csv.toString().getBytes(StandardCharsets.UTF_8);
	}
}
