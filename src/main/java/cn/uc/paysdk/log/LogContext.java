/*
 * Gives formatters one object to ask for device and SDK fields. Each LogContext makes its own
 * SystemProxy, but every proxy reads the same static CommonVars, so they always agree.
 */
package cn.uc.paysdk.log;

import cn.uc.paysdk.common.CommonVars;

/**
 * What a formatter needs beside the events: the device and SDK fields, through SystemProxy.
 */
public class LogContext {
    private final SystemProxy systemProxy = new SystemProxy();

    public SystemProxy getSystemProxy() {
        return systemProxy;
    }

    /**
     * Reads the device and SDK fields that preparePublicVars put in CommonVars.
     */
    public static class SystemProxy {
        /**
         * Each getter reads CommonVars on every call instead of keeping a copy, so a value changed
         * after the proxy was made is still seen.
         */
        public String getSdkVersion() {
            return CommonVars.SDK_VERSION;
        }

        public String getGameId() {
            return CommonVars.GAME_ID;
        }

        public String getChannelId() {
            return CommonVars.CHANNEL_ID;
        }

        public String getImei() {
            return CommonVars.EQUIPMENT_IMEI;
        }

        public String getModel() {
            return CommonVars.EQUIPMENT_MODEL;
        }

        public String getOs() {
            return CommonVars.EQUIPMENT_OS;
        }

        public String getNetworkType() {
            return CommonVars.NETWORK_TYPE;
        }
    }
}
