/*
 * Serializable player attributes; no field is validated or given a default.
 */
package com.telrozo;

import java.io.Serializable;

class PlayerProfile implements Serializable {
    String position;
    int fitness;
    int form;
    int age;
    int strength;
    String name;
}
