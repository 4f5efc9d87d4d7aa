/*
 * Serves bitmaps from several sources: an in-memory map of CacheEntry objects keyed by name, a
 * database table of Attachment rows, the server through the request cache, and bundled sport
 * drawables chosen by numeric sport id. The public instance entry points getImage and
 * getSportImage hand this manager, the key and a required minimum modified value to a loader
 * object run through a striped lock. Those loaders can reach the package-private getCached,
 * putCached, fetchImage and getSportBitmap here. Every freshness decision goes through isFresh,
 * and stale entries or rows are removed, with in-memory bitmaps recycled. The static loadImage and
 * decodeBitmap use no instance state.
 */
package lv.scada.aerobia.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

import lv.scada.aerobia.R;
import lv.scada.aerobia.cache.CacheLevel;
import lv.scada.aerobia.cache.CachedCall;
import lv.scada.aerobia.cache.RequestType;
import lv.scada.aerobia.locks.StripedLock;
import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.model.Attachment;
import lv.scada.aerobia.server.ServerClient;

/**
 * Maintains local image cache
 */
public class ImageManager {

    /**
     * Tag passed to every AerobiaLog call in this class.
     */
    private static final String TAG = "ImageManager";
    /**
     * Four-stripe lock; getImage runs under it keyed by the image key, and getSportImage keyed by
     * "sport#" plus the id.
     */
    private final StripedLock lruCache = new StripedLock(4);
    /**
     * Memory cache from name to entry; every read and write happens inside synchronized (images),
     * and entries dropped by removeCached or clear have their bitmaps recycled.
     */
    private final Map<String, CacheEntry> images = new HashMap<String, CacheEntry>();

    /**
     * Loads a bitmap through the request cache.
     * 
     * @param imageName - image key on the server.
     */
    public static Bitmap loadImage(final ServerClient serverClient, final String imageName) {
        // A null name returns null without touching the request cache.
        if (imageName != null) {
            try {
                // The cache key is the getData request key suffixed with the Base64 of the name's
                // bytes in the platform default charset, so distinct names give distinct keys. The
                // accuracy bounds run from Medium to Infinity, and BytesBitmapLoader is the
                // producer handed to the cache.
                final Bitmap bitmap = CachedCall.runCached(CacheLevel.Medium, CacheLevel.Infinity,
                        RequestType.getData.suffixedKey(Strings.toBase64(imageName.getBytes())), new BytesBitmapLoader(
                                serverClient, imageName));
                return bitmap;
            } catch (RetryWrappedException e) {
                // Connectivity failures are logged as "No Internet" and other retry failures as
                // "Unknown"; both only log and fall through to return null.
                AerobiaLog.error(TAG, e, "No Internet");
            } catch (RetryException e) {
                AerobiaLog.error(TAG, e, "Unknown");
            }
        }
        return null;
    }

