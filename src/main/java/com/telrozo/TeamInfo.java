/*
 * Serializable team data; ratings starts as three zeros in a new array.
 */
package com.telrozo;

import java.io.Serializable;

class TeamInfo implements Serializable {
    String name;
    String nickname;
    int age;
    double[] ratings = new double[3];
}
