/* Stand-in for the DoJa phone runtime: receives component events. */
package com.nttdocomo.ui;

public interface ComponentListener {
    void componentAction(Component source, int type, int param);
}
