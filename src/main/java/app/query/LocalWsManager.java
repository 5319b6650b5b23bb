/*
 * Runs locally stored web-service flows. Each flow is a chain of rows read through dbHelper, and
 * each node can query the database, evaluate conditions, iterate, call a remote function, schedule
 * or cancel local notifications, or assign variables, all writing into one shared data map.
 * startWsCall registers the call and starts LocalWsTask.LoadDataTask, whose background step loads
 * the master row and passes its first flow id to runFlow. runFlow recurses into child flow ids
 * until a node yields none; loop nodes go through handleLoop and processRecords, and the output
 * node shapes the map with formatOutput. onPostExecute hands the single-element result list to the
 * requesting fragment, and fields such as dbHelper, baseUrl, evaluator and flowSettings are set by
 * the task before runFlow reads them.
 */
package app.query;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import com.applovin.exoplayer2.a0_2;
import com.applovin.impl.adview.k0_2;
import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.torvalin.oldringtone.R;
import com.onesignal.q3_2;

import app.files.FileNameUtils;
import app.json.JsonBuilder;
import app.controls.PickerOption;
import app.dialog.InputDialog;
import app.media.AppUtils;
import app.navigation.LoadRequest;
import app.navigation.ResponseHandler2;
import app.network.ImageSpec;
import app.screen2.ResourceHelper;
import app.webservice.WebServiceResponse;

import logging.Logger2;
import util.TagBuilder;
import app.json.JsonParser;
import app.enums.AlarmTypes;
import database.DbHelper;
import app.serializer.JsonElement;
import app.serializer.JsonSerializer;
import scheduler.LocalNotificationScheduler;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each startWsCall and each background task overwrites the manager's fields, so they describe the
 * most recently started call.
 */
public final class LocalWsManager {

	/**
	 * Carries the background outcome to onPostExecute; results always holds exactly one element,
	 * the final data map or null.
	 */
	public final class LoadResult {

		public ArrayList results = null;
	}

