/* Stand-in for the JAI codec library (not served by any registry here): marks decoding parameters. */
package com.sun.media.jai.codec;

public interface ImageDecodeParam {
}
