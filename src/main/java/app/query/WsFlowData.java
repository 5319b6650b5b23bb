package app.query;

import java.util.LinkedHashMap;

import app.controls.PickerOption;
import database.DbHelper;

/**
 * One call of a local web service: the function to run from the bundled database, its input
 * parameters, and the control and code its result goes back to.
 */
public final class WsFlowData {

    /**
     * The name of the service in sys_ws_master.vWSFunction ("LANGUAGE").
     */
    public String wsFunction;

    public String serviceUrl;

    public String callbackCode;

    public String configId;

    public String baseUrl;

    public PickerOption pickerOption;

    public LinkedHashMap params = new LinkedHashMap<>();

    public DbHelper dbHelper;
}
