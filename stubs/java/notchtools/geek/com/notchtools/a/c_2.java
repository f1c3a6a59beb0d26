// Stand-in for the notch library's notch description under its obfuscated name
// notchtools.geek.com.notchtools.a.c_2 (not served by any registry).
package notchtools.geek.com.notchtools.a;

public class c_2 {

    private boolean notch;
    private int notchHeight;
    private String manufacturer;

    public c_2(boolean notch, int notchHeight, String manufacturer) {
        this.notch = notch;
        this.notchHeight = notchHeight;
        this.manufacturer = manufacturer;
    }

    /** Whether the screen has a notch (display cutout). */
    public boolean a() {
        return notch;
    }

    /** Height of the notch in pixels, 0 without one. */
    public int b() {
        return notchHeight;
    }

    /** Device manufacturer. */
    public String c() {
        return manufacturer;
    }
}
