/*
 * Declares an empty class with no fields or methods.
 */
package com.melviren.switchtool.guiElements;

public class PortPanel {
}
