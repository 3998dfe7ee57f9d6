// Stand-in for com.splunk.mint.MintLogLevel (Splunk Mint SDK, served only by Splunk's own
// repository).
package com.splunk.mint;

public enum MintLogLevel {
    Info
}
