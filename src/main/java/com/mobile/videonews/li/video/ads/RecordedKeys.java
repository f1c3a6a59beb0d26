/*
 * Keeps a process-wide list of string keys for later membership checks. Keys are never removed, a
 * duplicate is appended again, and contains scans the list from the start.
 */
package com.mobile.videonews.li.video.ads;

import java.util.ArrayList;
import java.util.List;

public class RecordedKeys {

  private static RecordedKeys instance;

  private List<String> keys;

  public static synchronized RecordedKeys getInstance() {
    if (instance == null) {
      instance = new RecordedKeys();
    }
    return instance;
  }

  private RecordedKeys() {
    keys = new ArrayList<>();
  }

  public void add(String key) {
    keys.add(key);
  }

  public boolean contains(String key) {
    return keys.contains(key);
  }
}
