/*
 * Stand-in for the DoJa phone runtime: plays a sound by printing which sound plays or stops; no
 * audio device is needed, so no media events are sent to the listener.
 */
package com.nttdocomo.ui;

public class AudioPresenter implements MediaPresenter {
    private MediaSound sound;
    private boolean playing;

    public static AudioPresenter getAudioPresenter() {
        return new AudioPresenter();
    }

    public void setSound(MediaSound sound) {
        this.sound = sound;
    }

    /**
     * This stub ignores both arguments, whereas DoJa's AudioPresenter applies the attribute to
     * playback.
     */
    public void setAttribute(int attribute, int value) {
    }

    public void setMediaListener(MediaListener listener) {
    }

    public void play() {
        playing = true;
        System.out.println("Sound plays: " + sound.location);
    }

    public void pause() {
        if (playing) {
            System.out.println("Sound stops: " + sound.location);
        }
        playing = false;
    }
}
