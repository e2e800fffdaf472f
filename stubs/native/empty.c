/* Stand-in for the WiEngine native libraries: an empty library, so that MainActivity's System.loadLibrary calls find one. */
