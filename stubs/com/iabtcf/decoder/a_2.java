// Stand-in for the IAB TCF decoder's R8 name (com.iabtcf.decoder.a_2.a = TCString.decode): hands on to the real decoder.
package com.iabtcf.decoder;

public final class a_2 {
    private a_2() {}

    public static TCString a(String tcString) { return TCString.decode(tcString); }
}
