/*
 * Holds one selectable option: its code, level, title, value, extra data, key and name.
 */
package app.controls;

import java.util.LinkedHashMap;

public final class PickerOption {

    public int code;
    public int level;
    public String title;
    public Object extra;
    public String key;
    public String name;
    public String prefix="";
    public String value;
    /**
     * Maps keys to nested options. The constructor sets neither this nor prefix, so children
     * starts null and prefix starts empty.
     */
    public LinkedHashMap<String,PickerOption> children;

    public PickerOption(int code, int level, String title,String value, Object extraData, String keyOfOption, String name) {
        this.code = code;
        this.level = level;
        this.title = title;
        this.value=value;
        this.extra = extraData;
        this.key = keyOfOption;
        this.name =name;
    }

}
