/*
 * Response body of getConfig: a status string and an Apkconfig that stays null unless set.
 */
package com.dalsavo.sman1pangkalankerinci.callbacks;

import com.dalsavo.sman1pangkalankerinci.models.Apkconfig;

public class CallbackApkConfig {
    public Apkconfig apkconfig = null;
    public String status;

}
