/*
 * Wraps a single column object; getColumn returns null until setColumn is called.
 */
package com.brivitro.zbox.module.ping.model;

/** A float's content block. */
public class ZboxPingFloatContentMo {
    private ZboxPingFloatColumnMo column;

    public ZboxPingFloatColumnMo getColumn() { return column; }
    public void setColumn(ZboxPingFloatColumnMo column) { this.column = column; }
}
