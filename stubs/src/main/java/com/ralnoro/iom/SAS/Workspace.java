package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SAS.IOptionServicePackage.SetErrorSeqHolder;
import com.ralnoro.iom.SASIOMDefs.LongSeqHolder;
import com.ralnoro.iom.SASIOMDefs.StringSeqHolder;
import com.ralnoro.rio.SASDataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.OBJECT_NOT_EXIST;
import org.omg.CORBA.StringHolder;
import org.omg.CORBA.portable.ObjectImpl;

/**
 * Stand-in for a workspace of the workspace server (IOM over CORBA): a WORK directory of its own on
 * disk, librefs on the SAS data store (SASDataStore), files and options. The object serves as its
 * own data service, file service, utilities and option service. A libref names the schema of its
 * libref, except that the libraries inside the WORK directory are private to the workspace and go
 * with it when it is closed. After Close every service answers OBJECT_NOT_EXIST.
 */
public class Workspace extends ObjectImpl
		implements IWorkspace, IDataService, IFileService, IUtilities, IOptionService {

	private static final AtomicInteger COUNT = new AtomicInteger();
	private static final List<String> OPTIONS = Arrays.asList("LOCALE", "VALIDVARNAME", "VALIDMEMNAME", "APPEND");

	private final String prefix = "WS" + COUNT.incrementAndGet() + "_";
	private final File workDir;
	/** libref: {schema, physical path, engine} */
	private final Map<String, String[]> librefs = new ConcurrentHashMap<String, String[]>();
	private final Set<String> privateSchemas = ConcurrentHashMap.newKeySet();
	private final Map<String, String> options = new ConcurrentHashMap<String, String>();
	private volatile boolean closed;

	public Workspace() {
		try {
			workDir = Files.createTempDirectory("SASWork").toFile().getAbsoluteFile();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		AssignLibref("WORK", "", workDir.getPath(), "");
	}

	@Override
	public String[] _ids() {
		return new String[] {"IDL:com/ralnoro/iom/SAS/IWorkspace:1.0"};
	}

	private Workspace open() {
		if (closed) {
			throw new OBJECT_NOT_EXIST("The workspace is closed.");
		}
		return this;
	}

	public IDataService DataService() {
		return open();
	}

	public IFileService FileService() {
		return open();
	}

	public IUtilities Utilities() {
		return open();
	}

	public IOptionService OptionService() {
		return open();
	}

	/**
	 * Drops the workspace's private libraries and deletes its WORK directory.
	 */
	public void Close() {
		closed = true;
		try {
			for (String schema : privateSchemas) {
				SASDataStore.execute("DROP SCHEMA IF EXISTS \"" + schema + "\" CASCADE");
			}
			try (java.util.stream.Stream<Path> files = Files.walk(workDir.toPath())) {
				files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
			}
		} catch (SQLException | IOException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	/**
	 * @return the schema of the data store that the libref names, or null when it is not assigned.
	 */
	public String schema(String libref) {
		String[] assigned = librefs.get(libref.toUpperCase(Locale.ROOT));
		return assigned == null ? null : assigned[0];
	}

	/**
	 * @return the assigned librefs with their schemas.
	 */
	public Map<String, String> schemas() {
		Map<String, String> schemas = new TreeMap<String, String>();
		librefs.forEach((libref, assigned) -> schemas.put(libref, assigned[0]));
		return schemas;
	}

	public ILibref AssignLibref(String name, String engine, String physicalName, String options) {
		String libref = name.toUpperCase(Locale.ROOT);
		String schema = libref;
		if (physicalName != null && new File(physicalName).getAbsoluteFile().toPath().startsWith(workDir.toPath())) {
			schema = prefix + libref;
			privateSchemas.add(schema);
		}
		try {
			SASDataStore.execute("CREATE SCHEMA IF NOT EXISTS \"" + schema + "\"");
		} catch (SQLException e) {
			throw new BAD_PARAM(e.getMessage());
		}
		librefs.put(libref, new String[] {schema, physicalName, engine == null || engine.isEmpty() ? "V9" : engine});
		return UseLibref(libref);
	}

	public void DeassignLibref(String name) {
		librefs.remove(name.toUpperCase(Locale.ROOT));
	}

	public void ListLibrefs(StringSeqHolder names) {
		names.value = librefs.keySet().toArray(new String[0]);
	}

	public ILibref UseLibref(String name) {
		String[] libref = librefs.get(name.toUpperCase(Locale.ROOT));
		if (libref == null) {
			throw new BAD_PARAM("Libref " + name + " is not assigned.");
		}
		return (filter, engineName, engineAttrs, libraryAttrs, physicalName, propertyNames, propertyValues) -> {
			engineName.value = new String[] {libref[2]};
			engineAttrs.value = new int[0][];
			libraryAttrs.value = new int[0];
			physicalName.value = libref[1] == null ? new String[0] : new String[] {libref[1]};
			propertyNames.value = new String[0][];
			propertyValues.value = new String[0][];
		};
	}

	public void MakeDirectory(String parentPath, String name) {
		new File(parentPath, name).mkdirs();
	}

	public IFileref AssignFileref(String name, String engine, String physicalName, String options,
			StringHolder fullName) {
		File file = new File(physicalName).getAbsoluteFile();
		fullName.value = file.getPath();
		return mode -> new IBinaryStream() {
			private final OutputStream out = output(file);

			public void Write(byte[] data) {
				try {
					out.write(data);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}

			public void Close() {
				try {
					out.close();
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		};
	}

	private static OutputStream output(File file) {
		try {
			return new FileOutputStream(file);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * A fileref holds nothing here: its stream opens the file itself.
	 */
	public void DeassignFileref(String name) {
	}

	/**
	 * Records the options that the workspace knows (those that the application sets) and reports
	 * the others through the holders.
	 */
	public void SetOptions(String[] names, String[] values, LongSeqHolder errorIndexes, SetErrorSeqHolder errors,
			StringSeqHolder errorMessages) {
		List<Integer> rejected = new ArrayList<Integer>();
		for (int i = 0; i < names.length; i++) {
			if (OPTIONS.contains(names[i].toUpperCase(Locale.ROOT))) {
				options.put(names[i].toUpperCase(Locale.ROOT), values[i]);
			} else {
				rejected.add(i);
			}
		}
		errorIndexes.value = rejected.stream().mapToInt(Integer::intValue).toArray();
		errors.value = new int[rejected.size()];
		Arrays.fill(errors.value, 1);
		errorMessages.value = rejected.stream().map(i -> "Option " + names[i] + " is not known.").toArray(String[]::new);
	}
}
