/* Stand-in for the JAI codec library (not served by any registry here): PNG decoding parameters (none are set by the project). */
package com.sun.media.jai.codec;

public class PNGDecodeParam implements ImageDecodeParam {
}
