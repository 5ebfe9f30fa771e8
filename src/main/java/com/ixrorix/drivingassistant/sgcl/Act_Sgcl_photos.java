package com.ixrorix.drivingassistant.sgcl;

/**
 * Memo entry screen under its second name: the same screen as Act_Sgcl_Flow_Memo. It returns the
 * typed text to the caller under the extra key "text", with result code 0.
 */
public class Act_Sgcl_photos extends Act_Sgcl_Flow_Memo {
}
