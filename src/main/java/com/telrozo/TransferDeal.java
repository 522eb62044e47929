/*
 * Serializable transfer entry holding a count, an index and a fee.
 */
package com.telrozo;

import java.io.Serializable;

class TransferDeal implements Serializable {
    int count;
    int index;
    double fee;
}
