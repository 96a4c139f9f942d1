/*
 * Factory contract that builds a Scanner from a class-name string.
 */
package com.evrovel.hardware.creator;

import com.evrovel.hardware.scanner.Scanner;

public interface HardwareCreator{
    Scanner createScanner(String className);
}
