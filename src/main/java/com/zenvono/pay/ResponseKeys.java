package com.zenvono.pay;

/**
 * Reply keys. Api replies: returnCode and msg (some also data); site replies: status, info, data.
 */
public class ResponseKeys {
    public static final String CODE = "returnCode";
    public static final String MSG = "msg";
    public static final String DATA = "data";
    public static final String STATUS = "status";
    public static final String INFO = "info";
}
