// Stand-in for the Lua view runtime the ad library was built on (not served): a parameter marker
// meaning "may be null".
package licom.taobao.luaview.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
public @interface b_2 {
}
