package datafiles;

import com.teldavo.screennavigation.CITCoreActivity;

import app.json.JsonParser;
import app.media.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reads a bundled JSON data file (an asset named by a control's data attribute) into the list form
 * that the list controls take: an object becomes a one-item list.
 */
public final class DataFileHelper {

    public final CITCoreActivity activity;

    public DataFileHelper(CITCoreActivity activity) {
        this.activity = activity;
    }

    public final ArrayList readDataFile(String dataFile) throws Exception {
        String json = AppUtils.getStringFromConfigFile(activity, dataFile);
        Serializable parsed = new JsonParser(json).parse();
        if (parsed instanceof ArrayList) {
            return (ArrayList) parsed;
        }
        ArrayList list = new ArrayList();
        if (parsed != null) {
            list.add(parsed);
        }
        return list;
    }
}
