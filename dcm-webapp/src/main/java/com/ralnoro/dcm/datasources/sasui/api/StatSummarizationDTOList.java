/*
 * Serializable wrapper that carries a list of StatSummarizationDTO objects as a single value.
 */
package com.ralnoro.dcm.datasources.sasui.api;

import com.ralnoro.dcm.datasources.dto.StatSummarizationDTO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Used to wrap the {@link List} of {@link StatSummarizationDTO} objects.
 */
public class StatSummarizationDTOList implements Serializable {

	private static final long serialVersionUID = 5149693298215855306L;

	/**
	 * Starts empty, so getSummarizations returns non-null until setSummarizations is given null;
	 * the setter swaps in the caller's list rather than copying entries.
	 */
	private List<StatSummarizationDTO> summarizations = new ArrayList<StatSummarizationDTO>();

	public List<StatSummarizationDTO> getSummarizations() {
		return this.summarizations;
	}

	public void setSummarizations(List<StatSummarizationDTO> summarizations) {
		this.summarizations = summarizations;
	}

}
