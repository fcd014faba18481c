/*
 * Enumerates the file filters, mapping each one to a display label by ordinal and to a library
 * FileSource.
 */
package com.melvevex.mylibrary;

import android.content.Context;

import com.melvevex.appconnect.v2.library.FileSource;

public enum FilterType {
	ALL,
	RECENT,
	TRASH,
	MY_COMPUTER,
	STOCK_IMAGE,
	FACEBOOK,
	INSTAGRAM,
	SHUTTERSTOCK,
	MOBILE;

	public String getLabel(Context context) {
		// Labels are looked up by ordinal, so the string array's order must match the order of the
		// constants. A type past the end of the array gets the first label; for example, MOBILE
		// (ordinal 8) with an 8-entry array gets entry 0.
		String[] filterTypes = context.getResources().getStringArray(R.array.filter_types);
		if (ordinal() >= filterTypes.length) {
			return filterTypes[0];
		} else {
			return filterTypes[ordinal()];
		}
	}

	public FileSource getFileSource() {
		FileSource fileSource;
		switch (this) {
			case ALL:
				fileSource = FileSource.ALL;
				break;
			case MY_COMPUTER:
				fileSource = FileSource.MY_COMPUTER;
				break;
			case STOCK_IMAGE:
				fileSource = FileSource.STOCK_IMAGE;
				break;
			case FACEBOOK:
				fileSource = FileSource.FACEBOOK;
				break;
			case INSTAGRAM:
				fileSource = FileSource.INSTAGRAM;
				break;
			case SHUTTERSTOCK:
				fileSource = FileSource.SHUTTERSTOCK;
				break;
			case MOBILE:
				fileSource = FileSource.MOBILE;
				break;
			// also TRASH and RECENT
			default:
				// Callers receive null for these types, so any FileSource returned here must be
				// null-checked.
				fileSource = null;
				break;
		}
		return fileSource;
	}
}
