/*
 * Static helpers that fake what the phone supplies to the app: a one-row gallery provider and the
 * activity result that points at it, JPEG fixtures, a JVM-wide URL content handler, a Bluetooth
 * socket input feeder, media-player capture, and a single-value query on the app's database.
 */
package lv.scada.aerobia;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.ContentHandler;
import java.net.ContentHandlerFactory;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lv.scada.aerobia.db.DatabaseHelper;
import lv.scada.aerobia.db.SqlDatabase;

/** The phone around the app, as the tests feed it: its gallery, photos, sensors, media players, and what the app stored on it. */
public final class Device {

    private Device() {
    }

    /** The phone's gallery: the picked image's row gives the file it is stored in. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so a test can set it before Robolectric creates the provider; every query reads
         * it, so a later pick replaces the earlier file.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The row holds one value, so the caller must ask for exactly one column, since
            // MatrixCursor rejects a row whose length differs from the projection; the Uri,
            // selection and sort are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** The gallery's answer to the screen's pick: the given file, as a row of the media provider. */
    public static void pickedInGallery(Activity screen, Intent pick, File file) {
        Gallery.path = file.getAbsolutePath();
        Robolectric.setupContentProvider(Gallery.class, "media");
        // receiveResult matches the pick intent with the request the screen started, then delivers
        // RESULT_OK and the image URI to its onActivityResult.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
    }

    /** A photo as the camera or the gallery stores it: a JPEG of one colour. */
    public static void jpeg(File file, int width, int height, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 90 of 100; try-with-resources closes the file even when compress fails.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /**
     * URLConnection.getContent() as Android has it: with no content handlers, a file URL gives its
     * stream (the desktop JVM would decode a .jpg into an AWT image source). Set once per JVM.
     */
    public static void androidContentHandlers() {
        try {
            // The JVM accepts one factory only; a second call throws an Error, which the catch
            // below absorbs.
            URLConnection.setContentHandlerFactory(new ContentHandlerFactory() {
                @Override
                public ContentHandler createContentHandler(String mimeType) {
                    return new ContentHandler() {
                        @Override
                        public Object getContent(URLConnection connection) throws IOException {
                            return connection.getInputStream();
                        }
                    };
                }
            });
        } catch (Error alreadySet) {
            // an earlier test in this JVM set it
        }
    }

    /** The stream that a bonded Bluetooth device's socket reads from: what is written here, the app receives. */
    public static OutputStream socketFeeder(BluetoothDevice device) throws IOException {
        ShadowBluetoothSocket socket = Shadow.extract(device.createRfcommSocketToServiceRecord(null));
        return socket.getInputStreamFeeder();
    }

    /** The media players the app creates from now on; each plays its sound as if it lasted the given time. */
    public static List<ShadowMediaPlayer> mediaPlayers(final int lengthMs) {
        // A copy-on-write list lets a test read the players while the create listener adds to it.
        final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();
        // Every data source gets the same info: lengthMs as its duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(lengthMs, 0));
        // Replaces any listener set before, so only the list from the latest call receives new
        // players.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        return players;
    }

    /** The first column of the first row that the query finds in the app's database, or -1 when it finds none. */
    public static long count(final String sql, final String... args) {
        return DatabaseHelper.read("test: " + sql, (SqlDatabase db) -> {
            Cursor c = db.query(sql, args);
            try {
                // Only column 0 of the first row is read; a query with no rows returns -1, so a
                // COUNT query never gives -1 while a SELECT of a missing row does.
                return c.moveToFirst() ? c.getLong(0) : -1L;
            } finally {
                // Closed in finally so the cursor is released even when getLong throws.
                c.close();
            }
        });
    }
}
