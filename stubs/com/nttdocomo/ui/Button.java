/* Stand-in for the DoJa phone runtime: a labelled button. */
package com.nttdocomo.ui;

public class Button extends Component {
    public Button(String label) {
    }
}
