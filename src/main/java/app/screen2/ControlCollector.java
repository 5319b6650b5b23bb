/*
 * Walks an Android view tree and records every view that implements ControlContract as a
 * PickerOption in a set of lookup maps, then hands those maps to a ControlRegistry kept on the
 * fragment. buildControls creates fresh maps, registers the root, and lets walkChildren recurse
 * depth-first, calling registerControl for each view; views that are not controls get placeholder
 * ids starting with "NO_ID_#". The placeholders are then removed with flattenIds, the results are
 * merged into fragment.layoutResult, radio group members are linked, and controls may be attached.
 * The map fields are shared instance state, so registerControl and walkChildren rely on
 * buildControls having created them first.
 */
package app.screen2;

import app.controls.HbRadioButton;
import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.PickerOption;
import focus.FocusAwareView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ControlCollector {

    public CITCoreActivity activity;
    public CITCoreFragment fragment;
    /**
     * Numbers the placeholder ids of one build; buildControls resets it so placeholders start
     * again at NO_ID_#1.
     */
    public int idCounter = 0;
    /**
     * Leaf controls that implement FocusAwareView and do not have code 118, keyed by title; stored
     * as the registry's pendingByName.
     */
    public LinkedHashMap<String, PickerOption> valueControls;
    /**
     * controlsByName is keyed by controlType and viewIdMap by the view's integer id, so views
     * sharing an id, such as several with View.NO_ID, overwrite each other there.
     */
    public LinkedHashMap controlsByName, viewIdMap;
    /**
     * Parent id to direct child ids; during the walk the lists may hold placeholders, after
     * buildControls they hold only real titles.
     */
    public LinkedHashMap<String, List<String>> childIds;
    /**
     * Controls that are required, hidden or support multiple values, keyed by controlType; stored
     * as cachedByName.
     */
    public LinkedHashMap<String, PickerOption> dataControls;
    public boolean pendingKeys;
    public LinkedHashMap<String, LinkedHashMap<String, PickerOption>> groupMap;  //group controls
    public ControlRegistry maps;
    public ArrayList<PickerOption> controlList;

    public ControlCollector(CITCoreActivity activity, CITCoreFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * With no root view and an empty resource name this returns an empty registry and leaves every
     * field untouched; otherwise the named layout is inflated without a parent. Returns this
     * build's registry, which is installed on the fragment only if the fragment had none.
     */
    public final ControlRegistry buildControls(String resourceName, ViewGroup rootView, boolean forCustom, String taskName) {
        if (rootView == null) {
            if (TextUtils.isEmpty(resourceName)) {
                return new ControlRegistry();
            }
            rootView = (ViewGroup) LayoutInflater.from(activity).inflate(ResourceHelper.getLayoutId(activity, resourceName), null);
        }

        // Initialize all control maps
        valueControls = new LinkedHashMap<>();

        childIds = new LinkedHashMap<>();
        groupMap = new LinkedHashMap<>();
        dataControls = new LinkedHashMap<>();
        controlList = new ArrayList<>();
        controlsByName = new LinkedHashMap<>();
        viewIdMap = new LinkedHashMap<>();
        maps = new ControlRegistry();

        PickerOption rootInfo = registerControl(rootView, taskName);
        idCounter = 0;

        // A root that is not a control gets the first placeholder, NO_ID_#1, so its children are
        // still recorded under some id.
        String rootVirtualId = (rootInfo == null) ? ("NO_ID_#" + (++idCounter)) : rootInfo.title;
        walkChildren(rootView, rootVirtualId, taskName);

        // Post-process: flatten IDs
        LinkedHashMap<String, List<String>> cleanedChildIds = new LinkedHashMap<>();
        // Each parent's list is rebuilt with placeholders replaced by their own children,
        // recursively. Example: root R has [NO_ID_#1, B] and NO_ID_#1 has [A]; R becomes [A, B],
        // and the NO_ID_#1 entry itself is dropped because its key is a placeholder.
        for (Map.Entry<String, List<String>> entry : childIds.entrySet()) {
            String parentId = entry.getKey();
            List<String> rawChildren = entry.getValue();
            ArrayList<String> flattenedList = new ArrayList<>();
            flattenIds(childIds, rawChildren, flattenedList);
            if (!parentId.startsWith("NO_ID_#"))
                cleanedChildIds.put(parentId, flattenedList);
        }
        childIds.clear();
        childIds.putAll(cleanedChildIds);

        maps.controlsByName = controlsByName;
        maps.controlsById = viewIdMap;
        maps.pendingByName = valueControls;
        maps.controlList = this.controlList;
        maps.loaded = pendingKeys;
        maps.valuesByName = childIds;
        maps.cachedByName = dataControls;

        // updating maps values to CITCoreFragment Values
        ControlRegistry existingMap = fragment.layoutResult;
        // When the fragment already has a registry, this build's entries are merged into it and
        // override equal keys; its pendingByName, controlList and valuesByName must already be
        // non-null, while the two id maps are created as ConcurrentHashMap if missing.
        if (existingMap != null) {
            // 1. Put new controls into existing map
            if (existingMap.controlsByName == null) existingMap.controlsByName = new ConcurrentHashMap<>();
            existingMap.controlsByName.putAll(controlsByName);

            // Added support for ViewID lookup
            if (existingMap.controlsById == null) existingMap.controlsById = new ConcurrentHashMap<>();
            existingMap.controlsById.putAll(viewIdMap);

            existingMap.pendingByName.putAll(valueControls);
            // controlList is rebuilt from the merged controlsByName values, so it ends with one
            // entry per controlType in that map's order, replacing its earlier contents.
            ArrayList<PickerOption> tempList = new ArrayList<>(existingMap.controlsByName.values());
            existingMap.controlList.clear();
            existingMap.controlList.addAll(tempList);
            existingMap.valuesByName.putAll(childIds);
            if (existingMap.cachedByName != null) {
                existingMap.cachedByName.putAll(dataControls);
            }
        } else {
            fragment.layoutResult = maps;
        }

        try {
            //add child into groups by group key
            if (null != groupMap) {
                // Each member of a group gets children set to the shared group map, so every
                // member reaches all members of its group, itself included; exceptions here are
                // printed and the attach step still runs.
                Iterator<String> it = groupMap.keySet().iterator();
                while (it.hasNext()) {
                    String groupName = it.next();
                    LinkedHashMap<String, PickerOption> grpMap = groupMap.get(groupName);
                    if (null != grpMap) {
                        Iterator<String> mapIt = grpMap.keySet().iterator();
                        while (mapIt.hasNext()) {
                            String key = mapIt.next();
                            PickerOption radioInfo = grpMap.get(key);
                            if (null != radioInfo) {
                                radioInfo.children = grpMap;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Auto attach if needed
        if (forCustom && controlList != null && controlList.size() > 0) {
            ArrayList<PickerOption> liList = new ArrayList<PickerOption>(controlList);
            for (PickerOption item : liList) {
                if (null != item) {
                    if (item.extra instanceof ControlContract) {
                        ControlContract control = (ControlContract) item.extra;
                        control.attach(activity, fragment);
                    }
                }
            }
        }
        return maps;
    }

    /**
     * Reads the flattened child titles under controlName from the fragment's registry, or returns
     * a new empty list when there is no registry or no entry; only control titles are keys there.
     */
    public final List<String> getChildIds(String controlName) {
        ControlRegistry existingMap = fragment.layoutResult;
        if (existingMap != null) {
            if (existingMap.valuesByName != null && existingMap.valuesByName.containsKey(controlName)) {
                return fragment.layoutResult.valuesByName.get(controlName);
            }
        }
        return new ArrayList<>();
    }

    /**
     * Appends ids to cleanedList in order, replacing each placeholder by the ids stored under it
     * in map, recursively; a null or empty list adds nothing, and a placeholder with no entry,
     * such as an empty non-control layout, vanishes.
     */
    public static void flattenIds(LinkedHashMap map, List ids, ArrayList<String> cleanedList) {
        if (ids != null && ids.size() > 0) {
            Iterator it = ids.iterator();
            while (it.hasNext()) {
                String id = (String) it.next();
                if (id.startsWith("NO_ID_#")) {
                    if (map.containsKey(id)) {
                        flattenIds(map, (List) map.get(id), cleanedList);
                    }
                } else {
                    cleanedList.add(id);
                }
            }
        }
    }


    /**
     * Returns null for null or non-control views, which makes walkChildren use a placeholder. An
     * option the fragment already knows under the same controlType is reused, so only new options
     * get taskName as their name.
     */
    public final PickerOption registerControl(View view, String taskName) {
        if (view != null && view instanceof ControlContract) {
            ControlContract control = (ControlContract) view;

            PickerOption info = fragment.getControlByName(control.getCommonMelmeNixDetails().controlType);
            if (null == info) {
                info = new PickerOption(control.getCommonMelmeNixDetails().position, view.getId(), control.getCommonMelmeNixDetails().controlType, null,
                        control, control.getCommonMelmeNixDetails().data, control.getCommonMelmeNixDetails().parentId);
                info.name = taskName;
                control.getKeyToDataSource();
            }

            // Add to appropriate maps/lists
            if (control.isRequired() || control.isHidden() || control.supportsMultiValue())
                dataControls.put(control.getCommonMelmeNixDetails().controlType, info);

            info.extra = view;
            // controlList gains one entry per registration, so a repeated controlType appears more
            // than once there but only once in controlsByName.
            fragment.registerControl(control.getCommonMelmeNixDetails().controlType, info);
            controlsByName.put(control.getCommonMelmeNixDetails().controlType, info);
            viewIdMap.put(view.getId(), info);
            controlList.add(info);

            // Focus aware check
            if (null != fragment.layoutResult) {
                if (null != fragment.layoutResult.pendingByName) {
                    if (info.extra instanceof FocusAwareView) {
                        fragment.layoutResult.pendingByName.put(info.title, info);
                    }
                }
            }

            if (pendingKeys) {
                pendingKeys = CITActivity.isNullOrBlank(control.getKeyToDataSource());
            }
            return info;
        }
        return null;
    }


    /**
     * Depth-first: each child ViewGroup gets an id and is walked before the next sibling. The
     * single list for this parent is stored under parentVirtualId after each addition, so the
     * entry grows in place; a parent whose children are all non-control leaves gets no entry.
     */
    public final void walkChildren(ViewGroup parentView, String parentVirtualId, String taskName) {
        int childCount = parentView.getChildCount();
        ArrayList<String> currentChildIds = new ArrayList<>();

        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                View childView = parentView.getChildAt(i);
                if (childView != null) {
                    // Layouts always get an id, their title if they are controls or a new
                    // placeholder otherwise, so their descendants stay reachable through
                    // flattening.
                    if (childView instanceof ViewGroup) {
                        // Recursive Branch (Layout or Custom Widget Container)
                        PickerOption childInfo = registerControl(childView, taskName);
                        String childId = (childInfo != null) ? childInfo.title : null;
                        if (childId == null) {
                            childId = "NO_ID_#" + (++idCounter);
                        }

                        currentChildIds.add(childId);
                        childIds.put(parentVirtualId, currentChildIds);

                        walkChildren((ViewGroup) childView, childId, taskName);
                    } else {
                        // Standard View
                        PickerOption childInfo = registerControl(childView, taskName);
                        if (null != childInfo) {
                            currentChildIds.add(childInfo.title);
                            childIds.put(parentVirtualId, currentChildIds);

                            // --- Radio Button Grouping Logic ---
                            if (childInfo.code == 118) {
                                HbRadioButton radioGroup = (HbRadioButton) childInfo.extra;
                                if (null != radioGroup) {
                                    if (groupMap.containsKey(radioGroup.getHbGroupName())) {
                                        LinkedHashMap<String, PickerOption> grpMap = groupMap.get(radioGroup.getHbGroupName());
                                        grpMap.put(childInfo.title, childInfo);
                                        groupMap.put(radioGroup.getHbGroupName(), grpMap);
                                    } else {
                                        LinkedHashMap<String, PickerOption> grpMap = new LinkedHashMap<>();
                                        grpMap.put(childInfo.title, childInfo);
                                        groupMap.put(radioGroup.getHbGroupName(), grpMap);
                                    }
                                }
                            } else if (childInfo.extra instanceof FocusAwareView) {
                                valueControls.put(childInfo.title, childInfo);
                            }
                        }
                    }
                }
            }
        }
    }

}
