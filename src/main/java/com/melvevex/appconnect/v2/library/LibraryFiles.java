/*
 * One page of file results from a list response, with its meta block; getNextLink gives the next
 * page's link, or null when there is no meta or no link.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class LibraryFiles {
	@JsonProperty("meta")
	private Meta _meta;
	
	@JsonProperty("results")
	private List<File> _files = new ArrayList<File>();
	
	@JsonProperty("meta")
	public Meta getMeta() {
		return _meta;
	}
	
	@JsonProperty("results")
	public List<File> getFiles() {
		return _files;
	}
	
	public String getNextLink() {
		if (_meta != null) {
			return _meta.getNextLink();
		}
		return null;
	}
}
