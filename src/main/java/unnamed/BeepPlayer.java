/*
 * Plays a short raw-resource sound at low volume, using a fresh MediaPlayer on each call. The
 * constructor binds the activity's hardware volume keys to a stream and keeps only the application
 * context, which playBeep later uses to open the resource.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.dalsavo.sman1pangkalankerinci.R;

import java.io.IOException;

public final class BeepPlayer {
    
    public final Context context;
    public boolean beepEnabled = true;
    
    public BeepPlayer(Activity activity) {
        activity.setVolumeControlStream(3);
        Context appContext = activity.getApplicationContext();
        context = appContext;
    }
    
    /**
     * Prepares synchronously, so the call blocks until the sound is ready; on IOException the
     * player is reset and released rather than left allocated.
     */
    public final void playBeep() {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setContentType(
                AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnCompletionListener(new BeepCompletionListener());
        mediaPlayer.setOnErrorListener(new BeepErrorListener());
        
        try {
            AssetFileDescriptor remoteControlPeep = 
                                context.getResources().openRawResourceFd(R.raw.zxing_beep);
        
            try {
            mediaPlayer.setDataSource(remoteControlPeep.getFileDescriptor(),
                                remoteControlPeep.getStartOffset(), remoteControlPeep.getLength());
            } finally {
                // Closing here is allowed once setDataSource has returned, and the finally block
                // also closes the descriptor if setDataSource throws.
                remoteControlPeep.close();
            }
            
            // Scales both the left and right channels to a tenth of the stream volume.
            mediaPlayer.setVolume(0.1F, 0.1F);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (IOException remoteControlPeep) {
            Log.w("nb", remoteControlPeep);
            mediaPlayer.reset();
            mediaPlayer.release();
        }

    }
}
