/*
 * Robolectric tests for the app's local web-service engine. One test stores a flow as rows in
 * sys_ws_master and sys_ws_flow, runs it from the home screen through callLocalApi, and checks the
 * data and settings it outputs. The other creates a table and drives JsonQueryExecutor with JSON
 * definitions for insert, update, paged select and delete, checking each result map and the rows
 * left behind. callLocalApi resets pendingParams and polls until a result holding data arrives.
 */
package app.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.sqlite.SQLiteDatabase;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.torvalin.oldringtone.R;

import app.RuntimeApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class LocalWsManagerTest {

    /** Calls the local service from the home screen as a screen does and waits for its result. */
    static Map callLocalApi(CITCoreFragment screen, String service, LinkedHashMap<String, Object> input) throws Exception {
        screen.pendingParams = null;
        screen.callLocalApi(R.id.MAIN_VIEW_home, service, service.toLowerCase(), input, new ArrayList<>());
        // Waits until the result holds a data key, polling up to 2000 times with 10 ms sleeps and
        // idling the main looper between polls.
        for (int i = 0; i < 2000 && (screen.pendingParams == null || !screen.pendingParams.containsKey("data")); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull("no result from " + service, screen.pendingParams);
        return screen.pendingParams;
    }

    /**
     * onTrue and onFalse hold the id of the next node as a string; end nodes pass empty strings.
     */
    static void addFlow(SQLiteDatabase db, int id, int master, String type, String label, String settings, String onTrue, String onFalse) {
        db.execSQL("INSERT INTO sys_ws_flow (iWSFlowId, iWSMasterId, eFlowType, vFlowLabel, tSettingsJSON, iChildTrueFlowId, iChildFalseFlowId) VALUES (?,?,?,?,?,?,?)",
                new Object[]{id, master, type, label, settings, onTrue, onFalse});
    }

    /**
     * Joins one key's values across a list of row maps with commas: rows {code:EN} and {code:FR}
     * give "EN,FR".
     */
    static String codes(Object data, String key) {
        StringBuilder sb = new StringBuilder();
        for (Object row : (List) data) {
            sb.append(sb.length() == 0 ? "" : ",").append(((Map) row).get(key));
        }
        return sb.toString();
    }

    @Test
    public void flowRunsQueryLoopAssignContinueBreakConditionAndOutput() throws Exception {
        CITCoreActivity activity = RuntimeApp.startHome();
        SQLiteDatabase db = activity.navigator.database;
        // Master row 2 (TESTFLOW) starts its flow at node 10.
        db.execSQL("INSERT INTO sys_ws_master (iWSMasterId, vWSFunction, vWSName, iWSFlowId) VALUES (?,?,?,?)",
                new Object[]{2, "TESTFLOW", "test", 10});
        // Template for a single check that l_code equals a static value; %s is filled with HI for
        // the CONTINUE node and with DE for the BREAK node.
        String stop = "{\"type\":{\"satisfy\":\"all\"},\"conditions\":[{\"operand_1\":\"VARIABLE\",\"value_1\":\"l_code\","
                + "\"operator\":\"EQUAL_TO\",\"operand_2\":\"STATIC\",\"value_2\":\"%s\"}]}";
        // A QUERY node whose custom SQL takes max from the request through %REQUEST.max%; the loop
        // refers to its rows by the label langs.
        addFlow(db, 10, 2, "QUERY", "langs", "{\"query\":{\"main_type\":\"Custom\",\"custom_query\":"
                + "\"SELECT l_code, l_order FROM language WHERE l_order <= %REQUEST.max% ORDER BY l_order\"}}", "11", "");
        // Iterates the langs rows, with the body starting at node 12; end_id 15 is the LOOP_END
        // node that flow resumes at.
        addFlow(db, 11, 2, "LOOP", "loop", "{\"loop\":{\"loop_name\":\"langs\",\"iterate_type\":\"ARRAY\",\"end_id\":\"15\"}}", "12", "");
        // Copies the current row's l_code into code2, which ends up as the output column.
        addFlow(db, 12, 2, "VARIABLE", "assign", "{\"variables\":[{\"variable\":{\"value\":\"code2\"},"
                + "\"assignee\":{\"type\":\"variable\",\"value\":\"l_code\"}}]}", "13", "");
        // Skips to the next row when l_code is HI; otherwise it goes on to node 14.
        addFlow(db, 13, 2, "CONTINUE", "skip", String.format(stop, "HI"), "14", "");
        // Ends the loop when l_code is DE; it has no next node of its own.
        addFlow(db, 14, 2, "BREAK", "stop", String.format(stop, "DE"), "", "");
        addFlow(db, 15, 2, "LOOP_END", "end", "{}", "16", "");
        // Branches on the request's max: greater than 3 goes to node 17, otherwise to node 18.
        addFlow(db, 16, 2, "CONDITION", "many", "{\"type\":{\"satisfy\":\"all\"},\"conditions\":[{\"operand_1\":\"VARIABLE\","
                + "\"value_1\":\"max\",\"operator\":\"GREATER_THAN\",\"operand_2\":\"STATIC\",\"value_2\":\"3\"}]}", "17", "18");
        // The long branch renames code2 to code and adds branch=long to settings.
        addFlow(db, 17, 2, "OUTPUT", "out", "{\"output_keys\":[\"langs\"],\"output_alias\":{\"code2\":\"code\"},"
                + "\"setting_fields\":{\"branch\":\"long\"}}", "", "");
        // The short branch has no alias, so its rows keep code2.
        addFlow(db, 18, 2, "OUTPUT", "out", "{\"output_keys\":[\"langs\"],\"setting_fields\":{\"branch\":\"short\"}}", "", "");

        CITCoreFragment home = activity.getContentFragment();
        LinkedHashMap<String, Object> input = new LinkedHashMap<>();
        input.put("max", "6");
        Map result = callLocalApi(home, "TESTFLOW", input);
        // EN, (HI skipped), FR, then DE breaks the loop; aliases rename code2 to code
        assertEquals("EN,FR", codes(result.get("data"), "code"));
        // With max 6, the condition 6 > 3 picks the long branch.
        assertEquals("long", ((Map) result.get("settings")).get("branch"));

        // With max 2, only rows up to order 2 are queried and 2 > 3 fails, so node 18 returns
        // unaliased code2 and branch short.
        input.put("max", "2");
        result = callLocalApi(home, "TESTFLOW", input);
        assertEquals("EN", codes(result.get("data"), "code2"));
        assertEquals("short", ((Map) result.get("settings")).get("branch"));
    }

    @Test
    public void jsonDefinitionsInsertUpdateSelectPageAndDelete() throws Exception {
        CITCoreActivity activity = RuntimeApp.startHome();
        // t_id INTEGER PRIMARY KEY gives the inserted rows ids 1, 2, 3 and 4.
        activity.navigator.execute("CREATE TABLE tone (t_id INTEGER PRIMARY KEY, t_name TEXT, t_plays INTEGER)");
        JsonQueryExecutor executor = new JsonQueryExecutor(activity, activity.navigator);
        LinkedHashMap<String, Object> response = new LinkedHashMap<>();
        LinkedHashMap<String, Object> request = new LinkedHashMap<>();

        // Each insert substitutes the current name for %REQUEST.name%, and its first result map
        // reports success "1".
        for (String name : new String[]{"Ring", "Buzz", "Chime"}) {
            request.put("name", name);
            ArrayList inserted = executor.execute(response, request, new JSONObject("{\"query\":{\"query_type\":\"INSERT\","
                    + "\"result_field_param\":\"new_id\"},\"query_tables\":{\"table_name\":\"tone\"},\"query_fields\":{\"insert_field\":["
                    + "{\"display_in_query\":\"t_name\",\"value\":\"%REQUEST.name%\"},{\"display_in_query\":\"t_plays\",\"value\":\"0\"}]}}"));
            assertEquals("1", ((Map) inserted.get(0)).get("success"));
        }
        // The fourth insert, with the literal name x and no t_plays, returns its row id 4 as the
        // string "4", under the key named by result_field_param.
        assertEquals("4", ((Map) executor.execute(response, request, new JSONObject("{\"query\":{\"query_type\":\"INSERT\","
                + "\"result_field_param\":\"new_id\"},\"query_tables\":{\"table_name\":\"tone\"},\"query_fields\":{\"insert_field\":["
                + "{\"display_in_query\":\"t_name\",\"value\":\"x\"}]}}")).get(0)).get("new_id"));

        request.put("name", "Buzz");
        // Sets t_plays to 7 where t_name matches the request name, which is now Buzz.
        ArrayList updated = executor.execute(response, request, new JSONObject("{\"query\":{\"query_type\":\"UPDATE\"},"
                + "\"query_tables\":{\"table_name\":\"tone\"},\"query_fields\":{\"update_field\":[{\"field_name\":\"t_plays\","
                + "\"field_code\":\"t_plays\",\"display_in_query\":\"t_plays\",\"value\":\"7\"}],\"where_field\":[{\"field_name\":\"t_name\","
                + "\"display_in_query\":\"t_name\",\"field_code\":\"t_name\",\"sql_entry\":\"no\",\"operator\":\"EQUAL_TO\",\"value\":\"%REQUEST.name%\"}]}}"));
        assertEquals("1", ((Map) updated.get(0)).get("success"));

        request.put("page_index", "2");
        // With rec_limit 2 and page_index 2, the page holds rows 3 and 4 of the 4 rows. The
        // response map gets count "4" as a string and curr_page 2 as an integer.
        ArrayList page = executor.execute(response, request, new JSONObject("{\"query\":{\"query_type\":\"SELECT\",\"paging\":\"1\","
                + "\"rec_limit\":\"2\"},\"query_tables\":{\"table_name\":\"tone\",\"table_alias\":\"t\"},\"query_fields\":{\"select_field\":["
                + "{\"display_in_query\":\"t.t_name\",\"field_code\":\"name\"},{\"display_in_query\":\"t.t_plays\",\"field_code\":\"plays\"}],"
                + "\"order_field\":[]}}"));
        assertEquals("4", response.get("count"));
        assertEquals(2, response.get("curr_page"));
        assertEquals(2, page.size());
        assertEquals("Chime", ((Map) page.get(0)).get("name"));

        // The extra_condition is used as the whole filter, so only Buzz, the one row with 7 plays,
        // is deleted.
        ArrayList deleted = executor.execute(response, request, new JSONObject("{\"query\":{\"query_type\":\"DELETE\","
                + "\"extra_condition\":\"t_plays = 7\"},\"query_tables\":{\"table_name\":\"tone\"},\"query_fields\":{}}"));
        assertEquals("1", ((Map) deleted.get(0)).get("success"));
        // Reads the remaining names back in id order to confirm the update and delete touched only
        // Buzz.
        assertEquals("Ring,Chime,x", codes(activity.navigator.select("SELECT t_name FROM tone ORDER BY t_id").rows, "t_name"));
    }
}
