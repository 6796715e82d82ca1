/* Stand-in for the billing SDK's native library (libmegjb.so), which CmgameApplication loads.
 * The SDK itself is not rebuilt; this empty library only lets System.loadLibrary("megjb") succeed. */
