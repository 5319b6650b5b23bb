package app.db;

import java.util.ArrayList;

/**
 * The outcome of one SQL statement: the rows of a query (each a LinkedHashMap of column to text),
 * success "1" or "0", the error message of a failure and the rows a change touched.
 */
public final class QueryResult {

    public ArrayList<Object> rows = new ArrayList<>();

    public String success = "0";

    public String message = "";

    public long affected;
}
