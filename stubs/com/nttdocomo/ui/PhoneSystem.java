/* Stand-in for the DoJa phone runtime: phone attributes are printed (attribute 1 is the vibrator). */
package com.nttdocomo.ui;

public class PhoneSystem {
    public static void setAttribute(int attribute, int value) {
        System.out.println("PhoneSystem.setAttribute " + attribute + " " + value);
    }
}
