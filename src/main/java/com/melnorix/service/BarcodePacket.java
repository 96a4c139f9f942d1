package com.melnorix.service;

/**
 * A barcode packet from the serial scanner, as handed to an IBarcodeListener.
 */
public class BarcodePacket {
}
