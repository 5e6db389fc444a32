/*
 * Each constant stores its two-bit format value in bits. ordinal() follows the declaration order
 * and differs from bits, so the two are not interchangeable.
 */
package com.google.zxing.qrcode.decoder;

/**
 * The four error correction levels of a QR code, each with its two-bit format value.
 */
public enum ErrorCorrectionLevel {

  /** L = ~7% correction */
  L(0x01),
  /** M = ~15% correction */
  M(0x00),
  /** Q = ~25% correction */
  Q(0x03),
  /** H = ~30% correction */
  H(0x02);

  /**
   * Format bits do not follow declaration order: L is 1, M is 0, Q is 3, H is 2.
   */
  public final int bits;

  ErrorCorrectionLevel(int bits) {
    this.bits = bits;
  }
}
