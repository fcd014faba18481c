/*
 * Thin typed layer over SharedPreferences: every setter commits one key through the put helpers,
 * and every getter supplies a default chosen so that a fresh install shows zero counts and
 * enforces no limits until UpdateLibraryInfoTask has stored real figures.
 */
package com.melvevex.mylibrary;

import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The signed-in user's settings and the library figures UpdateLibraryInfoTask stores: filter
 * counts, space and count limits. Each figure has one key, whichever name it is set and read
 * under.
 */
@Singleton
public class UserPreferences {
    private final SharedPreferences prefs;

    @Inject
    public UserPreferences(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    /**
     * The key OAuthPreferences keeps the current username under.
     */
    public String getLastUsername() {
        // An empty string, not null, when no username was stored.
        return prefs.getString("last_username", "");
    }

    public SortOrder getSortOrder() {
        // Defaults to Name; the stored text is an enum constant name, as written by setSortOrder.
        return SortOrder.valueOf(prefs.getString("sort_order", SortOrder.Name.name()));
    }

    public void setSortOrder(SortOrder sortOrder) {
        putString("sort_order", sortOrder.name());
    }

    /**
     * False until the user accepts, including on a fresh install.
     */
    public boolean hasAcceptedImageTerms() {
        return prefs.getBoolean("image_terms_accepted", false);
    }

    public void setImageTermsAccepted(boolean accepted) {
        prefs.edit().putBoolean("image_terms_accepted", accepted).commit();
    }

    /**
     * "folder:<id>" or "filter:<FilterType name>", or empty when nothing was chosen yet.
     */
    public String getLastFragment() {
        return prefs.getString("last_fragment", "");
    }

    public void setLastFragment(String fragmentKey) {
        // Expects one of the two forms described on getLastFragment.
        putString("last_fragment", fragmentKey);
    }

    // ============================================================================================
    // Filter counts

    public int getAllFileCount() {
        // Count for the all filter, written by setAllCount under the same all_count key.
        return prefs.getInt("all_count", 0);
    }

    public void setAllCount(int count) {
        putInt("all_count", count);
    }

    /**
     * The recent and per-source filter counts each use one key ending in _count, and all start at
     * 0.
     */
    public int getRecentFileCount() {
        return prefs.getInt("recent_count", 0);
    }

    public void setRecentCount(int count) {
        putInt("recent_count", count);
    }

    public int getMyComputerFileCount() {
        return prefs.getInt("my_computer_count", 0);
    }

    public void setMyComputerCount(int count) {
        putInt("my_computer_count", count);
    }

    public int getMobileFileCount() {
        return prefs.getInt("mobile_count", 0);
    }

    public void setMobileCount(int count) {
        putInt("mobile_count", count);
    }

    public int getFacebookFileCount() {
        return prefs.getInt("facebook_count", 0);
    }

    public void setFacebookCount(int count) {
        putInt("facebook_count", count);
    }

    public int getInstagramFileCount() {
        return prefs.getInt("instagram_count", 0);
    }

    public void setInstagramCount(int count) {
        putInt("instagram_count", count);
    }

    public int getStockImageFileCount() {
        return prefs.getInt("stock_image_count", 0);
    }

    public void setStockImageCount(int count) {
        putInt("stock_image_count", count);
    }

    // ============================================================================================
    // Library info

    /**
     * -1 (unlimited) until library info arrives, so no quota is enforced or shown before it is
     * known.
     */
    public long getSpaceLimit() {
        return prefs.getLong("space_limit", -1L);
    }

    public long getTotalSpace() {
        // Same value as getSpaceLimit, so -1 means unlimited here too.
        return getSpaceLimit();
    }

    /**
     * Stored under space_limit, the key that getSpaceLimit and getTotalSpace read.
     */
    public void setMaxPremiumSpaceLimit(long bytes) {
        putLong("space_limit", bytes);
    }

    /**
     * 0 before library info arrives, so usage reads as empty.
     */
    public long getUsedSpace() {
        return prefs.getLong("space_used", 0L);
    }

    public void setTotalBytesUsed(long bytes) {
        putLong("space_used", bytes);
    }

    public void setTotalBytesRemaining(long bytes) {
        putLong("space_remaining", bytes);
    }

    /**
     * 0 until library info arrives: the limit is by space, not by file count.
     */
    public int getMaxFreeFileNum() {
        return prefs.getInt("max_free_files", 0);
    }

    public void setMaxFreeFileNum(int count) {
        putInt("max_free_files", count);
    }

    public int getFreeFilesRemaining() {
        // 0 before library info arrives; it matters only when getMaxFreeFileNum is not 0.
        return prefs.getInt("free_files_remaining", 0);
    }

    public void setFreeFilesRemaining(int count) {
        putInt("free_files_remaining", count);
    }

    /**
     * No per-file limit until library info arrives.
     */
    public long getMaxFileSize() {
        // Long.MAX_VALUE as the default means any file size is at or below the limit, so a 20 MB
        // file passes, for example.
        return prefs.getLong("max_upload_size", Long.MAX_VALUE);
    }

    /**
     * Written under max_upload_size and read back by getMaxFileSize.
     */
    public void setMaxUploadSizeLimit(long bytes) {
        putLong("max_upload_size", bytes);
    }

    /**
     * Counts from the usage summary, separate from the per-source filter counts above.
     */
    public int getDocumentCount() {
        return prefs.getInt("document_count", 0);
    }

    public void setDocumentCount(int count) {
        putInt("document_count", count);
    }

    public int getImageCount() {
        return prefs.getInt("image_count", 0);
    }

    public void setImageCount(int count) {
        putInt("image_count", count);
    }

    public void setFileCount(int count) {
        putInt("file_count", count);
    }

    /**
     * Each helper opens its own editor and commits synchronously, so a setter's value is stored by
     * the time it returns; setting many figures costs one disk write per figure.
     */
    private void putString(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    private void putInt(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }
}
