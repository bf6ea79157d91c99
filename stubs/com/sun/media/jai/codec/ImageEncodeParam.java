/* Stand-in for the JAI codec library (not served by any registry here): marks encoding parameters. */
package com.sun.media.jai.codec;

public interface ImageEncodeParam {
}
