/*
 * Owns the app's single SQLite helper and runs callers' DbFunction objects against it. write, and
 * read with transactional set, wrap the function in a non-exclusive transaction that reports to a
 * listener; a plain read runs with no transaction. Every call logs its time in ms and queues a
 * database metric. The async variants start background jobs whose listeners pass the result to
 * AsyncDbTask.deliver. Schema creation runs an asset script plus extra sources, an upgrade runs a
 * drop script and then creation, and backup checkpoints the write-ahead log and copies the file.
 */
package lv.scada.aerobia.db;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteTransactionListener;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lv.scada.aerobia.AerobiaApplication;
import lv.scada.aerobia.analytics.MetricCategory;
import lv.scada.aerobia.log.AerobiaLog;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private final Context context;

    private static final SQLiteTransactionListener transactionListener = new LoggingTransactionListener();

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built helper.
     */
    private static volatile DatabaseHelper instance;

    /**
     * Set only while executeWrite runs on this thread; isInTransaction reads it.
     */
    private static final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();

    private DatabaseHelper(Context context) {
        // Raising this version makes SQLiteOpenHelper call onUpgrade on an existing database.
        super(context, "aerobia.db", null, 2013110702);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private static <R> R executeWrite(String sql, SQLiteDatabase db, DbFunction<R> function, SQLiteTransactionListener listener) {
        long started = SystemClock.uptimeMillis();
        inTransaction.set(true);
        // From API 11, a non-exclusive transaction lets readers proceed under write-ahead logging;
        // older devices fall back to an exclusive one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            db.beginTransactionWithListenerNonExclusive(listener);
        } else {
            db.beginTransactionWithListener(listener);
        }
        try {
            R result = function.perform(SqlDatabaseFactory.wrap(db));
            // The transaction is marked successful only if perform returns; on an exception,
            // endTransaction rolls back and the listener's onRollback fires.
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
            // The finally block clears the flag and records the timing even when the function
            // throws.
            inTransaction.remove();
            long elapsed = SystemClock.uptimeMillis() - started;
            AerobiaLog.info("Database", "Writable TX executed in {0}ms. - {1}", String.valueOf(elapsed), sql);
            AerobiaApplication.getTracker().queueEvent(MetricCategory.database, elapsed, "Writable TX");
        }
    }

    public static <R> R write(String sql, DbFunction<R> function) {
        return write(sql, function, transactionListener);
    }

    public static <R> R write(String sql, DbFunction<R> function, SQLiteTransactionListener listener) {
        // Running on the main thread only logs a warning, and only when remote logging is on; the
        // call still proceeds.
        if (AerobiaLog.isRemoteLogEnabled() && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AerobiaLog.warn("Database", new IllegalStateException("SQLite write request executed in UI thread"), "Performance");
        }
        SQLiteDatabase db = getInstance().getWritableDatabase();
        return executeWrite(sql, db, function, listener);
    }

    public static <R> R read(String sql, DbFunction<R> function, boolean transactional) {
        if (AerobiaLog.isRemoteLogEnabled() && Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AerobiaLog.warn("Database", new IllegalStateException("SQLite read request executed in UI thread"), "Performance");
        }
        SQLiteDatabase db = getInstance().getReadableDatabase();
        // A transactional read reuses executeWrite, so it gets the transaction, the logging
        // listener and the "Writable TX" timing label.
        if (transactional) {
            return executeWrite(sql, db, function, transactionListener);
        } else {
            long started = SystemClock.uptimeMillis();
            try {
                R result = function.perform(SqlDatabaseFactory.wrap(db));
                return result;
            } finally {
                long elapsed = SystemClock.uptimeMillis() - started;
                AerobiaLog.info("Database", "Readable TX executed in {0}ms. - {1}", String.valueOf(elapsed), sql);
                AerobiaApplication.getTracker().queueEvent(MetricCategory.database, elapsed, "Readable TX");
            }
        }
    }

    /**
     * The returned executor wraps the opened asset stream.
     */
    private ScriptExecutor openAsset(String filename) throws IOException {
        InputStream stream = context.getAssets().open(filename);
        ScriptExecutor executor = new ScriptExecutor(stream);
        return executor;
    }

    /**
     * Runs on the caller's thread and does file I/O.
     */
    public static void backup() {
        getInstance().copyDatabaseFile();
    }

    /**
     * Executes a SQL script in background.
     * 
     * @param sql
     *            description of database transaction
     * @param task
     *            contains task for performing sql in SQLite database
     */
    public static <R> void writeAsync(String sql, AsyncDbTask<R> task) {
        writeAsync(sql, task, transactionListener);
    }

    /**
     * Returns at once; the result later reaches task.deliver through AsyncWriterListener.onFinish.
     */
    public static <R> void writeAsync(String sql, AsyncDbTask<R> task, SQLiteTransactionListener listener) {
        final AsyncWriteTask asyncTask = new AsyncWriteTask("DB Async Writer", new AsyncWriterListener(task), sql,
                task, listener);
        asyncTask.start();
    }

    /**
     * Returns at once; the result later reaches task.deliver through AsyncReaderListener.onFinish.
     */
    public static <R> void readAsync(String sql, AsyncDbTask<R> task, boolean transactional) {
        final AsyncReadTask asyncTask = new AsyncReadTask("DB Async reader", new AsyncReaderListener(task), sql,
                task, transactional);
        asyncTask.start();
    }

    public static <R> R read(String sql, DbFunction<R> function) {
        return read(sql, function, false);
    }

    public static boolean isInTransaction() {
        return Boolean.TRUE.equals(inTransaction.get());
    }

    /**
     * Returns null while the application context is unavailable, and a later call tries again.
     */
    private static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    Context context = AerobiaApplication.getContext();
                    if (context != null) {
                        instance = new DatabaseHelper(context);
                    }
                }
            }
        }
        return instance;
    }

    @SuppressWarnings("resource")
    private void copyDatabaseFile() {
        // Returns without a copy if the source file is missing or the backup directory cannot be
        // created.
        // Moves committed pages from the write-ahead log into the main file before it is copied.
        Cursor checkpoint = getWritableDatabase().rawQuery("PRAGMA wal_checkpoint(FULL)", null);
        try {
            checkpoint.moveToFirst();
        } finally {
            checkpoint.close();
        }
        // The source is the database file at a fixed path under this package's data directory.
        File source = new File(Environment.getDataDirectory() + "/data/lv.scada.aerobia/databases/aerobia.db");
        if (!source.exists()) {
            return;
        }
        File targetDir = getBackupDirectory();
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            return;
        }

        // The current time in ms prefixes the name, so each backup goes to a new file.
        File target = new File(targetDir, System.currentTimeMillis() + "aerobia.db");
        OutputStream output = null;
        InputStream input = null;
        try {
            output = new FileOutputStream(target);
            input = new FileInputStream(source);
            byte[] buffer = new byte[4096];
            int length = 0;
            // Copies in 4 KB chunks until read returns -1 at end of file.
            while ((length = input.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            // A copy failure is logged and not rethrown, so backup returns normally.
            AerobiaLog.error("Database", ex, "backup");
        } finally {
            // Each stream is closed on its own, so a failing close of one still lets the other
            // close.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static File getBackupDirectory() {
        return new File(AerobiaApplication.getAerobiaDirectory(), "db");
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (AerobiaLog.isDebugEnabled()) {
            AerobiaLog.debug("Database", "Creating new database version 2013110702");
        }
        try {
            ScriptExecutor executor = openAsset("aerobia_create.sql");
            // The create script and each extra source run in separate transactions. A failure is
            // logged and rethrown, so the later steps are skipped and the open fails.
            executeWrite("Create database", db, new CreateScriptFunction(this, executor), transactionListener);
            // Each extra source runs in the order returned, each in its own transaction.
            for (DbRunnable runnable : AerobiaApplication.getSources()) {
                executeWrite("Create database", db, new ExtraScriptFunction(this, runnable), transactionListener);
            }
        } catch (Exception ex) {
            AerobiaLog.error("Database", ex, "Exception during script execution aerobia_create.sql");
            throw new RuntimeException(ex);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // Write-ahead logging is attempted only on writable opens on API 11 and later; the result
        // is only logged.
        if (!db.isReadOnly()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                if (db.enableWriteAheadLogging()) {
                    AerobiaLog.info("Database", "WAL is enabled");
                } else {
                    AerobiaLog.warn("Database", "WAL is not enabled");
                }
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The versions are only logged; every upgrade runs the same drop script and then onCreate.
        AerobiaLog.info("Database", "Upgrading database FROM version " + oldVersion + " to " + newVersion);
        try {
            ScriptExecutor executor = openAsset("aerobia_drop.sql");
            executeWrite("Upgrade database", db, new DropScriptFunction(this, executor), transactionListener);
        } catch (Exception ex) {
            // A drop failure is logged and swallowed, so onCreate still runs.
            AerobiaLog.error("Database", ex, "Exception during script execution aerobia_drop.sql");
        }
        onCreate(db);
    }
}
