package com.zenvono.pay.net;

/**
 * Turns a reply text into an object for the request's listener.
 */
public interface JsonParser {
    Object parse(String text) throws Exception;
}
