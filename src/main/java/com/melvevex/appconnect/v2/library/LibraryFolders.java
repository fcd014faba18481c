/*
 * One page of folder results with its meta block; getNextLink returns the link to the following
 * page, or null when there is no meta or no link, which ends paging.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class LibraryFolders {
	@JsonProperty("meta")
	private Meta _meta;
	
	@JsonProperty("results")
	private List<Folder> _folders = new ArrayList<Folder>();
	
	@JsonProperty("meta")
	public Meta getMeta() {
		return _meta;
	}
	
	@JsonProperty("results")
	public List<Folder> getFolders() {
		return _folders;
	}
	
	public String getNextLink() {
		if (_meta != null) {
			return _meta.getNextLink();
		}
		return null;
	}
}
