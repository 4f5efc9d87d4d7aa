/*
 * Loads an SQL script from a stream once, at construction, and runs it against a SqlDatabase when
 * execute is called. The text is split into statements on semicolons, blank pieces are skipped,
 * and each remaining piece is logged and passed to execSql.
 */
package lv.scada.aerobia.db;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import lv.scada.aerobia.log.AerobiaLog;
import lv.scada.aerobia.util.Strings;

public class ScriptExecutor implements DbRunnable {

	private final String script;

	/**
	 * Reading happens here, so an IOException surfaces when the executor is built rather than when
	 * it runs.
	 */
	protected ScriptExecutor(InputStream is) throws IOException {
		script = readScript(is);
	}

	private static String readScript(InputStream is) throws IOException {
		StringBuilder result = new StringBuilder(64);
		BufferedReader in = null;
		try {
			in = new BufferedReader(new InputStreamReader(is));
			// readLine drops line terminators and lines are appended with no separator, so a line
			// break never acts as whitespace: "CREATE TABLE t\n(id INTEGER)" becomes "CREATE TABLE
			// t(id INTEGER)".
			for (String line; (line = in.readLine()) != null;) {
				result.append(line);
			}
			return result.toString().replaceAll("\\r\\n|\\r|\\n", "");
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					AerobiaLog.error("ScriptExecutor", e, "Close");
				}
			}
		}
	}

	private static void executeStatements(SqlDatabase db, String script) {
		// Every semicolon ends a statement, including one inside a quoted literal; the
		// whitespace-only piece after a final semicolon is skipped by the blank check.
		String[] array = script.split(";");
		for (String statement : array) {
			if (Strings.isNotBlank(statement)) {
				AerobiaLog.info("ScriptExecutor", statement);
				db.execSql(statement);
			}
		}
	}

	@Override
	public void execute(SqlDatabase db) {
		if (script != null) {
			executeStatements(db, script);
		}
	}

}