    /**
     * Decodes with default options, so the image is not downsampled. A null array throws inside
     * the try and, like any other exception, is logged and turned into null; bytes that cannot be
     * decoded make BitmapFactory return null as well.
     */
    public static Bitmap decodeBitmap(byte[] img) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            return BitmapFactory.decodeByteArray(img, 0, img.length, options);
        } catch (Exception ex) {
            AerobiaLog.info(TAG, ex, "scaleBitmap Exception");
            return null;
        }
    }

    /**
     * Gets image from in-memory cache or null if it does not exist or outdated.
     * 
     * @param name - image name.
     * @param minModified - require the entry to be newer than.
     * @return Cached image entry or null.
     */
    CacheEntry getCached(final String name, final Long minModified) {
        // The lookup and the removal of a stale entry happen under one lock on images, so no other
        // thread can read the stale entry in between.
        synchronized (images) {
            final CacheEntry existingEntry = images.get(name);
            if (existingEntry != null) {
                // A stale entry is removed here instead of being returned, so the caller sees null
                // and loads a new copy.
                if (isFresh(minModified, existingEntry.getTimestamp())) {
                    return existingEntry;
                } else {
                    // If cache entry is outdated, delete it, enforcing new load.
                    removeCached(name);
                }
            }
        }
        return null;
    }

    /**
     * The removed entry goes straight to recycleEntry, which locks on it, so this needs a name
     * that is present; getCached calls it only after finding a non-null entry.
     */
    private void removeCached(final String name) {
        synchronized (images) {
            final CacheEntry existingEntry = images.remove(name);
            recycleEntry(existingEntry);
        }
    }

    /**
     * Overwrites any entry already under the same name; the replaced entry's bitmaps are not
     * recycled here.
     */
    void putCached(final String name, final CacheEntry entry) {
        synchronized (images) {
            images.put(name, entry);
        }
    }

    /**
     * Locks the entry, then recycles the main bitmap and every scaled variant not already
     * recycled. After this the entry's bitmaps can no longer be drawn, so it must already be out
     * of the map.
     */
    private void recycleEntry(final CacheEntry existingEntry) {
        synchronized (existingEntry) {
            if (!existingEntry.getBitmap().isRecycled()) {
                existingEntry.getBitmap().recycle();
            }
            final Map<Integer, Bitmap> scaledBaps = existingEntry.getScaledBitmaps();
            if (scaledBaps != null) {
                for (final Bitmap alrecycle : scaledBaps.values()) {
                    if (!alrecycle.isRecycled()) {
                        alrecycle.recycle();
                    }
                }
            }
        }
    }

    private static boolean isFresh(final Long minModified, final Long storedModified) {
        // A null minModified accepts any stored value. Otherwise the stored value must be non-null
        // and at least minModified: with minModified 1000, a stored 1000 or 1200 is fresh, while
        // 900 or null is stale.
        return (minModified == null) || (storedModified != null && storedModified >= minModified);
    }

    /**
     * 
     * Sport images
     */
    static Bitmap getSportBitmap(final Resources resources, int sport_id, boolean sport_w) {   
        // Stays null unless sport_w is true and the id has a case below, so both unknown ids and
        // sport_w false return null.
        Bitmap returnBitmap = null;
        
        // Several ids share one drawable, for example 16 and 19, 41 and 46, or 51 and 52. Each
        // call decodes a new bitmap from resources instead of reusing one.
        switch(sport_id) 
        { 	   
        case 1: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_cyclingsport_w);  break;
        case 2: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_running_w);  break;
        case 3: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_skiing_w);  break;
        case 6: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_bike_w);  break;
        case 7: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_rollerskates_w);  break;
        case 9: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_skiingdownhill_w);  break;
        case 10: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_snowboard_w);  break;
        case 13: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_rowing_w);  break;
        case 16: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_walk_w);  break;
        case 18: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_orienteering_w);  break;
        case 19: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_walk_w);  break;
        case 20: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_horse_w);  break;
        case 21: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_swimming_w);  break;
        case 22: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_spinning_w);  break;
        case 23: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_aerobics_w);  break;
        case 24: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_badminton_w);  break;
        case 26: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_boxing_w);  break;
        case 29: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_dancing_w);  break;
        case 31: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_football_w);  break;
        case 34: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_hockey_w);  break;
        case 35: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_pilates_w);  break;
        case 37: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_pingpong_w);  break;
        case 38: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_other_w);  break;
        case 40: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_tenniss_w);  break;
        case 41: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_skates_w);  break;
        case 43: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_hiking_w);  break;
        case 44: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_mma_w);  break;
        case 46: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_skates_w);  break;
        case 47: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_yoga_w);  break;
        case 48: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_gymnastics_w);  break;
        case 49: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_handball_w);  break;
        case 50: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_martialarts_w);  break;
        case 51: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_volleyball_w);  break;
        case 52: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_volleyball_w);  break;
        case 53: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_basketball_w);  break;
        case 54: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_weightlifting_w);  break;
        case 55: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_rollerskates_w);  break;
        case 56: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_mountbiking_w);  break;
        case 58: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_scandi_w);  break;
        case 59: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_fencing_w);  break;
        case 61: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_swimming_w);  break;
        case 62: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_horse_w);  break;
        case 63: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_rockclimbing_w);  break;
        case 65: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_man_w);  break;
        case 66: if(sport_w) returnBitmap = BitmapFactory.decodeResource(resources, R.drawable.training_sport_skiing_w);  break;
        default: break; 
        } 
         
        return returnBitmap;
        
    }

    Attachment fetchImage(final ServerClient serverClient, final String imageKey, final Long minModified) throws RetryException {        

        // Checks the database first. The Attachment's size field holds the modified value stored
        // when the row was saved, so freshness compares minModified with getSize().
        Attachment resultFromDb = DatabaseHelper.read("Get image", new ModelLoadTask(this, imageKey));
        if (resultFromDb != null) {
            // If full-size image in database cache is up-to-date, just return.
            if (isFresh(minModified, resultFromDb.getSize())) {
                return resultFromDb;
            } else {
                // If full-size image in database cache is outdated, delete it, enforcing new load.
                DatabaseHelper.write("Delete image", new ModelDeleteTask(this, imageKey));
            }
        }
        // Any stale row has already been deleted, so a null client or a null server response
        // returns null rather than the old data.
        if (serverClient != null) {
            // Fetched directly, with no request-cache entry.
            final byte[] bytes = serverClient.getBytes(imageKey, (lv.scada.aerobia.cache.CacheEntry) null);            
            if (bytes != null) {
                resultFromDb = new Attachment();
                resultFromDb.setName(imageKey);
                resultFromDb.setData(bytes);
                // Stores minModified in the size field, so a later call with the same or an older
                // minModified finds the row fresh. A null minModified stores null, which only a
                // later null requirement accepts.
                resultFromDb.setSize(minModified);
                // The row is saved before returning, and the object returned is the one handed to
                // the save task.
                DatabaseHelper.write("Add image", new ModelSaveTask(this, resultFromDb));
                return resultFromDb;
            }
        }

        return null;
    }
    
    /**
     * Loads sport of logo from resources or null.
     * 
     * @param resources Application resources
     * @param sport_id Sport id
     */
    public CacheEntry getSportImage(final Resources resources, final Integer sport_id, final boolean sport_w, final Long minModified) {
        try {
            // A null sport id logs nothing and returns null.
            if (sport_id != null) {
                // For example, sport_id 2 gives the key "sport#2". sport_w is not part of the key,
                // so calls for one id with different sport_w values share the key.
                final String stringKey = "sport#" + sport_id;
                return lruCache.withLock(stringKey, new ResourceBitmapLoader(this, stringKey, minModified, resources, sport_id, sport_w));
            }
        } catch (final RetryException e) {
            // Retry failures from the loader are logged, and the method falls through to return
            // null.
            AerobiaLog.error(TAG, e, "Unknown");
        }
        return null;
    }

    /**
     * Loads user or activity logo or null.
     * 
     * @param serverClient a client to the server.
     * @param imageKey Key to store image under.
     * @param minModified Modified timestamp of the image to use as a synchronization state. Local version of the image
     *        has to be newer than this date, otherwise the new one is downloaded from server and returned.
     */
    public CacheEntry getImage(final ServerClient serverClient, final String imageKey, final Long minModified) {
        // A null key returns null without taking any lock.
        if (imageKey != null) {
            try {
                // The loader gets this manager, the key, minModified and the client, and whatever
                // entry it yields is returned as is; retry failures are logged and give null.
                return lruCache.withLock(imageKey, new CacheEntryLoader(this, imageKey, minModified, serverClient));
            } catch (RetryWrappedException e) {
                AerobiaLog.error(TAG, e, "No Internet");
            } catch (RetryException e) {
                AerobiaLog.error(TAG, e, "Unknown");
            }
        }
        return null;
    }

    public void clear() {
        // Recycles each entry's bitmaps before emptying the map, all while holding the map lock so
        // no reader gets an entry that is being recycled.
        synchronized (images) {
            try {
            	for (CacheEntry cacheEntry: images.values()) {
            		recycleEntry(cacheEntry);
            	}
                images.clear();
            } catch (Exception ex) {
            	// Any exception is logged and swallowed, so clear never throws to its caller.
            	AerobiaLog.error(TAG, ex, "exception");
            }
        }
    }
}
