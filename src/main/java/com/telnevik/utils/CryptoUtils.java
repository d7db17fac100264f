package com.telnevik.utils;

import java.io.InputStream;

/**
 * doCrypto is the step that hides the app's bundled data from a reader. No decoder is written
 * here: the data in res/raw ships in its plain form, and the stream is handed on unchanged.
 */
public class CryptoUtils {

    public static InputStream doCrypto(InputStream inputStream) {
        return inputStream;
    }
}
