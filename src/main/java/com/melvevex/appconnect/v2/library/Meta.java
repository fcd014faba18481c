/*
 * Holds the meta block of a paged list response, whose pagination part carries the link to the
 * next page. getNextLink hands back that link without callers checking each level for null, and
 * the file and folder page classes delegate to it.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class Meta {
    @JsonProperty("pagination")
    private Meta.Pagination _pagination;
    
    @JsonProperty("pagination")
	public Meta.Pagination getPagination() {
		return _pagination;
	}

    @JsonProperty("pagination")
	public void setPagination(Meta.Pagination pagination) {
		_pagination = pagination;
	}
    
    public class Pagination {
    	@JsonProperty("next_link")
    	private String _nextLink;
    	
    	/**
    	 * Any pagination key other than next_link lands here on read and is written back as a
    	 * top-level key.
    	 */
    	private Map<String, Object> additionalProperties  = new HashMap<String, Object>();
    	
    	@JsonProperty("next_link")
    	public String getNextLink(){
    		return _nextLink;
    	}
    	
    	@JsonProperty("next_link")
    	public void setNextLink(String link) {
    		_nextLink = link;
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
    
	/**
	 * Null when the response had no pagination block or that block had no next_link.
	 */
	public String getNextLink() {
		if (_pagination != null) {
			return _pagination.getNextLink();
		}
		return null;
	}
}
