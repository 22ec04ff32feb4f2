// Stand-in for the mediation host's load error type: only the values that the adapter uses.
package com.appbrain.b;

public enum h {
  b, c
}
