/*
 * Holds a reply's status text and a Kode object that stays null unless set.
 */
package com.dalsavo.sman1pangkalankerinci.callbacks;

import com.dalsavo.sman1pangkalankerinci.models.Kode;

public class CallbackKode {

    public String status;
    public Kode kode = null;

}
