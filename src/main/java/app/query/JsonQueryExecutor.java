/*
 * Turns JSON query definitions into SQLite statements, runs them through DbHelper and returns the
 * rows as a list of LinkedHashMap. execute reads the query, query_tables and query_fields objects.
 * It either runs a custom statement or, by query_type, builds a SELECT, UPDATE, DELETE or INSERT
 * with the builder methods. Each builder fills %REQUEST.key% and {%REQUEST.key%} placeholders from
 * the request map through replacePlaceholders and replaceBracedPlaceholders. SELECT text is kept
 * in three parts so paging can rerun it as a COUNT(*) and write count and page info into the
 * response map that execute saved. evaluateConditions and evaluateCondition separately test JSON
 * conditions against the request map and its stored result lists.
 */
package app.query;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.teldavo.navigation.CITActivity;
import com.onesignal.q3_2;
import com.onesignal.t3_2;

import database.DbHelper;
import app.db.QueryResult;
import app.enums.AlarmTypes;
import app.files.FileNameUtils;
import app.io.FileCopier;
import app.json.JsonParser;
import logging.Logger2;
import app.media.AppUtils;
import app.media.ConnectivityChecker;
import app.model.SpecialValue;
import app.network.ImageSpec;
import app.operand.OperandCodes;
import util.TagBuilder;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance keeps its DbHelper across calls, but responseMap is replaced on every execute call
 * and later written by buildPagingLimit, so paging info always lands in the map passed to the most
 * recent execute.
 */
public final class JsonQueryExecutor {

    /**
     * Set by execute from its response argument; buildPagingLimit writes count, curr_page,
     * prev_page and next_page into it.
     */
    public LinkedHashMap<String, Object> responseMap;
    public DbHelper dbHelper;
    /**
     * Fixed to Locale.US by the constructor and used to upper-case query_type, operand names and
     * operators, so those names compare the same whatever the device language.
     */
    public Locale locale;
    /**
     * Held weakly so the executor does not keep the Context alive; resolveOperand checks get() for
     * null before using it.
     */
    public WeakReference<Context> contextRef;
    /**
     * External cache directory with a trailing separator; resolveRequestValue copies image files
     * into it.
     */
    public String cacheDirPath;

    static {
        new HashMap<>();
    }

    public JsonQueryExecutor(Context context, DbHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.locale = Locale.US;
        this.contextRef = new WeakReference<>(context);
        StringBuilder sb = new StringBuilder();
        sb.append(context.getExternalCacheDir());
        sb.append(File.separator);
        this.cacheDirPath = sb.toString();
    }

