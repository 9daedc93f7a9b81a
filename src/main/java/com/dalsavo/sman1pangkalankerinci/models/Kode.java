/*
 * Serializable holder for one code string, which is empty rather than null by default.
 */
package com.dalsavo.sman1pangkalankerinci.models;

import java.io.Serializable;

public class Kode implements Serializable {

  public String kode = "";
}
