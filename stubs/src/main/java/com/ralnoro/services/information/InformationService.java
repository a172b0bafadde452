package com.ralnoro.services.information;

import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.services.information.metadata.ServerFilter;
import com.ralnoro.services.user.UserContextInterface;

import java.util.List;

/**
 * Stand-in for the platform's information service: searches the metadata repository for the
 * objects of the filter's type (any type when it names none) and name (any name when it names
 * none).
 */
public class InformationService implements InformationServiceInterface {

	public List search(UserContextInterface user, ServerFilter filter) {
		return MetadataRepository.getInstance().search(filter.getOMRType(), filter.getName());
	}
}