    /**
     * Joins each field's non-empty display_in_query into a GROUP BY list, skipping fields without
     * one. Each entry is written as ' name ,' and the last two characters are cut to drop the
     * final ' ,', so fields a and b give ' GROUP BY  a , b'. A null or empty array gives an empty
     * string.
     */
    public static String buildGroupBy(JSONArray fields) {
        StringBuilder sb = new StringBuilder();
        try {
            if (fields != null && fields.length() > 0) {
                sb.append(" GROUP BY ");
                int length = fields.length();
                for (int i = 0; i < length; i++) {
                    JSONObject field = fields.getJSONObject(i);
                    if (field != null && field.has("display_in_query") && !TextUtils.isEmpty(field.getString("display_in_query"))) {
                        sb.append(" ");
                        sb.append(field.getString("display_in_query"));
                        sb.append(" ,");
                    }
                }
            }
            if (!TextUtils.isEmpty(sb.toString())) {
                sb = new StringBuilder(sb.substring(0, sb.toString().length() - 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Works like buildGroupBy, but each field also carries its direction: the field's value (for
     * example DESC) when set, otherwise ASC. Example: name with no value and age with DESC give '
     * ORDER BY   name ASC ,  age  DESC' once the trailing ' ,' is cut.
     */
    public static String buildOrderBy(JSONArray fields) {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            try {
                if (fields.length() > 0) {
                    sb.append(" ORDER BY ");
                    int length = fields.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject field = fields.getJSONObject(i);
                        if (field != null && field.has("display_in_query") && !TextUtils.isEmpty(field.getString("display_in_query"))) {
                            sb.append("  ");
                            sb.append(field.getString("display_in_query"));
                            if (field.has("value") && !TextUtils.isEmpty(field.getString("value"))) {
                                sb.append("  ");
                                sb.append(field.getString("value"));
                                sb.append(" ,");
                            } else {
                                sb.append(" ASC ,");
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(sb.toString())) {
                        sb = new StringBuilder(sb.substring(0, sb.toString().length() - 2));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds one SQL predicate for column. The operator is used only when, after trim and
     * upper-casing, it equals q3_2.b of some code in q3_2._values(). The switch then works on
     * AlarmTypes.ordinal of q3_2.e for that text, and each pair of cases (0 and 21, 1 and 22, and
     * so on) writes the same SQL.
     */
    public static String buildCondition(String column, String operator, String value, boolean quote) {
        StringBuilder sb = TagBuilder.start(column);
        // Single quotes are doubled for every quoted form, so O'Brien becomes O''Brien inside the
        // literal.
        String literal = value == null ? null : value.replace("'", "''");
        if (!TextUtils.isEmpty(operator)) {
            String upperCase = operator.trim().toUpperCase(Locale.US);
            boolean known = false;
            for (int code : q3_2._values()) {
                if (q3_2.b(code).equals(upperCase)) {
                    known = true;
                    break;
                }
            }
            if (known) {
                switch (AlarmTypes.ordinal(q3_2.e(operator.trim().toUpperCase(Locale.US)))) {
                    // Operators that only need a symbol break out of the switch and reach the
                    // shared value step at the end, which quotes the value or not by the quote
                    // flag.
                    case 0:
                    case 21:
                        sb.append(" = ");
                        break;
                    case 1:
                    case 22:
                        sb.append(" > ");
                        break;
                    case 2:
                    case 23:
                        sb.append(" >= ");
                        break;
                    case 3:
                    case 24:
                        sb.append(" < ");
                        break;
                    case 4:
                    case 25:
                        sb.append(" <= ");
                        break;
                    case 5:
                    case 26:
                        sb.append(" != ");
                        break;
                    case 6:
                    case 27:
                        sb.append(" LIKE ");
                        break;
                    case 7:
                    case 28:
                    case 40:
                    case 41:
                        // Pattern cases return at once with the escaped literal inside a quoted
                        // LIKE pattern: a prefix match here, suffix and contains matches below,
                        // and the NOT LIKE forms after them. They ignore the quote flag.
                        return TagBuilder.concat(sb, " LIKE '", literal, "%%'");
                    case 8:
                    case 29:
                    case 43:
                    case 44:
                        return TagBuilder.concat(sb, " LIKE '%%", literal, "'");
                    case 9:
                    case 20:
                    case 30:
                    case 46:
                        return TagBuilder.concat(sb, " LIKE '%%", literal, "%%'");
                    case 10:
                    case 31:
                        sb.append(" NOT LIKE ");
                        break;
                    case 11:
                    case 32:
                    case 42:
                        return TagBuilder.concat(sb, " NOT LIKE '", literal, "%%'");
                    case 12:
                    case 33:
                    case 45:
                        return TagBuilder.concat(sb, " NOT LIKE '%%", literal, "'");
                    case 13:
                    case 34:
                    case 47:
                    case 48:
                        return TagBuilder.concat(sb, " NOT LIKE '%%", literal, "%%'");
                    case 14:
                        // IN and NOT IN insert value as given, without the escaping above, so it
                        // must already be a comma-separated list with any quoting it needs.
                        return TagBuilder.concat(sb, " IN (", value, ")");
                    case 15:
                    case 35:
                        return TagBuilder.concat(sb, " NOT IN (", value, ")");
                    case 16:
                    case 36:
                        // Null and empty-string tests return without using the value at all.
                        return sb.append(" IS NULL").toString();
                    case 17:
                    case 37:
                        return sb.append(" IS NOT NULL").toString();
                    case 18:
                    case 38:
                        return sb.append("= ''").toString();
                    case 19:
                    case 39:
                        return sb.append("<> ''").toString();
                    default:
                        break;
                }
            }
        }
        // Quoted values use the escaped literal; unquoted ones, such as a number or a
        // DATETIME(...) expression, are written exactly as given.
        if (quote) {
            sb.append("'");
            sb.append(literal);
            sb.append("'");
        } else {
            sb.append(value);
        }
        return sb.toString();
    }

    /**
     * Builds a parameterized INSERT with one ? per column in list order, so table t with columns a
     * and b gives 'INSERT INTO t(a,b) VALUES (?,?)'. The list items must be Strings, and their
     * order is the order of the ? slots.
     */
    public static String buildInsertStatement(String tableName, ArrayList columns) {
        StringBuilder sb = TagBuilder.start("INSERT INTO ", tableName, "(");
        StringBuilder placeholders = new StringBuilder();
        try {
            if (columns.size() > 0) {
                int size = columns.size();
                for (int i = 0; i < size; i++) {
                    String column = (String) columns.get(i);
                    if (i == 0) {
                        sb.append(column);
                        placeholders.append("?");
                    } else {
                        sb.append(",");
                        sb.append(column);
                        placeholders.append(",?");
                    }
                }
                sb.append(")");
                sb.append(" VALUES (");
                sb.append(placeholders.toString());
                sb.append(")");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Marks a result row with success '1' or '0' as a string, creating the map when it is null.
     * The same map is returned so callers can store it back into the row list.
     */
    public static LinkedHashMap putSuccess(boolean success, LinkedHashMap linkedHashMap) {
        if (linkedHashMap == null) {
            linkedHashMap = new LinkedHashMap();
        }
        linkedHashMap.put("success", success ? "1" : "0");
        return linkedHashMap;
    }

    /**
     * Wraps a status message in the one-row list shape that execute returns for UPDATE, DELETE and
     * failed INSERT, with count fixed at '1'.
     */
    public static ArrayList buildMessageResult(String message, boolean success) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.put("message", message);
        linkedHashMap.put("success", success ? "1" : "0");
        linkedHashMap.put("count", "1");
        ArrayList arrayList = new ArrayList();
        arrayList.add(linkedHashMap);
        return arrayList;
    }

    /** Tells whether the resolved value must be written into SQL without quotes. */
    public static boolean isRawValue(String rawValue, String resolvedValue) {
        boolean raw;
        if (!TextUtils.isEmpty(rawValue)) {
            // Date expressions are left unquoted so SQLite evaluates them, except when the value
            // resolved to the bare word now.
            if (rawValue.contains("DATETIME") || rawValue.contains("strftime")) {
                return !resolvedValue.equalsIgnoreCase("now");
            }
            // A value that already starts with a single or double quote is written as is, so raw
            // 'abc' stays 'abc'. A plain abc returns false and is quoted by the caller.
            if (!resolvedValue.startsWith("'") && !resolvedValue.startsWith("\"")) {
                raw = false;
                return raw;
            }
            raw = true;
            return raw;
        }
        // An empty raw value always counts as a value to quote.
        return false;
    }

    /**
     * Compares two resolved operand strings for evaluateCondition. The operator is shifted down by
     * one and that index picks the test. Indexes 0 and 5 compare text ignoring case (equal, not
     * equal), 1 to 4 parse both sides as floats (>, >=, <, <=), 16 and 17 test whether left is
     * empty or not, and 20 tests whether a non-empty left contains right. Every other index
     * returns false.
     */
    public static boolean compareValues(int operator, String left, String right) {
        try {
            // An operator of 0 throws a NullPointerException, which the catch below turns into
            // false.
            if (operator == 0) {
                throw null;
            }
            int index = operator - 1;
            boolean result = true;
            if (index == 0) {
                return left.equalsIgnoreCase(right);
            }
            if (index == 1) {
                // Float parsing fails on non-numeric text and the catch then returns false, so
                // '10' > '9.5' is true but 'abc' > '1' is false.
                return Float.parseFloat(left) > Float.parseFloat(right);
            }
            if (index == 2) {
                return Float.parseFloat(left) >= Float.parseFloat(right);
            }
            if (index == 3) {
                return Float.parseFloat(left) < Float.parseFloat(right);
            }
            if (index == 4) {
                return Float.parseFloat(left) <= Float.parseFloat(right);
            }
            if (index != 5) {
                if (index == 16) {
                    return TextUtils.isEmpty(left);
                }
                if (index != 17) {
                    // Index 20 is the only remaining case that can return true.
                    return (index != 20 || TextUtils.isEmpty(left)) ? false : left.contains(right);
                }
                if (TextUtils.isEmpty(left)) {
                    result = false;
                }
                return result;
            }
            return !left.equalsIgnoreCase(right);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Turns a JSON field array into predicates joined by joinOperator, for both WHERE and HAVING.
     * Each field must have sql_entry, field_code and display_in_query, plus field_name when
     * useFieldName is set. A missing key throws JSONException, which ends the loop and returns the
     * predicates built so far.
     */
    public final String buildConditions(JSONArray fields, Map<String, Object> map, boolean useFieldName, String joinOperator) {
        StringBuilder sb = new StringBuilder();
        if (fields != null) {
            try {
                if (fields.length() > 0) {
                    int length = fields.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject field = fields.getJSONObject(i);
                        boolean sqlEntry = field.getString("sql_entry").equalsIgnoreCase("yes");
                        // useFieldName picks the column form: UPDATE and DELETE pass true to use
                        // field_name, SELECT passes false to use display_in_query.
                        String column = useFieldName ? field.getString("field_name") : field.getString("display_in_query");
                        if (!TextUtils.isEmpty(field.getString("field_code"))) {
                            field.getString("field_code");
                        } else {
                            field.getString("display_in_query");
                        }
                        String operator = field.optString("operator");
                        String value = null;
                        boolean quote;
                        boolean hasValue;
                        // hasValue records whether a value was configured at all. The value can
                        // still resolve empty after placeholder replacement, for example
                        // '%REQUEST.name%' with name set to ''.
                        if (field.has("value")) {
                            String rawValue = field.getString("value");
                            hasValue = !TextUtils.isEmpty(rawValue);
                            value = replacePlaceholders(rawValue, map);
                            quote = !isRawValue(rawValue, value);
                        } else {
                            // A field without a value counts as configured but keeps a null value,
                            // so it is used only when sql_entry is yes.
                            hasValue = true;
                            quote = false;
                        }
                        // sql_entry yes means the value is SQL text, so it is never quoted.
                        if (sqlEntry) {
                            quote = false;
                        }
                        // Fields whose value is null or the text 'null' are dropped unless
                        // sql_entry is yes. A request key mapped to null resolves to 'null' and so
                        // removes that filter.
                        if (sqlEntry || (value != null && !"null".equalsIgnoreCase(value))) {
                            // The join operator goes only between predicates; when joinOperator is
                            // empty, only spaces separate them.
                            if (sb.length() > 0) {
                                sb.append(" ");
                                if (!TextUtils.isEmpty(joinOperator)) {
                                    sb.append(joinOperator);
                                }
                                sb.append(" ");
                            }
                            if (hasValue && TextUtils.isEmpty(value)) {
                                // An empty value with no operator or an equality operator matches empty or NULL columns
                                boolean matchEmpty = true;
                                if (!TextUtils.isEmpty(operator)) {
                                    int code = q3_2.e(operator.trim().toUpperCase(Locale.US));
                                    if (code != 1 && code != 22) {
                                        matchEmpty = false;
                                    }
                                }
                                // For column name this writes '(name='' OR name IS NULL ) ' and
                                // skips buildCondition for that field.
                                if (matchEmpty) {
                                    sb.append("(");
                                    sb.append(column);
                                    sb.append("=''");
                                    sb.append(" OR ");
                                    sb.append(column);
                                    sb.append(" IS NULL ");
                                    sb.append(") ");
                                    continue;
                                }
                            }
                            sb.append(buildCondition(column, operator, value, quote));
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds everything after the column list of a SELECT, in this order: FROM table and alias,
     * joins, WHERE from where_field, extra_condition, GROUP BY, HAVING, ORDER BY, the extra group,
     * having and order texts, and LIMIT. Only JSONException is caught here, so query and
     * queryFields must not be null.
     */
    public final String buildFromClause(Map<String, Object> map, JSONObject query, JSONObject queryTables, JSONObject queryFields) {
        StringBuilder sb = new StringBuilder();
        if (queryTables != null) {
            try {
                sb.append(" FROM ");
                sb.append(queryTables.getString("table_name"));
                sb.append(" ");
                sb.append(queryTables.getString("table_alias"));
                if (queryTables.has("relation_tables") && !queryTables.isNull("relation_tables")) {
                    Object relations = queryTables.opt("relation_tables");
                    if (relations instanceof JSONArray) {
                        String joins = buildJoins(map, (JSONArray) relations);
                        if (!TextUtils.isEmpty(joins)) {
                            sb.append(" ");
                            sb.append(joins);
                        }
                    }
                }
                String whereOperator = query.optString("where_operator");
                // WHERE predicates use display_in_query (useFieldName false) and are joined by
                // where_operator.
                String where = buildWhere(queryFields.has("where_field") ? queryFields.getJSONArray("where_field") : null, map, false, whereOperator);
                if (!TextUtils.isEmpty(where)) {
                    TextUtils.isEmpty(where);
                    sb.append(where);
                }
                if (query.has("extra_condition") && !TextUtils.isEmpty(query.getString("extra_condition"))) {
                    String extra = replaceBracedPlaceholders(query.getString("extra_condition"), map);
                    // extra_condition starts the WHERE clause when no where_field predicate was
                    // made. Otherwise it is joined by where_operator, or by AND when that is
                    // empty, so ' WHERE x' plus extra y with operator OR gives ' WHERE x OR y'.
                    sb.append(TextUtils.isEmpty(where) ? " WHERE " + extra : " " + (TextUtils.isEmpty(whereOperator) ? "AND" : whereOperator) + " " + extra);
                }
                if (queryFields.has("group_field")) {
                    Object groupFields = queryFields.get("group_field");
                    if (groupFields instanceof JSONArray) {
                        String groupBy = buildGroupBy((JSONArray) groupFields);
                        if (!TextUtils.isEmpty(groupBy)) {
                            sb.append(" ");
                            sb.append(groupBy);
                        }
                    }
                }
                String havingOperator = query.optString("having_operator");
                if (queryFields.has("having_field")) {
                    Object havingFields = queryFields.get("having_field");
                    if (havingFields instanceof JSONArray) {
                        JSONArray havingArray = (JSONArray) havingFields;
                        StringBuilder havingSb = new StringBuilder();
                        if (havingArray != null && havingArray.length() > 0) {
                            // HAVING uses the same predicate builder as WHERE, joined by
                            // having_operator instead.
                            String conditions = buildConditions(havingArray, map, false, havingOperator);
                            if (!TextUtils.isEmpty(conditions)) {
                                havingSb.append(" HAVING ");
                                havingSb.append(" ");
                                havingSb.append(conditions);
                            }
                        }
                        String having = havingSb.toString();
                        if (!TextUtils.isEmpty(having)) {
                            sb.append(" ");
                            sb.append(having);
                        }
                    }
                }
                if (queryFields.has("order_field")) {
                    Object orderFields = queryFields.get("order_field");
                    if (orderFields instanceof JSONArray) {
                        String orderBy = buildOrderBy((JSONArray) orderFields);
                        if (!TextUtils.isEmpty(orderBy)) {
                            sb.append(" ");
                            sb.append(orderBy);
                        }
                    }
                }
                // The extra GROUP BY, HAVING and ORDER BY texts come after the built clauses, each
                // with its own keyword and with braced placeholders filled.
                if (query.has("extra_group_by_condition")) {
                    String extraGroupBy = query.getString("extra_group_by_condition");
                    if (!TextUtils.isEmpty(extraGroupBy)) {
                        sb.append(" GROUP BY ");
                        sb.append(replaceBracedPlaceholders(extraGroupBy, map));
                    }
                }
                if (query.has("extra_having_condition")) {
                    String extraHaving = query.getString("extra_having_condition");
                    if (!TextUtils.isEmpty(extraHaving)) {
                        sb.append(" HAVING ");
                        sb.append(replaceBracedPlaceholders(extraHaving, map));
                    }
                }
                if (query.has("extra_order_by_condition")) {
                    String extraOrderBy = query.getString("extra_order_by_condition");
                    if (!TextUtils.isEmpty(extraOrderBy)) {
                        sb.append(" ORDER BY ");
                        sb.append(replaceBracedPlaceholders(extraOrderBy, map));
                    }
                }
                // max_rec adds a LIMIT only when the clause has no LIMIT text yet, checked
                // case-sensitively over the whole clause. For example, max_rec 50 appends ' LIMIT
                // 50', and non-numeric text adds nothing.
                if (query.has("max_rec") && !sb.toString().contains("LIMIT") && !TextUtils.isEmpty(query.getString("max_rec"))) {
                    String maxRecords = query.getString("max_rec");
                    if (!TextUtils.isEmpty(maxRecords)) {
                        try {
                            int limit = Integer.parseInt(maxRecords);
                            sb.append(" LIMIT ");
                            sb.append(limit);
                        } catch (NumberFormatException ignored) {
                            // A non-numeric max_rec adds no limit
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds one JOIN per relation entry, in array order. A join_type of NORMAL becomes a plain
     * JOIN, and any other text is placed before JOIN, so LEFT, orders, o and 'o.id = c.id' give
     * 'LEFT JOIN orders o  ON o.id = c.id '. When extra_join_condition is set, it is added with
     * AND after its braced placeholders are filled. A JSONException discards every join and
     * returns an empty string.
     */
    public final String buildJoins(Map map, JSONArray relations) {
        try {
            if (relations != null && relations.length() > 0) {
                int length = relations.length();
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    JSONObject relation = relations.getJSONObject(i);
                    String joinType = relation.getString("join_type");
                    if ("NORMAL".equalsIgnoreCase(joinType)) {
                        joinType = "";
                    }
                    sb.append(joinType);
                    sb.append(" JOIN ");
                    sb.append(relation.getString("table_name"));
                    sb.append(" ");
                    sb.append(relation.getString("table_alias"));
                    sb.append(" ");
                    sb.append(" ON ");
                    sb.append(relation.getString("join_condition"));
                    sb.append(" ");
                    if (relation.has("extra_join_condition") && !relation.isNull("extra_join_condition")) {
                        String extraJoin = relation.getString("extra_join_condition");
                        if (!TextUtils.isEmpty(extraJoin)) {
                            String resolved = replaceBracedPlaceholders(extraJoin, map);
                            sb.append(" AND ");
                            sb.append(resolved);
                            sb.append(" ");
                        }
                    }
                }
                return sb.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Prefixes the predicates with ' WHERE ' only when at least one was produced, so an empty or
     * fully skipped field list adds nothing.
     */
    public final String buildWhere(JSONArray fields, Map<String, Object> map, boolean useFieldName, String joinOperator) {
        StringBuilder sb = new StringBuilder();
        if (fields != null && fields.length() > 0) {
            String conditions = buildConditions(fields, map, useFieldName, joinOperator);
            if (!TextUtils.isEmpty(conditions)) {
                sb.append(" WHERE ");
                sb.append(conditions);
            }
        }
        return sb.toString();
    }

    /**
     * Runs one query definition and returns its rows or a one-row status list. It returns null
     * when the definition or its query is missing, when no branch applies, or when an exception
     * escapes a branch. The response map becomes responseMap first, because paging writes into it.
     */
    public final ArrayList execute(LinkedHashMap response, Map map, JSONObject definition) {
        try {
            this.responseMap = response;
            if (definition != null) {
                JSONObject query = definition.optJSONObject("query");
                JSONObject queryTables = definition.optJSONObject("query_tables");
                JSONObject queryFields = definition.optJSONObject("query_fields");
                // Custom queries skip the builders: custom_query runs as written once its
                // %REQUEST% placeholders are filled.
                if (query != null && "Custom".equalsIgnoreCase(query.optString("main_type"))) {
                    try {
                        String[] customQuery = buildCustomQuery(query, map);
                        if (customQuery != null && customQuery.length > 0 && customQuery[0] != null) {
                            Logger2.info("QueryHandler", "Custom Query >>" + customQuery[0]);
                            ArrayList<Object> rows = this.dbHelper.execute(customQuery[0]).rows;
                            // Rows are logged only when logging is on and the statement contains
                            // select; a failure while logging one row is ignored.
                            if (Logger2.enabled && customQuery[0].toLowerCase(Locale.US).contains("select") && rows != null && !rows.isEmpty()) {
                                for (Object row : rows) {
                                    try {
                                        AppUtils.logMap("QUERY_OUTPUT", (LinkedHashMap) row);
                                    } catch (Exception ignored) {
                                    }
                                }
                            }
                            // With max_rec 1 the caller gets a marked single-row answer: the first
                            // row gets success '1', or a row holding only success '0' is added
                            // when nothing matched.
                            if ("1".equalsIgnoreCase(query.optString("max_rec")) && rows != null) {
                                int size = rows.size();
                                LinkedHashMap emptyRow = new LinkedHashMap();
                                if (size > 0) {
                                    rows.set(0, putSuccess(true, (LinkedHashMap) rows.get(0)));
                                } else {
                                    rows.add(putSuccess(false, emptyRow));
                                }
                            }
                            return rows;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (query != null && query.has("query_type")) {
                    // The upper-cased query_type is passed through t3_2.e and AlarmTypes.ordinal.
                    // 0 runs a SELECT, 1 an UPDATE, 2 a DELETE and 3 an INSERT. The last three
                    // also need query_tables with a non-null table_name.
                    int queryType = AlarmTypes.ordinal(t3_2.e(String.valueOf(query.optString("query_type")).toUpperCase(this.locale)));
                    if (queryType == 0) {
                        // The three parts stay separate so buildPagingLimit can reuse the SELECT
                        // keyword and the FROM clause around COUNT(*).
                        String[] parts = buildSelectQuery(map, query, queryTables, queryFields);
                        String sql = parts[0] + parts[1] + parts[2];
                        Logger2.info("QueryHandler", "Select >>" + sql);
                        // Paging needs both paging and rec_limit to be non-empty; the count query
                        // runs before the page query.
                        if (query.has("paging") && query.has("rec_limit")
                                && !TextUtils.isEmpty(query.optString("paging"))
                                && !TextUtils.isEmpty(query.optString("rec_limit"))) {
                            String limit = buildPagingLimit(parts, map, query);
                            if (!TextUtils.isEmpty(limit)) {
                                sql = sql + " " + limit;
                            }
                        }
                        ArrayList<Object> rows = this.dbHelper.select(sql).rows;
                        if (Logger2.enabled && rows != null && !rows.isEmpty()) {
                            for (Object row : rows) {
                                try {
                                    AppUtils.logMap("QUERY_OUTPUT", (LinkedHashMap) row);
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        // Same max_rec 1 marking as in the custom branch.
                        if ("1".equalsIgnoreCase(query.optString("max_rec")) && rows != null) {
                            int size = rows.size();
                            LinkedHashMap emptyRow = new LinkedHashMap();
                            if (size > 0) {
                                rows.set(0, putSuccess(true, (LinkedHashMap) rows.get(0)));
                            } else {
                                rows.add(putSuccess(false, emptyRow));
                            }
                        }
                        return rows;
                    }
                    if (queryType != 1) {
                        if (queryType != 2) {
                            // With batch_looping_key, the key names request data that holds the
                            // records: a map is one record, a list is many, and a string is parsed
                            // as JSON into either. Anything else gives no records.
                            if (queryType == 3 && queryTables != null && queryTables.has("table_name") && !queryTables.isNull("table_name")) {
                                String loopingKey;
                                try {
                                    loopingKey = query.optString("batch_looping_key");
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    loopingKey = null;
                                }
                                QueryResult result;
                                if (!TextUtils.isEmpty(loopingKey)) {
                                    try {
                                        ArrayList records = new ArrayList<>();
                                        Object data = AppUtils.getChildMapData(map, loopingKey);
                                        if (data instanceof LinkedHashMap) {
                                            records.add(data);
                                        } else if (data instanceof ArrayList) {
                                            records = (ArrayList) data;
                                        } else if (data instanceof String) {
                                            try {
                                                String json = String.valueOf(data);
                                                ArrayList parsedRecords = new ArrayList<>();
                                                try {
                                                    JsonParser parser = new JsonParser(json);
                                                    Serializable parsed = null;
                                                    try {
                                                        parsed = parser.parse();
                                                    } catch (JSONException ignored) {
                                                    }
                                                    if (parsed instanceof LinkedHashMap) {
                                                        parsedRecords.add(parsed);
                                                        records = parsedRecords;
                                                    } else if (parsed instanceof ArrayList) {
                                                        records = (ArrayList) parsed;
                                                    } else {
                                                        records = parsedRecords;
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    records = parsedRecords;
                                                }
                                            } catch (Exception ignored) {
                                            }
                                        }
                                        // Column order comes from insert_field, and both the
                                        // compiled statement and each record's values use it.
                                        ArrayList columns = new ArrayList<>();
                                        try {
                                            JSONArray insertFields = queryFields.getJSONArray("insert_field");
                                            if (insertFields != null && insertFields.length() > 0) {
                                                int length = insertFields.length();
                                                for (int i = 0; i < length; i++) {
                                                    columns.add(insertFields.getJSONObject(i).optString("display_in_query"));
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        String insertSql = buildInsertStatement(queryTables.optString("table_name"), columns);
                                        DbHelper helper = this.dbHelper;
                                        SQLiteStatement statement;
                                        try {
                                            // If compiling fails, the statement is null and
                                            // batchInsert still receives it.
                                            statement = helper.database.compileStatement(insertSql);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            statement = null;
                                        }
                                        ArrayList valuesList = new ArrayList<>();
                                        // Each record is laid over a copy of the request map, so
                                        // record keys win over request keys of the same name; a
                                        // record id of 7 replaces a request id of 3.
                                        for (Object record : records) {
                                            LinkedHashMap recordMap = new LinkedHashMap<>();
                                            recordMap.putAll(map);
                                            recordMap.putAll((LinkedHashMap) record);
                                            valuesList.add(buildInsertValues(recordMap, queryFields));
                                        }
                                        result = this.dbHelper.batchInsert(queryTables.getString("table_name"), columns, statement, valuesList);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        result = null;
                                    }
                                } else {
                                    // Without a looping key, one row is inserted from the request
                                    // map alone.
                                    String tableName = queryTables.getString("table_name");
                                    Logger2.info("QueryHandler", "Insert >>" + tableName);
                                    result = this.dbHelper.insert(tableName, buildInsertValues(map, queryFields));
                                }
                                ArrayList list;
                                // On success the new rowid is read back by buildInsertResult and
                                // returned under result_field_param. A null or failed result gives
                                // the 'No Records Found.' message row.
                                if (result != null && result.success.equalsIgnoreCase("1")) {
                                    LinkedHashMap insertResult = buildInsertResult(query.getString("result_field_param"));
                                    list = new ArrayList<>();
                                    list.add(insertResult);
                                } else {
                                    list = buildMessageResult("No Records Found.", false);
                                }
                                return list;
                            }
                        } else if (queryTables != null && queryTables.has("table_name") && !queryTables.isNull("table_name")) {
                            // DELETE and UPDATE return only status rows; the database's own
                            // message is passed on when one is set.
                            String deleteSql = buildDeleteQuery(map, query, queryTables, queryFields);
                            Logger2.info("QueryHandler", "Delete >>" + deleteSql);
                            QueryResult result = this.dbHelper.execute(deleteSql);
                            return "1".equalsIgnoreCase(result.success) ? buildMessageResult("Records deleted successfully.", true)
                                    : buildMessageResult(TextUtils.isEmpty(result.message) ? "No records deleted." : result.message, false);
                        }
                    } else if (queryTables != null && queryTables.has("table_name") && !queryTables.isNull("table_name")) {
                        String updateSql = buildUpdateQuery(map, query, queryTables, queryFields);
                        Logger2.info("QueryHandler", "Update >>" + updateSql);
                        QueryResult result = this.dbHelper.update(updateSql);
                        return "1".equalsIgnoreCase(result.success) ? buildMessageResult("Records inserted successfully.", true)
                                : buildMessageResult(TextUtils.isEmpty(result.message) ? "Error on updating record" : result.message, false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the custom SQL in the same three-part shape as buildSelectQuery: the text sits in
     * the first part and the other two are empty, so joining the parts gives the statement
     * unchanged. Returns null when main_type is not Custom.
     */
    public final String[] buildCustomQuery(JSONObject query, Map<String, Object> map) {
        if ("Custom".equalsIgnoreCase(query.optString("main_type"))) {
            return new String[]{replacePlaceholders(query.optString("custom_query"), map), "", ""};
        }
        return null;
    }

    /**
     * Builds DELETE FROM table with optional joins, WHERE predicates by field_name joined by
     * where_operator, and extra_condition. Any exception stops building and returns the text so
     * far.
     */
    public final String buildDeleteQuery(Map<String, Object> map, JSONObject query, JSONObject queryTables, JSONObject queryFields) {
        StringBuilder sb = new StringBuilder();
        try {
            sb.append("DELETE FROM ");
            sb.append(queryTables.getString("table_name"));
            if (queryTables.has("relation_tables") && !queryTables.isNull("relation_tables")) {
                Object relations = queryTables.get("relation_tables");
                if (relations instanceof JSONArray) {
                    String joins = buildJoins(map, (JSONArray) relations);
                    if (!TextUtils.isEmpty(joins)) {
                        sb.append(joins);
                    }
                }
            }
            String whereOperator = query.optString("where_operator");
            String where = buildWhere(queryFields != null && queryFields.has("where_field") ? queryFields.getJSONArray("where_field") : null,
                    map, true, whereOperator);
            if (!TextUtils.isEmpty(where)) {
                TextUtils.isEmpty(where);
                sb.append(where);
            }
            // Unlike the SELECT path, extra_condition is always joined here with AND, whatever
            // where_operator is.
            if (!TextUtils.isEmpty(query.optString("extra_condition"))) {
                sb.append(!TextUtils.isEmpty(where) ? " AND " : " WHERE ");
                sb.append(replaceBracedPlaceholders(query.getString("extra_condition"), map));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Maps each insert_field's display_in_query column to its value after %REQUEST% placeholders
     * are filled. Every value is stored as a String, and an empty result is stored as an empty
     * string, not null. A missing value key ends the loop and keeps the columns set so far.
     */
    public final ContentValues buildInsertValues(Map map, JSONObject queryFields) {
        ContentValues contentValues = new ContentValues();
        try {
            JSONArray insertFields = queryFields.getJSONArray("insert_field");
            if (insertFields != null && insertFields.length() > 0) {
                int length = insertFields.length();
                for (int i = 0; i < length; i++) {
                    JSONObject field = insertFields.getJSONObject(i);
                    if (!TextUtils.isEmpty(field.optString("field_code"))) {
                        field.optString("field_code");
                    } else {
                        field.optString("display_in_query");
                    }
                    String value = replacePlaceholders(field.getString("value"), map);
                    String column = field.getString("display_in_query");
                    if (TextUtils.isEmpty(value)) {
                        value = "";
                    }
                    contentValues.put(column, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentValues;
    }

    public final LinkedHashMap buildInsertResult(String resultKey) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        try {
            // SQLite reports last_insert_rowid() for the most recent successful insert on the
            // connection, so this must run right after the insert through the same DbHelper; after
            // a batch it gives the last row inserted.
            ArrayList<Object> rows = this.dbHelper.select(" SELECT last_insert_rowid() ").rows;
            // success and message are set before the rowid is read, so the map reports success
            // even when reading the rowid fails.
            linkedHashMap.put("success", "1");
            linkedHashMap.put("message", "Records inserted successfully.");
            if (!TextUtils.isEmpty(resultKey)) {
                if (rows != null && !rows.isEmpty()) {
                    LinkedHashMap firstRow = (LinkedHashMap) rows.get(0);
                    // SQLite names an unaliased result column by its expression text, which is why
                    // the key is last_insert_rowid().
                    if (firstRow != null && firstRow.containsKey("last_insert_rowid()")) {
                        linkedHashMap.put(resultKey, String.valueOf(firstRow.get("last_insert_rowid()")));
                    }
                } else {
                    // When no row comes back, the result key is still present, holding an empty
                    // string.
                    linkedHashMap.put(resultKey, "");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return linkedHashMap;
    }

    /**
     * Counts the matching rows, stores the paging info in the response map and returns the LIMIT clause
     * for the requested page.
     */
    public final String buildPagingLimit(String[] queryParts, Map<String, Object> map, JSONObject query) {
        try {
            DbHelper helper = this.dbHelper;
            // queryParts[0] is the SELECT keyword and queryParts[2] the FROM clause, so the column
            // list is swapped for COUNT(*) to count every matching row.
            ArrayList<Object> rows = helper.select(queryParts[0] + " COUNT(*) AS RECORD_COUNT " + queryParts[2]).rows;
            if (rows != null && !rows.isEmpty()) {
                // If RECORD_COUNT is missing, total stays at the number of rows the count query
                // returned.
                int total = rows.size();
                LinkedHashMap countRow = (LinkedHashMap) rows.get(0);
                if (countRow.containsKey("RECORD_COUNT") && !TextUtils.isEmpty(String.valueOf(countRow.get("RECORD_COUNT")))) {
                    total = Integer.parseInt(String.valueOf(countRow.get("RECORD_COUNT")));
                    // count is stored as the text the database returned, while the page fields
                    // below are stored as Integers.
                    this.responseMap.put("count", String.valueOf(countRow.get("RECORD_COUNT")));
                }
                int recordLimit = Integer.parseInt(query.getString("rec_limit"));
                int pageIndex;
                // page_index is 1-based: a negative value becomes 0 and a missing one 1, and both
                // 0 and 1 mean the first page further down.
                if (map.containsKey("page_index") && !TextUtils.isEmpty(String.valueOf(map.get("page_index")))) {
                    if (Integer.parseInt(String.valueOf(map.get("page_index"))) < 0) {
                        pageIndex = 0;
                    } else {
                        pageIndex = Integer.parseInt(String.valueOf(map.get("page_index")));
                    }
                } else {
                    pageIndex = 1;
                }
                // Ceiling division with a minimum of one page: 45 rows at 20 per page gives 45/20
                // = 2, and 40 < 45 raises it to 3. A rec_limit of 0 throws ArithmeticException
                // here, so the catch returns no LIMIT.
                int pageCount = total / recordLimit;
                if (recordLimit * pageCount < total) {
                    pageCount++;
                }
                if (pageCount == 0) {
                    pageCount = 1;
                }
                // page_index 3 with rec_limit 20 gives offset (3 - 1) * 20 = 40.
                int offset = (pageIndex - 1) * recordLimit;
                if (pageIndex == 0 || pageIndex == 1) {
                    pageIndex = 1;
                    offset = 0;
                }
                // Page info is stored only when the offset falls inside the result. With 45 rows,
                // page 3 stores curr_page 3, prev_page 2 and next_page 0, while page 4 (offset 60)
                // stores nothing. next_page is a 1/0 flag, not a page number. Either way the LIMIT
                // uses SQLite's 'offset , count' order.
                if (offset < total) {
                    this.responseMap.put("curr_page", pageIndex);
                    this.responseMap.put("prev_page", pageIndex < 1 ? 0 : pageIndex - 1);
                    this.responseMap.put("next_page", pageIndex < pageCount ? 1 : 0);
                    return " LIMIT " + offset + " , " + recordLimit;
                }
                return " LIMIT " + offset + " , " + recordLimit;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Resolves operand 1 (operand_1 with value_1) or operand 2 (operand_2 with value_2) of a
     * condition to a string for compareValues. OperandCodes.fromName turns the operand name into a
     * code; 0 or a missing name gives an empty string. AlarmTypes.ordinal of the code then picks
     * how the value is read.
     */
    public final String resolveOperand(JSONObject condition, Map<String, Object> map, boolean first) {
        String result = "";
        if (condition != null) {
            try {
                int operandType;
                String valueKey;
                if (first) {
                    if (condition.has("operand_1") && condition.has("operand_1") && !TextUtils.isEmpty(condition.getString("operand_1"))) {
                        operandType = OperandCodes.fromName(condition.getString("operand_1").toUpperCase(this.locale));
                    } else {
                        operandType = 0;
                    }
                    valueKey = "value_1";
                } else {
                    if (condition.has("operand_2") && condition.has("operand_2") && !TextUtils.isEmpty(condition.getString("operand_2"))) {
                        operandType = OperandCodes.fromName(condition.getString("operand_2").toUpperCase(this.locale));
                    } else {
                        operandType = 0;
                    }
                    valueKey = "value_2";
                }
                if (operandType == 0) {
                    return "";
                }
                int ordinal = AlarmTypes.ordinal(operandType);
                if (ordinal != 0) {
                    if (ordinal != 1) {
                        if (ordinal != 3) {
                            // Any other kind returns the configured text itself as a literal.
                            result = condition.optString(valueKey);
                        } else {
                            try {
                                // Kind 3 passes q3_2.d of the value to
                                // ConnectivityChecker.resolveValue; if the Context has been
                                // collected, the result stays empty.
                                int code = q3_2.d(condition.optString(valueKey));
                                if (this.contextRef.get() != null) {
                                    result = ConnectivityChecker.resolveValue(this.contextRef.get(), code);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Kind 1 reads the request map under the configured key: a SpecialValue
                        // gives null, a missing key an empty string, and anything else its
                        // String.valueOf form.
                        String mapKey = condition.optString(valueKey);
                        if (map.containsKey(mapKey)) {
                            Object value = map.get(mapKey);
                            if (value instanceof SpecialValue) {
                                result = null;
                            } else {
                                result = String.valueOf(map.get(mapKey));
                            }
                        }
                    }
                } else {
                    // Kind 0 treats the value as the name of a stored result list; if the map has
                    // no such key, the name itself is returned.
                    result = condition.getString(valueKey);
                    if (map.containsKey(result)) {
                        // A stored result list counts as "1" unless it only holds one row marked unsuccessful
                        ArrayList list = (ArrayList) map.get(result);
                        if (list != null && !list.isEmpty()) {
                            if (list.size() >= 2) {
                                return "1";
                            }
                            list.size();
                            LinkedHashMap firstRow = (LinkedHashMap) list.get(0);
                            if (firstRow == null || !firstRow.containsKey("success")
                                    || !"0".equalsIgnoreCase(String.valueOf(firstRow.get("success")))) {
                                return "1";
                            }
                        }
                        // An empty or null list, or one holding a single unsuccessful row, gives
                        // '0'.
                        result = "0";
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /** Returns the request value for the key; image values are first copied into the cache directory. */
    public final String resolveRequestValue(String key, Map map) {
        try {
            if (map.containsKey(key)) {
                Object value = map.get(key);
                // Each call with an image makes a new copy and returns its absolute path. The
                // copy's name is cit_local_img_, the file name without its extension, an
                // underscore, the current time in milliseconds and then the extension.
                if (value instanceof ImageSpec) {
                    File source = ((ImageSpec) value).file;
                    String extension = FileNameUtils.getExtension(source.getAbsolutePath());
                    String fileName = "cit_local_img_" + source.getName().replace(extension, "") + "_" + System.currentTimeMillis() + extension;
                    File target = new File(this.cacheDirPath, fileName);
                    FileCopier.copy(source, target);
                    return target.getAbsolutePath();
                }
                // Other values use String.valueOf, so a stored null becomes the text 'null'.
                return String.valueOf(map.get(key));
            }
        } catch (Exception ignored) {
        }
        // A missing key or any failure, including a failed copy, gives null.
        return null;
    }

    /** Replaces every {%REQUEST.key%} with the request value, or removes it when the key is missing. */
    public final String replaceBracedPlaceholders(String text, Map<String, Object> map) {
        StringBuilder sb = new StringBuilder(text);
        Pattern pattern = Pattern.compile("\\{%REQUEST.\\w*%\\}");
        Matcher matcher = pattern.matcher(sb);
        Logger2.debug("Input query", ":" + text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Skips the 10 characters of '{%REQUEST.' and the closing '%}', so {%REQUEST.user_id%}
            // gives the key user_id.
            String key = sb.substring(start + 10, end - 2);
            String replacement = "";
            if (map.containsKey(key)) {
                String value = resolveRequestValue(key, map);
                if (!TextUtils.isEmpty(value)) {
                    replacement = TagBuilder.concat("", value, "");
                }
                // A present key whose value is empty or null still has its placeholder removed.
                sb.replace(start, end, replacement);
                // The builder changed length, so a new matcher restarts the search from the
                // beginning.
                matcher = pattern.matcher(sb);
                continue;
            }
            Logger2.info("QUERY", "Value not added " + key);
            // Missing keys are removed as well, so 'id = {%REQUEST.id%}' becomes 'id = ' when id
            // is absent.
            sb.replace(start, end, "");
            matcher = pattern.matcher(sb);
        }
        String output = sb.toString();
        Logger2.debug("Output query", ":" + output);
        return output;
    }

    public final String[] buildSelectQuery(Map<String, Object> map, JSONObject query, JSONObject queryTables, JSONObject queryFields) {
        String[] parts = new String[3];
        StringBuilder sb = new StringBuilder();
        StringBuilder columns = new StringBuilder();
        parts[0] = "SELECT ";
        try {
            String[] customQuery = buildCustomQuery(query, map);
            if (customQuery != null) {
                return customQuery;
            }
            JSONArray selectFields = queryFields.optJSONArray("select_field");
            if (selectFields != null && selectFields.length() > 0) {
                int length = selectFields.length();
                for (int i = 0; i < length; i++) {
                    JSONObject field = selectFields.optJSONObject(i);
                    // Each column is aliased by field_code, or by display_in_query when field_code
                    // is empty.
                    String alias = !TextUtils.isEmpty(field.optString("field_code")) ? field.optString("field_code")
                            : field.optString("display_in_query");
                    columns.append(" ");
                    columns.append(field.optString("display_in_query"));
                    columns.append(" AS ");
                    columns.append(alias);
                    columns.append(" , ");
                }
                // Each entry ends with ' , '. Cutting two characters removes ', ' and leaves a
                // trailing space, so t.name aliased name plus age give ' t.name AS name ,  age AS
                // age '.
                columns = new StringBuilder(columns.substring(0, columns.length() - 2));
            } else {
                // With no select_field, every column is selected.
                columns.append(" * ");
            }
            parts[1] = replaceBracedPlaceholders(columns.toString(), map);
            parts[2] = sb.append(buildFromClause(map, query, queryTables, queryFields)).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return parts;
    }

    public final String buildUpdateQuery(Map<String, Object> map, JSONObject query, JSONObject queryTables, JSONObject queryFields) {
        StringBuilder sb = TagBuilder.start("UPDATE ");
        try {
            sb.append(queryTables.getString("table_name"));
            sb.append(" SET ");
            JSONArray updateFields = queryFields.getJSONArray("update_field");
            // An empty update_field array returns an empty string, so no UPDATE is built without
            // assignments.
            if (updateFields == null || updateFields.length() <= 0) {
                return "";
            }
            int length = updateFields.length();
            for (int i = 0; i < length; i++) {
                String separator = ",";
                sb.append(" ");
                JSONObject field = updateFields.getJSONObject(i);
                // fieldCode, taken from field_code or else display_in_query, only serves to detect
                // self-referencing expressions; the column assigned is field_name.
                String fieldCode = !TextUtils.isEmpty(field.getString("field_code")) ? field.getString("field_code")
                        : field.getString("display_in_query");
                String rawValue = field.optString("value");
                String value = replacePlaceholders(rawValue, map);
                boolean quote = !isRawValue(rawValue, value);
                // A sql_entry that AppUtils.isTruthy accepts turns quoting off, as in
                // buildConditions.
                if (AppUtils.isTruthy(field.optString("sql_entry", ""))) {
                    quote = false;
                }
                sb.append(field.getString("field_name"));
                sb.append(" = ");
                // The last assignment gets no trailing comma.
                if (i >= length - 1) {
                    separator = "";
                }
                // An arithmetic expression on the field itself is written as it is
                if (value.contains(fieldCode) && (value.contains("+") || value.contains("-") || value.contains("/") || value.contains("^"))) {
                    // With field_code qty, the value 'qty + 1' gives 'qty = qty + 1'.
                    sb.append(value);
                } else if (quote) {
                    if (!TextUtils.isEmpty(value)) {
                        if (!value.startsWith("'") && !value.startsWith("\"")) {
                            // Plain text is single-quoted with inner quotes doubled, so O'Brien
                            // becomes 'O''Brien'; text that already starts with a quote is kept as
                            // it is.
                            value = "'" + value.replace("'", "''") + "'";
                        }
                    } else {
                        // An empty quoted value is written as a pair of double quotes.
                        value = "\"\"";
                    }
                    sb.append(value);
                } else {
                    sb.append(value);
                }
                sb.append(separator);
            }
            // Strips one trailing comma if one is still left after the loop.
            if (!CITActivity.isNullOrBlank(sb) && sb.toString().trim().endsWith(",")) {
                sb = new StringBuilder(sb.substring(0, sb.toString().length() - 1));
            }
            // WHERE predicates use field_name and where_operator; extra_condition is then added
            // with WHERE or AND.
            String where = buildWhere(queryFields.optJSONArray("where_field"), map, true, query.optString("where_operator"));
            if (!TextUtils.isEmpty(where)) {
                sb.append(" ");
                sb.append(where);
            }
            if (query.has("extra_condition") && !query.isNull("extra_condition")
                    && !TextUtils.isEmpty(query.getString("extra_condition"))) {
                String extra = replaceBracedPlaceholders(query.getString("extra_condition"), map);
                sb.append((TextUtils.isEmpty(where) ? " WHERE " : " AND ") + extra);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /** Replaces every %REQUEST.key% with the request value; braced placeholders are handled separately. */
    public final String replacePlaceholders(String text, Map map) {
        if (!TextUtils.isEmpty(text)) {
            // Text containing both '{%REQUEST' and a dot is handed whole to
            // replaceBracedPlaceholders instead, so one text is filled with only one placeholder
            // style.
            if (!text.contains("{%REQUEST") || !text.contains(".")) {
                StringBuilder sb = new StringBuilder(text);
                Pattern pattern = Pattern.compile("(%REQUEST.\\w*%)");
                Matcher matcher = pattern.matcher(sb);
                Logger2.debug("Input query", ":" + text);
                while (matcher.find()) {
                    int start = matcher.start();
                    int end = matcher.end();
                    // Skips the 9 characters of '%REQUEST.' and the closing '%'. %REQUEST.user_id%
                    // with user_id 42 becomes 42, unquoted, since quoting is left to the callers.
                    String key = sb.substring(start + 9, end - 1);
                    // A missing key leaves its token in place, and the same matcher moves on past
                    // it; after a replacement the matcher is rebuilt and searches from the start.
                    if (map.containsKey(key)) {
                        String value = resolveRequestValue(key, map);
                        sb.replace(start, end, TextUtils.isEmpty(value) ? "" : TagBuilder.concat("", value, ""));
                        matcher = pattern.matcher(sb);
                    }
                }
                Logger2.debug("Output query", TagBuilder.start(":").append(sb.toString()).toString());
                return sb.toString();
            }
            return replaceBracedPlaceholders(text, map);
        }
        // Empty or null text gives an empty string, never null, which isRawValue and
        // buildUpdateQuery rely on when they call methods on the result.
        return "";
    }

    /**
     * Tests one condition against the request map. Both operands are resolved first. An empty
     * operator, or one that matches no q3_2.b of q3_2._values(), returns true. A known operator
     * goes to compareValues as q3_2.e of the upper-cased text. Any exception gives false.
     */
    public final boolean evaluateCondition(JSONObject condition, Map<String, Object> map) {
        try {
            String left = resolveOperand(condition, map, true);
            String right = resolveOperand(condition, map, false);
            String operator = condition.optString("operator").toUpperCase(this.locale);
            if (TextUtils.isEmpty(operator)) {
                return true;
            }
            String normalized = operator.trim().toUpperCase(Locale.US);
            for (int code : q3_2._values()) {
                if (q3_2.b(code).equals(normalized)) {
                    return compareValues(q3_2.e(operator.trim().toUpperCase(this.locale)), left, right);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Combines conditions by matchType: all stops at the first false, while any and Any One stop
     * at the first true. With any other matchType, or when the loop ends without stopping, the
     * last condition's result is returned, so any over false, false gives false. A null or empty
     * array gives true.
     */
    public final boolean evaluateConditions(String matchType, JSONArray conditions, Map map) {
        boolean result = true;
        if (conditions != null) {
            try {
                int length = conditions.length();
                result = true;
                for (int i = 0; i < length; i++) {
                    result = evaluateCondition(conditions.getJSONObject(i), map);
                    if ("all".equalsIgnoreCase(matchType) && !result) {
                        return false;
                    }
                    if ("any".equalsIgnoreCase(matchType) && result) {
                        return true;
                    }
                    if ("Any One".equalsIgnoreCase(matchType) && result) {
                        return true;
                    }
                }
            } catch (Exception e) {
                // A JSON error stops the loop and returns the last result reached.
                e.printStackTrace();
            }
        }
        return result;
    }
}
