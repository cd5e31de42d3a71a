/* Stand-in for the DoJa phone runtime: a user-interface component. */
package com.nttdocomo.ui;

public class Component {
}
