/*
 * Exercises the QR generator form: filling and submitting it, bringing the last form back on the
 * next visit while the last-config switch is on, clearing it, toggling the exit field and leaving
 * through the toolbar. Each test opens a fresh screen with open(). fillAndGenerate submits the
 * form, and form reads all five fields back as one string. decodePng reads the QR text back out of
 * a saved PNG with zxing core.
 */
package com.dalsavo.sman1pangkalankerinci;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class GenerateqrActivityTest {

    /** Opens the screen as a fresh visit. */
    static GenerateqrActivity open() {
        // setup() runs the full lifecycle, so any stored form values are already in the fields.
        return Robolectric.buildActivity(GenerateqrActivity.class).setup().get();
    }

    /** Types the form, taps the exit field once ("off" -> "on") and taps "BUAT QR" (the ripple layout hands clicks to its child). */
    public static void fillAndGenerate(GenerateqrActivity a, String url, String lamates, String ua, String file) {
        a.et_url.setText(url);
        a.et_lamat.setText(lamates);
        a.et_useragent.setText(ua);
        a.et_namafile.setText(file);
        // The exit field flips on each tap, so one tap from the fresh "off" gives "on".
        a.findViewById(R.id.et_exit).performClick();
        ((ViewGroup) a.findViewById(R.id.btn_buatqr)).getChildAt(0).performClick();
        // Runs the work that generation posted to the main looper before the caller checks
        // anything.
        ShadowLooper.idleMainLooper();
    }

    /** Reads the QR text back from the saved PNG with zxing core. */
    public static String decodePng(File png) throws Exception {
        BufferedImage img = ImageIO.read(png);
        int w = img.getWidth(), h = img.getHeight();
        // getRGB fills packed ARGB ints row by row, with the width as scan size, which is the
        // layout RGBLuminanceSource reads; decode throws when it finds no code.
        int[] px = img.getRGB(0, 0, w, h, null, 0, w);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    /**
     * Joins the five fields with "|" so one assertion checks them all; a fresh form reads
     * "|||off|".
     */
    static String form(GenerateqrActivity a) {
        return a.et_url.getText() + "|" + a.et_lamat.getText() + "|" + a.et_useragent.getText() + "|"
                + a.et_exit.getText() + "|" + a.et_namafile.getText();
    }

    @Test
    public void formComesBackOnlyWhileLastconfigIsOn() {
        GenerateqrActivity first = open();
        assertTrue(first.lastconfig.isChecked());
        assertEquals("|||off|", form(first));
        fillAndGenerate(first, "https://ujian.example/a", "60", "ua-a", "qa");

        // The second visit finds the first form restored, with exit "on".
        GenerateqrActivity second = open();
        assertEquals("https://ujian.example/a|60|ua-a|on|qa", form(second));
        // Last-config is turned off before generating. The third visit still shows the a values,
        // and the switch stays off.
        second.lastconfig.performClick();
        fillAndGenerate(second, "https://ujian.example/b", "30", "ua-b", "qb");

        GenerateqrActivity third = open();
        assertFalse(third.lastconfig.isChecked());
        assertEquals("https://ujian.example/a|60|ua-a|on|qa", form(third));
    }

    @Test
    public void clearEmptiesFormAndExitFieldToggles() {
        GenerateqrActivity a = open();
        a.et_url.setText("https://ujian.example");
        a.et_lamat.setText("45");
        a.et_useragent.setText("ua");
        a.et_namafile.setText("qr");
        View exit = a.findViewById(R.id.et_exit);
        exit.performClick();
        assertEquals("on", a.et_exit.getText().toString());
        exit.performClick();
        assertEquals("off", a.et_exit.getText().toString());
        // A third tap leaves exit at "on", so the clear visibly resets it to "off".
        exit.performClick();
        ((ViewGroup) a.findViewById(R.id.btn_clearform)).getChildAt(0).performClick();
        assertEquals("|||off|", form(a));
    }

    @Test
    public void toolbarBackClosesScreen() {
        GenerateqrActivity a = open();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        // Taps every ImageButton in the toolbar, and its navigation (back) button is one of them.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }
}