	public static LocalWsManager instance;
	/**
	 * Set by startWsCall and again by the LocalWsTask constructor; LoadRequest is assigned here,
	 * so it is a LocalWsCallback.
	 */
	public LocalWsCallback 	callback;
	/**
	 * Held weakly so the manager does not keep the activity alive; every UI, request or scheduling
	 * step checks get() for null first.
	 */
	public WeakReference<CITCoreActivity> activityRef;
	public String dataSourceName;
	public String baseUrl;
	/**
	 * Keyed by the web-service function name, so a second call with the same name replaces the
	 * earlier entry; onPostExecute looks entries up by that name.
	 */
	public LinkedHashMap<String,WsFlowData> taskMap;
	/**
	 * Created fresh by each background run; the output node fills it with "fields", the
	 * setting_fields entries and "output_alias", and formatOutput attaches it to the result under
	 * "settings".
	 */
	public LinkedHashMap<String,Object> flowSettings;
	public DbHelper dbHelper;
	/**
	 * Parameter map of the current call; runFlow writes query rows, variables and flags straight
	 * into it.
	 */
	public Map<String, Object> dataMap;
	/**
	 * Replaced at the start of every runFlow node with one bound to the current activity and
	 * dbHelper; resolveInt and the condition nodes read it.
	 */
	public JsonQueryExecutor evaluator;
	/**
	 * Handler(Callback) binds to the looper of the thread that builds the manager, so error
	 * messages sent from the background flow are shown on that thread.
	 */
	public Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			try {
				// Only what == 0 with a String payload opens a dialog; any other message is
				// ignored.
				if (message.what == 0) {
					if (activityRef.get() != null && message.obj instanceof String) {
						String pName = "";
						// The button label is the app's alertOkTitle when set, else the "ok"
						// string resource.
						if (!CITActivity.isNullOrBlank(activityRef.get().getApp().alertOkTitle)) {
							pName = activityRef.get().getApp().alertOkTitle;
						} else {
							pName = ResourceHelper.resolveString(activityRef.get(), "ok");
						}

						InputDialog inputDialog = new InputDialog(activityRef.get());
						inputDialog.positiveText = pName;
						inputDialog.message = (String) message.obj;
						inputDialog.showDialog();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	});

	/**
	 * Flow and iteration type names are upper-cased with a fixed locale so the case mapping does
	 * not change with the device language.
	 */
	public Locale locale = Locale.US;

	@SuppressWarnings("unchecked")
	public static void assignVariable(JSONObject jVariable, JSONObject jAssignee, Map valuesMap) {
		try {
			String variable = jVariable.optString("value");
			if ("static".equalsIgnoreCase(jAssignee.optString("type")) || "other".equalsIgnoreCase(jAssignee.optString("type")) ) {
				valuesMap.put(variable, jAssignee.opt("value"));
			} else {
				valuesMap.put(variable, AppUtils.getChildMapData(valuesMap, jAssignee.optString("value")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the batch_looping_key from tSettingsJSON only when batch_insert equals "yes" in any
	 * case, e.g. {"batch_insert":"YES","batch_looping_key":"rows"} gives "rows"; missing or
	 * unparsable settings give "".
	 */
	public static String getBatchLoopingKey(LinkedHashMap linkedTreeMap){
		JSONObject jSetting = null;
		String key = "";
		try {
			String tSettingsJSON = "";
			if (linkedTreeMap.containsKey("tSettingsJSON")) {
				tSettingsJSON = String.valueOf(linkedTreeMap.get("tSettingsJSON"));
			}

			try {
				if (!TextUtils.isEmpty(tSettingsJSON)) {
					jSetting = new JSONObject(tSettingsJSON);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// equalsIgnoreCase(null) is false, so absent settings mean not batch and the key stays
			// "".
			boolean isBatch = "yes".equalsIgnoreCase(jSetting==null?null:jSetting.optString("batch_insert"));
			if (isBatch) {
				key = jSetting.optString("batch_looping_key");
				if (TextUtils.isEmpty(key)) {
					key = "";
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return key;
	}

	/**
	 * Recursively replaces keys inside an object (Map or List) using alias name mapping.
	 * Values that are Strings or Booleans are left as they are.
	 *
	 * @param object The object to process (Map, List, or JSON structure).
	 * @param aliasName A mapping of key names to alias names.
	 * @return The object with applied alias replacements.
	 */
	@SuppressWarnings("unchecked")
	public static Object applyAliases(Object object, LinkedHashMap aliasName) throws InvocationTargetException {
		try {

			// Handle Map case
			if (object instanceof Map) {
				LinkedHashMap jsonObject2 = new LinkedHashMap<String, Object>();
				// Renaming is done on a shallow clone of the top-level map, while nested lists are
				// rewritten in place by the list branch below.
				LinkedHashMap jsonObject = (LinkedHashMap) ((LinkedHashMap) object).clone();

				// Iterate over a static copy of keys to allow safe modification
				final Set<String> objKeys = ((LinkedHashMap) ((LinkedHashMap) object).clone()).keySet();

				for (Iterator<String> iterator = objKeys.iterator(); iterator.hasNext(); ) {
					String key = iterator.next();
					Object value = jsonObject.get(key);
					// Example: aliases {"vName":"name"} turn {"vName":"a"} into {"name":"a"}; the
					// new key goes to the end of the insertion order.
					if (aliasName.containsKey(key)) {
						Object newKeyObj = aliasName.get(key);
						String newKey = String.valueOf(newKeyObj);
						jsonObject.put(newKey, value);
						//To check alias key and current key is same name are not.
						if(!key.equalsIgnoreCase(newKey)){
							jsonObject.remove(key);
						}
						// From here key is the alias, so the recursive result below is stored
						// under the new name.
						key = String.valueOf(aliasName.get(key));
					}
					// Recurse into values that are neither String nor Boolean
					if (!(value instanceof String) && !(value instanceof Boolean)) {
						jsonObject.put(key, applyAliases(value, aliasName));
					}

				}
				return jsonObject;
			}
			// Handle List case
			else if (object instanceof ArrayList) {
				ArrayList arrayList = (ArrayList) object;
				if(!arrayList.isEmpty()) {
					int count = arrayList.size();
					for (int i = 0; i < count; i++) {
						Object arrayObj = arrayList.get(i);
						arrayList.set(i, applyAliases(arrayObj, aliasName));
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	/**
	 * Returns "" when the row lacks the chosen column, which runFlow treats as the end of the
	 * chain.
	 */
	public static String getChildFlowId(LinkedHashMap linkedTreeMap, boolean trueFalse) {
		if (trueFalse) {
			if (linkedTreeMap.containsKey("iChildTrueFlowId")) {
				return String.valueOf(linkedTreeMap.get("iChildTrueFlowId"));
			}
		} else {
			if (linkedTreeMap.containsKey("iChildFalseFlowId")) {
				return String.valueOf(linkedTreeMap.get("iChildFalseFlowId"));
			}
		}
		return "";
	}

	/**
	 * Builds and returns a JSONArray of conditions with operands resolved
	 * based on the provided input map.
	 *
	 * @param inputMap the map containing runtime values for operand resolution
	 * @param jConditions the JSONArray of condition objects to process
	 * @return a JSONArray of resolved conditions or null if input is invalid
	 */
	public static JSONArray buildConditions(Map inputMap, JSONArray jConditions) {
		JSONArray jArray2 = null;
		// Null or empty input yields null rather than an empty array.
		if (jConditions != null && jConditions.length() > 0) {
			jArray2 = new JSONArray();
			for (int i = 0; i < jConditions.length(); i++) {
				JSONObject jCondition = jConditions.optJSONObject(i);
				try {
					JSONObject jConditionNew = new JSONObject();
					jConditionNew.put("operand_1", jCondition.optString("operand_1"));
					jConditionNew.put("operator", jCondition.optString("operator"));
					// Only an operand_2 type of "variable" (any case) is substituted: value_2 is
					// used as a key into inputMap, e.g. value_2 "age" with age=30 gives "30".
					// Otherwise, or when the key is absent, value_2 is kept literally.
					String opernad2Type = jCondition.optString("operand_2");
					String operand2 = jCondition.optString("value_2");
					switch(opernad2Type.toLowerCase(Locale.US)){
						case "variable":
							if (inputMap.containsKey(operand2)) {
								operand2 = inputMap.get(operand2) == null ? null : String.valueOf(inputMap.get(operand2));
							}
							break;
					}
					// With org.json, putting a null value removes the key, so a variable mapped to
					// null leaves operand_2 out of the condition.
					jConditionNew.put("operand_2", operand2);

					jArray2.put(jConditionNew);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return jArray2;
	}

	/**
	 * Resolves and substitutes values from the provided input map based on type and key.
	 * Supports dynamic substitution for "param" type keys using the inputMap.
	 *
	 * @param jSettings  The JSON object containing type and value keys.
	 * @param paramMap   The map of input parameters used for substitution.
	 * @param defaultVal The value to return if no settings are given.
	 * @return The resolved value as a String, or the default value if there are no settings.
	 */
	public static String resolveValue(JSONObject jSettings, Map paramMap, String defaultVal) {
		// The default is used only when the settings object is absent; an object without "value"
		// returns "".
		if(jSettings!=null) {
			String key = jSettings.optString("value");
			String type = jSettings.optString("type");
			// Substitute param values from the input map
			switch(type.toLowerCase(Locale.US)){
				case "param":
					if (paramMap.containsKey(key)) {
						key = paramMap.get(key) == null ? null : String.valueOf(paramMap.get(key));
					}
					break;
			}
			return key;
		}
		return defaultVal;
	}

	/**
	 * Formats the output of a flow execution based on configuration in the settings.
	 * Applies alias remapping, filters output keys, and ensures structure for single/multi-result flows.
	 *
	 * @param settings Flow configuration including optional alias and key whitelist.
	 * @param result   The raw result object from the flow execution.
	 * @param jSettings The full JSON configuration of the flow.
	 * @return The formatted result wrapped in a map containing "data" and "settings".
	 */
	@SuppressWarnings("unchecked")
	public static Map formatOutput(LinkedHashMap settings, Map result, JSONObject jSettings) throws InvocationTargetException {
		try {
			// A cast failure on either setting falls to the catch below, which returns the result
			// unchanged.
			LinkedHashMap aliasName = (LinkedHashMap)settings.get("output_alias");
			ArrayList fields = (ArrayList) settings.get("fields");
			// Handle null result early
			if (result == null) {
				return result;
			}
			// Filter result keys based on whitelist if specified
			boolean isLoadMap = false;
			// Whitelist example: output_keys ["items"] with result {items:[…], count:3} removes
			// count and marks the map for copying.
			if (jSettings.has("output_keys") ) {
				JSONArray jOuputKeys = jSettings.optJSONArray("output_keys");
				if(jOuputKeys!=null) {
					ArrayList<String> outputKeys = FieldUtils.toList(jOuputKeys);
					List<String> removeKeys = new ArrayList<>();

					// Keys are collected first and removed afterwards because removing inside the
					// keySet loop would throw ConcurrentModificationException.
					Set<String> resultKeys = result.keySet();
					for (Iterator<String> iterator = resultKeys.iterator(); iterator.hasNext(); ) {
						String resultKey = iterator.next();
						if (!outputKeys.contains(resultKey)) {
							if (result.containsKey(resultKey)) {
								removeKeys.add(resultKey);
							}
						}
					}
					// Remove filtered keys
					for (String rKey : removeKeys) {
						result.remove(rKey);
					}
					isLoadMap = true;
				}
			}
			// Handle single key result.
			if (result.size() == 1) {
				if (settings.containsKey("output_alias")) {
					result = (Map)applyAliases(result, aliasName);
				}
				settings.remove("output_alias");
				// Put the single value under "data"; a map value becomes a one-item list
				if (result != null) {
					for (String resultKey : (Set<String>) result.keySet()) {
						Object value = result.get(resultKey);
						if (value instanceof Map) {
							ArrayList list = new ArrayList();
							list.add(value);
							value = list;
						}
						result.remove(resultKey);
						result.put("data", value);
						result.put("settings", settings);
					}
				}
			} else {
				// Entries are copied into the new "data" map only when output_keys filtered them
				// above; result is then cleared and rebuilt with "data" and "settings".
				if (settings.containsKey("output_alias")) {
					result = (Map)applyAliases(result, aliasName);
				}
				settings.remove("output_alias");
				Map object = new LinkedHashMap();
				if(isLoadMap) {
					object.putAll(result);
				}
				result.clear();
				result.put("data", object);
				settings.remove("output_alias");
				result.put("settings", settings);
			}
		}catch(Exception ex){
			// In case of any exception, returning result as-is.
			Log.e("","");
			return result;
		}

		return result;
	}

	/**
	 * Runs the loop flow's true child over the prepared records and appends each outcome to
	 * completeRecords; an empty list adds nothing.
	 */
	public final void processRecords(ArrayList<Object> jResult, LinkedHashMap<String, Object> jSettings,
								Map<String, Object> jParameters, ArrayList<Object> completeRecords ){
		try {
			if (jResult.size() != 0 ) {
				String recordData = getBatchLoopingKey(jSettings);
				// Batch mode passes the whole list once under the looping key, e.g. key "rows"
				// gets every record, giving one child run and one collected entry.
				if(!TextUtils.isEmpty(recordData)){
					LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
					parameters.putAll((Map<? extends String, ?>) FileNameUtils.convertToMap(jParameters));
					parameters.put(recordData, jResult);
					Map<String, Object> parent = runFlow(getChildFlowId(jSettings, true), parameters);
					completeRecords.add(parent);
					return;
				}
				for (Object object : jResult) {
					// Each record gets a new map: the loop parameters first, then the record's
					// fields, so record values win on equal keys and child flows write into this
					// copy rather than the caller's map.
					LinkedHashMap<String, Object> parameters = new LinkedHashMap<>();
					parameters.putAll((Map<? extends String, ?>) FileNameUtils.convertToMap(jParameters));
					parameters.putAll((Map<? extends String, ?>) FileNameUtils.convertToMap(object));
					Map<String, Object> parent = runFlow(getChildFlowId(jSettings, true), parameters);
					// A break flag ends the loop without adding the current record; a continue
					// flag skips only this record.
					if (parent.containsKey("isBreakPointXXXXXXX") && (boolean) parent.get("isBreakPointXXXXXXX")) {
						Logger2.debug("LocalWS", "Break!! From this record : ");
						break;
					}
					if (parent.containsKey("isContinuePointXXXXXXX") && (boolean) parent.get("isContinuePointXXXXXXX")) {
						Logger2.debug("LocalWS", "Contiue!! This record not added : ");
						continue;
					}
					completeRecords.add(parent);
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Only the activity and taskMap are set here; dbHelper, evaluator and flowSettings stay null
	 * until startWsCall and the background task fill them.
	 */
	public LocalWsManager(CITCoreActivity activity) {
		activityRef = new WeakReference<>(activity);
		taskMap = new LinkedHashMap<String, WsFlowData>();
	}

	/**
	 * Resolves an integer value from a JSONObject based on type.
	 * Static values are read directly, "other" values are substituted first,
	 * anything else is looked up in the parameters.
	 *
	 * @param jObject     The JSONObject containing type and value keys.
	 * @param parameters  The map of parameters used for substitution.
	 * @return            The resolved integer value, or 0 if resolution fails.
	 */
	public final int resolveInt(JSONObject jObject, Map<String, Object> parameters) {
		int num = 0;
		if (jObject.optString("type").equalsIgnoreCase("static")) {
			num = jObject.optInt("value");
		} else if (jObject.optString("type").equalsIgnoreCase("other")) {
			// Substitute and parse as integer
			try {
				// evaluator is created at the start of each runFlow node, so this branch relies on
				// being reached from within runFlow; a non-numeric result leaves 0.
				num = Integer.parseInt(evaluator.replacePlaceholders(jObject.optString("value"), parameters));
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		} else {
			// Get value from parameters and parse as integer
			try {
				// Example: value "count" with parameters count=5 gives 5; a missing entry becomes
				// the text "null", fails to parse and leaves 0.
				num = Integer.parseInt(String.valueOf(AppUtils.getChildMapData(parameters, jObject.optString("value"))));
			} catch (NumberFormatException ex) {
				ex.printStackTrace();
			}
		}
		return num;
	}

	public final void startWsCall(LoadRequest request, WsFlowData data){
		// The manager fields are filled before the task starts so they describe this call.
		taskMap.put(data.wsFunction, data);
		dataSourceName = data.wsFunction;
		baseUrl = data.baseUrl;
		dataMap = data.params;
		callback = request;
		dbHelper = data.dbHelper;
		LocalWsTask localWsTask2 = new LocalWsTask(data.wsFunction, data.params,
				data.dbHelper, request, data.baseUrl, data);
		// execute() runs doInBackground off the main thread and delivers onPostExecute on the main
		// thread.
		localWsTask2.new LoadDataTask().execute();
	}

	/**
	 * Collects the first matching row of each of three tables under ws_master, ws_flow and
	 * ws_messages; a key is present only when its query returned rows.
	 */
	public final LinkedHashMap loadWsMetadata() {
		LinkedHashMap wsInfoRow = new LinkedHashMap<String, Object>();
		try {
			String iMASTERId = "";
			// Single quotes are doubled so a quote inside the function name stays within the SQL
			// string literal.
			String queryWsMaster = "SELECT * FROM sys_ws_master WHERE vWSFunction  = '"
					+ String.valueOf(dataSourceName).replace("'", "''") + "'";
			ArrayList<Object> wsMaster = dbHelper.query(queryWsMaster).rows;
			if(wsMaster!=null && !wsMaster.isEmpty()){
				wsInfoRow.put("ws_master", wsMaster.get(0));
				LinkedHashMap linkedTreeMap = (LinkedHashMap)wsMaster.get(0);
				// With no master row the id stays "", and the next two queries compare iWSMasterId
				// with ''.
				if (linkedTreeMap != null && linkedTreeMap.containsKey("iWSMasterId")) {
					iMASTERId = String.valueOf(linkedTreeMap.get("iWSMasterId"));
				}
			}

			String queryWsFlow = "SELECT * FROM sys_ws_flow flow WHERE flow.iWSMasterId ='"+iMASTERId+"'";
			ArrayList<Object> wsFlow = dbHelper.query(queryWsFlow).rows;
			if(wsFlow!=null && !wsFlow.isEmpty()){
				wsInfoRow.put("ws_flow", wsFlow.get(0));
			}

			String queryMessages = "SELECT * FROM sys_ws_params flow WHERE flow.iWSMasterId = '"+iMASTERId+"'";
			ArrayList<Object> wsMessages = dbHelper.query(queryMessages).rows;
			if(wsMessages!=null && !wsMessages.isEmpty()){
				wsInfoRow.put("ws_messages", wsMessages.get(0));
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return wsInfoRow;
	}

	/**
	 * Builds a LinkedHashMap of parameters by resolving values from the provided dataMap
	 * based on mappings defined in the jParameters JSONArray.
	 *
	 * @param dataMap      The source map containing parameter values.
	 * @param jParameters  The JSONArray defining parameter mappings.
	 * @return A LinkedHashMap with resolved parameter key-value pairs.
	 */
	public final LinkedHashMap buildParams(Map dataMap, JSONArray jParameters) {
		LinkedHashMap js = new LinkedHashMap<String, Object>();
		// lang_id is added only while the activity is alive; " en " becomes "EN", and an empty
		// language code gives "EN".
		if(activityRef.get()!=null) {
			String langCode = "EN";
			if(TextUtils.isEmpty(CITCoreActivity.languageCode)){
				langCode = "EN";
			}else{
				langCode = CITCoreActivity.languageCode.trim().toUpperCase(Locale.US);
			}
			js.put("lang_id", langCode);
		}
		try {
			if (jParameters != null && jParameters.length() > 0) {
				for (int i = 0, count = jParameters.length(); i < count; i++) {
					JSONObject jObject = jParameters.getJSONObject(i);
					// Each entry maps dataMap[value] to the output key "code"; entries whose value
					// key is not in dataMap are skipped.
					if (jObject.has("value") && dataMap.containsKey(jObject.getString("value"))) {
						Object obj = dataMap.get(jObject.getString("value"));
						if(obj instanceof String){
							String fileName = String.valueOf(obj);
							// A string path containing cit_local_img is sent as a File; other
							// strings are sent as text.
							if(fileName.contains("cit_local_img")){
								File file = new File(fileName);
								js.put(jObject.getString("code"), file);
								continue;
							}
								js.put(jObject.getString("code"), fileName);
						}else if(obj instanceof File){
							File file = (File)obj;
							js.put(jObject.getString("code"), file);
						}else if(obj instanceof ImageSpec){
							ImageSpec file = (ImageSpec) obj;
							js.put(jObject.getString("code"), file);
						}else {
							try {
								String json = new JsonSerializer().toJson(obj);
								js.put(jObject.getString("code"), json);
							} catch (Exception e) {
								e.printStackTrace();
								js.put(jObject.getString("code"), obj);
							}
						}
					}
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
		return js;
	}

	/**
	 * Loads a single flow from the database using the provided flow ID.
	 *
	 * @param flowId The ID of the flow to retrieve.
	 */
	public final LinkedHashMap<String,Object> loadFlow(String flowId){
		try {
			String query = "SELECT * FROM sys_ws_flow flow WHERE flow.iWSFlowId = "+flowId;
			// Check if flow data is available
			ArrayList<Object> listWSFlow = dbHelper.query(query).rows;
			if(listWSFlow!=null && !listWSFlow.isEmpty()){
				return (LinkedHashMap<String, Object>) listWSFlow.get(0);
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return null;
	}

	public final boolean addLocalNotification(JSONObject jSettings, Map<String, Object> dataMap){
		try {
			String keyTitle = jSettings.optString("title");
			String keyMessage = jSettings.optString("cancel_title");
			String keyDate = jSettings.optString("code");
			String dateFormate = jSettings.optString("date_format");
			String sound = jSettings.optString("sound");
			JSONObject jTitle = jSettings.optJSONObject("alert_title");
			JSONObject jMessage = jSettings.optJSONObject("message");
			JSONObject jDate = jSettings.optJSONObject("fire_date");
			JSONObject jRepearInterval = jSettings.optJSONObject("repeat_interval");
			JSONObject jBadge = jSettings.optJSONObject("badge");

			// Each field is resolved through resolveValue, so a missing settings object gives ""
			// (or "0" for the repeat interval).
			String title = resolveValue(jTitle, dataMap, "");
			String message = resolveValue(jMessage, dataMap, "");
			String date = resolveValue(jDate, dataMap, "");
			String badge = resolveValue(jBadge, dataMap, "");
			String code = resolveValue(jRepearInterval, dataMap, "0");
			int repeatInterval=0;
			// A non-numeric repeat interval is scheduled as 0.
			try{
				repeatInterval = Integer.parseInt(code);
			}catch (NumberFormatException ex){
				ex.printStackTrace();
			}
			if(activityRef.get()!=null) {
				LocalNotificationScheduler localNotificationScheduler = new LocalNotificationScheduler(activityRef.get());
				JSONObject jCustomData = null;
				// Each variables entry adds key to resolved value to the custom data; with no
				// entries the custom data stays null.
				JSONArray jGadgets = jSettings.optJSONArray("variables");
				if (jGadgets != null && jGadgets.length() > 0) {
					jCustomData = new JSONObject();
					for (int i = 0; i < jGadgets.length(); i++) {
						JSONObject jGadget = jGadgets.optJSONObject(i);
						try {
							jCustomData.put(jGadget.optString("key"), resolveValue(jGadget, dataMap, ""));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				localNotificationScheduler.schedule(title, message, badge, keyDate, date,
						dateFormate, sound, jCustomData, repeatInterval);
			}
			return true;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	public final boolean removeLocalNotification(JSONObject jSettings, Map<String, Object> dataMap){
		try {
			String satisfy = jSettings.optString("satisfy");
			// Conditions get their variable operands resolved from dataMap before the scheduler
			// matches them with satisfy.
			JSONArray jConditions = buildConditions(dataMap, jSettings.optJSONArray("condition"));
			if(activityRef.get()!=null) {
				new LocalNotificationScheduler(activityRef.get()).cancel(jConditions, satisfy, evaluator);
			}
			return true;
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Executes a local web service flow based on the provided flow ID and parameter map.
	 * Supports nested flow navigation, conditional logic, iteration, and function execution.
	 *
	 * @param flowId   The ID of the flow to execute.
	 * @param dataMap  The map of parameters used during flow execution.
	 * @return         The updated dataMap with results from the flow execution.
	 */
	@SuppressWarnings("unchecked")
	public final Map<String, Object> runFlow(String flowId, Map<String, Object> dataMap) {
		String childFlowId = null;
		String flowID = flowId;
		try {
			// Load flow metadata
			LinkedHashMap<String,Object> flow = loadFlow(flowID);
			// A missing flow row or a released activity ends the chain, returning dataMap
			// unchanged.
			if(flow==null || flow.isEmpty() || activityRef.get()==null){
				return dataMap;
			}
			// The upper-cased eFlowType goes through a0_2.f and AlarmTypes.toIndex; the resulting
			// index picks the case below.
			int jSettingsType = a0_2.f(String.valueOf(flow.get("eFlowType")).toUpperCase(locale));
			String tSettingsJSON = "";

			if (flow.containsKey("tSettingsJSON")) {
				tSettingsJSON = String.valueOf(flow.get("tSettingsJSON"));
			}
			JSONObject jSettings = null;
			try {
				if (!TextUtils.isEmpty(tSettingsJSON)) {
					jSettings = new JSONObject(tSettingsJSON);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			// Every node resets both flags to false, so a flag set by a break or continue node
			// survives only while no later node is loaded.
			dataMap.put("batch_opertaionXXXXXX", getBatchLoopingKey(flow));
			dataMap.put("isBreakPointXXXXXXX", false);
			dataMap.put("isContinuePointXXXXXXX", false);
			evaluator = new JsonQueryExecutor(activityRef.get(),dbHelper);
			// Switch based on flow type
			switch (AlarmTypes.toIndex(jSettingsType)) {
				// Query node: rows are stored under the node's vFlowLabel and each row map is
				// merged into dataMap, so later rows overwrite earlier values, e.g. rows
				// [{id:1},{id:2}] leave id=2.
				case 0: {
					//Execute Query
					ArrayList results;
					try {
						results = evaluator.execute(flowSettings, dataMap,
								jSettings);
					} catch (Exception ex) {
						ex.printStackTrace();
						results = null;
					}
					if (results != null && results.size() > 0) {
						dataMap.put(String.valueOf(flow.get("vFlowLabel")),results);
						for (Object parent2 : results) {
							if (parent2 instanceof LinkedHashMap) {
								dataMap.putAll((LinkedHashMap) parent2);
							}
						}
					}
					// Navigate to child flow
					childFlowId = getChildFlowId(flow, true);
					break;
				}
				case 5:
					//Condition and Control flow
					if (jSettings != null && jSettings.has("conditions") && jSettings.has("type")) {
						boolean conditionResult = false;
						String satisfy = jSettings.optJSONObject("type").optString("satisfy");
						// If evaluation throws, conditionResult stays false and the false branch
						// is taken.
						try {
							conditionResult = evaluator.
									evaluateConditions(satisfy, jSettings.getJSONArray("conditions"), dataMap);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						childFlowId = getChildFlowId(flow, conditionResult); // true flow or false flow
					}
					break;
				// Loop node: after handleLoop stores the collected records, execution resumes at
				// the true child of the end_id flow, not at this node's child.
				case 7:
					if (jSettings != null ) {
						JSONObject jLoop = jSettings.optJSONObject("loop");
						if(jLoop!=null && jLoop.has("loop_name")) {
							handleLoop(flow, dataMap, jLoop);
							//Nested for loop end process.
							LinkedHashMap<String,Object> flowEnd = loadFlow(jLoop.getString("end_id"));
							if(flowEnd==null || flowEnd.isEmpty()){
								break;
							}
							childFlowId = getChildFlowId(flowEnd, true);
						}
					}
					break;
				case 4:
				case 9:
					// Call a individual function
					if (jSettings != null) {
						String functionName = "";
						// Handle dynamic function name logic
						JSONObject jFunction = jSettings.optJSONObject("function");
						if (jFunction != null && jFunction.has("function_name")) {
							functionName = jFunction.getString("function_name");
						}
						if (!TextUtils.isEmpty(functionName) ) {
							if(!URLUtil.isHttpsUrl(functionName) && !URLUtil.isHttpUrl(functionName)) {
								functionName = baseUrl + functionName;
							}
						}
						// Execute the function with parameters
						JSONArray jParameters = null;
						if (jFunction != null) {
							jParameters = jFunction.optJSONArray("map_params");
						}
						LinkedHashMap map = buildParams(dataMap, jParameters);
						if(activityRef.get()!=null){
							// executeRequest returns the response directly, so this node waits for
							// the remote call on the background thread.
							WebServiceResponse webServiceResponse = activityRef.get().executeRequest(functionName, map);
							if (activityRef.get() != null && webServiceResponse!=null) {

								if (webServiceResponse.responseCode == 200) {
									String responseXML = webServiceResponse.response;
									ArrayList results = new ArrayList<>();
									// Parse the JSON response
									try {
										Object object = null;
										JsonParser parser = new JsonParser(responseXML);
										// An unparsable body leaves object null and results empty;
										// a map becomes a one-item list and a list is used as it
										// is.
										try {
											object = parser.parse();
										}catch(JSONException ex){
											// Unparsable response leaves the results empty
										}
										if(object instanceof LinkedHashMap){
											results.add(object);
										}else if(object instanceof ArrayList){
											results = (ArrayList)object;
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									AppUtils appUtils = new AppUtils();
									// Store parsed data and settings
									Map<String, Object> currentPageDict = AppUtils.getCurrentPageDict(results);
									//Append Current page details
									dataMap.putAll(currentPageDict);
									// Extract and merge settings
									ArrayList< String> currentPageList = (ArrayList<String>)AppUtils.mergeSettingsIntoPage(results);
									dataMap.put(String.valueOf(flow.get("vFlowLabel")), currentPageList);
									// Continue to child flow
									childFlowId = getChildFlowId(flow, true);
								} else if(activityRef.get()!=null) {
									// Show error alert for HTTP error
									String errorMsg1 = webServiceResponse.errorMessage;
									// A response code of -1000 is answered with the app's
									// noInternetMessage, or the string resource when that is
									// blank.
									if (-1000 == webServiceResponse.responseCode) {
										errorMsg1 = activityRef.get().getApp().noInternetMessage;
										if (CITActivity.isNullOrBlank(errorMsg1)) {
											errorMsg1 = activityRef.get().getResources().getString(R.string.str_cit_no_internet_connection);
										}
									}
									Message huntingMsg = new Message();
									huntingMsg.what = 0;
									huntingMsg.obj = errorMsg1;
									handler.sendMessage(huntingMsg);
								}
							} else if (activityRef.get() != null) {
								// Handle connection failure
								String messg = "Can not connect to the server";
								if (Logger2.enabled) {
									messg = messg + " while connecting to " + functionName;
								}
								Message huntingMsg = new Message();
								huntingMsg.what = 0;
								huntingMsg.obj = messg;
								handler.sendMessage(huntingMsg);
							}
						}
					}
					break;
				// Notification node: ADD and EDIT both schedule, DELETE cancels; any other type
				// leaves isSuccess false and an empty verb.
				case 2:
				case 3:
					if (jSettings != null && jSettings.has("push")) {
						JSONObject jPush = jSettings.optJSONObject("push");
						String userActionMessage = "";
						String type = jPush.optString("type").toUpperCase(Locale.US);
						Logger2.info("LOCAL_NOTIFICATION", "Type:"+type);
						boolean isSuccess = false;
						switch(type){
							case "ADD":
								isSuccess = addLocalNotification(jPush, dataMap);
								userActionMessage = "Added";
								break;
							case "EDIT":
								isSuccess = addLocalNotification(jPush, dataMap);
								userActionMessage = "Edited";
								break;
							case "DELETE":
								isSuccess = removeLocalNotification(jPush, dataMap);
								userActionMessage = "Deleted";
								break;
						}

						// Example: a successful ADD merges success=1, count=1 and "Local
						// Notification Added successfully." into dataMap, overwriting keys of the
						// same names.
						if(isSuccess) {
							userActionMessage = String.format("Local Notification %s successfully.", userActionMessage);
							LinkedHashMap hashMap = new LinkedHashMap();
							hashMap.put("success", 1);
							hashMap.put("message", userActionMessage);
							hashMap.put("count", 1);
							dataMap.putAll(hashMap);
						}else{
							userActionMessage = String.format("Local Notification Not %s.", userActionMessage);
							LinkedHashMap hashMap = new LinkedHashMap();
							hashMap.put("success", 0);
							hashMap.put("message", userActionMessage);
							hashMap.put("count", 1);
							dataMap.putAll(hashMap);
						}
					}
					// Navigate to child flow
					childFlowId = getChildFlowId(flow, true);
					break;
				// Break node: a true condition sets the flag and follows iChildFalseFlowId. An
				// evaluation error is caught only by the outer handler, which ends the chain.
				case 10:
					//Break point
					if (jSettings != null && jSettings.has("conditions") && jSettings.has("type")) {
						boolean conditionResult = false;
						String satisfy = jSettings.optJSONObject("type").optString("satisfy");
						conditionResult = evaluator.
								evaluateConditions(satisfy, jSettings.getJSONArray("conditions"), dataMap);
						dataMap.put("isBreakPointXXXXXXX", conditionResult);
						childFlowId = getChildFlowId(flow, !conditionResult); // true flow or false flow
					}
					break;
				// Continue node: same branching as the break node, but it sets the continue flag
				// that processRecords checks.
				case 11:
					//Continue point
					if (jSettings != null && jSettings.has("conditions") && jSettings.has("type")) {
						boolean conditionResult = false;
						String satisfy = jSettings.optJSONObject("type").optString("satisfy");
						conditionResult = evaluator.
								evaluateConditions(satisfy, jSettings.getJSONArray("conditions"), dataMap);
						dataMap.put("isContinuePointXXXXXXX", conditionResult);
						childFlowId = getChildFlowId(flow, !conditionResult); // true flow or false flow
					}
					break;
				// End node: the map is returned without following any child.
				case 8:
					return dataMap;
				// Output node: no child id is set, so the chain ends after formatting.
				case 6:
					// Build the final output; no child flow follows
					try {
						dataMap.remove("batch_opertaionXXXXXX");
						dataMap.remove("isBreakPointXXXXXXX");
						dataMap.remove("isContinuePointXXXXXXX");
						// Only String and Integer values are removed, e.g. {name:"a", count:3,
						// items:[…]} keeps only items; lists, maps and other types such as Long
						// remain.
						Iterator itr = ((LinkedHashMap) dataMap).keySet().iterator();
						ArrayList list = new ArrayList();
						while (itr.hasNext()) {
							String key = ((String) itr.next());
							if (!(dataMap.get(key) instanceof String) && !(dataMap.get(key) instanceof Integer)) {
								continue;
							}
							list.add(key);
						}
						for (Object object : list) {
							dataMap.remove(object);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					// flowSettings gathers output_fields as "fields", every setting_fields entry
					// as a string, and output_alias as a map before formatOutput reads them.
					if (jSettings != null) {
						if (jSettings.has("output_fields")  && !jSettings.isNull("output_fields")) {
							JSONArray jArray = jSettings.getJSONArray("output_fields");
							if (jArray != null && jArray.length() > 0) {
								flowSettings.put("fields", FieldUtils.toList(jSettings.getJSONArray("output_fields")));
							}
						}
						if (jSettings.has("setting_fields")) {
							JSONObject jset = jSettings.getJSONObject("setting_fields");
							for (Iterator<String> iterator = jset.keys(); iterator.hasNext(); ) {
								String key = iterator.next();
								flowSettings.put(key, jset.getString(key));
							}
						}
						if (jSettings.has("output_alias") && !jSettings.isNull("output_alias")
								&& jSettings.get("output_alias") instanceof JSONObject) {
							JSONObject jArray = jSettings.getJSONObject("output_alias");
							if (jArray != null && jArray.length() > 0) {
								flowSettings.put("output_alias", FieldUtils.toMap(jArray));
							}
						}
						dataMap = formatOutput(flowSettings, dataMap, jSettings);
					}
					break;
				// Assignment node: each variables entry is applied in order, so a later entry can
				// read a value set by an earlier one.
				case 12:
					// Assign variables, then continue to the child flow
					if (jSettings != null) {
						try {
							JSONArray jVariables = jSettings.optJSONArray("variables");
							if (jVariables != null) {
								for (int i = 0; i < jVariables.length(); i++) {
									JSONObject jVariable = jVariables.optJSONObject(i);
									if (jVariable != null) {

										JSONObject jVariableItm = jVariable.optJSONObject("variable");
										JSONObject jAssignee = jVariable.optJSONObject("assignee");
										assignVariable(jVariableItm, jAssignee, dataMap);
									}
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					childFlowId = getChildFlowId(flow, true);
					break;
			}

			// Recursively run child flow if available
			if (!TextUtils.isEmpty(childFlowId)) {
				// Each following node is a nested call, so a chain grows the call stack by one
				// frame per node.
				dataMap = runFlow(childFlowId, dataMap);
			}
		} catch (Exception ex) {
			// Log any unexpected errors
			ex.printStackTrace();
		}

		return dataMap;
	}

	public final void handleLoop(LinkedHashMap<String, Object> flow, Map<String, Object> dataMap, JSONObject jLoop){
		try {
			// A dotted loop name keeps its last segment, e.g. "orders.items" gives "items";
			// indexOf > 0 leaves a name with a leading dot unchanged.
			String loopName = jLoop.optString("loop_name");
			if(loopName!=null && loopName.indexOf(".")>0){
				int lastIndex = loopName.lastIndexOf(".");
				loopName = loopName.substring(lastIndex+1);
			}
			Object object = dataMap.get(loopName);
			// With nothing under the loop name, the loop runs once over a list holding dataMap
			// itself.
			if(object==null){
				object = new ArrayList();
				((ArrayList)object).add(dataMap);
			}

			// A JSON string or JSONArray is turned into a list; if parsing fails the value stays a
			// String and the check below returns.
			if (object instanceof String || object instanceof JSONArray) {
				try {
					JSONArray jarray = object instanceof JSONArray ? (JSONArray) object : new JSONArray((String)object);
					object = AppUtils.jsonArrayToList(jarray);
				} catch (JSONException ignored) {
					Logger2.debug("#handleIteration#", "Object type not even JSONArrays");
				}
			}
			if(!(object instanceof List)){
				return;
			}

			String localfunctionType = jLoop.optString("iterate_type");

			// An empty iterate_type defaults to ARRAY, then k0_2.d and AlarmTypes.toIndex choose
			// the case below.
			localfunctionType = (TextUtils.isEmpty(localfunctionType)?"ARRAY":localfunctionType);
				int value = k0_2.d(String.
						valueOf(localfunctionType).toUpperCase(locale));

			Logger2.info("LocaleWS", "Iteration Type =="+localfunctionType);
			List list = (List) object;
			ArrayList jResult = new ArrayList<>();
			ArrayList tempList = new ArrayList<>();
			if(list.isEmpty()){
				return;
			}
			LinkedHashMap linkedHashMap = null;
			boolean single = false;
			if(list.get(0) instanceof LinkedHashMap){
				linkedHashMap = (LinkedHashMap)list.get(0);
				// When the first row's "@@##listdataCount@@##" equals 0, single is true and the
				// number iteration starts at index 1.
				if(linkedHashMap!=null && linkedHashMap.containsKey("@@##listdataCount@@##")) {
					single = Integer.parseInt(String.valueOf(linkedHashMap.get("@@##listdataCount@@##"))) == 0;
				}
			}
			switch(AlarmTypes.toIndex(value))
			{
				case 0:
					tempList.addAll(list);
					break;
				// Number iteration: indices from 0 (or 1) up to end_point - 1; past the list end
				// the first item repeats, e.g. 2 items with end 4 give items 0, 1, 0, 0.
				case 1:
					try {
						JSONObject jNumber = new JSONObject(jLoop.optString("number"));
						JSONObject jEnd = new JSONObject(jNumber.optString("end_point"));
						int size = resolveInt(jEnd, dataMap);
						for (int i = (single ?1:0); i < size; i++) {
							if (list.size() > i) {
								tempList.add(list.get(i));
							}else{
								tempList.add(list.get(0));
							}
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
					break;
				case 2:
					try {
						JSONObject jCustom = new JSONObject(jLoop.optString("custom"));
						// Custom iteration: the counter defaults to 1, and negative start and end
						// points are clamped to 0.
						int octave = jCustom.optInt("counter", 1);
						JSONObject jStart = new JSONObject(jCustom.optString("start_point"));
						JSONObject jEnd = new JSONObject(jCustom.optString("end_point"));

						int startPoint = resolveInt(jStart, dataMap);
						int endPoint = resolveInt(jEnd, dataMap);

						startPoint = startPoint < 0 ? 0 : startPoint;
						endPoint = endPoint < 0 ? 0 : endPoint;
						String operator = jCustom.optString("operator");
						try {
							int compareValue = q3_2.e(operator.toUpperCase(locale));
							// index steps by the counter for the comparison, index2 walks the list
							for (int index = startPoint, index2 = startPoint; JsonQueryExecutor.
									compareValues(compareValue, String.valueOf(index), String.valueOf(endPoint))
									; index+=octave, index2++) {
								if (list.size() > index2) {
									tempList.add(list.get(index2));
								}else{
									tempList.add(list.get(0));
								}
							}
						}catch(Exception ex){
							// An unrecognised operator ends the custom iteration with the items
							// gathered so far.
							Logger2.debug("LocalWS", "Invalid operator :::"+operator);
						}
					}catch (Exception ex){
						ex.printStackTrace();
					}
					break;
			}
				// The collected outcomes replace the original list under the loop name.
				processRecords(tempList, flow, dataMap, jResult );
				dataMap.put(loopName, jResult);
		}catch (Exception ex){
			// Any error is only logged with the loop settings; dataMap keeps whatever was written
			// before it.
			Logger2.debug("LocaleWS", "Error jSetting ==" + jLoop);
		}
	}

	/**
	 * Holds the parameters of one local web service call and runs it in the background.
	 */
	public final class LocalWsTask {
		public String dataSourceName;
		public String baseUrl;
		public Map<String, Object> dataMap;
		/**
		 * Set after the background run when no result map was produced; read by onPostExecute.
		 */
		public boolean hasNoData = false;
		public DbHelper dbHelper;
		public WsFlowData wsFlowData;
		/**
		 * Kept on the task so onPostExecute delivers to the request that started it, even after
		 * the manager's callback changes.
		 */
		private LoadRequest taskCallback;

		public LocalWsTask(String datasourceName, LinkedHashMap linkedHashMap, DbHelper dbHelper, LoadRequest callback, String baseUrl, WsFlowData data) {
			this.dataSourceName=datasourceName;
			this.baseUrl=baseUrl;
			this.dataMap=linkedHashMap;
			// The callback is stored on the manager and also kept on the task, so each task
			// delivers to its own request.
			LocalWsManager.this.callback = callback;
			this.taskCallback = callback;
			this.dbHelper = dbHelper;
			this.wsFlowData = data;
		}

		public final class LoadDataTask extends AsyncTask<Void, Void, LoadResult> {

			@SuppressWarnings("unchecked")
			@Override
			public final LoadResult doInBackground(Void... params) {
				LoadResult loadResult = new LoadResult();

				Map parent = null;
				ArrayList results = new ArrayList();
				try {
					// An empty name goes to the catch, producing a result list holding only null.
					if (TextUtils.isEmpty(dataSourceName)) {
						throw new Exception("Data source name is null or empty");
					}
					// loadWsMetadata and runFlow read the manager's fields, so these assignments
					// must come before them.
					LocalWsManager.this.dataSourceName = dataSourceName;
					LocalWsManager.this.baseUrl = baseUrl;
					LocalWsManager.this.dataMap = dataMap;
					LocalWsManager.this.dbHelper = dbHelper;
					// Load metadata from WS master, flow and params
					LinkedHashMap wsMap = loadWsMetadata();
					flowSettings = new LinkedHashMap<>();
					if (wsMap.containsKey("ws_master")) {
						LinkedHashMap elementMap = (LinkedHashMap) wsMap.get("ws_master");
						// The master row's iWSFlowId is the first node; without a master row
						// parent stays null.
						String flowXId = "";
						if (elementMap != null && !elementMap.isEmpty() &&
								elementMap.containsKey("iWSFlowId")) {
							flowXId = String.valueOf(elementMap.get("iWSFlowId"));
						}

						AppUtils.logMap("#Params#getDataFromDB", LocalWsManager.this.dataMap);

						// runFlow mutates this map, which is the params map passed to startWsCall.
						parent = runFlow(flowXId, LocalWsManager.this.dataMap);
					}
				}catch(Exception ex){
					ex.printStackTrace();
					parent = null;
				}
				hasNoData = parent == null;
				results.add(parent);
				loadResult.results = results;
				// Serialization only feeds the debug log; a failure does not affect the returned
				// result.
				try {

					JsonSerializer jsonSerializer = new JsonSerializer();
					JsonBuilder jsonBuilder = new JsonBuilder();
					jsonSerializer.writeJson(results, results.getClass(), jsonBuilder);
					JsonElement resultJson = jsonBuilder.getRoot().toElement();
					String dataJSON = resultJson.toString();
					Logger2.debug(dataSourceName, ""+dataJSON);
				}catch(Exception ex){
					ex.printStackTrace();
				}

				return loadResult;
			}

			@SuppressWarnings("unchecked")
			@Override
			public final void onPostExecute(LoadResult loadResult) {
				if(activityRef.get()!=null && hasNoData){
					CITCoreActivity local = activityRef.get();
				}

				// Without a stored callback nothing is delivered.
				if(taskCallback!=null){
					String callbackCode = wsFlowData.callbackCode;
					PickerOption pickerOption = wsFlowData.pickerOption;
					WsFlowData data =  taskMap.get(dataSourceName);
					LoadRequest callback = taskCallback;
					try{
						// The flow data of this task must still be registered
						data.getClass();
					}catch (Exception e) {
						Logger2.debug(TagBuilder.concat(new StringBuilder(), "m8.d", "#onLocalWsCallback"), e.getMessage());
					}
					ResponseHandler2 owner = callback.owner;
					// Without a fragment the result is dropped. onBeforeResult always runs before
					// the result is delivered.
					if (owner.fragment != null) {
						owner.onBeforeResult();
						// The fragment receives the single-element result list together with the
						// request's type and items.
						owner.fragment.handleApiSuccess(pickerOption, callbackCode, loadResult.results, callback.type
						, callback.items);
					}
				}
			}

		}

	}

	/**
	 * Has no methods; it only types the callback field, which holds the LoadRequest of the latest
	 * call.
	 */
	public interface LocalWsCallback {
	}
}
