package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the Zenvovo platform's plugin registry. loadPlugins builds each plugin that
 * assets/funcellplugin.xml lists (class plugin.<typePlugin>.<channel>.ZenvovoSDK<Type>) and calls
 * its initSDK first; callFunction calls a public method(Activity, Object...) on a target or on a
 * loaded plugin named by its channel, and answers null, never a throw, when that fails.
 */
public class ZenvovoPluginHelper {
    private static final String TAG = "ZenvovoPluginHelper";
    /** Loaded plugins by "typePlugin/channel", lower case, in the order the config lists them. */
    private static final Map<String, ZenvovoStatActivityStub> plugins = new LinkedHashMap<String, ZenvovoStatActivityStub>();
    private static Activity loadedFor;

    /**
     * Loads once per host activity: a second call with the same activity does nothing; a new host
     * activity gets the plugins initialised again for it.
     */
    public static synchronized void loadPlugins(Activity activity) {
        if (activity == loadedFor) {
            return;
        }
        plugins.clear();
        loadedFor = activity;
        try {
            InputStream is = activity.getAssets().open("funcellplugin.xml");
            try {
                Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(is).getDocumentElement();
                for (Element list : children(root)) {
                    if (!list.getNodeName().equals("pluginLs")) {
                        continue;
                    }
                    for (Element item : children(list)) {
                        String type = null;
                        String channel = null;
                        for (Element field : children(item)) {
                            if (field.getNodeName().equals("typePlugin")) {
                                type = field.getTextContent().trim();
                            } else if (field.getNodeName().equals("channel")) {
                                channel = field.getTextContent().trim();
                            }
                        }
                        if (type != null && type.length() > 0 && channel != null && channel.length() > 0) {
                            load(activity, type, channel);
                        }
                    }
                }
            } finally {
                is.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "funcellplugin.xml not read: " + e);
        }
    }

    private static void load(Activity activity, String type, String channel) {
        String t = type.toLowerCase(Locale.ROOT);
        String name = "com.zenvovo.platform.android.plugin." + t + "." + channel.toLowerCase(Locale.ROOT)
                + ".ZenvovoSDK" + Character.toUpperCase(t.charAt(0)) + t.substring(1);
        try {
            Class<?> cls = Class.forName(name);
            ZenvovoStatActivityStub plugin = (ZenvovoStatActivityStub) cls.getMethod("getInstance").invoke(null);
            cls.getMethod("initSDK", Activity.class, String.class, String.class).invoke(plugin, activity, type, channel);
            plugins.put(t + "/" + channel.toLowerCase(Locale.ROOT), plugin);
        } catch (Exception e) {
            Log.e(TAG, "plugin " + name + " not loaded: " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
    }

    private static List<Element> children(Element parent) {
        List<Element> list = new ArrayList<Element>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                list.add((Element) nodes.item(i));
            }
        }
        return list;
    }

    public static synchronized List<ZenvovoStatActivityStub> getPlugins() {
        return new ArrayList<ZenvovoStatActivityStub>(plugins.values());
    }

    /** The loaded plugins of a type for a channel, ignoring case; a null channel matches every one. */
    static synchronized List<ZenvovoStatActivityStub> find(String type, String channel) {
        List<ZenvovoStatActivityStub> found = new ArrayList<ZenvovoStatActivityStub>();
        for (Map.Entry<String, ZenvovoStatActivityStub> e : plugins.entrySet()) {
            String[] key = e.getKey().split("/");
            if ((type == null || key[0].equalsIgnoreCase(type)) && (channel == null || key[1].equalsIgnoreCase(channel))) {
                found.add(e.getValue());
            }
        }
        return found;
    }

    static synchronized Activity hostActivity() {
        return loadedFor;
    }

    /** Calls pluginName's method, pluginName being the channel of a loaded plugin of any type. */
    public static Object callFunction(Activity activity, String pluginName, String methodName, Object... args) {
        List<ZenvovoStatActivityStub> found = find(null, pluginName);
        if (found.isEmpty()) {
            Log.e(TAG, "no plugin loaded for " + pluginName);
            return null;
        }
        return callFunction(activity, (Object) found.get(0), methodName, args);
    }

    public static Object callFunction(Activity activity, Object target, String methodName, Object... args) {
        if (target == null || methodName == null) {
            return null;
        }
        try {
            return target.getClass().getMethod(methodName, Activity.class, Object[].class).invoke(target, activity, args);
        } catch (InvocationTargetException e) {
            Log.e(TAG, target.getClass().getSimpleName() + "." + methodName + " failed", e.getCause());
        } catch (Exception e) {
            Log.e(TAG, target.getClass().getSimpleName() + " has no " + methodName + "(Activity, Object...): " + e);
        }
        return null;
    }
}
