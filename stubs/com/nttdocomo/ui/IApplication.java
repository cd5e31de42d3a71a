/* Stand-in for the DoJa phone runtime: the application the phone starts, with its AppParam words. */
package com.nttdocomo.ui;

public abstract class IApplication {
    static String[] args = new String[0];

    public String[] getArgs() {
        return args.clone();
    }

    public abstract void start();

    public void resume() {
    }

    /** Ends the application: the launcher stops once this is called. */
    public void terminate() {
        Launcher.ended.countDown();
    }
}
