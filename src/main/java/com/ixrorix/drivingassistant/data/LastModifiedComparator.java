/*
 * Compares File objects by lastModified for sortByModified; equal times give 0.
 */
package com.ixrorix.drivingassistant.data;

import java.io.File;
import java.util.Comparator;

class LastModifiedComparator implements Comparator {

	private final boolean newestFirst;

	LastModifiedComparator(boolean newestFirst) {
		this.newestFirst = newestFirst;
	}

	@Override
	public int compare(Object file, Object file1) {
		return compareModified((File) file, (File) file1);
	}

	public int compareModified(File file, File file1) {
		// Starts at 1 and becomes -1 only when the first file must come first. With newestFirst
		// true, times 100 vs 200 give -1, so older files sort first; false reverses that.
		int response = 1;
		if (file.lastModified() > file1.lastModified()) {
			if (!newestFirst) {
				response = -1;
			}
		} else if (file.lastModified() == file1.lastModified()) {
			response = 0;
		} else {
			if (newestFirst) {
				response = -1;
			}
		}
		return response;
	}

}
