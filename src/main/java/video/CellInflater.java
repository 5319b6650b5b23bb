package video;

import app.controls.ControlContract;
import app.controls.ControlRegistry;
import app.controls.PickerOption;
import app.screen2.ControlCollector;
import app.screen2.ResourceHelper;
import focus.FocusAwareView;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the controls of one list cell layout (or of a header, footer, section or empty view)
 * into a ControlRegistry of its own, the way ControlCollector does for a whole screen. The
 * registry is the cell's template: the list adapters look each control up again, by view id, in
 * every row they bind. Unlike ControlCollector it merges only the lookup by view id into the
 * fragment's layoutResult, since the same names recur in every row.
 */
public final class CellInflater {

    public CITCoreActivity activity;
    public CITCoreFragment fragment;
    /** Name of the list control that owns the cell. */
    public String parentControlName;
    private int idCounter;

    public CellInflater(CITCoreActivity activity, CITCoreFragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * Collects the controls of cellView; with a null view the layout is inflated by name first.
     */
    public ControlRegistry inflate(String layoutName, View cellView, CITCoreFragment fragment) {
        if (fragment != null) {
            this.fragment = fragment;
        }
        if (cellView == null) {
            if (TextUtils.isEmpty(layoutName) || activity == null) {
                return new ControlRegistry();
            }
            int layoutId = ResourceHelper.getLayoutResource(activity, layoutName);
            if (layoutId == 0) {
                return new ControlRegistry();
            }
            cellView = LayoutInflater.from(activity).inflate(layoutId, null);
        }
        ControlRegistry registry = newRegistry();
        idCounter = 0;
        PickerOption root = register(registry, cellView);
        if (cellView instanceof ViewGroup) {
            String rootId = root == null ? ("NO_ID_#" + (++idCounter)) : root.title;
            walk(registry, (ViewGroup) cellView, rootId);
        }
        flatten(registry);
        // As ControlCollector does, the cell's controls join the screen's lookup by view id, so the
        // screen can update (updateControl by id) the controls of the row being bound.
        if (this.fragment != null && this.fragment.layoutResult != null && this.fragment.layoutResult.controlsById != null) {
            this.fragment.layoutResult.controlsById.putAll(registry.controlsById);
        }
        return registry;
    }

    /**
     * Collects the controls below group (not group itself).
     */
    public ControlRegistry inflateGroup(ViewGroup group) {
        ControlRegistry registry = newRegistry();
        idCounter = 0;
        if (group != null) {
            walk(registry, group, "NO_ID_#" + (++idCounter));
        }
        flatten(registry);
        return registry;
    }

    private static ControlRegistry newRegistry() {
        ControlRegistry registry = new ControlRegistry();
        registry.controlsByName = new LinkedHashMap<>();
        registry.controlsById = new LinkedHashMap<>();
        registry.controlList = new ArrayList<>();
        registry.pendingByName = new LinkedHashMap<>();
        registry.cachedByName = new LinkedHashMap<>();
        registry.loaded = true;
        return registry;
    }

    private void walk(ControlRegistry registry, ViewGroup parent, String parentId) {
        List<String> children = new ArrayList<>();
        registry.valuesByName.put(parentId, children);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child == null) {
                continue;
            }
            PickerOption option = register(registry, child);
            String childId = option == null ? null : option.title;
            if (child instanceof ViewGroup) {
                if (childId == null) {
                    childId = "NO_ID_#" + (++idCounter);
                }
                children.add(childId);
                walk(registry, (ViewGroup) child, childId);
            } else if (childId != null) {
                children.add(childId);
            }
        }
    }

    /**
     * Records one control view; views that are not controls give null.
     */
    private PickerOption register(ControlRegistry registry, View view) {
        if (!(view instanceof ControlContract)) {
            return null;
        }
        ControlContract control = (ControlContract) view;
        String name = control.getCommonMelmeNixDetails().controlType;
        if (TextUtils.isEmpty(name) && view.getId() != View.NO_ID) {
            try {
                name = view.getResources().getResourceEntryName(view.getId());
            } catch (android.content.res.Resources.NotFoundException e) {
                name = "NO_NAME_#" + view.getId();
            }
        }
        PickerOption option = new PickerOption(control.getCommonMelmeNixDetails().position, view.getId(), name, null,
                view, control.getKeyNameToData(), parentControlName);
        registry.controlsByName.put(name, option);
        registry.controlsById.put(view.getId(), option);
        registry.controlList.add(option);
        if (view instanceof FocusAwareView) {
            registry.pendingByName.put(name, option);
        }
        if (control.isRequired() || control.isHidden() || control.supportsMultiValue()) {
            registry.cachedByName.put(name, option);
        }
        if (!CITActivity.isNullOrBlank(control.getKeyToDataSource())) {
            registry.loaded = false;
        }
        return option;
    }

    /** Splices the children of unnamed layouts into their nearest named parent. */
    private static void flatten(ControlRegistry registry) {
        LinkedHashMap<String, List<String>> cleaned = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> entry : registry.valuesByName.entrySet()) {
            ArrayList<String> flat = new ArrayList<>();
            ControlCollector.flattenIds(registry.valuesByName, entry.getValue(), flat);
            if (!entry.getKey().startsWith("NO_ID_#")) {
                cleaned.put(entry.getKey(), flat);
            }
        }
        registry.valuesByName.clear();
        registry.valuesByName.putAll(cleaned);
    }
}
