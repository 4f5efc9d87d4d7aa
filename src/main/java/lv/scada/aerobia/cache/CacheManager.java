/*
 * Owns the app cache directory and how its files are named: final files are c_c_ plus the key, and
 * temporary downloads are c_d_ plus the key, a dot and the entry id. clean deletes temporary files
 * the Medium policy rejects and empty final files. It then keeps final files under about 20 MB in
 * total by deleting ones the ExtraExtraLarge policy rejects. removeCache deletes both kinds of
 * file by key prefix.
 */
package lv.scada.aerobia.cache;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import lv.scada.aerobia.log.AerobiaLog;

/**
 * Manages cache files.
 */
public class CacheManager {

    private final File cacheDir;

    public CacheManager(Context context) {
        cacheDir = context.getCacheDir();
        // A failure here is only logged; later calls to list then return null, so clean and
        // removeCache do nothing.
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            AerobiaLog.error("CacheManager", "Could not create path: " + cacheDir.getAbsolutePath());
        }
    }

    protected File getCacheFile(String key) {
        return new File(cacheDir, "c_c_" + key);
    }

    protected File getTempFile(String key, int id) {
        // Example: key abc with id 7 gives c_d_abc.7, which keeps parallel entries for one key
        // apart.
        return new File(cacheDir, "c_d_" + key + "." + id);
    }

    public void clean() {
        AerobiaLog.info("CacheManager", "clean");
        CacheLevel tempEntryPolicy = CacheLevel.Medium;
        CacheLevel cacheEntryPolicy = CacheLevel.ExtraExtraLarge;
        // Holds final files that the policy rejected but that were kept in the first pass, with
        // their sizes, as candidates for deletion in the second pass.
        Map<File, Long> okFiles = new HashMap<>();
        String[] fileNames = cacheDir.list(); // Lists all files
        if (fileNames == null) {
            return;
        }
        long totalLength = 0L;
        for (String fileName : fileNames) {
            if (fileName.startsWith("c_d_")) { // Temporary downloads
                File file = new File(cacheDir, fileName);
                // Temporary files the policy still accepts are kept and never counted toward the
                // total.
                if (!tempEntryPolicy.accepts(file)) {
                    if (file.delete()) {
                        AerobiaLog.info("CacheManager", "Cache deleted: " + file.getAbsolutePath());
                    } else {
                        AerobiaLog.warn("CacheManager", "Unable to delete cache: " + file.getAbsolutePath());
                    }
                }
            } else if (fileName.startsWith("c_c_")) {
                File file = new File(cacheDir, fileName);
                long len = file.length();
                // Empty final files are deleted and not counted.
                if (len == 0) {
                    if (file.delete()) {
                        AerobiaLog.info("CacheManager", "Cache deleted: " + file.getAbsolutePath());
                    } else {
                        AerobiaLog.warn("CacheManager", "Unable to delete cache: " + file.getAbsolutePath());
                    }
                } else if (!cacheEntryPolicy.accepts(file)) {
                    // A rejected file is deleted at once only if the files counted so far already
                    // exceed 20 MB, so the result depends on the order of the listing; a file that
                    // fails to delete is still counted.
                    if (totalLength > 20 * 1024 * 1024) { // more than 20 mb
                        if (file.delete()) {
                            AerobiaLog.info("CacheManager", "Cache deleted: " + file.getAbsolutePath());
                        } else {
                            totalLength += len;
                            AerobiaLog.warn("CacheManager", "Unable to delete cache: " + file.getAbsolutePath());
                        }
                    } else {
                        // Otherwise the rejected file is kept for now, counted, and recorded as a
                        // candidate.
                        okFiles.put(file, len);
                        totalLength += len;
                    }
                } else {
                    // Files the policy accepts are counted and never deleted by clean.
                    totalLength += len;
                }
            }
        }
        // Second pass: delete candidates in map iteration order until the total is at or below 20
        // MB (20,971,520 bytes). Example: 24 MB counted, with candidates of 3 MB and then 2 MB;
        // deleting the first leaves 21 MB, so the second goes too, ending at 19 MB.
        if (totalLength > 20 * 1024 * 1024) {
            for (Map.Entry<File, Long> entry : okFiles.entrySet()) {
                File file = entry.getKey();
                long len = entry.getValue();
                if (file.delete()) {
                    AerobiaLog.info("CacheManager", "Cache deleted: " + file.getAbsolutePath());
                    // Only a successful delete reduces the total.
                    totalLength -= len;
                } else {
                    AerobiaLog.warn("CacheManager", "Unable to delete cache: " + file.getAbsolutePath());
                }
                if (totalLength <= 20 * 1024 * 1024) {
                    break;
                }
            }
        }
    }

    /**
     * Matching is by prefix, so keyStart getWorkout also matches getWorkoutList files as well as
     * every suffixed key.
     */
    public void removeCache(String keyStart) {
        String cacheKey = "c_c_" + keyStart;
        String tempKey = "c_d_" + keyStart;
        String[] fileNames = cacheDir.list();
        if (fileNames == null) {
            return;
        }
        for (String fileName : fileNames) {
            if (fileName.startsWith(cacheKey) || fileName.startsWith(tempKey)) {
                File file = new File(cacheDir, fileName);
                if (file.delete()) {
                    AerobiaLog.info("CacheManager", "Deleted: " + file.getAbsolutePath());
                } else {
                    AerobiaLog.warn("CacheManager", "Unable to delete: " + file.getAbsolutePath());
                }
            }
        }
    }

    protected boolean deleteTempFile(String key, int id) {
        File temp = getTempFile(key, id);
        // True when the temporary file is absent or was deleted.
        return !temp.exists() || temp.delete();
    }
}
