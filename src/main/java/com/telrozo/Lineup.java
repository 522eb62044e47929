/*
 * Serializable holder of four string slots, each null until set.
 */
package com.telrozo;

import java.io.Serializable;

class Lineup implements Serializable {
    String first;
    String second;
    String third;
    String fourth;
}
