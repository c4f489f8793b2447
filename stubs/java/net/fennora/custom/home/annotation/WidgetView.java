// Stands in for the car-home host's card annotation (net.fennora.custom.home.annotation.WidgetView), not in the tree: the key, sizes and title a card registers under.
package net.fennora.custom.home.annotation;

import net.fennora.custom.home.enums.WidgetSizeType;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface WidgetView {
    String key();

    WidgetSizeType[] sizeTypes();

    String title();
}
