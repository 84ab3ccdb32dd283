package com.zenvovo.hero;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The array twin of JsonObjectCoder: decodes JSON array text to a List, nested objects to maps and
 * nested arrays to lists.
 */
public class JsonListCoder {

    public static List<Object> decode(String message, Void aVoid) {
        // A null or empty message is treated as "[]" and yields an empty list; malformed JSON
        // yields null, as in JsonObjectCoder.decode.
        try {
            JSONArray jsonArray = (message != null && message.length() > 0) ?
                    new JSONArray(message) : new JSONArray();
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Object object = jsonArray.get(i);
                if (object instanceof JSONObject)
                    list.add(JsonObjectCoder.decode(object.toString(), aVoid));
                else if (object instanceof JSONArray)
                    list.add(decode(object.toString(), aVoid));
                else
                    list.add(object);
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
