/* Stand-in for the DoJa phone runtime: something that presents media. */
package com.nttdocomo.ui;

public interface MediaPresenter {
}
