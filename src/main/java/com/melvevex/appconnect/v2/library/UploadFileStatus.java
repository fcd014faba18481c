/*
 * Holds the result of one file upload as mapped by Jackson: its status, a description and the
 * server's file id, which is read from the file_id key.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonProperty;

public class UploadFileStatus {
	@JsonProperty("status")
	private FileStatus _status;
	
	@JsonProperty("description")
	private String _description;
	
	@JsonProperty("file_id")
	private long _id;
	
	@JsonProperty("status")
	public FileStatus getStatus() {
		return _status;
	}
	
	@JsonProperty("status")
	public void setStatus(FileStatus status) {
		_status = status;
	}
	
	@JsonProperty("description")
	public String getDescription() {
		return _description;
	}

	@JsonProperty("description")
	public void setDescription(String description) {
		_description = description;
	}
	
	@JsonProperty("file_id")
	public long getId() {
		return _id;
	}
	
	@JsonProperty("file_id")
	public void setId(long id) {
		_id = id;
	}

	/**
	 * Gives, for example, File (Id:42 Status: X), where X is the status's own string form or null
	 * if unset; the description is left out.
	 */
	@Override
	public String toString() {
		return "File (Id:" + _id + " Status: " + _status + ")"; 
	}
}
