package com.melnorix.core.service.barcode;

import com.melnorix.core.filter.codec.ProtocolEncoderOutput;
import com.melnorix.core.filter.codec.ProtocolEncoderOutputImplPure;
import com.melnorix.core.service.IoHandler;

/**
 * BarcodeService2D for scanners that need no wake-up block before a command.
 */
public class BarcodeService2Dv2 extends BarcodeService2D {

    @Override
    protected IoHandler createHandler() {
        return new BarcodeIoHandlerV2(this);
    }

    @Override
    protected ProtocolEncoderOutput createEncoderOutput() {
        return new ProtocolEncoderOutputImplPure();
    }
}
