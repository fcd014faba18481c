/*
 * Holds one library folder as Jackson reads or writes it, with nested child folders, so a whole
 * folder tree can come from one response. Known keys map to typed fields. Any other key is kept in
 * a side map on read and written back out as a top-level key, so unknown data survives a round
 * trip.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A null name or null children are left out on write, but the primitive id, item count and parent
 * id are always written, as 0 when never set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Folder {
	@JsonProperty("id")
	private long _id;
	
	@JsonProperty("name")
	private String _name;
	
	@JsonProperty("item_count")
	private int _itemCount;
	
	@JsonProperty("parent_id")
	private long _parentId;
	
	/**
	 * Starts empty, so a response with no children key gives an empty list; an explicit null still
	 * replaces it through the setter.
	 */
	@JsonProperty("children")
	private List<Folder> _children = new ArrayList<Folder>();
	
	private Map<String, Object> additionalProperties  = new HashMap<String, Object>();
	
	@JsonProperty("id")
	public long getId() {
		return _id;
	}
	
	@JsonProperty("id")
	public void setId(long id) {
		this._id = id;
	}
	
	@JsonProperty("name")
	public String getName() {
		return _name;
	}
	
	@JsonProperty("name")
	public void setName(String name) {
		_name = name;
	}
	
	@JsonProperty("children")
	public List<Folder> getChildren() {
		return _children;
	}
	
	@JsonProperty("children")
	public void setChildren (List<Folder> folders){
		_children = folders;
	}
	
	@JsonProperty("item_count")
	public int getItemCount() {
		return _itemCount;
	}
	
	@JsonProperty("item_count")
	public void setItemCount(int count) {
		_itemCount = count;
	}
	
	@JsonProperty("parent_id")
	public long getParentId() {
		return _parentId;
	}
	
	@JsonProperty("parent_id")
	public void setParentId(long parentId) {
		_parentId = parentId;
	}
	
	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return additionalProperties;
	}
	
	@JsonAnySetter
	public void setAdditionalProperties(String key, Object value) {
		additionalProperties.put(key, value);
	}
}
