/*
 * Serializable label with an integer value; it declares no serialVersionUID.
 */
package com.telrozo;

import java.io.Serializable;

class Award implements Serializable {
    String label;
    int value;
}
