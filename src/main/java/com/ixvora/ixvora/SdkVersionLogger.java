/*
 * Logs a fixed SDK version string at info level under the IR-VD tag.
 */
package com.ixvora.ixvora;

import com.ixvora.ixvora.tracking.Logger;
import com.ixvora.ixvora.tracking.Logger.LogLevel;

public class SdkVersionLogger {
    static void logSdkVersion() {
        Logger.log(LogLevel.INFO,"IR-VD","!SDK-VERSION-STRING! :: ixvora: v28-4.3.6",1);
    }
}
