/*
 * Reports crashes to Bugly through a lazily created shared instance that the plugin framework
 * calls by method name. initSDK first reads two asset XML files. From funcellplugin.xml it takes
 * the Bugly app id of the item matching the given plugin type and channel. From funcellconfig.xml
 * it takes the app version and area in the platform section. Only after both reads does it build
 * the Bugly user strategy and start CrashReport, because the strategy's version text is made from
 * the values just read. Errors and user ids then pass straight to CrashReport, and every activity
 * lifecycle hook is empty.
 */
package com.zenvovo.platform.android.plugin.crash.bugly;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;

import com.zenvovo.platform.android.ZenvovoGameSdkProxy;
import com.zenvovo.platform.android.game.proxy.ZenvovoStatActivityStub;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.init.PlatformParamsType;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;
import com.zenvovo.platform.android.game.proxy.util.ZenvovoTools;
import com.zenvovo.platform.android.plugin.ZenvovoPluginHelper;
import com.zenvovo.platform.android.plugin.Interface.InterfaceCrash;
import com.zenvovo.platform.android.plugin.crash.ZenvovoCrashChannelType;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ZenvovoSDKCrash extends ZenvovoStatActivityStub implements InterfaceCrash {
    /**
     * Shared instance returned by getInstance and targeted by both callFunction overloads; it is
     * created on first request under the class lock.
     */
    private static ZenvovoSDKCrash mInstance;
    private String TAG = ZenvovoSDKCrash.class.getSimpleName();
    /**
     * Filled by readConfig(Activity): appVersion from the platform section's appVersion element,
     * appZone from its area element; both stay null when the file or element is missing.
     */
    private String appVersion;
    private String appZone;
    /**
     * Bugly app id copied from the matching funcellplugin.xml item; it stays null if no item
     * matches and is handed to initCrashReport as it is.
     */
    private String mAppId;

    public static ZenvovoSDKCrash getInstance() {
        if (mInstance == null) {
            synchronized (ZenvovoSDKCrash.class) {
                if (mInstance == null) {
                    mInstance = new ZenvovoSDKCrash();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds the settings for initCrashReport: the channel from the game SDK proxy's platform
     * params, the package name, a combined version string, the Android id as device id, and ANR
     * and native crash monitoring switched on. It must run after both readConfig calls.
     */
    private CrashReport.UserStrategy getUserStrategy(Activity mContext) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
        String gameChannel = ZenvovoGameSdkProxy.getInstance().GetPlatformParams(mContext, PlatformParamsType.PlatformType);
        strategy.setAppChannel(gameChannel);
        strategy.setAppPackageName(mContext.getPackageName());
        // Joins version and area with an underscore, e.g. appVersion "1.2.0" and appZone "cn" give
        // "1.2.0_cn"; a missing area gives "1.2.0_null", since string concatenation prints null as
        // "null".
        strategy.setAppVersion(appVersion + "_" + appZone);
        //设置延迟
        strategy.setAppReportDelay(10000);
        strategy.setDeviceID(ZenvovoTools.getAndroidId(mContext));
        strategy.setEnableANRCrashMonitor(true);
        strategy.setEnableNativeCrashMonitor(true);
        return strategy;
    }


    /**
     * Called by the framework with the plugin type name and channel that select this plugin's
     * entry in the config. Both reads must come before initCrashReport, because the app id
     * argument and getUserStrategy use the fields they set; the false argument keeps Bugly's debug
     * mode off.
     */
    public void initSDK(Activity activity, String name, String channelName) {
        Log.e("ZenvovoSDKCrash bugly", "----------->initSDK");
        readConfig(activity, name, channelName);
        readConfig(activity);

        CrashReport.initCrashReport(activity, mAppId, false, getUserStrategy(activity));

        Log.e(TAG, "@@@@appVersion:" + appVersion + ",appZone:" + appZone + ",mAppId:" + mAppId);

    }


    /**
     * Scans funcellplugin.xml. For each element child of every pluginLs element, a first pass
     * collects its typePlugin and channel text. Only when both equal the arguments, ignoring case,
     * does a second pass copy its appId into mAppId. If several items match, the last one read
     * wins; if none match, mAppId keeps what it held before.
     */
    private void readConfig(Activity mContext, String typePlugin, String channel) {
        Log.e(TAG, "****ZenvovoSDKShare---readConfig");
        try {
            AssetManager assetManager = mContext.getAssets();
            InputStream is = assetManager.open("funcellplugin.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(is);
                Element root = doc.getDocumentElement();

                NodeList rootList = root.getChildNodes();
                for (int i = 0; i < rootList.getLength(); i++) {
                    if (rootList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                        Element nodeLs = (Element) rootList.item(i);
                        if (nodeLs.getNodeName().equals("pluginLs")) {
                            NodeList nodeLsChildList = nodeLs.getChildNodes();
                            for (int j = 0; j < nodeLsChildList.getLength(); j++) {
                                // Reset per child so that values from an earlier item never leak
                                // into the match test of the next one.
                                String typePluginTmp = "";
                                String channelTmp = "";
                                if (nodeLsChildList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                    Element itemElement = (Element) nodeLsChildList.item(j);
                                    NodeList fieldList = itemElement.getChildNodes();
                                    //先找到typePlugin和channel是否一致
                                    for (int k = 0; k < fieldList.getLength(); k++) {
                                        if (fieldList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                            Element fieldElement = (Element) fieldList.item(k);
                                            if (fieldElement.getNodeName().equals("typePlugin")) {
                                                typePluginTmp = fieldElement.getTextContent();
                                            } else if (fieldElement.getNodeName().equals("channel")) {
                                                channelTmp = fieldElement.getTextContent();
                                            }
                                        }
                                    }
                                    // An item without a typePlugin or channel element compares ""
                                    // here, so it matches only empty arguments; a null argument
                                    // never matches because equalsIgnoreCase(null) is false.
                                    if (typePluginTmp.equalsIgnoreCase(typePlugin) && channelTmp.equalsIgnoreCase(channel)) {
                                        for (int k = 0; k < fieldList.getLength(); k++) {
                                            if (fieldList.item(k).getNodeType() == Node.ELEMENT_NODE) {
                                                Element fieldElement = (Element) fieldList.item(k);
                                                if (fieldElement.getNodeName().equals("appId")) {
                                                    mAppId = fieldElement.getTextContent();
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
             catch (Exception e) {
            // A missing asset or malformed XML is printed and ignored, so initialisation goes on
            // with mAppId unchanged.
            e.printStackTrace();
        }
    }

    /**
     * Reads appVersion and area from the element children of every platform element in
     * funcellconfig.xml; when an element repeats, the last value read is kept. Parse failures are
     * printed to standard error and leave both fields as they were.
     */
    public void readConfig(Activity mContext) {
        try {
            AssetManager assetManager = mContext.getAssets();
            InputStream is = assetManager.open("funcellconfig.xml");
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();

            NodeList rootList = root.getChildNodes();
            for (int i = 0; i < rootList.getLength(); i++) {
                if (rootList.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    Element nodeLs = (Element) rootList.item(i);
                    if (nodeLs.getNodeName().equals("platform")) {
                        NodeList nodeLsChildList = nodeLs.getChildNodes();
                        for (int j = 0; j < nodeLsChildList.getLength(); j++) {
                            if (nodeLsChildList.item(j).getNodeType() == Node.ELEMENT_NODE) {
                                Element itemElement = (Element) nodeLsChildList.item(j);
                                if (itemElement.getNodeName().equals("appVersion")) {
                                    appVersion = itemElement.getTextContent();
                                }
                                if (itemElement.getNodeName().equals("area")) {
                                    appZone = itemElement.getTextContent();
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println(e);
        }
    }

    @Override
    public Object callFunction(Activity mContext, String methodName, Object... args) {
        // Dispatches by method name through ZenvovoPluginHelper, always on the shared instance
        // rather than on this one.
        return ZenvovoPluginHelper.callFunction(mContext, getInstance(), methodName, args);
    }

    @Override
    public void reportException(String errType, String errMsg) {
        // errType is not passed to Bugly; the message becomes a new Throwable, so the reported
        // stack is the one captured here.
        CrashReport.postCatchedException(new Throwable(errMsg));
    }

    @Override
    public void leaveBreadcrumb(String message) {
    }

    @Override
    public void setUserIdentifier(String address) {
        // The given string becomes the Bugly user id attached to later reports.
        CrashReport.setUserId(address);
    }

    @Override
    public String getPluginVersion() {
        return null;
    }

    @Override
    public String getSDKVersion() {
        return null;
    }

    @Override
    public String getCrashChannel() {
        // Text of the bugly constant of the crash channel enum.
        return ZenvovoCrashChannelType.bugly.toString();
    }

    @Override
    public boolean isFunctionSupported(String funcName) {
        // Returns false for every function name.
        return false;
    }

    @Override
    public void applicationInit(Activity activity, IZenvovoInitCallBack initCallBack, IZenvovoSessionCallBack sessionCallBack, IZenvovoPayCallBack payCallBack){

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }


    @Override
    public Object callFunction(Activity activity, ZenvovoCrashChannelType type, String methodName, Object... args){
        // The channel type is ignored; the call takes the same route as the three-argument
        // overload.
        return ZenvovoPluginHelper.callFunction(activity,getInstance(),methodName,args);
    }

}
