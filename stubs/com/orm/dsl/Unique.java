// Stands in for Sugar ORM's com.orm.dsl.Unique (the ORM is not served by any registry):
// marks an entity field whose column gets a UNIQUE constraint.
package com.orm.dsl;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Unique {
}
