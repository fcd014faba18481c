/*
 * Read-only figures Jackson fills from the library info response; they line up with the
 * UserPreferences setters of the same names, and the nested usage summary comes from
 * usage_summary.
 */
package com.melvevex.appconnect.v2.library;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The account's library limits and usage. A space limit of -1 means unlimited space; a free file
 * count of 0 means the limit is by space rather than by number of files.
 */
public class LibraryInfo {
    @JsonProperty("max_premium_space_limit")
    private long maxPremiumSpaceLimit;

    @JsonProperty("max_free_file_num")
    private int maxFreeFileNum;

    /**
     * Per-upload cap in bytes, the figure UserPreferences keeps as the max file size.
     */
    @JsonProperty("max_upload_size_limit")
    private long maxUploadSizeLimit;

    /**
     * Nested object; null when the response has no usage_summary.
     */
    @JsonProperty("usage_summary")
    private UsageSummary usageSummary;

    public long getMaxPremiumSpaceLimit() {
        return maxPremiumSpaceLimit;
    }

    public int getMaxFreeFileNum() {
        return maxFreeFileNum;
    }

    public long getMaxUploadSizeLimit() {
        return maxUploadSizeLimit;
    }

    public UsageSummary getUsageSummary() {
        return usageSummary;
    }
}
