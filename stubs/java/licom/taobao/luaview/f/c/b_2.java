// Stand-in for the Lua view runtime the ad library was built on (not served): marks a method
// mapper class exposed to Lua scripts, with a free-form revision note.
package licom.taobao.luaview.f.c;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b_2 {
    String a() default "";
}
