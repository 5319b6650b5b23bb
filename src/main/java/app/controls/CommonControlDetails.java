/*
 * Holds the per-control values that ControlAttributeParser fills from layout attributes, plus a
 * static lookup that reads a value from nested LinkedHashMaps by a "|||"-separated key path.
 */
package app.controls;

import android.text.TextUtils;

import java.util.LinkedHashMap;

import util.MiscUtils;

public final class CommonControlDetails
{
	public String	data, parentId, controlType, borderColor, fontType, themeBgColor;
	public int		controlId, borderDashWidth, borderWidth, borderSpaceWidth, borderRadius;
	public int		position;
	public boolean	enableUnderline	= false, hasBorder = false, applyThemeBackgroundColor , applyThemeTextColor , applyThemeBorderColor;

	/**
	 * Looks up a value by key; keys separated by "|||" walk down nested maps.
	 */
	public static String getNestedValue(String source, LinkedHashMap map)
	{
		String data = "";
		if(!TextUtils.isEmpty(source))
		{
			if(source.contains("|||"))
			{
				String separatedData[] = MiscUtils.splitByDelimiter("|||", source);
				int separatorDataLength = separatedData.length;
				// A missing segment is skipped, and a value that is not a map leaves the map
				// unchanged, so the next segment is tried at the same level; "a|||b" over
				// {a={b=5}} gives "5", and any miss gives "".
				for(int index = 0; index < separatorDataLength; index++)
				{
					if(map.containsKey(separatedData[index]))
					{
						if(index == (separatorDataLength - 1) && map.containsKey(separatedData[index]))
						{
							data = String.valueOf(map.get(separatedData[index]));
							break;
						}
						else if(map.get(separatedData[index]) instanceof LinkedHashMap)
							map = (LinkedHashMap) map.get(separatedData[index]);
					}
				}
			}
			else if(map.containsKey(source))
				data = String.valueOf(map.get(source));
		}
		return data;
	}

}
