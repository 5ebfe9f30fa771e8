/*
 * Accepts entries whose names start with the prefix, case-sensitively, for listFilesWithPrefix.
 */
package com.ixrorix.drivingassistant.data;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter {

	private final String prefix;

	PrefixFilter(String prefix) {
		this.prefix = prefix;
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.startsWith(prefix);
	}

}
