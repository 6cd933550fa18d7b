/* Stand-in for libmegjb, the carrier billing library that MyApplication and SDKCore load: empty. */
