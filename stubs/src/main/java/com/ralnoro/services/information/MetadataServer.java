package com.ralnoro.services.information;

import com.ralnoro.services.ServiceException;
import com.ralnoro.services.information.metadata.IdFilter;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.services.information.metadata.SoftwareComponentInterface;
import com.ralnoro.services.security.ApplicationAuthorization;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the metadata server as the signed-in user sees it: searches the metadata
 * repository by filter, and answers the application actions of a software component (its children
 * of type ApplicationAction, granted when their attribute "granted" is true).
 */
public class MetadataServer implements MetadataServerInterface {

	public List<MetadataInterface> search(FilterInterface filter) {
		MetadataRepository repository = MetadataRepository.getInstance();
		List<MetadataInterface> found = new ArrayList<MetadataInterface>();
		if (filter instanceof IdFilter) {
			MetadataObject object = repository.find(((IdFilter) filter).getId());
			if (object != null) {
				found.add(object);
			}
		} else if (filter instanceof Filter) {
			found.addAll(repository.search(((Filter) filter).getType(), ((Filter) filter).getName()));
		}
		return found;
	}

	public List<ApplicationAuthorization> getApplicationActionsAuthorizations(SoftwareComponentInterface component)
			throws ServiceException {
		List<ApplicationAuthorization> authorizations = new ArrayList<ApplicationAuthorization>();
		for (final MetadataObject action : MetadataRepository.getInstance().children(component.getId(),
				"ApplicationAction")) {
			authorizations.add(new ApplicationAuthorization() {
				public String getActionIdentifier() {
					return action.getName();
				}

				public boolean isGranted() {
					return Boolean.parseBoolean(action.getAttribute("granted"));
				}
			});
		}
		return authorizations;
	}
}
