package io.ralvaro.sdk.plugin;

/**
 * appkey is null until BaseApplication.onCreate. Tests overwrite it so the certificate request is
 * refused.
 */
public class Constant {
    /** The statistics app key, read from the manifest meta-data STATSDK_APPKEY. */
    public static String appkey;
}
