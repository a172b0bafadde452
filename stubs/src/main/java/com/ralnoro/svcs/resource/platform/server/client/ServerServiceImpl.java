package com.ralnoro.svcs.resource.platform.server.client;

import com.ralnoro.services.information.metadata.LogicalServerObject;
import com.ralnoro.services.information.metadata.MetadataObject;
import com.ralnoro.services.information.metadata.MetadataRepository;
import com.ralnoro.svcs.common.client.Reference;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the server service: the logical servers of the metadata stand-in, each with a
 * reference to its parent server context; the workspace servers are LogicalWorkspaceServers.
 */
public class ServerServiceImpl implements ServerService {

	@Override
	public List<LogicalServer> getLogicalServersFull() {
		MetadataRepository repository = MetadataRepository.getInstance();
		List<LogicalServer> servers = new ArrayList<LogicalServer>();
		for (MetadataObject server : repository.search("LogicalServer", null)) {
			MetadataObject parent = server.getParentId() == null ? null : repository.find(server.getParentId());
			Reference<ServerContext> context = parent != null && "ServerContext".equals(parent.getType())
					? new Reference<ServerContext>(new ServerContext(parent.getName())) : null;
			servers.add(((LogicalServerObject) server).isWorkspaceServer()
					? new LogicalWorkspaceServer(server.getName(), context) : new LogicalServer(server.getName(), context));
		}
		return servers;
	}
}
