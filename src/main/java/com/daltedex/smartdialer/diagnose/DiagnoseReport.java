/*
 * Keeps diagnostic key-value records grouped under preference keys. On first use of a group,
 * recordData loads its JSON object from preferences and caches it in a static map. Each call then
 * adds the value and writes the whole object back.
 */
package com.daltedex.smartdialer.diagnose;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.smartdialer.model.ModelManager;
import com.fairy.novel.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseReport
{

	private static Map<String, JSONObject> sDiagnoseData = new HashMap<String, JSONObject>();

	public static class AdDiagnose
	{
		/**
		 * Read from a string resource when this nested class first loads, so ModelManager's
		 * context must already exist by then.
		 */
		public static final String DETAIL = ModelManager.getContext().getString(
				R.string.lx);
	}

	private static JSONObject getStoredData(String key)
	{
		JSONObject rt = new JSONObject();
		try
		{
			// An empty or malformed stored string throws JSONException, which leaves rt as the
			// empty object created above.
			rt = new JSONObject(PrefUtil.getKeyString(key, ""));
		} catch (JSONException e)
		{
			TLog.printStackTrace(e);
		}
		return rt;
	}

	public static void recordData(String key, String dataKey, String data)
	{
		JSONObject recordData = sDiagnoseData.get(key);
		if (recordData == null)
		{
			recordData = getStoredData(key);
			sDiagnoseData.put(key, recordData);
		}

		try
		{
			recordData.put(dataKey, data);
			saveData(key, recordData);
		} catch (JSONException e)
		{
			TLog.printStackTrace(e);
		}

	}

	private static void saveData(String key, JSONObject data)
	{
		try
		{
			PrefUtil.setKey(key, data.toString());
		} catch (Exception e)
		{
			TLog.printStackTrace(e);
		}
	}
}
