// Stand-in for butterknife's @BindView: marks a field that the screen's hand-written X$$ViewBinder fills.
// The id is optional here because many fields carry a bare @BindView.
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.FIELD)
public @interface BindView {
    int value() default -1;
}
