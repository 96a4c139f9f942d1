package com.melnorix.service;

/**
 * A command frame from the car/CAN board, as handed to an ICarListener.
 */
public class CCmd {
}
