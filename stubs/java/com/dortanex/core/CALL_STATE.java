// Stands in for the LingDu VoIP call SDK (vendor, not served): the states of a call.
package com.dortanex.core;

public enum CALL_STATE {
    IDLE, CALLING, CALLRINGING, TALKING
}
