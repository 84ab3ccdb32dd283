/*
 * Converts between JSON text and Java maps or ParamsContainer objects using org.json. decode and
 * jsonToParamsContainer walk the top-level keys. They turn nested objects into maps by recursing
 * into decode and hand arrays to JsonListCoder.decode. encode and paramsContainerToJson go the
 * other way through the JSONObject map constructor. Null or empty input is read as an empty
 * object.
 */
package com.zenvovo.hero;

import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonObjectCoder {

    public static String encode(Map<String, ?> map, Void aVoid) {
        return new JSONObject(map).toString();
    }

    @SuppressWarnings("unchecked")
    public static Map<String, ?> decode(String message, Void aVoid) {
        // Example: {"a":1,"b":{"c":"x"}} gives a→1 and b→a map holding c→"x". JSON null values
        // stay as JSONObject.NULL. Malformed text prints a stack trace and returns null.
        try {
            JSONObject jsonObject = (message != null && message.length() > 0) ?
                    new JSONObject(message) : new JSONObject();
            Map<String, Object> map = new HashMap<String, Object>();
            java.util.Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object object = jsonObject.get(key);
                if (object instanceof JSONObject)
                    map.put(key, decode(object.toString(), aVoid));
                else if (object instanceof JSONArray)
                    map.put(key, JsonListCoder.decode(object.toString(), aVoid));
                else
                    map.put(key, object);
            }
            return map;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 将json字符串转解析并转换成ParamsContainer对象
     */
    @SuppressWarnings("unchecked")
    public static ParamsContainer jsonToParamsContainer(String message, Void aVoid) {
        // Unlike decode, a parse failure still returns this container, left empty, rather than
        // null.
        ParamsContainer container = new ParamsContainer();
        try {
            JSONObject jsonObject = (message != null && message.length() > 0) ?
                    new JSONObject(message) : new JSONObject();
            java.util.Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object object = jsonObject.get(key);
                if (object instanceof JSONObject)
                    container.put(key, decode(object.toString(), aVoid));
                else if (object instanceof JSONArray)
                    container.put(key, JsonListCoder.decode(object.toString(), aVoid));
                else
                    container.put(key, object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return container;
    }

    public static String paramsContainerToJson(ParamsContainer container){
        return new JSONObject(container).toString();
    }

    public static HashMap<String, String> JsonToMap(String jsonStr, Void params){
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject jsonObject = (jsonStr != null && jsonStr.length() > 0) ?
                    new JSONObject(jsonStr) : new JSONObject();
            java.util.Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getString coerces non-string values to text, so {"n":5} gives n→"5" and a nested
                // object gives its JSON text. Bad input yields an empty map, not null.
                String value = jsonObject.getString(key);
                map.put(key,value);
            }
        }catch (JSONException e){
            e.printStackTrace();
        }
        return map;
    }
}
