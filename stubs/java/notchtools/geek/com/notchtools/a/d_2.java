// Stand-in for the notch library's callback under its obfuscated name
// notchtools.geek.com.notchtools.a.d_2 (not served by any registry): told the notch description once
// the window is laid out.
package notchtools.geek.com.notchtools.a;

public interface d_2 {

    void a(c_2 notchProperty);
}
