/*
 * Abstract base for commands that carry an integer code and flags and run against a SqlDatabase.
 */
package app.command;

import app.database.SqlDatabase;

public abstract class Command {
    public final int code;
    public final int flags;

    public Command(int code, int flags) {
        this.code = code;
        this.flags = flags;
    }

    public abstract void run(SqlDatabase alarms);
}
