/*
 * An empty subclass of the barcode library's CaptureActivity that reuses its scanner screen
 * unchanged.
 */
package com.dalsavo.sman1pangkalankerinci.util;

import com.journeyapps.barcodescanner.CaptureActivity;

public class ScanQR extends CaptureActivity {

}
