package jais.world;

import java.io.File;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

import org.apache.log4j.Logger;

/**
 * Plays a sound file a given number of times. The clip plays on the sound system's own thread, so
 * the caller goes on at once. Where the machine has no sound device or the file cannot be read, a
 * warning is logged and nothing is played.
 */
public class ClipPlayer implements LineListener {
    private static Logger logger = Logger.getLogger("jais.world");

    public ClipPlayer(File soundFile, int count) {
        try {
            Clip clip = AudioSystem.getClip();
            clip.addLineListener(this);
            clip.open(AudioSystem.getAudioInputStream(soundFile));
            // loop(0) plays the clip once, so count - 1 plays it count times.
            clip.loop(count - 1);
        } catch (Exception e) {
            logger.warn("Could not play " + soundFile + ": " + e);
        }
    }

    /**
     * Closes the clip once it has played.
     */
    public void update(LineEvent event) {
        if (event.getType() == LineEvent.Type.STOP) {
            event.getLine().close();
        }
    }
}
